/*
 * Shows the logged-in participant's timed splits. The last timed split goes in the top box, and a
 * bottom list holds the earlier timed splits with positive times, latest first. newInstance stores
 * the module and race configs as arguments, onAttach keeps the hosting TrackingActivity, and
 * onCreate restores the configs. onCreateView applies the module's colours and the caption, then
 * calls subscribeUi, whose observer rebuilds the list on each split result or shows the activity's
 * no-data view when no timed split exists.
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
import de.cyverix.app.databinding.FragmentTrackingSplitsBinding
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.widget.TrackingSplitRow

class TrackingSplitsFragment : TrackingBaseFragment() {

    private lateinit var binding: FragmentTrackingSplitsBinding

    /**
     * Returns empty extras, so a ViewModel factory given this fragment's default extras gets no
     * entries such as the application or saved-state keys.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun subscribeUi() {
        // Tied to the view lifecycle, so each recreated view gets its own observer and the old one
        // stops receiving updates.
        viewModel.loggedInSplitResultData.observe(viewLifecycleOwner, Observer { result ->
            if (result != null) {
                // A null last timed split blanks the top label and time instead of keeping the
                // previous values.
                val lastTimedSplit = result.lastTimedSplit
                binding.trackingSplitsTvLabel0.text = lastTimedSplit?.name ?: ""
                binding.trackingSplitsTvContent0.text = lastTimedSplit?.timeStr ?: ""

                // rebuild bottom list with the remaining timed splits, latest first
                binding.bottomLinearLayout.removeAllViews()
                binding.bottomLayout.findViewById<View>(R.id.tracking_no_data)?.let {
                    binding.bottomLayout.removeView(it)
                }

                val remainingSplits = remainingSplits(result.toSplitResult(), lastTimedSplit)
                remainingSplits.forEach { split ->
                    val (_, name, _, _, timeStr) = split
                    val trackingSplitRow = TrackingSplitRow(context)
                    trackingSplitRow.leftPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, -7894902))
                    trackingSplitRow.leftPart.text = name
                    trackingSplitRow.rightPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, -7894902))
                    trackingSplitRow.rightPart.text = timeStr
                    binding.bottomLinearLayout.addView(trackingSplitRow)
                }

                // Removes the first child of the first row's first child layout, so only the
                // newest row in the list lacks that element.
                if (remainingSplits.size >= 1) {
                    (binding.bottomLinearLayout.getChildAt(0) as TrackingSplitRow).let {
                        val leftPart = it.getChildAt(0) as LinearLayout
                        leftPart.removeViewAt(0)
                    }
                }

                // The no-data view is added only when there is no timed split at all and none is
                // already present. Both branches set the bottom layout's height to 0, letting its
                // ConstraintLayout constraints size it.
                if (lastTimedSplit == null && remainingSplits.isEmpty()) {
                    if (binding.bottomLayout.findViewById<View>(R.id.tracking_no_data) == null) {
                        binding.bottomLayout.layoutParams = (binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                            height = 0
                        }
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
     * Empty when there is no last timed split. The list is reversed first, so later splits come
     * first. A split is kept when estimated is false (null fails this), it is not the very
     * instance passed as lastTimedSplit, and its time is above zero. For example, non-estimated
     * A(10.0), B(20.0), C(0.0), D(35.0) with lastTimedSplit D gives [B, A].
     */
    private fun remainingSplits(splitResult: SplitResult?, lastTimedSplit: Split?): List<Split> {
        if (lastTimedSplit == null) return emptyList()
        return splitResult?.splits?.reversed()?.filter { split ->
            split.estimated == false && split !== lastTimedSplit && split.time != null && split.time > 0.0
        } ?: emptyList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a TrackingActivity. The reference supplies
        // the caption and the no-data view.
        trackingActivity = context as TrackingActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // module and myRace are set only when arguments exist, and onCreateView reads module right
        // away, so create the fragment through newInstance.
        arguments?.let {
            module = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // binding must be assigned before subscribeUi runs, because the observer writes into its
        // views.
        binding = FragmentTrackingSplitsBinding.inflate(inflater, container, false)

        binding.root.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.LTGRAY))

        binding.trackingSplitsBox0.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, 0xFFF0F0F0.toInt()))
        binding.trackingSplitsTvLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.BLACK))
        binding.trackingSplitsTvContent0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))
        // The bottom spacer and the list share the bottom background key and fallback, so they
        // show the same colour.
        binding.trackingSplitsBottomSpace.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.parseColor("#FFC0C0C0")))

        binding.bottomLinearLayout.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.parseColor("#FFC0C0C0")))

        binding.trackingInfoLabel0.text = trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_SPLITS)
        binding.trackingInfoLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_SECONDARY, Color.BLACK))

        subscribeUi()

        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(module: TrackingModule, myRace: MyRace): TrackingSplitsFragment {
            val fragment = TrackingSplitsFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
                putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
            }
            return fragment
        }
    }
}
