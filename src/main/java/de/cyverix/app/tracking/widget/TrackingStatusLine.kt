/*
 * Drives a tracking-screen bar with a start/stop tracking trigger, a map shortcut and a logout
 * control, coloured and labelled from a TrackingModule. The host activity hands in the module
 * through initStatusLine and the race status and split data through updateSplitResultValues. A
 * trigger tap runs onTrackingTriggerClick, which either starts through activateGpsTracking's
 * checks, a confirmation dialog and startTrackingService (immediately or after a countdown
 * dialog), or stops through stopTrackingService. Both paths end in setTrackingMode, which repaints
 * the bar. initStatusLine must run before any trigger tap because module is dereferenced with !!.
 * For status "A", updateSplitResultValues must also have run first.
 */
package de.cyverix.app.tracking.widget

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.DialogClickRouter
import de.cyverix.app.common.dom.I18N.Key
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.databinding.TrackingStatusLineBinding
import de.cyverix.app.favorites.ViewClickListener
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.selfie.SelfiePreviewDialogClickListener
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingGpsService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

import java.util.concurrent.TimeUnit

/**
 * Lint's missing-permission check is off for the whole class; location permission is checked at
 * runtime by activity.checkGpsPermissions inside activateGpsTracking.
 */
@SuppressLint("MissingPermission")
class TrackingStatusLine : LinearLayout {

    private lateinit var activity: TrackingActivity
    /**
     * Scheduled race window, filled only by updateSplitResultValues; it stays null until a split
     * arrives with both dates, and is passed as-is to AppUtils.isTrackingAllowed.
     */
    private var raceScheduledStartDateTime: DateTime? = null
    private var raceScheduledEndDateTime: DateTime? = null
    private var module: TrackingModule? = null
    private lateinit var binding: TrackingStatusLineBinding
    private var locationManager: LocationManager? = null
    /**
     * Loaded asynchronously in initializeViews, so it can still be null when setTrackingMode or
     * startTrackingService look up the event; the map lookup then yields no event.
     */
    private var eventKey: String? = null
    private var splitResultData: SplitResultData? = null
    /**
     * Starts as "S", which matches none of the named branches in activateGpsTracking, so before
     * the first split update a start falls to the plain confirm-or-start branch.
     */
    private var currentRaceStatus = "S"
    private val tag: String = "ACME-PRL-1567-TrackingStatusLine"
    private var saved = false

    /**
     * All three constructors delegate to initializeViews, so the view works the same whether built
     * from code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context)
    }

    /**
     * Initializes component
     * @param context
     */
    private fun initializeViews(context: Context) {
        // The hosting context must be a TrackingActivity; any other context throws
        // ClassCastException here.
        activity = context as TrackingActivity
        // On this early return nothing is inflated and no listener is set, so binding and
        // locationManager stay unset and none of the other methods may be called on this view.
        if(activity.missingConfig) return
        // The login event key is read from the preferences off the main thread
        CoroutineScope(Dispatchers.IO).launch {
            val meetingPrefs = InjectorUtils.getMeetingPrefsRepository(activity)
            eventKey = meetingPrefs.getLoginEventKey(activity.meetingId!!)
        }
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = TrackingStatusLineBinding.inflate(inflater, this)
        // Provisional colour from the service state alone; setTrackingMode replaces it with module
        // colours once initStatusLine supplies a module.
        binding.root.setBackgroundColor(
            if (TrackingGpsService.isTrackingActive()) {
                Color.LTGRAY
            } else {
                Color.GRAY
            }
        )
        // Listeners are registered after inflation because they attach to views inside binding.
        registerMapListener()
        registerLogoutListener()
        registerTrackingListener()
        binding.trackingStatusLineLogoutText.text =
            activity.getI18nString(Key.TRACKING_LOGOUT)
        binding.trackingStatusLineMapText.text =
            activity.getI18nString(Key.TRACKING_MAP)
    }

