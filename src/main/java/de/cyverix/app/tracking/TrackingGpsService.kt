package de.cyverix.app.tracking

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.audioexperience.AudioService
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.RaceInfoData
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.data.WorkDataPayloadData
import de.cyverix.app.common.data.WorkDataPayloadRepository
import de.cyverix.app.common.dom.AudioExperience
import de.cyverix.app.common.dom.AudioFeedback
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.storage.api.PositionStorage
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.util.DateTimeTypeConverter
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.favorites.ContextObserver
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.realm.dom.Position
import de.cyverix.app.realm.storage.PositionStorageRealmImpl
import de.cyverix.app.tracking.dom.GPSUploadData
import de.cyverix.app.tracking.task.api.GpsDataUploadAsyncTask
import de.cyverix.app.tracking.task.api.MovementApiUploadWorker
import de.cyverix.app.tracking.task.worker.LocalPolylineWorker
import de.cyverix.app.tracking.util.AudioFeedbackReplacer
import de.cyverix.app.tracking.util.GpsPositionKalmanFilter
import de.cyverix.results.movement.client.kotlin.models.Device
import de.cyverix.results.movement.client.kotlin.models.FileMarker
import de.cyverix.results.movement.client.kotlin.models.Movement

import io.realm.Realm

import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

/**
 * Being a LifecycleService, the service is a LifecycleOwner, so the split result LiveData observed
 * in subscribeSplitResults stops delivering when the service is destroyed.
 */
class TrackingGpsService : LifecycleService() {
    internal val tag = "APP-PRL-1567-TrackingGpsService"
    /**
     * Set in onConfigurationChanged and cleared on every bind and rebind; onUnbind reads it only
     * to decide whether to log.
     */
    private var mChangingConfiguration = false

    /**
     * These four are assigned in onCreate only after the meeting, login and module checks pass; if
     * onCreate stops early they stay uninitialised.
     */
    private lateinit var meetingId: String
    private lateinit var meetingTitle: String
    private lateinit var trackingTitle: String
    private lateinit var moduleName: String

    /**
     * Unset when onCreate stops early, which is why onStartCommand and onDestroy test
     * isInitialized on this field before touching anything else.
     */
    lateinit var trackingModule: TrackingModule


    private var mNotificationManager: NotificationManager? = null
    /**
     * Built by createLocationRequest; its interval is reused as the activity recognition interval
     * in requestLocationUpdates.
     */
    private lateinit var mLocationRequest: LocationRequest
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var mLocationCallback: LocationCallback
    /**
     * Backed by a HandlerThread started in onCreate; in this class it is only touched in onDestroy
     * to drop pending callbacks.
     */
    private var mServiceHandler: Handler? = null


    /**
     * Set by the connection callback once bindService to AudioService completes; boundToAudio says
     * whether the binding is live.
     */
    var audioService: AudioService? = null
    var boundToAudio = false
    private var mediaPlayerIntentService: Intent? = null

    private val mBinder: IBinder = LocalBinder()

    private var textToSpeech: TextToSpeech? = null
    /**
     * Hash codes of audio experience items already played in this countdown; reset on
     * "_onCountdownStart" so each item plays at most once per countdown.
     */
    private var audioFilesPlayed: MutableList<Int> = mutableListOf()
    /**
     * Same role as audioFilesPlayed, for spoken audio feedback items.
     */
    private var audioFeedbackPlayed: MutableList<Int> = mutableListOf()
    var isAudioExperienceEnabled = false
    var isAudioFeedbackEnabled = false
    /**
     * When true, new locations trigger split result reloads and each split update posts the
     * estimated distance in meters on the EventBus.
     */
    var doSplitCall = false
    /**
     * Wall-clock milliseconds of the last meter post from onSplitResultsUpdated; null until the
     * first one, which makes the next location reload splits at once.
     */
    private var lastSplitCall: Long? = null
    private var metricUnitsEnabled: Boolean = true

    /**
     * The previous location that passed through the storing path; the distance step is measured
     * from it, and it is null before the first one.
     */
    private var lastLocation: Location? = null
    /**
     * Latest location seen, replaced by the Kalman output when the filter processes it.
     */
    private var currentLocation: Location? = null
    /**
     * Time the Kalman filter was last created; compared against reInitTime to decide when to
     * rebuild it.
     */
    private var lastLocationDate: Date? = null
    /**
     * Identifies the current recording file; set by setFileMarkerStart and required by sendData,
     * which returns early while it is null.
     */
    var fileStartTime: String? = null
    /**
     * One-shot marker ("tracking_start" or "tracking_stop") with its timestamp; sendData attaches
     * it to the next upload and then clears both.
     */
    internal var fileMarker: String? = null
    internal var fileMarkerTimestamp: String? = null
    /**
     * Running distance in metres since setFileMarkerStart, stored on every Position as its
     * cumulative distance.
     */
    private var totalDistanceInFile: Float = 0.0F

    /**
     * Counts accurate locations inside the allowed tracking window, including those later dropped
     * by the accuracy limit; compared against the Kalman initDelay.
     */
    private var sampleCount = 0
    /**
     * Set on the first location after a reset; positions are stored only once the configured
     * countdown has elapsed since then.
     */
    private var countdownStartTime : Long? = null

    var lastSplitResultData: SplitResultData? = null
    private lateinit var participantId: String
    private var personId: String? = null
    private lateinit var splitResultRepository : SplitResultRepository
    private lateinit var raceInfoRepository : RaceInfoRepository

    /**
     * Produces local time with milliseconds and a numeric zone offset such as +0100, the timestamp
     * format used for positions and file markers.
     */
    private val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
    internal lateinit var positionStorage: PositionStorage
    /**
     * Opened when the service object is constructed and closed in onDestroy on both the
     * early-abort path and the normal path.
     */
    private val realmInstance: Realm = Realm.getDefaultInstance()
    /**
     * Seeded from the stored record count in onCreate, incremented per stored Position and reset
     * to zero by clearAndReset.
     */
    private var storedGpsRecordCounter: Int = 0
    /**
     * When true, each location also writes a RaceInfoData row (distance, speed, pace) to the local
     * database.
     */
    private var useLocalDataForRaceInfo = false
    /**
     * Chooses between GpsDataUploadAsyncTask and the Movement payload plus WorkManager path for
     * location uploads in sendData.
     */
    private var useApiGateway = false

    private var locationListener: LocationListener? = null
    private var locationManager: LocationManager? = null

    /**
     * Seconds between uploads, defaulting to 5 in createLocationRequest unless the module's
     * intervals override it.
     */
    private var uploadIntervalInSec: Int = 0
    /**
     * Time of the last accepted location in whole seconds, used to drop locations arriving within
     * the same second.
     */
    private var lastTime: Long? = null
    /**
     * Wall-clock milliseconds when the next upload is due; starting at 0 means the first stored
     * location uploads immediately.
     */
    private var nextUploadTime: Long = 0L

    private var gpsPositionKalmanFilter: GpsPositionKalmanFilter? = null

