/*
 * Shows the logged-in participant's predicted splits. The first predicted split goes in the top
 * box, and a bottom list holds the other estimated splits that have a positive time. newInstance
 * packs the module and race configs into arguments, onAttach keeps the hosting TrackingActivity,
 * and onCreate reads the configs back. onCreateView colours the views from the module, then
 * subscribeUi starts observing the split result, and each emission rebuilds the bottom list or
 * shows the activity's no-data view.
 */
package de.cyverix.app.tracking.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.CreationExtras

import de.cyverix.app.R
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentTrackingPredictedBinding
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.widget.TrackingSplitRow

class TrackingPredictedFragment : TrackingBaseFragment() {

    private lateinit var binding: FragmentTrackingPredictedBinding

    /**
     * Returns empty extras, so a ViewModel factory given this fragment's default extras gets no
     * entries such as the application or saved-state keys.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun subscribeUi() {
        // Observing with the view lifecycle drops the observer when the view is destroyed; the
        // next onCreateView attaches a new one.
        viewModel.loggedInSplitResultData.observe(viewLifecycleOwner, Observer { result ->
            if (result != null) {
                val firstPredictedSplit = result.firstPredictedSplit
                binding.trackingPredictTvLabel0.text = firstPredictedSplit?.name ?: ""
                binding.trackingPredictTvContent0.text = firstPredictedSplit?.timeStr ?: ""

                // Clearing the rows and any no-data view first keeps repeated emissions from
                // stacking duplicate views.
                binding.bottomLinearLayout.removeAllViews()
                binding.bottomLayout.findViewById<View>(R.id.tracking_no_data)?.let {
                    binding.bottomLayout.removeView(it)
                }

                val remainingPredicted = remainingPredicted(result.toSplitResult(), firstPredictedSplit)
                remainingPredicted.forEach { split ->
                    val (_, name, _, _, timeStr) = split
                    val trackingSplitRow = TrackingSplitRow(context)
                    trackingSplitRow.leftPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, -7894902))
                    trackingSplitRow.leftPart.text = name
                    trackingSplitRow.rightPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, -7894902))
                    trackingSplitRow.rightPart.text = timeStr
                    binding.bottomLinearLayout.addView(trackingSplitRow)
                }

                // Removes the first child of the first row's first child layout, so only the top
                // row of the list lacks that element.
                if (remainingPredicted.size >= 1) {
                    (binding.bottomLinearLayout.getChildAt(0) as TrackingSplitRow).let {
                        val leftPart = it.getChildAt(0) as LinearLayout
                        leftPart.removeViewAt(0)
                    }
                }

                // The no-data view is added only when there is neither a top split nor any row and
                // none is present yet. Both branches leave the bottom layout at height 0, which in
                // a ConstraintLayout lets its constraints decide the size.
                if (firstPredictedSplit == null && remainingPredicted.isEmpty()) {
                    if (binding.bottomLayout.findViewById<View>(R.id.tracking_no_data) == null) {
                        (binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams).height = 0
                        binding.bottomLayout.addView(trackingActivity.createNoDataTextView())
                    }
                } else {
                    binding.bottomLayout.layoutParams = (binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = 0
                    }
                }
            }
        })
    }

    /**
     * Empty when there is no first split, even if other estimated splits exist. A split is kept
     * when estimated is true (null fails this), it is not the very instance passed as firstSplit,
     * and its time is above zero. For example, A(false), B(true, 12.0), C(true, 0.0), D(true,
     * 30.0) with firstSplit B gives [D].
     */
    private fun remainingPredicted(splitResult: SplitResult?, firstSplit: Split?): List<Split> {
        if (firstSplit == null) return emptyList()
        return splitResult?.splits?.filter { split ->
            split.estimated == true && split !== firstSplit && split.time != null && split.time > 0.0
        } ?: emptyList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a TrackingActivity. The reference supplies
        // captions in onCreateView and the no-data view in the observer.
        trackingActivity = context as TrackingActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // module and myRace are set only when arguments exist, and onCreateView reads module, so
        // create the fragment through newInstance.
        arguments?.let {
            module = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    /**
     * binding must be assigned before subscribeUi runs, since the observer writes to its views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        binding = FragmentTrackingPredictedBinding.inflate(inflater, container, false)

        binding.root.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.LTGRAY))

        binding.trackingPredictBox0.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, 0xFFF0F0F0.toInt()))
        binding.trackingPredictTvLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.BLACK))
        // Label and content use the same colour key; only their fallbacks differ.
        binding.trackingPredictTvContent0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))

        binding.bottomLinearLayout.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.parseColor("#FFC0C0C0")))

        binding.trackingInfoLabel0.text = trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_PREDICTED)
        binding.trackingInfoLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_SECONDARY, Color.BLACK))

        subscribeUi()

        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(module: TrackingModule, myRace: MyRace): TrackingPredictedFragment {
            val fragment = TrackingPredictedFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
                putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
            }
            return fragment
        }
    }
}