    /**
     * Registers actions for btnLogout and TxtLogout
     */
    private fun registerLogoutListener() {
        val listener = View.OnClickListener {
            // The same listener serves both dialog buttons; the status line is passed in so the
            // click can reach onLogoutConfirm through the companion entry point.
            val dialogListener = SelfiePreviewDialogClickListener(this, 1)
            val adb = AlertDialog.Builder(
                activity
            )
            val dialog = adb
                .setMessage(activity.getI18nString(Key.TRACKING_CONTENT_LOGOUT))
                .setTitle(activity.getI18nString(Key.TRACKING_HEADLINE_LOGOUT))
                .setPositiveButton(activity.getI18nString(Key.TRACKING_CONFIRM_LOGOUT), dialogListener)
                .setNegativeButton(activity.getI18nString(Key.TRACKING_ABORT_LOGOUT), dialogListener)
                .show()
            // Button colours can only be changed after show(), because getButton has no buttons to
            // return before the dialog is created.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        }
        // Button and label share one listener so either one opens the same logout dialog.
        binding.trackingStatusLineLogoutButton.setOnClickListener(listener)
        binding.trackingStatusLineLogoutText.setOnClickListener(listener)
    }

    /**
     * Only the positive button acts; tracking is stopped before the login is cleared and the
     * activity finishes, so no GPS service outlives the session.
     */
    private fun onLogoutConfirm(which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TrackingGpsService.stopGpsServiceIfRunning(activity)
            EventBus.getDefault().post("_stopAudioExperience")
            activity.clearLogin()
            activity.finish()
        }
    }

    /**
     * Registers actions for btnMap and TxtMap
     */
    private fun registerMapListener() {
        val listener = View.OnClickListener {
            val intent = Intent(activity, MapHolderActivity::class.java)
            // The participant id comes from the application's meeting prefs; when those are null
            // the extra is put as null.
            intent.putExtra(
                AppConstants.INTENT_KEY_PARTICIPANT_ID,
                activity.mikaApplication.meetingPrefs?.loginId
            )
            activity.startActivity(intent)
        }
        binding.trackingStatusLineMapButton.setOnClickListener(listener)
        binding.trackingStatusLineMapText.setOnClickListener(listener)
    }

    /**
     * Registers actions for btnTriggerTracking and TxtTriggerTracking
     */
    private fun registerTrackingListener() {
        // Tap handling goes through the shared ViewClickListener with the status line as target;
        // the companion's onTrackingTriggerClick is the static entry point that reaches the
        // private handler.
        val listener = ViewClickListener(6, this)
        binding.trackingStatusLineTrackingTriggerButton.setOnClickListener(listener)
        binding.trackingStatusLineTrackingTriggerText.setOnClickListener(listener)
    }