    // The latest activity that ActivityUpdateReceiver broadcast; each stored position carries it.
    private var detectedActivity: Int? = null
    private var detectedActivityConfidence: Int? = null
    /**
     * Registered on the local broadcast manager for the "mostProbableActivity" action; missing
     * extras fall back to DetectedActivity.UNKNOWN and confidence 0.
     */
    private val activityUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            detectedActivity = intent.getIntExtra("mostProbableActivity", DetectedActivity.UNKNOWN)
            detectedActivityConfidence = intent.getIntExtra("mostProbableActivityConfidence", 0)
        }
    }
    /**
     * A new PendingIntent is built on each read, but with request code 0 and the same target the
     * system treats them as equal, so removeActivityUpdates cancels what requestActivityUpdates
     * registered. It is mutable because activity recognition adds its result extras.
     */
    private val activityUpdateIntent: PendingIntent
        get() = PendingIntent.getBroadcast(this, 0, Intent(this, ActivityUpdateReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    /**
     * Serialises Position records for the polyline worker and Movement lists for the upload
     * payload, with snake_case field names and DateTime values written through
     * DateTimeTypeConverter.
     */
    private var gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    internal fun resetStoredGpsRecordCounter() {
        this.storedGpsRecordCounter = 0
    }

    private fun increaseCounter() {
        storedGpsRecordCounter ++
    }

    /**
     * EventBus subscriber with the default posting thread, so it runs on whichever thread posted.
     * Messages starting with "_" are control markers; other messages are meter counts such as
     * those posted by onSplitResultsUpdated. The two stop messages are handled first and return;
     * everything else is offered to each configured audio experience and feedback item.
     */
    @Subscribe
    fun onMessageEvent(message: String) {
        Log.d(tag, "Got message (Tracking): $message")

        // Cancelling the countdown stops audio and, only when the location client exists, stops
        // location and activity updates, clears the countdown and stops the service.
        if (message == "_onCancelCountdown") {
            if (audioService != null && boundToAudio) {
                audioService!!.stopAudio()
                unbindService(connection)
                boundToAudio = false
            }
            if (mFusedLocationClient != null) {
                mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
                ActivityRecognition.getClient(this).removeActivityUpdates(activityUpdateIntent)
                isTrackingActive = false
                countdownStartTime = null
                AppUtils.setRequestingLocationUpdates(this, false)
                stopSelf()
            }
            textToSpeech?.stop()
            doSplitCall = false
            return
        }

        // Stops playback and speech but leaves location tracking running.
        if (message == "_stopAudioExperience") {
            Log.d(tag, "Stopping audio experience")
            if (audioService != null && boundToAudio) {
                audioService!!.stopAudio()
                unbindService(connection)
                boundToAudio = false
            }
            textToSpeech?.stop()
            return
        }

        // One consumer per message is applied to every configured item; these are only consulted
        // when the user enabled the corresponding preference in onCreate.
        if (isAudioExperienceEnabled) {
            trackingModule.content?.audioExperience?.forEach(TrackingGpsExperienceConsumer(this, message))
        }
        if (isAudioFeedbackEnabled) {
            trackingModule.content?.audioFeedback?.forEach(TrackingGpsFeedbackConsumer(this, message))
        }
    }

    /**
     * Decides whether one audio experience item plays for a message. Example: with no startMarker
     * and startMeters 1000, the message "1200" plays it once, and later "1500" does not because
     * its hash is already recorded. A marker item plays when the message equals its startMarker;
     * "_onFinishNet" items additionally need tracking to be active.
     */
    private fun onAudioExperienceMessage(message: String, audioExperience: AudioExperience) {
        if (message == "_onCountdownStart") {
            // Clearing the list before the checks below lets an item whose startMarker is
            // "_onCountdownStart" play again at every countdown.
            audioFilesPlayed = ArrayList()
        }
        // A null filter matches always; otherwise the item's "eventKey" list must contain the
        // event key of the latest split result.
        if (audioExperience.filter == null || doesEventKeyMatchWithFilter(audioExperience.filter)) {
            if (message.startsWith("_")) {
                if (message == audioExperience.startMarker && !audioFilesPlayed.contains(audioExperience.hashCode())) {
                    if (message == "_onFinishNet") {
                        if (isTrackingActive) {
                            playAudioFileForAudioExperience(audioExperience)
                        }
                    } else {
                        playAudioFileForAudioExperience(audioExperience)
                    }
                }
            } else if (shouldPlayAudioFileAfterMeters(message, audioExperience) && isTrackingActive) {
                Log.d(tag, "Playing file meters: " + audioExperience.link)
                playAudioFileForAudioExperience(audioExperience)
            }
        }
    }

    /**
     * Mirrors onAudioExperienceMessage for spoken feedback, with its own played list and its own
     * meter check.
     */
    private fun onAudioFeedbackMessage(message: String, audioFeedback: AudioFeedback) {
        if (message == "_onCountdownStart") {
            audioFeedbackPlayed = ArrayList()
        }
        if (audioFeedback.filter == null || doesEventKeyMatchWithFilter(audioFeedback.filter)) {
            if (message.startsWith("_")) {
                if (message == audioFeedback.startMarker && !audioFeedbackPlayed.contains(audioFeedback.hashCode())) {
                    if (message == "_onFinishNet") {
                        if (isTrackingActive) {
                            playFeedbackForAudioFeedback(audioFeedback)
                        }
                    } else {
                        playFeedbackForAudioFeedback(audioFeedback)
                    }
                }
            } else if (shouldPlayAudioFeedbackAfterMeters(message, audioFeedback) && isTrackingActive) {
                playFeedbackForAudioFeedback(audioFeedback)
            }
        }
    }

    /**
     * Sets up configuration, repositories, location client, notification channel, text-to-speech
     * and event registrations. Each of the three aborts calls stopSelf and returns before
     * trackingModule is assigned, and the lifecycle callbacks that follow check that field to skip
     * teardown of things never created.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d(tag, "CREATED -- $this")
        val myApp = application as MikaApplication
        if (myApp.meetingConfig == null || myApp.meetingId.isNullOrBlank()) {
            Log.e(tag, "Aborting tracking because no meeting data found ...")
            this.stopSelf()
            return
        }

        if (myApp.meetingPrefs?.loginId.isNullOrBlank()) {
            Log.e(tag, "Aborting tracking because no login found ...")
            this.stopSelf()
            return
        }

        splitResultRepository = SplitResultRepository.getInstance(AppDatabase.getInstance(applicationContext).splitResultDao())
        // An empty module name still reaches the TrackingModule type check below, which aborts
        // unless a module is found under that name.
        moduleName = myApp.meetingConfig?.getFirstModuleNameByType("tracking") ?: ""
        val moduleByName: MeetingModule? = myApp.meetingConfig?.getModuleByName(moduleName)
        if (moduleByName !is TrackingModule) {
            Log.e(tag, "Aborting tracking because no tracking module found ...")
            this.stopSelf()
            return
        }
        // The module is looked up again here, so the smart cast from the check above does not
        // carry over and an explicit cast is used.
        trackingModule = myApp.meetingConfig?.getModuleByName(moduleName) as TrackingModule
        meetingId = myApp.meetingId!!
        meetingTitle = myApp.getMeetingTitle(meetingId) ?: ""
        trackingTitle = myApp.getI18nString(I18N.Key.TRACKING_TITLE)
        isAudioExperienceEnabled = myApp.meetingPrefs?.audioExperienceEnabled == true
        isAudioFeedbackEnabled = myApp.meetingPrefs?.audioFeedbackEnabled == true
        metricUnitsEnabled = myApp.isHasMetricUnitsEnabled
        useLocalDataForRaceInfo = myApp.meetingConfig?.global?.useLocalDataForRaceInfo == true
        useApiGateway = myApp.meetingConfig?.global?.useApiGateway == true

        participantId = myApp.meetingPrefs?.loginId ?: ""
        subscribeSplitResults()
        // personId is filled in asynchronously; until this IO coroutine finishes it is null, and
        // sendData treats a null personId like a missing login. Stopping the service here when no
        // static split result exists runs on the IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val splitResultStatic = splitResultRepository.getSplitResultStatic(participantId)
            if (splitResultStatic == null) {
                Log.e(tag, "Aborting tracking because no split results found ...")
                this@TrackingGpsService.stopSelf()
                return@launch
            }
            personId = splitResultStatic.idPerson
        }
        // isTrackingActive lives in the companion object, so this resets the flag shared by every
        // instance.
        isTrackingActive = false
        raceInfoRepository = RaceInfoRepository.getInstance(AppDatabase.getInstance(applicationContext).raceInfoDao())
        positionStorage = PositionStorageRealmImpl(realmInstance)

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Only the newest location in a batch is handled; an empty batch passes null, which
        // onNewLocation ignores.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                onNewLocation(locationResult.locations.let { if (it.isEmpty()) null else it[it.size - 1] })
            }
        }
        // Must run after trackingModule is set because it reads the module's intervals, and before
        // requestLocationUpdates, which uses mLocationRequest.
        createLocationRequest()
        // Seeds currentLocation asynchronously from the last known location without storing or
        // broadcasting it.
        lastLocation()
        val handlerThread = HandlerThread(tag)
        handlerThread.start()
        mServiceHandler = Handler(handlerThread.looper)
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from Android 8.0; getNotification posts to CHANNEL_ID, so
        // the channel must be created before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            mNotificationManager!!.createNotificationChannel(mChannel)
        }

        // Counts records left in storage from earlier runs, so the counter starts from what is
        // already waiting.
        storedGpsRecordCounter = positionStorage.count

        // Use Google Text-To-Speech if available
        val onInitListener = TextToSpeech.OnInitListener { initStatus: Int ->
            if (initStatus == TextToSpeech.SUCCESS) {
                // setLanguage reports missing data or an unsupported locale through its return
                // code; in either case speech falls back to US English.
                val result = textToSpeech?.setLanguage(Locale.getDefault())
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.i(tag, "TTS: Language " + Locale.getDefault() + " not Supported, using Locale.US")
                    textToSpeech!!.setLanguage(Locale.US)
                } else {
                    Log.i(tag, "TTS: Initialized with " + Locale.getDefault())
                }
            }
        }
        // Prefers the Google speech engine by package name, otherwise the device default engine.
        textToSpeech = if (isPackageInstalled(applicationContext.packageManager, "com.google.android.tts")) {
            TextToSpeech(applicationContext, onInitListener, "com.google.android.tts")
        } else {
            TextToSpeech(applicationContext, onInitListener)
        }

        // Both registrations are undone in onDestroy; they are skipped when onCreate aborts
        // earlier, matching the early return there.
        EventBus.getDefault().register(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(activityUpdateReceiver, IntentFilter("mostProbableActivity"))

        // Tracking mode
        if (trackingModule.uploadDataMode.equals("all", true)) {
            // uploadDataMode is matched case-insensitively: "all" maps to GPS_AND_LOCAL_GPS,
            // "distance" to LOCAL_GPS, "location" to GPS. Any other value leaves the companion
            // value unchanged, GPS at first start or whatever an earlier instance set.
            currentTrackingMode = TrackingMode.GPS_AND_LOCAL_GPS
        }
        if (trackingModule.uploadDataMode.equals("distance", true)) {
            currentTrackingMode = TrackingMode.LOCAL_GPS
        }
        if (trackingModule.uploadDataMode.equals("location", true)) {
            currentTrackingMode = TrackingMode.GPS
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not visible, which is
     * turned into false.
     */
    private fun isPackageInstalled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * A property of type Unit whose getter has a side effect: reading it fetches the last known
     * location and passes it to onNewLocation when it is not null, so it can be stored like a
     * regular update.
     */
    val oneTimeLocation: Unit
        @SuppressLint("MissingPermission")
        get() {
            if (mFusedLocationClient != null) {
                // Returns only when both fine and coarse location are denied; either one granted
                // lets the request proceed.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(tag, "Missing permission!")
                    FirebaseCrashlytics.getInstance().log("Missing permission!")
                    return
                }

                mFusedLocationClient!!.lastLocation
                    .addOnSuccessListener { location: Location? ->
                        if (location != null) {
                            onNewLocation(location)
                        }
                    }
            }
        }

    /**
     * LifecycleService requires super.onBind; every client receives the same LocalBinder, which
     * exposes this instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)

        Log.d(tag, "BOUND -- $this")
        mChangingConfiguration = false
        return mBinder
    }

    override fun onRebind(intent: Intent) {
        Log.i(tag, "REBOUND -- $this")
        mChangingConfiguration = false
        super.onRebind(intent)
    }

    /**
     * The intent is not read; START_STICKY asks the system to recreate the service after it is
     * killed, while an aborted onCreate returns START_NOT_STICKY so it is not restarted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // onCreate stopped early (no config, login or module): no notification to build, no restart
        if (!this::trackingModule.isInitialized) return START_NOT_STICKY
        // Promotes the service to the foreground with the ongoing tracking notification so
        // location updates continue while no activity is visible.
        startForeground(NOTIFICATION_ID, getNotification())
        Log.i(tag, "Location service started")
        return START_STICKY
    }

    /**
     * The branch only logs; returning true makes the system call onRebind rather than onBind when
     * a client binds again.
     */
    override fun onUnbind(intent: Intent): Boolean {
        Log.d(tag, "UNBOUND -- $this")

        // Called when the last client (activity, service, content provider)
        // unbinds from the service.
        if (!mChangingConfiguration && AppUtils.requestingLocationUpdates(this)) {
            Log.i(tag, "Starting foreground service")
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    /**
     * Tears down in an order that matters: the final upload reads the Realm-backed storage, so it
     * runs before the Realm instance is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.v(tag, "onDestroy")
        // onCreate stopped early (no config, login or module), so nothing else was set up
        if (!this::trackingModule.isInitialized) { realmInstance.close(); return }

        // Sends whatever is still stored; it returns at once when no file was started.
        sendData()

        if (locationListener != null) {
            FirebaseCrashlytics.getInstance().log("Removing location updates from location listener: $locationListener")
            // Only reached when a listener is registered, in which case the location manager is
            // expected alongside it.
            locationManager!!.removeUpdates(locationListener!!)
        }
        // Safe-call because the location client is created in onCreate, which may have stopped
        // before this point on other paths.
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback)

        FirebaseCrashlytics.getInstance().log("Removing callback from service handler: $mServiceHandler")
        // Passing null removes every pending callback and message on the background handler.
        mServiceHandler!!.removeCallbacksAndMessages(null)

        FirebaseCrashlytics.getInstance().log("Closing Realm instance: $realmInstance")
        realmInstance.close()

        // Clears the shared flag so stopGpsServiceIfRunning no longer treats tracking as running.
        isTrackingActive = false

        FirebaseCrashlytics.getInstance().log("Unregister Event Bus")
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityUpdateReceiver)

        // Audio is stopped before unbinding so playback does not outlive the service.
        if (boundToAudio) {
            FirebaseCrashlytics.getInstance().log("Stopping audio service: $audioService with bound: $boundToAudio")
            audioService!!.stopAudio()

            FirebaseCrashlytics.getInstance().log("Unbinding audio service connection: $connection")
            unbindService(connection)
            boundToAudio = false
        } else {
            FirebaseCrashlytics.getInstance().log("Not stopping audioService because it is not running.")
        }

        // shutdown releases the speech engine; the instance cannot be used after this.
        if (textToSpeech != null) {
            FirebaseCrashlytics.getInstance().log("Stopping test to speech: $textToSpeech")
            textToSpeech?.shutdown()
        } else {
            FirebaseCrashlytics.getInstance().log("Not stopping textToSpeech because it is not running.")
        }
        // Prevents further meter posts from any split update still in flight.
        doSplitCall = false
    }

    /**
     * Marks that the unbind which may follow a configuration change is not a real client
     * departure.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    /**
     * Sets the requesting flag, starts the service so it stays alive after clients unbind and goes
     * to the foreground through onStartCommand, then subscribes to location and activity updates.
     * Location callbacks are delivered on the looper of the calling thread.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        Log.i(tag, "Requesting location updates")
        AppUtils.setRequestingLocationUpdates(this, true)
        val startGpsService = Intent(applicationContext, TrackingGpsService::class.java)
        startService(startGpsService)
        try {
            // isTrackingActive is only set after the request call returns without a
            // SecurityException.
            mFusedLocationClient!!.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper())
            isTrackingActive = true
            // Activity recognition uses the same interval as location, so each stored position can
            // carry a recent activity.
            ActivityRecognition.getClient(this).requestActivityUpdates(mLocationRequest.interval, activityUpdateIntent)
            // Enables the boot receiver so tracking can resume after a reboot;
            // stopGpsServiceIfRunning disables it again.
            packageManager.setComponentEnabledSetting(ComponentName(this, TrackingGpsBootReceiver::class.java), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        } catch (unlikely: SecurityException) {
            AppUtils.setRequestingLocationUpdates(this, false)
            Log.e(tag, "Lost location permission. Could not request updates. $unlikely")
        }
    }

    /**
     * Stops a recording: the "tracking_stop" marker is set first so the final sendData carries it,
     * then updates stop, the service is asked to stop and audio is released. stopSelf only
     * requests the stop; onDestroy runs later and calls sendData once more.
     */
    fun removeLocationUpdates() {
        Log.i(tag, "Removing location updates")
        fileMarker = "tracking_stop"
        fileMarkerTimestamp = sdf.format(Date())
        try {
            countdownStartTime  = null
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
            ActivityRecognition.getClient(this).removeActivityUpdates(activityUpdateIntent)
            AppUtils.setRequestingLocationUpdates(this, false)

            // Send data to API Server after stopping tracking and before killing service
            sendData()
            stopSelf()

            if (boundToAudio) {
                audioService!!.stopAudio()
                unbindService(connection)
                boundToAudio = false
            }

            isTrackingActive = false
        } catch (unlikely: SecurityException) {
            // If removal fails, the flag is set back to true because updates may still be active.
            AppUtils.setRequestingLocationUpdates(this, true)
            Log.e(tag, "Lost location permission. Could not remove updates. $unlikely")
        }
    }

    /**
     * Starts a new recording file: fileStartTime, which sendData needs, and the "tracking_start"
     * marker share one format, and the file distance restarts at zero.
     */
    fun setFileMarkerStart() {
        fileMarker = "tracking_start"
        fileStartTime = sdf.format(Date())
        fileMarkerTimestamp = sdf.format(Date())
        totalDistanceInFile = 0.0F
    }

    /**
     * Removes only the foreground state and notification; location updates keep running until
     * removeLocationUpdates.
     */
    fun stopTracking() {
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * Called after an upload; with storeUserLocationMode "never" every stored position is deleted,
     * otherwise only the records in the given upload are marked as uploaded and kept. The file
     * marker is cleared in both cases.
     */
    fun clearAndReset(data: GPSUploadData) {
        fileMarker = null
        fileMarkerTimestamp = null
        if (trackingModule.storeUserLocationMode.equals("never", true)) {
            positionStorage.clear()
        } else {
            val markedRecords = positionStorage.markUploaded(data)
            Log.d(tag, "Number of records marked after uploaded $markedRecords")
            Log.d(tag, "Number of total records: " + positionStorage.count)
        }
        resetStoredGpsRecordCounter()
    }

    /**
     * Keeps the bound AudioService and the boundToAudio flag in step with the binding; disconnect
     * only clears the flag and keeps the last reference.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as AudioService.LocalBinder
            audioService = binder.service
            boundToAudio = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            boundToAudio = false
        }
    }

    /**
     * Tapping the notification opens SplashActivity with module, meeting and participant extras
     * plus a flag that it came from the notification.
     */
    private fun getNotification(): Notification {
        val intent = Intent(this, SplashActivity::class.java)
        intent.action = Intent.ACTION_VIEW

        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        intent.putExtra(AppConstants.INTENT_KEY_MEETING_ID, meetingId)
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)

        // From API 31 a PendingIntent must state its mutability explicitly; older versions only
        // get FLAG_UPDATE_CURRENT.
        val flag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else
            PendingIntent.FLAG_UPDATE_CURRENT


        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification replaces the extras
        // of the same pending intent.
        val activityPendingIntent = PendingIntent.getActivity(this, 0, intent, flag)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(meetingTitle)
            .setContentIntent(activityPendingIntent)
            .setContentText(trackingTitle)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX) // Max to show heads-up notification
            .setSmallIcon(R.mipmap.ic_stat_mylocation)
            .setWhen(System.currentTimeMillis())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID)
        }
        return builder.build()
    }


    /**
     * Reads update and upload intervals from the module, defaulting to 2 and 5 seconds. Example:
     * updateGPSData 3 gives 3000 ms as both interval and fastest interval, so updates are
     * requested at a steady 3-second pace with high accuracy.
     */
    private fun createLocationRequest() {
        var gpsRequestIntervals = 2
        uploadIntervalInSec = 5
        if (trackingModule.intervals != null) {
            trackingModule.intervals?.updateGPSData?.let {
                gpsRequestIntervals = it
            }
            trackingModule.intervals?.uploadGPSData?.let {
                uploadIntervalInSec = it
            }
        }
        mLocationRequest = LocationRequest()
        val intervalInMillis = TimeUnit.SECONDS.toMillis(gpsRequestIntervals.toLong())

        // Sets the desired interval for active location updates. This interval is inexact. You may
        // not receive updates at all if no location sources are available, or you may receive them
        // less frequently than requested. You may also receive updates more frequently than requested
        // if other applications are requesting location at a more frequent interval.
        //
        // IMPORTANT NOTE: Apps running on Android 8.0 and higher devices (regardless of targetSdkVersion)
        // may receive updates less frequently than this interval when the app is no longer in the
        // foreground.
        mLocationRequest.interval = intervalInMillis

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates more frequently than this value.
        mLocationRequest.fastestInterval = intervalInMillis

        // Use high accuracy
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        Log.i(tag, String.format("Init GPS Service with intervals: update = %s sec.; upload = %s sec.", gpsRequestIntervals, uploadIntervalInSec))
    }



    /**
     * Only updates currentLocation; unlike oneTimeLocation it does not store or broadcast
     * anything.
     */
    @SuppressLint("MissingPermission")
    private fun lastLocation() {
        try {
            mFusedLocationClient!!.lastLocation.addOnCompleteListener { task: Task<Location?>->
                if (task.isSuccessful && task.result != null) {
                    currentLocation  = task.result
                } else {
                    Log.w(tag, "Failed to get location.")
                }
            }
        } catch (unlikely: SecurityException) {
            Log.e(tag, "Lost location permission.$unlikely")
        }
    }

    /**
     * The filter's "eventKey" entry is a comma-separated list compared exactly with the latest
     * split result's event key. Example: "10K,HM" matches "HM", but "10K, HM" does not because the
     * space is kept; with no split result nothing matches. The map must contain "eventKey", or the
     * non-null assertion throws.
     */
    private fun doesEventKeyMatchWithFilter(filter: Map<String, String>?): Boolean {
        return Arrays.stream(filter!!["eventKey"]!!.split(",".toRegex()).toTypedArray())
            .anyMatch { eventKey: String ->
                eventKey == lastSplitResultData?.eventKey
            }
    }

    /**
     * Only items without a startMarker are triggered by distance. Example: message "1500" with
     * startMeters 1000 returns true unless this item already played in this countdown; startMeters
     * must be set for such items.
     */
    private fun shouldPlayAudioFileAfterMeters(message: String, audioExperience: AudioExperience): Boolean {
        return if (audioExperience.startMarker.isNullOrBlank()) {
            Integer.parseInt(message) >= audioExperience.startMeters!!.toDouble() && !audioFilesPlayed.contains(audioExperience.hashCode())
        } else {
            false
        }
    }

    /**
     * Plays through the bound AudioService when available; otherwise it binds the service and
     * passes the file path as the "path_to_file" extra. Either way the item is recorded as played
     * and audio focus is released after length seconds, e.g. 12 gives a 12000 ms delay, or at once
     * when length is null.
     */
    private fun playAudioFileForAudioExperience(audioExperience: AudioExperience) {
        if (!isAudioExperienceEnabled) {
            Log.d(tag, "Audio Experience disabled, not playing sound")
            return
        }

        val file = AppUtils.getLocalFilename(this, audioExperience.link, meetingId)
        if (boundToAudio) {
            audioService!!.playAudio(file)
        } else {
            mediaPlayerIntentService = Intent(this, AudioService::class.java)
            mediaPlayerIntentService!!.putExtra("path_to_file", file)
            bindService(mediaPlayerIntentService!!, connection, BIND_AUTO_CREATE)
        }


        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ AppUtils.abandonAudioMedia(applicationContext) }, audioExperience.length?.let { length ->
            (length * 1000)
        } ?: 0L)

        audioFilesPlayed.add(audioExperience.hashCode())
    }

    /**
     * Same distance rule as for audio experience items, applied to feedback items, whose
     * startMeters is not null-asserted.
     */
    private fun shouldPlayAudioFeedbackAfterMeters(message: String, audioFeedback: AudioFeedback): Boolean {
        return if (audioFeedback.startMarker.isNullOrBlank()) {
            Integer.parseInt(message) >= audioFeedback.startMeters.toDouble() && !audioFeedbackPlayed.contains(audioFeedback.hashCode())
        } else {
            false
        }
    }

    /**
     * Speaks one feedback item with placeholders filled from the latest split result. The progress
     * listener is set again for each call: on start it ducks other media and lowers AudioService
     * to 20 % volume, on done it restores full volume and releases focus.
     */
    private fun playFeedbackForAudioFeedback(audioFeedback: AudioFeedback) {
        if (!isAudioFeedbackEnabled) {
            return
        }

        textToSpeech!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onDone(utteranceId: String) {
                AppUtils.abandonAudioMedia(applicationContext)

                if (isAudioFeedbackEnabled && audioService != null) {
                    audioService!!.setVolume(1.0f)
                }
            }
            override fun onError(utteranceId: String) {
                AppUtils.abandonAudioMedia(applicationContext)
            }
            override fun onStart(utteranceId: String) {
                AppUtils.duckAudioMedia(applicationContext)

                if (isAudioFeedbackEnabled && audioService != null) {
                    // duck audio by reducing volume by 80% - this is very aggressive but to make our voice heard it is quite alright
                    audioService!!.setVolume(0.2f)
                }
            }
        })
        val originalText = audioFeedback.text
        // The item text doubles as an I18N key, and the original text is the fallback when no
        // translation exists.
        val translatedText = (applicationContext as MikaApplication).getI18nString(originalText, originalText)

        val lastSplitResultData = lastSplitResultData
        // Without split data nothing is spoken and the item is not recorded, so a later message
        // can still trigger it.
        if (lastSplitResultData == null) {
            Log.d(tag, "TTS: No split result data -> not speaking")
            return
        }

        val audioFeedbackReplacer = AudioFeedbackReplacer(lastSplitResultData, translatedText, metricUnitsEnabled)
        val finalAudioFeedback = audioFeedbackReplacer.replaceApiValues()

        Log.d(tag, "TTS: Speaking: '$finalAudioFeedback' Original: '$translatedText'")
        // QUEUE_FLUSH drops any utterance in progress; the item's hash code serves as the
        // utterance id passed to the listener.
        textToSpeech!!.speak(finalAudioFeedback, TextToSpeech.QUEUE_FLUSH, null, "" + audioFeedback.hashCode())
        audioFeedbackPlayed.add(audioFeedback.hashCode())
    }



    /**
     * Handles each location: broadcasts it, drops readings within the same second, applies the
     * countdown, the tracking window and the optional Kalman filter, builds and stores a Position,
     * queues a polyline job, triggers periodic uploads, and then updates race info and split
     * reloads. Early returns inside the filter branch leave the method entirely, so those readings
     * also skip race info and split reloads.
     */
    private fun onNewLocation(currentLocation: Location?) {
        Log.d(tag, String.format("==> Received location %s", currentLocation))

        if (currentLocation == null) {
            return
        }

        this.currentLocation = currentLocation
        // The raw location is broadcast to local listeners before any filtering or time check.
        val intent = Intent(ACTION_BROADCAST)
        intent.putExtra(EXTRA_LOCATION, currentLocation)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        if (this.lastTime != null) {

            // Compares whole seconds. Example: lastTime 100 and a reading at 100 800 ms gives 100
            // - 100 = 0, so it is dropped; one at 101 200 ms gives 1 and is kept.
            if (TimeUnit.MILLISECONDS.toSeconds(currentLocation.time) - (this.lastTime ?: 0) < 1) {
                Log.d(tag, "Discarding location, because nearly no time has passed")
                return
            }
        }

        // Updated for every reading that passes the time check, even if it is not stored
        // afterwards.
        this.lastTime = TimeUnit.MILLISECONDS.toSeconds(currentLocation.time)

        // The module's countdown is the default; the event matching the participant's current
        // split result overrides it.
        var countdownSeconds: Int = trackingModule.content?.myRaceFeedback?.countdown?.startSeconds ?: 0
        // Reads the LiveData's current value directly, which may be null before the first load
        // completes.
        val splitResultData = splitResultRepository.getSplitResult(participantId).value
        if (splitResultData != null) {
            val eventKey = splitResultData.eventKey
            if (eventKey != null) {
                val meetingConfig = (applicationContext as MikaApplication).meetingConfig
                val events: Map<String, Event>? = meetingConfig?.global?.events
                events?.get(eventKey)?.myRaceFeedbackCountdownSec?.let {
                    countdownSeconds = it
                }
            }
        }

        val countdownTimeMilliseconds = TimeUnit.MILLISECONDS.convert(countdownSeconds.toLong(), TimeUnit.SECONDS)

        // The countdown starts at the first reading after start or reset, not at tracking start.
        if (this.countdownStartTime == null) {
            this.countdownStartTime = System.currentTimeMillis()
        }

        // Readings without an accuracy value skip storing but still reach race info and split
        // reloads below.
        if (currentLocation.hasAccuracy()) {
            if (AppUtils.isTrackingAllowed(trackingModule, lastSplitResultData?.raceScheduledStartDateTime, lastSplitResultData?.raceScheduledEndDateTime)) {
                // Incremented before the accuracy check, so readings later rejected for accuracy
                // still count toward the warm-up.
                sampleCount++
                this.currentLocation = currentLocation

                // Now initialize kalman, skip first 1 (sometimes called "warmup") locations and then init kalman every 30 sec again
                val position = Position()
                // Without the "kalman2d" filter type the raw reading is stored as is, with
                // coordinates written in US locale so the decimal separator is a dot.
                if (trackingModule.locationFilter?.type == null || trackingModule.locationFilter?.type != "kalman2d" ) {
                    position.timestamp = sdf.format(Date(currentLocation.time))
                    position.lat = java.lang.String.format(Locale.US, "%s", currentLocation.latitude)
                    position.lng = java.lang.String.format(Locale.US, "%s", currentLocation.longitude)
                    position.altitude = java.lang.String.format(Locale.US, "%s", currentLocation.altitude)
                    position.hAccuracy = currentLocation.accuracy.roundToInt()
                } else if (currentLocation.accuracy < trackingModule.locationFilter?.settingsKalman2d?.maxHAccuracy!!) {
                    // Defaults: a warm-up of 1 reading and a rebuild every 30 seconds. Example:
                    // the first accurate reading is skipped, the second creates the filter and is
                    // not stored, and later readings within 30 seconds are filtered and stored;
                    // after 30 seconds the filter is rebuilt from the current reading, which is
                    // again not stored.
                    val initDelay = if (trackingModule.locationFilter?.settingsKalman2d?.initDelay == null) 1 else trackingModule.locationFilter?.settingsKalman2d?.initDelay!!
                    val reInitTime = if (trackingModule.locationFilter?.settingsKalman2d?.reInitTime == null) 30 else trackingModule.locationFilter?.settingsKalman2d?.reInitTime
                    if (sampleCount > initDelay) {
                        // lastLocationDate is the time the filter was set up, so it is set up
                        // again once reInitTime seconds have passed.
                        if (gpsPositionKalmanFilter != null && (Calendar.getInstance().time.time - lastLocationDate!!.time) / 1000 <= reInitTime!!) {

                            // The filtered location replaces currentLocation, so the distance and
                            // lastLocation below use filtered coordinates.
                            this.currentLocation = gpsPositionKalmanFilter!!.process(currentLocation)

                            // Timestamp
                            position.timestamp = sdf.format(Date(this.currentLocation!!.time))
                            position.lat = java.lang.String.format(Locale.US, "%s", this.currentLocation!!.latitude)
                            position.lng = java.lang.String.format(Locale.US, "%s", this.currentLocation!!.longitude)
                            position.altitude = java.lang.String.format(Locale.US, "%s", this.currentLocation!!.altitude)
                            position.hAccuracy = this.currentLocation!!.accuracy.roundToInt()
                        } else {
                            // Noise variances default to 0.063 and 30.0 unless the module's Kalman
                            // settings provide values.
                            var accNoise = 0.063
                            val accNoiseVarianceFromPreferences = if (trackingModule.locationFilter?.settingsKalman2d?.accNoise == null) null else trackingModule.locationFilter?.settingsKalman2d!!.accNoise
                            if (accNoiseVarianceFromPreferences != null) {
                                accNoise = accNoiseVarianceFromPreferences
                            }
                            var sensorNoise = 30.0
                            val sensorNoiseVarianceFromPreferences = if (trackingModule.locationFilter?.settingsKalman2d?.sensorNoise == null) null else trackingModule.locationFilter?.settingsKalman2d!!.sensorNoise
                            if (sensorNoiseVarianceFromPreferences != null) {
                                sensorNoise = sensorNoiseVarianceFromPreferences
                            }
                            Log.d(tag, "init Kalman filter with accNoiseVariance: $accNoise, sensorNoiseVariance: $sensorNoise")
                            lastLocationDate = Calendar.getInstance().getTime()
                            gpsPositionKalmanFilter = GpsPositionKalmanFilter(currentLocation, accNoise, sensorNoise)
                            // The reading that seeds the filter is not stored, and lastLocation is
                            // not updated for it.
                            return
                        }
                    } else {
                        Log.d(tag, "Not enough samples, not storing! Current sampleCount: $sampleCount")
                        return
                    }
                } else {
                    Log.d(tag, "Accuracy to big, not storing! Current accuracy: " + currentLocation.accuracy)
                    return
                }
                // Vertical accuracy is not provided and is written as -1.
                position.vAccuracy = -1
                position.detectedActivity = detectedActivity
                position.detectedActivityConfidence = detectedActivityConfidence
                position.deviceBatteryLevel = getBatteryLevel()
                position.carrierName = carrierName
                position.connectionType = getNetworkClass()
                position.fileStartTime = fileStartTime
                // Distance grows from the previous location even while the countdown is running,
                // so positions stored after it already carry the distance covered during it.
                totalDistanceInFile += calculateDistance(lastLocation, this.currentLocation!!)
                position.distance = totalDistanceInFile
                position.idMeeting = meetingId
                position.idParticipant = participantId



                // Example: countdown 10 s and the first reading at time t; a reading at t + 4 s
                // leaves 6000 ms and is not stored, while polyline and upload steps below still
                // run.
                val finalCountdown = System.currentTimeMillis() - this.countdownStartTime!!
                if (finalCountdown >= countdownTimeMilliseconds) {
                    positionStorage.store(position)
                    increaseCounter()
                    Log.d(tag, String.format("Stored %s", position))
                } else {
                    val timeLeft = countdownTimeMilliseconds - finalCountdown
                    Log.d(tag, "${timeLeft}ms left till countdown finishes")
                }



                // Every position that reaches this point gets a polyline job, stored or not.
                createLocalPolyline(position)
                // nextUploadTime starts at 0, so the first position triggers an upload; afterwards
                // at most one every uploadIntervalInSec, e.g. 5 s means 5000 ms later.
                if (System.currentTimeMillis() >= nextUploadTime) {
                    nextUploadTime = System.currentTimeMillis() + uploadIntervalInSec * 1000
                    sendData()
                }
            } else {
                (applicationContext as MikaApplication).let { Toast.makeText(applicationContext, it.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_NOTACTIVE), Toast.LENGTH_LONG).show() }
                Log.w(tag, "Tracking disallowed, stopping ...")
                this.stopSelf()
            }
            // Runs for both the stored and the disallowed path, so the next distance step starts
            // from this location.
            lastLocation = this.currentLocation
        }

        if (useLocalDataForRaceInfo) {
            // Pace is 1 / (speed / 1000), i.e. seconds per kilometre for a speed in metres per
            // second: 4 m/s gives 250. A speed of 0 yields Float infinity.
            val currentRaceInfoData = RaceInfoData(
                participantId,
                fileStartTime ?: "",
                totalDistanceInFile,
                currentLocation.speed,
                1 / (currentLocation.speed / 1000)
            )
            CoroutineScope(Dispatchers.IO).launch {
                raceInfoRepository.insert(currentRaceInfoData)
            }
        }

        // Split reloads run at once when none has been recorded yet, then only after
        // updateRaceInfo seconds (10 s by default) since the last meter post.
        if (doSplitCall) {
            if (lastSplitCall == null) {
                SplitsAsyncTask.createForSingleLoader(application as MikaApplication, NoOpSplitResultLoader())
                    .execute(participantId)
            } else {
                val timeSinceLastSplitCall = Date().time - lastSplitCall!!
                val updateRaceInfoInterval = trackingModule.intervals?.updateRaceInfo?.let { it * 1000 } ?: 10000
                if (timeSinceLastSplitCall >= updateRaceInfoInterval) {
                    SplitsAsyncTask.createForSingleLoader(application as MikaApplication, NoOpSplitResultLoader())
                        .execute(participantId)
                }
            }
        }
    }

    /**
     * Queues one work request per position, with the Position as JSON and its file start time as
     * input data.
     */
    private fun createLocalPolyline(position: Position) {
        val input = Data.Builder().putString("fileStartTime", position.fileStartTime).putString("position", gson.toJson(position)).build()
        WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequest.Builder(LocalPolylineWorker::class.java).setInputData(input).build())
    }



    /**
     * Reads the sticky battery broadcast without registering a receiver; 50 is returned when it is
     * missing. Example: level 37 of scale 50 gives 74.
     */
    private fun getBatteryLevel(): Int {
        var batteryLevel = 50
        val intent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (intent != null) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level != -1 && scale != -1) {
                batteryLevel = (level * 100f / scale).roundToInt()
            }
        }
        return batteryLevel
    }

    /**
     * Returns metres between the two locations, or 0 when there is no previous location, as for
     * the first stored position of a run.
     */
    private fun calculateDistance(lastLocation: Location?, currentLocation: Location): Float {
        if (lastLocation != null) {
            return lastLocation.distanceTo(currentLocation)
        }
        return 0.0F
    }

    /**
     * Returns "-" when not connected, "WIFI" for Wi-Fi, a generation label for known mobile
     * subtypes, and "?" for anything else, including unlisted mobile subtypes and other transport
     * types.
     */
    private fun getNetworkClass(): String {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return "-" // not connected
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI"
        }
        var networkClass = "?"
        if (info.type == ConnectivityManager.TYPE_MOBILE) {
            when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_NR -> networkClass = "5G"
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> networkClass = "2G"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> networkClass = "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> networkClass = "4G"
            }
        }
        return networkClass
    }

    private val carrierName: String
        get() {
            val manager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            return manager.networkOperatorName
        }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        /**
         * Lets clients in the same process call the service's public methods directly.
         */
        val service: TrackingGpsService
            get() = this@TrackingGpsService
    }

    /**
     * Uploads what is pending for the current file, doing nothing until fileStartTime is set. The
     * marker list is built once from the current marker and timestamp and only when both are
     * present. uploadDataMode "location" runs the location path, "distance" runs the distance
     * path, and "all" runs both, each carrying the same marker list.
     */
    private fun sendData() {
        val fileStartTime = this.fileStartTime ?: return
        val batteryLevel = BigDecimal.valueOf(getBatteryLevel().toLong())

        val device = Device(Build.MANUFACTURER, Build.MODEL, batteryLevel, getNetworkClass(), carrierName, "Android")
        var fileMarkerArray: List<FileMarker>? = null
        if (!fileMarkerTimestamp.isNullOrBlank() && !fileMarker.isNullOrBlank()) {
            fileMarkerArray = listOf(FileMarker(fileMarkerTimestamp ?: "", fileMarker ?: ""))
        }


        val workManager : WorkManager = WorkManager.getInstance(this.applicationContext)

        if (trackingModule.uploadDataMode.equals("all", true) || trackingModule.uploadDataMode.equals("location", true)) {
            // The location path runs when stored positions exist or a marker is waiting, so start
            // and stop markers are sent even without positions.
            if (positionStorage.count > 0 || fileMarker != null) {
                val personId = personId
                if (this::participantId.isInitialized && personId != null) {
                    if (!useApiGateway) {
                        // The non-gateway path builds a GPSUploadData, fills it with stored
                        // records for the meeting and runs the upload task in a background
                        // coroutine, clearing the marker after execute has been called.
                        val gpsUploadData = GPSUploadData(
                            personId,
                            Build.MODEL,
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date()),
                            Locale.getDefault().language,
                            "com.example.raceapp",
                            "YOUR_APP_ID",
                            null,
                            "Android",
                            String.format(Locale.US, "%s (SDK %s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT),
                            Build.MANUFACTURER,
                            Locale.getDefault().country,
                            meetingId,
                            participantId,
                            null,
                            fileStartTime,
                            fileMarker
                        )
                        gpsUploadData.geoData = positionStorage.getAsGPSRecords(gpsUploadData, meetingId)
                        CoroutineScope(Dispatchers.Default).launch {
                            GpsDataUploadAsyncTask(this@TrackingGpsService).execute(gpsUploadData)
                            fileMarker = null
                            fileMarkerTimestamp = null
                        }
                    } else {
                        // The gateway path stores the Movement JSON in the local payload table and
                        // passes only its row id to the worker, which keeps the work input small.
                        val uploadRecords = positionStorage.geoPointsNotUploaded
                        val movement = Movement(meetingId, participantId, this.personId, fileStartTime, fileMarkerArray, null, null, uploadRecords, null, null, device)
                        // The marker goes with this upload only, as on the path above.
                        fileMarker = null
                        fileMarkerTimestamp = null
                        CoroutineScope(Dispatchers.IO).launch {
                            val workDataPayloadData = WorkDataPayloadRepository.getInstance(AppDatabase.getInstance(applicationContext).workDataPayloadDao()).insert(WorkDataPayloadData(0L, gson.toJson(listOf(movement))))
                            val input = Data.Builder().putLong("rowid", workDataPayloadData).build()
                            val uploadWorkRequest = OneTimeWorkRequest.Builder(MovementApiUploadWorker::class.java).setInputData(input).build()
                            workManager.enqueue(uploadWorkRequest).result

                            // Called with the work request and the records that went into this
                            // payload, right after enqueueing.
                            sendGeoPointsBlock(workManager, uploadWorkRequest, this@TrackingGpsService, uploadRecords)
                        }
                    }
                } else {
                    // Reached when participantId is unset or personId has not been loaded;
                    // clearAndReset with an empty GPSUploadData clears the marker and, under
                    // "never", deletes all stored positions.
                    Log.w(tag, "Could not send GPS data because user is not logged in")
                    clearAndReset(GPSUploadData())
                }
            }
        }
        if (trackingModule.uploadDataMode.equals("all", true) || trackingModule.uploadDataMode.equals("distance", true)) {
            // Collects the distances for this file that are not yet uploaded and sends them as a
            // Movement in the distances field.
            val distancesNotUploadedByFileStartTime = positionStorage.getDistancesNotUploadedByFileStartTime(fileStartTime)
            val movement = Movement(meetingId, participantId, personId, fileStartTime, fileMarkerArray, null, null, null, distancesNotUploadedByFileStartTime, null, device)
            // The marker is cleared synchronously here, so a later call does not send it again.
            fileMarker = null
            fileMarkerTimestamp = null
            CoroutineScope(Dispatchers.IO).launch {
                val workDataPayloadData = WorkDataPayloadRepository.getInstance(AppDatabase.getInstance(applicationContext).workDataPayloadDao()).insert(WorkDataPayloadData(0L, gson.toJson(listOf(movement))))
                val input = Data.Builder().putLong("rowid", workDataPayloadData).build()
                val uploadWorkRequest = OneTimeWorkRequest.Builder(MovementApiUploadWorker::class.java).setInputData(input).build()
                workManager.enqueue(uploadWorkRequest).result

                sendDistancesBlock(workManager, uploadWorkRequest, this@TrackingGpsService, distancesNotUploadedByFileStartTime)
            }
        }
    }

    /**
     * Observes the participant's split result with the service as lifecycle owner, so delivery
     * ends when the service is destroyed.
     */
    private fun subscribeSplitResults() {
        splitResultRepository.getSplitResult(participantId).observe(this, ContextObserver(this, 2))
    }

    /**
     * Stores the new split result, then posts meter messages and the finish marker.
     * lastSplitResultData is updated first so the audio filters, which run synchronously on the
     * posting thread, see the new event key. The posted meter string is later parsed by
     * Integer.parseInt in the meter checks.
     */
    private fun onSplitResultsUpdated(splitResultData: SplitResultData?) {
        if (splitResultData != null) {
            // Status changed to finished with this update
            val hasJustFinished = lastSplitResultData?.status != "F" && splitResultData.status == "F"
            lastSplitResultData = splitResultData
            if (doSplitCall) {
                val meters = AppUtils.convertKmToMeters(splitResultData.estimatedKm)
                EventBus.getDefault().post(meters.toString())
                Log.d(tag, "Send Meters (Service): $meters")
                lastSplitCall = Date().time
            }
            if (hasJustFinished) {
                EventBus.getDefault().post("_onFinishNet")
            }
        }
    }

    /**
     * Holds state shared by all instances and static entry points that let other classes reach the
     * private handlers.
     */
    companion object {
        private const val PACKAGE_NAME = "de.cyverix.app.tracking.trackingGpsService"

        const val ACTION_BROADCAST = "$PACKAGE_NAME.broadcast"
        const val EXTRA_LOCATION = "$PACKAGE_NAME.location"
        const val EXTRA_STARTED_FROM_NOTIFICATION = PACKAGE_NAME +
                ".started_from_notification"

        /**
         * Shared across service instances; it keeps its last value when a new instance sees an
         * unknown uploadDataMode.
         */
        private var currentTrackingMode: TrackingMode = TrackingMode.GPS

        /**
         * Static entry points that forward to the private handlers of the given service instance.
         */
        @JvmStatic
        fun onSplitResultsUpdated(service: TrackingGpsService, splitResultData: SplitResultData?) {
            service.onSplitResultsUpdated(splitResultData)
        }

        @JvmStatic
        fun onAudioExperienceMessage(text: String, service: TrackingGpsService, audioExperience: AudioExperience) {
            service.onAudioExperienceMessage(text, audioExperience)
        }

        @JvmStatic
        fun onAudioFeedbackMessage(text: String, service: TrackingGpsService, audioFeedback: AudioFeedback) {
            service.onAudioFeedbackMessage(text, audioFeedback)
        }

        /**
         * Set true in requestLocationUpdates and false on cancel, stop, onCreate and onDestroy;
         * read by stopGpsServiceIfRunning and other classes through isTrackingActive().
         */
        @Transient
        private var isTrackingActive = false

        fun getCurrentTrackingMode(): TrackingMode {
            return currentTrackingMode
        }

        fun isTrackingActive(): Boolean {
            return isTrackingActive
        }

        /**
         * Does nothing while tracking is inactive, so the boot receiver is only disabled when a
         * running service is stopped.
         */
        @JvmStatic
        fun stopGpsServiceIfRunning(context: Context) {
            if (isTrackingActive()) {
                context.stopService(Intent(context, TrackingGpsService::class.java))
                disableTimerRestartAfterReboot(context)
                Log.d("APP-PRL-1567-TrackingGpsService.stopGpsServiceIfRunning", "GPS Tracking stopped")
            }
        }

        /**
         * Reverses the enabling done in requestLocationUpdates; DONT_KILL_APP keeps the app
         * process alive during the change.
         */
        private fun disableTimerRestartAfterReboot(context: Context) {
            val receiver = ComponentName(context, TrackingGpsBootReceiver::class.java)
            val pm = context.packageManager
            pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        private const val CHANNEL_ID = "channel_01" // The name of the channel for notifications

        /**
         * Notification id passed to startForeground, which does not accept 0.
         */
        private const val NOTIFICATION_ID = 12345678

        /**
         * GPS uploads locations, LOCAL_GPS uploads distances, GPS_AND_LOCAL_GPS both, matching the
         * uploadDataMode values "location", "distance" and "all".
         */
        enum class TrackingMode {
            GPS,
            LOCAL_GPS,
            GPS_AND_LOCAL_GPS
        }
    }
}
