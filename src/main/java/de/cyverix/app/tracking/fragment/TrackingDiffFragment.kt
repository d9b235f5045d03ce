/*
 * Shows the logged-in participant's latest timed split and its difference in a top box, with the
 * participant's other timed splits and their differences listed below. The module and race travel
 * through the fragment arguments into onCreate, and onAttach stores the host activity, which
 * supplies the participant id for the inherited viewModel, translated captions and the no-data
 * view. onCreateView colors the views from the module and starts observing the split result, and
 * each emission rebuilds the lower list from scratch. Since module and trackingActivity are
 * lateinit, onAttach and onCreate must run before onCreateView.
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
import de.cyverix.app.R
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentTrackingDiffBinding
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.widget.TrackingSplitRow

/**
 * A fragment showing the difference of the last timed split and of the remaining timed splits
 * of the logged-in participant.
 *
 **/
class TrackingDiffFragment : TrackingBaseFragment() {

    /**
     * Assigned in onCreateView; the observer writes to it and is bound to viewLifecycleOwner, so
     * it only receives updates while this view exists.
     */
    private lateinit var binding: FragmentTrackingDiffBinding

    // construction ---------------------------------------------------------------------------------
    //
    //-----------------------------------------------------------------------------------------------

    companion object {
        @JvmStatic
        fun newInstance(module: TrackingModule, myRace: MyRace): TrackingDiffFragment {
            return TrackingDiffFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
                    putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity type.
        trackingActivity = context as TrackingActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments both lateinit fields stay unset and the first access to module in
        // onCreateView throws.
        arguments?.let {
            module = it.getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace = it.getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrackingDiffBinding.inflate(inflater, container, false)
        // the first argument of getColor is the module's color slot
        binding.root.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.LTGRAY))
        binding.trackingDiffBox0.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, -0xF0F10))
        binding.trackingDiffTvLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.BLACK))
        binding.trackingDiffTvContent0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))
        binding.bottomLinearLayout.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.parseColor("#FFC0C0C0")))
        binding.trackingInfoLabel0.text = trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_DIFF)
        binding.trackingInfoLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_SECONDARY, Color.BLACK))
        // Must follow the binding assignment because the observer writes to binding.
        subscribeUi()
        return binding.root
    }

    private fun subscribeUi() {
        // A null emission is ignored and leaves the previous content on screen.
        viewModel.loggedInSplitResultData.observe(viewLifecycleOwner) { splitResultData ->
            if (splitResultData != null) {
                val lastSplit = splitResultData.lastTimedSplit
                binding.trackingDiffTvLabel0.text = lastSplit?.name ?: ""
                binding.trackingDiffTvContent0.text = lastSplit?.diffStr ?: ""
                // Clearing old rows and any earlier no-data view keeps repeated emissions from
                // stacking rows or placeholders.
                binding.bottomLinearLayout.removeAllViews()
                val view = binding.bottomLayout.findViewById<View>(R.id.tracking_no_data)
                if (view != null) {
                    binding.bottomLayout.removeView(view)
                }
                // The last timed split is excluded here because it is already shown in the top
                // box.
                val remainingSplits = remainingSplits(splitResultData, lastSplit)
                for (s in remainingSplits) {
                    val trackingSplitRow = TrackingSplitRow(context)
                    trackingSplitRow.leftPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, -0x787776))
                    trackingSplitRow.leftPart.text = s.name
                    trackingSplitRow.rightPart.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, -0x787776))
                    trackingSplitRow.rightPart.text = s.diffStr
                    binding.bottomLinearLayout.addView(trackingSplitRow)
                }
                // Only the topmost row is changed: the first child of its first inner LinearLayout
                // is removed.
                if (remainingSplits.size >= 1) {
                    val child = binding.bottomLinearLayout.getChildAt(0) as TrackingSplitRow
                    (child.getChildAt(0) as LinearLayout).removeViewAt(0)
                }

                // Show the no-data view if nothing is to be shown and reset the layout height.
                if (lastSplit == null && remainingSplits.isEmpty()) {
                    // This check keeps at most one no-data view in the layout across emissions.
                    if (binding.bottomLayout.findViewById<View>(R.id.tracking_no_data) == null) {
                        val params = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
                        params.height = 0
                        binding.bottomLayout.layoutParams = params
                        binding.bottomLayout.addView(trackingActivity.createNoDataTextView())
                    }
                } else {
                    val params = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
                    params.height = 0
                    binding.bottomLayout.layoutParams = params
                }
            }
        }
    }

    /**
     * Walks the splits from last to first, so the result is in reverse order. For example, given
     * splits [A, B, C, D] where C is lastTimedSplit, A and B are timed and not estimated, and D is
     * estimated, the result is [B, A]. A split qualifies only if estimated is exactly false (null
     * is excluded), its time is non-null and above 0, and it is not lastTimedSplit. If the data,
     * the split list or lastTimedSplit is null, the result is empty.
     */
    private fun remainingSplits(splitResultData: SplitResultData?, lastTimedSplit: Split?): List<Split> {
        val splits = splitResultData?.splits
        if (splitResultData != null && lastTimedSplit != null && splits != null) {
            val result: MutableList<Split> = mutableListOf()
            val iterator = splits.listIterator(splits.size)
            while (iterator.hasPrevious()) {
                val split = iterator.previous()
                val estimated = split.estimated
                val time = split.time
                // The !== check compares identity, so a distinct Split object equal to
                // lastTimedSplit would still be added.
                if (estimated != null && !estimated && split !== lastTimedSplit && time != null && time > 0) {
                    result.add(split)
                }
            }
            return result
        }
        return emptyList()
    }

}