    private fun onTrackingTriggerClick() {
        run {
            Log.d(tag, "isActive: " + TrackingGpsService.isTrackingActive())

            // Inactive tracking always goes through the start checks; active tracking always ends
            // in a stop path, with or without a dialog.
            if (!TrackingGpsService.isTrackingActive()) {
                activateGpsTracking()
            } else {
                // Requires a module with confirmStopNotFinished set; with a null module or flag
                // this throws. When the flag is true and status is "F", tracking stops without
                // asking.
                if (module!!.confirmStopNotFinished!!) {
                    if (currentRaceStatus == "F") {
                        stopTrackingService()
                    } else {
                        // The negative button shares this listener but only BUTTON_POSITIVE stops,
                        // so cancelling leaves tracking running.
                        val stopListener = DialogInterface.OnClickListener { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                stopTrackingService()
                            }
                        }
                        val builder = AlertDialog.Builder(
                            activity
                        )
                        builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STOPNOTFINISHED))
                            .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_STOPNOTFINISHED))
                            .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_STOPNOTFINISHED),
                                stopListener
                            )
                            .setNegativeButton(activity.getI18nString(Key.TRACKING_MESSAGE_ABORT_STOPNOTFINISHED),
                                stopListener
                            )
                        val dialog = builder.show()
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                    }
                } else {
                    // With confirmStopNotFinished false, every stop asks through the plain stop
                    // dialog regardless of race status.
                    val stopListener = DialogInterface.OnClickListener { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            stopTrackingService()
                        }
                    }
                    val builder = AlertDialog.Builder(
                        activity
                    )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STOP))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_STOP))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_STOP),
                            stopListener
                        )
                        .setNegativeButton(activity.getI18nString(Key.TRACKING_MESSAGE_ABORT_STOP),
                            stopListener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                }
            }
        }
    }

    /**
     * Sets the Tracking mode to on/off
     * @param isActive
     */
    private fun setTrackingMode(isActive: Boolean) {

        // Without a module no colour, text or image is touched, so the grey set in initializeViews
        // remains.
        if (module == null) {
            return
        }

        // Each colour comes from the module with a fixed fallback, e.g. an unset active background
        // key falls back to light grey and an unset inactive one to blue.
        binding.root.setBackgroundColor(
            if (isActive) module!!.getColor(
                TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_ACTIVE,
                Color.LTGRAY
            ) else module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_INACTIVE, Color.BLUE)
        )
        binding.trackingStatusLineTrackingTriggerText.setTextColor(
            if (isActive) module!!.getColor(
                TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_ACTIVE,
                Color.WHITE
            ) else module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_INACTIVE, Color.BLACK)
        )
        binding.trackingStatusLineMapText.setTextColor(
            if (isActive) module!!.getColor(
                TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_ACTIVE,
                Color.WHITE
            ) else module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_INACTIVE, Color.BLACK)
        )
        binding.trackingStatusLineLogoutText.setTextColor(
            if (isActive) module!!.getColor(
                TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_ACTIVE,
                Color.WHITE
            ) else module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_INACTIVE, Color.BLACK)
        )
        // The tracking-active strip uses the same colours in both states; only its visibility
        // below depends on isActive.
        binding.trackingActiveLine.setBackgroundColor(module!!.getColor(TrackingModule.COLOR_MY_RACE_TRACKING_STATUS_LABEL_BACKGROUND,
            Color.BLUE)
        )
        binding.trackingActiveText.setTextColor(module!!.getColor(TrackingModule.COLOR_MY_RACE_TRACKING_STATUS_LABEL_TEXT, Color.WHITE))

        // The label follows the service's current mode rather than isActive; GPS_AND_LOCAL_GPS
        // reuses the plain GPS text, and any other mode leaves the previous text in place.
        val trackingMode = TrackingGpsService.getCurrentTrackingMode()
        when (trackingMode) {
            TrackingGpsService.Companion.TrackingMode.GPS -> binding.trackingActiveText.text =
                activity.getI18nString(Key.TRACKING_STATUS_GPS_ACTIVE)
            TrackingGpsService.Companion.TrackingMode.LOCAL_GPS -> binding.trackingActiveText.text =
                activity.getI18nString(Key.TRACKING_STATUS_LOCAL_GPS_ACTIVE)
            TrackingGpsService.Companion.TrackingMode.GPS_AND_LOCAL_GPS -> binding.trackingActiveText.text =
                activity.getI18nString(Key.TRACKING_STATUS_GPS_ACTIVE)
            else -> {}
        }

        // Active state shows the strip, the stop label and the "...Active" button images; inactive
        // hides the strip and shows the start label and plain images.
        if (isActive) {
            binding.trackingActiveLine.visibility = VISIBLE
            binding.trackingStatusLineTrackingTriggerText.text = activity.getI18nString(
                Key.TRACKING_STOP
            )
            run {
                val url = AppUtils.getImageUrl(
                    module!!.getAssetUrl(
                        "imgButtonTrackingActive"
                    )
                )
                // A blank URL skips loading, so the button keeps whatever image it already has.
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                // With no placeholder, the current image stays on the button until Picasso
                // delivers the new one.
                request.noPlaceholder()
                request.into(binding.trackingStatusLineTrackingTriggerButton)
            }
            run {
                val url = AppUtils.getImageUrl(
                    module!!.getAssetUrl(
                        "imgButtonMapActive"
                    )
                )
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                request.noPlaceholder()
                request.into(binding.trackingStatusLineMapButton)
            }
            run {
                val url = AppUtils.getImageUrl(
                    module!!.getAssetUrl(
                        "imgButtonLogoutActive"
                    )
                )
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                request.noPlaceholder()
                request.into(binding.trackingStatusLineLogoutButton)
            }
        } else {
            binding.trackingActiveLine.visibility = GONE
            binding.trackingStatusLineTrackingTriggerText.text = activity.getI18nString(
                Key.TRACKING_START)
            run {
                val url = AppUtils.getImageUrl(module!!.getAssetUrl(
                    "imgButtonMap"))
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                request.noPlaceholder()
                request.into(binding.trackingStatusLineMapButton)
            }
            run {
                val url = AppUtils.getImageUrl(module!!.getAssetUrl(
                    "imgButtonTracking"))
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                request.noPlaceholder()
                request.into(binding.trackingStatusLineTrackingTriggerButton)
            }
            run {
                val url = AppUtils.getImageUrl(module!!.getAssetUrl(
                    "imgButtonLogout"))
                if (url.isBlank()) return@run
                val request = Picasso.with(activity)
                    .load(url)
                request.noPlaceholder()
                request.into(binding.trackingStatusLineLogoutButton)
            }
        }

        val config = activity.meetingConfig
        val event = config?.global?.events?.get(eventKey)
        // An event that disables GPS start hides the trigger in either state; nothing in this
        // method shows it again, but setLogoutMode(false) does.
        if (config != null && event != null) {
            if (!event.gpsTrackingStartEnabled) {
                binding.trackingStatusLineTrackingTriggerButton.visibility = GONE
                binding.trackingStatusLineTrackingTriggerText.visibility = GONE
            }
        }
    }

    /**
     * Starts tracking service
     * @param isDnfStart true starts tracking at once without a countdown
     */
    private fun startTrackingService(isDnfStart: Boolean) {

        // A second start while tracking only shows an information dialog with no action on its
        // button.
        if (TrackingGpsService.isTrackingActive()) {
            val builder =
                androidx.appcompat.app.AlertDialog.Builder(
                    activity
                )
            builder.setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_IN_PROCESS_TITLE))
                .setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_IN_PROCESS_CONTENT))
                .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_IN_PROCESS_CONFIRM), null)
            val dialog = builder.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            return
        }
        // A module without a countdown configuration takes the immediate start at the end of this
        // method.
        val countdownConfiguration = module?.content?.myRaceFeedback?.countdown
        if (countdownConfiguration != null) {
            val meetingConfig = activity.meetingConfig
            // The countdown length comes from the event's myRaceFeedbackCountdownSec, then from
            // the module countdown's startSeconds, then 0. Without an event key (not loaded yet, or
            // the login has no event) the event's value is skipped.
            val trackingCountdownValue =
                meetingConfig?.global?.events?.get(eventKey)?.myRaceFeedbackCountdownSec
                    ?: module?.content?.myRaceFeedback?.countdown?.startSeconds ?: 0
            Log.d(tag, "Starting countdown of $trackingCountdownValue seconds")
            // A DNF restart or a zero countdown starts at once: location updates first, then the
            // file start marker, then the active UI and the activity's switch to its active view.
            if (isDnfStart || trackingCountdownValue == 0) {
                activity.mService!!.requestLocationUpdates()
                activity.mService!!.setFileMarkerStart()
                Log.d(tag, "GPS Tracking started")
                setTrackingMode(true)
                activity.moveToTrackingActive()
            } else {
                // Reached only when the countdown value is non-zero, so the chain through module
                // content is known to be non-null here.
                val countdown = module!!.content!!.myRaceFeedback!!.countdown
                // Writes into the module's shared countdown object, so later reads of startSeconds
                // see the event's value, not the original module value.
                countdown!!.startSeconds =
                    trackingCountdownValue // Set the actual count down time
                val countdownDialog = CountdownDialogFragment.newInstance(countdown)
                // The countdown cannot be dismissed by back or by an outside tap; only onFinish
                // closes it.
                countdownDialog.isCancelable = false
                // The timer runs one second longer than the countdown value and ticks every
                // second, e.g. 10 gives 11000 ms in 1000 ms steps.
                val timer: CountDownTimer =
                    object : CountDownTimer(
                        TimeUnit.MILLISECONDS.convert(
                            trackingCountdownValue + 1L,
                            TimeUnit.SECONDS
                        ),
                        TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Remaining milliseconds are truncated to whole seconds before
                            // formatting.
                            countdownDialog.binding.countdownNumber.text =
                                AppUtils.convertSecondsToTimeString(
                                    TimeUnit.MILLISECONDS.toSeconds(
                                        millisUntilFinished
                                    )
                                )
                        }

                        // The file start marker and active UI are set only when the countdown
                        // ends, while location updates were already requested before the dialog
                        // opened.
                        override fun onFinish() {
                            setTrackingMode(true)
                            // dismissAllowingStateLoss avoids an exception if the timer ends after
                            // the activity has saved its state.
                            countdownDialog.dismissAllowingStateLoss()
                            EventBus.getDefault().post("_onNetStart")
                            activity.mService!!.setFileMarkerStart()
                            activity.mService!!.oneTimeLocation
                            activity.moveToTrackingActive()
                        }
                    }
                // The timer is handed to the dialog fragment and is not started in this method.
                countdownDialog.timer = timer
                // Location updates begin as the countdown opens, so positions already flow while
                // it runs.
                activity.mService!!.requestLocationUpdates()
                activity.mService!!.oneTimeLocation
                countdownDialog.show(
                    activity.supportFragmentManager,
                    "countdown_dialog_fragment"
                )
                // Posted after the dialog is shown; "_onNetStart" follows from onFinish when the
                // countdown ends.
                EventBus.getDefault().post("_onCountdownStart")
                Log.d(tag, "GPS Tracking started")
            }
        } else {
            activity.mService!!.requestLocationUpdates()
            activity.mService!!.setFileMarkerStart()
            Log.d(tag, "GPS Tracking started")
            setTrackingMode(true)
            activity.moveToTrackingActive()
        }
    }

    /**
     * Requires a bound activity.mService; the service is stopped before the UI switches to
     * inactive and the abort event is posted.
     */
    private fun stopTrackingService() {
        activity.mService!!.stopTracking()
        activity.mService!!.removeLocationUpdates()
        Log.d(tag, "GPS Tracking stopped")
        setTrackingMode(false)
        EventBus.getDefault().post("_onManualAbort")
        AppUtils.showSnackBar(activity.binding.root,
            activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STOP_ANDROID))
    }

    /**
     * Verifies system requirements, GPS permissions and if starting GPS tracking is allowed
     * Shows confirmation dialog if required
     */
    fun activateGpsTracking() {

        // Checks run in a fixed order (allowed time window, permissions, enabled GPS provider,
        // race status), and the first failure returns without starting.
        if (!AppUtils.isTrackingAllowed(
                module!!,
                raceScheduledStartDateTime,
                raceScheduledEndDateTime
            )
        ) {
            AppUtils.showSnackBar(binding.root,
                activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_NOTACTIVE))
            Log.d(tag, "Tracking is disallowed")
            return
        }

        // No message is shown here on missing permissions; checkGpsPermissions on the activity
        // handles that case.
        if (!activity.checkGpsPermissions()) {
            Log.w(tag, "GPS permissions are not granted")
            return
        }

        // getProviders(true) lists only enabled providers, so a device with GPS switched off gets
        // the snackbar.
        if (!locationManager!!.getProviders(true).contains(LocationManager.GPS_PROVIDER)) {
            AppUtils.showSnackBar(activity.binding.root,
                activity.getI18nString(Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID))
            return
        }

        // For "F" or "a", race sessions allow a restart; without them only an information dialog
        // appears and tracking is not started.
        if (currentRaceStatus == "F" || currentRaceStatus == "a") {

            if (module!!.raceSessionsEnabled == true) {
                // confirmStart must be non-null; true shows the start dialog whose positive button
                // reaches onActivateGpsConfirm, false starts directly without a countdown skip.
                if (module!!.confirmStart!!) {
                    val listener = DialogClickRouter(this, 3)
                    val builder = AlertDialog.Builder(
                        activity
                    )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_START))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_START))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_START),
                            listener
                        )
                        .setNegativeButton(activity.getI18nString(Key.TRACKING_MESSAGE_ABORT_START),
                            listener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                } else {
                    startTrackingService(false)
                }
            } else {
                // An empty listener: these dialogs only inform and never start tracking.
                val listener =
                    DialogInterface.OnClickListener { _, _ -> }
                if (currentRaceStatus == "F") {
                    val builder =
                        AlertDialog.Builder(
                            activity
                        )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STARTFINISHED))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_STARTFINISHED))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_STARTFINISHED),
                            listener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                } else if (currentRaceStatus == "a") {
                    val builder =
                        AlertDialog.Builder(
                            activity
                        )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STARTFORCEDNF))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_STARTFORCEDNF))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_STARTFORCEDNF),
                            listener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                }
            }
        } else if (currentRaceStatus == "A") {
            // Requires updateSplitResultValues to have run. When the position source equals
            // "gps_mtta", restart is decided by how recent the last position change is.
            if (splitResultData!!.estimatedPosSource == "gps_mtta") {
                val estPosDateTime = DateTime(
                    splitResultData!!.estimatedPosDateTimeLastChange
                )
                var nowDateTime = DateTime()
                val allowRestartTrackingAfterLastPosChange: Int =
                    module!!.allowRestartTrackingAfterLastPosChange
                // Moves the reference time forward by the configured restart delay
                if (allowRestartTrackingAfterLastPosChange != 0) {
                    // The configured minutes are subtracted from now to get the cutoff. With now
                    // 12:00 and 15, the cutoff is 11:45; a last change at 11:50 starts at once
                    // without countdown, one at 11:40 gets the deny dialog.
                    val shiftedMillis = nowDateTime.chronology.minutes().subtract(nowDateTime.millis, allowRestartTrackingAfterLastPosChange)
                    // With a non-zero delay the millis always differ, so the cutoff is rebuilt in
                    // the same chronology; with 0 the cutoff is now itself.
                    if (shiftedMillis != nowDateTime.millis) {
                        nowDateTime = DateTime(shiftedMillis, nowDateTime.chronology)
                    }
                }
                val timeStampMinimumRestart = DateTimeUtils.getInstantMillis(nowDateTime)
                // Strictly later than the cutoff: a last change exactly at the cutoff is denied.
                if (estPosDateTime.millis > timeStampMinimumRestart) {
                    startTrackingService(true)
                } else {
                    val listener = DialogInterface.OnClickListener { _, _ -> }
                    val builder =
                        AlertDialog.Builder(
                            activity
                        )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_STARTDNF_DENY))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_STARTDNF_DENY))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_STARTDNF_DENY),
                            listener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                }
            } else {
                if (module!!.confirmStart!!) {
                    val listener = DialogClickRouter(this, 3)
                    val builder = AlertDialog.Builder(
                        activity
                    )
                    builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_START))
                        .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_START))
                        .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_START),
                            listener
                        )
                        .setNegativeButton(activity.getI18nString(Key.TRACKING_MESSAGE_ABORT_START),
                            listener
                        )
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                } else {
                    startTrackingService(false)
                }
            }
        } else {
            // Any status other than "F", "a" and "A", including the initial "S", follows the
            // confirm-or-start flow.
            if (module!!.confirmStart!!) {
                val listener = DialogClickRouter(this, 3)
                val builder = AlertDialog.Builder(
                    activity
                )
                builder.setMessage(activity.getI18nString(Key.TRACKING_MESSAGE_CONTENT_START))
                    .setTitle(activity.getI18nString(Key.TRACKING_MESSAGE_HEADLINE_START))
                    .setPositiveButton(activity.getI18nString(Key.TRACKING_MESSAGE_CONFIRM_START),
                        listener
                    )
                    .setNegativeButton(activity.getI18nString(Key.TRACKING_MESSAGE_ABORT_START),
                        listener
                    )
                val dialog = builder.show()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            } else {
                startTrackingService(false)
            }
        }
    }

    /**
     * Inits status line on tracking start
     * @param module
     */
    fun initStatusLine(module: TrackingModule?) {
        // A null module is accepted; setTrackingMode then returns early, but later trigger taps
        // throw on module!!.
        this.module = module
        // The bar is painted from the service's real state, so a view recreated while tracking
        // runs comes up in active mode.
        setTrackingMode(TrackingGpsService.isTrackingActive())
    }

    override fun onSaveInstanceState(): Parcelable? {
        saved = true
        return super.onSaveInstanceState()
    }

    /**
     * Toggles LOGOUT/TRIGGER TRACKING
     * @param logoutMode True sets tracking trigger button invisible and vice versa
     */
    fun setLogoutMode(logoutMode: Boolean) {
        // Exactly one of the trigger pair and the logout pair is visible afterwards; showing the
        // trigger here overrides a hide made by setTrackingMode for an event that disables GPS
        // start.
        if (logoutMode) {
            binding.trackingStatusLineTrackingTriggerButton.visibility = GONE
            binding.trackingStatusLineTrackingTriggerText.visibility = GONE
            binding.trackingStatusLineLogoutButton.visibility = VISIBLE
            binding.trackingStatusLineLogoutText.visibility = VISIBLE
        } else {
            binding.trackingStatusLineLogoutButton.visibility = GONE
            binding.trackingStatusLineLogoutText.visibility = GONE
            binding.trackingStatusLineTrackingTriggerButton.visibility = VISIBLE
            binding.trackingStatusLineTrackingTriggerText.visibility = VISIBLE
        }
    }

    fun updateSplitResultValues(
        status: String,
        splitResultData: SplitResultData
    ) {
        // Status and split data are always replaced, which changes which branch
        // activateGpsTracking takes on the next tap.
        this.splitResultData = splitResultData
        currentRaceStatus = status
        // The window is updated only when both dates are present; a split with one date missing
        // keeps the previous window, or null if none was set.
        if (splitResultData.raceScheduledStartDateTime != null &&
            splitResultData.raceScheduledEndDateTime != null
        ) {
            raceScheduledStartDateTime = DateTime(
                splitResultData.raceScheduledStartDateTime
            )
            raceScheduledEndDateTime = DateTime(
                splitResultData.raceScheduledEndDateTime
            )
        }
    }


    companion object {
        /**
         * JvmStatic entry points take the status line as first argument, so listener objects
         * holding a reference can reach its private handlers.
         */
        @JvmStatic
        fun onTrackingTriggerClick(statusLine: TrackingStatusLine, view: View) {
            statusLine.onTrackingTriggerClick()
        }

        /**
         * The positive button of a start confirmation starts tracking.
         */
        @JvmStatic
        fun onActivateGpsConfirm(statusLine: TrackingStatusLine, dialog: DialogInterface, which: Int) {
            // The negative button does nothing; the positive one starts without the DNF skip, so a
            // configured countdown still runs.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                statusLine.startTrackingService(false)
            }
        }

        @JvmStatic
        fun onLogoutConfirm(statusLine: TrackingStatusLine, dialog: DialogInterface, which: Int) {
            // The button check happens inside onLogoutConfirm, so every button press is forwarded
            // here.
            statusLine.onLogoutConfirm(which)
        }
    }
}
