/*
 * Shows a countdown message in a bottom sheet that is built from a Countdown object passed in its
 * arguments. The sheet is coloured from that object and from the host TrackingActivity's global
 * config. The cancel button posts a cancel event, stops the timer and closes the sheet. The timer
 * is stopped again in onDestroy and runs only once it has been assigned, so every use of it checks
 * isInitialized first.
 */
package de.cyverix.app.tracking.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyverix.app.R
import de.cyverix.app.common.dom.Countdown
import de.cyverix.app.databinding.FragmentTrackingCountdownBinding
import de.cyverix.app.tracking.TrackingActivity
import org.greenrobot.eventbus.EventBus

class CountdownDialogFragment : BottomSheetDialogFragment() {

    lateinit var binding: FragmentTrackingCountdownBinding
    private lateinit var countdown: Countdown
    private lateinit var trackingActivity: TrackingActivity
    lateinit var timer: CountDownTimer

    /**
     * Returns empty extras instead of the default ones, so any view model created through this
     * fragment gets no extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun getTheme(): Int {
        return R.style.Theme_MikaBottomSheetDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a TrackingActivity may host this sheet; any other host makes this cast throw a
        // ClassCastException.
        trackingActivity = context as TrackingActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments countdown stays unassigned, and initTheme's first read of it throws,
        // so instances should come from newInstance.
        if (arguments != null) {
            countdown = requireArguments().getSerializable(TrackingActivity.KEY_COUNTDOWN_CONFIG) as Countdown
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrackingCountdownBinding.inflate(inflater, container, false)
        initTheme()
        startCountdown()
        return binding.root
    }

    private fun initTheme() {
        // Every colour lookup gives a slot index and a second colour argument; the slots are read
        // from the Countdown or from the global config.
        binding.root.setBackgroundColor(countdown.getColor(0, Color.BLUE))

        dialog?.window?.let {
            // This runs only when the dialog already has a window, and it throws if the activity's
            // globalConfig is null.
            val globalConfig = trackingActivity.globalConfig!!
            it.navigationBarColor = globalConfig.getColor(19, Color.BLACK)
        }

        binding.countdownText.apply {
            setTextColor(countdown.getColor(2, Color.WHITE))
            // Turns the two-character sequence backslash-n in the translated message into real
            // line breaks.
            text = trackingActivity.getI18nString(countdown.message).replace("\\n", "\n")
        }
        binding.countdownNumber.apply {
            setTextColor(countdown.getColor(2, Color.WHITE))
            // Shows the starting value at once, before any timer tick.
            text = countdown.startSeconds.toString()
        }
        binding.cancel.apply {
            setBackgroundColor(countdown.getColor(3, Color.WHITE))
            strokeColor = ColorStateList.valueOf(countdown.getColor(4, Color.WHITE))
            setTextColor(countdown.getColor(5, Color.BLACK))
            text = trackingActivity.getI18nString(countdown.button, "*** CANCEL COUNTDOWN ***")
            setOnClickListener { view ->
                EventBus.getDefault().post("_onCancelCountdown")
                // Checks isInitialized first because reading an unassigned lateinit timer would
                // throw.
                if (::timer.isInitialized) timer.cancel()
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        // A sheet that goes with its screen (e.g. a recreated one) ends its timer, whose onFinish
        // would otherwise close a sheet that no fragment manager holds any more.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    private fun startCountdown() {
        if (::timer.isInitialized) {
            timer.start()
        }
    }

    companion object {

        /**
         * Stores the countdown under the same key that onCreate reads, which is the only place
         * countdown gets set.
         */
        fun newInstance(countdown: Countdown): CountdownDialogFragment {
            val fragment = CountdownDialogFragment()
            val args = Bundle()
            args.putSerializable(TrackingActivity.KEY_COUNTDOWN_CONFIG, countdown)
            fragment.arguments = args
            return fragment
        }
    }
}
