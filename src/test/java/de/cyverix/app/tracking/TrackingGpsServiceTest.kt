package de.cyverix.app.tracking

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.JsonParser
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.dom.LocationFilter
import de.cyverix.app.common.dom.SettingsKalman2d
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.realm.dom.Position
import de.cyverix.app.tracking.task.api.MovementApiUploadWorker
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Live tracking from the app's start: logged in as the demo event's athlete p1002 (running), on the
 * tracking screen, the status line starts the GPS service, locations are fed through Robolectric's
 * LocationManager, and the service stores, uploads and marks them.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingGpsServiceTest {

    companion object {
        private const val PARTICIPANT = "p1002"
        private const val MOVEMENTS = "/movement/movement"

        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubBackend.start()
        }
    }

    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    private lateinit var serviceController: ServiceController<TrackingGpsService>
    private lateinit var trackingScreen: ActivityController<TrackingActivity>
    private lateinit var tracking: TrackingActivity
    private var fixTime = System.currentTimeMillis() / 1000 * 1000
    private var positionsFed = 0

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nextStartedActivity(what: String): Intent {
        var next: Intent? = null
        waitFor(what) {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun positions(): List<Position> =
        Realm.getDefaultInstance().where(Position::class.java).equalTo("idParticipant", PARTICIPANT).findAll().toList()

    private fun trackingModule(): TrackingModule =
        app.meetingConfig!!.getModuleByName(app.meetingConfig!!.getFirstModuleNameByType("tracking")) as TrackingModule

    /** The times of the geo points in the movements posted so far. */
    private fun postedGeoPointTimes(): List<String> = StubServer.received(MOVEMENTS)
        .flatMap { JsonParser.parseString(it).asJsonArray }
        .flatMap { it.asJsonObject.getAsJsonArray("geoPoints")?.map { p -> p.asJsonObject.get("time").asString } ?: emptyList() }

    /** The file markers of the movements posted so far. */
    private fun postedFileMarkers(): List<String> = StubServer.received(MOVEMENTS)
        .flatMap { JsonParser.parseString(it).asJsonArray }
        .flatMap { it.asJsonObject.getAsJsonArray("fileMarkers")?.map { m -> m.asJsonObject.get("marker").asString } ?: emptyList() }

    /**
     * Logs in through a login link, waits for the athlete's split result, creates the GPS service
     * that the tracking screen binds to and opens the tracking screen from the app's start.
     */
    @Before
    fun openTrackingScreen() {
        // The manifest's start-up provider that sets WorkManager up does not run under Robolectric.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newCachedThreadPool()).build())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val login = "https://app.example/${StubBackend.MEETING_ID}/myrace/login?lastname=Mueller&registrationId=RL102"
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(login))).setup()
        Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity("the login")).setup()
        // The tutorial after the login loads the athlete's split result.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, nextStartedActivity("the tutorial")).setup().get()
        waitFor("the athlete's split result") {
            offMainThread { InjectorUtils.getSplitResultRepository(app).getSplitResultStatic(PARTICIPANT) } != null
        }
        Realm.getDefaultInstance().executeTransaction { it.where(Position::class.java).findAll().deleteAllFromRealm() }
        StubServer.clear()

        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java),
            serviceController.get().onBind(Intent(app, TrackingGpsService::class.java)))

        // Through the tutorial's pages to the tracking screen.
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorialPager)
        repeat(pager.adapter!!.count) {
            tutorial.supportFragmentManager.fragments.filterIsInstance<TutorialPagerFragment>()
                .first { it.requireArguments().getInt(TutorialActivity.KEY_TUTORIAL_PAGE) == pager.currentItem }
                .requireView().findViewById<View>(R.id.tutorialForwardButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val trackingIntent = nextStartedActivity("the tracking screen")
        assertEquals(TrackingActivity::class.java.name, trackingIntent.component!!.className)
        trackingScreen = Robolectric.buildActivity(TrackingActivity::class.java, trackingIntent).setup()
        tracking = trackingScreen.get()
        waitFor("the bound service") { tracking.mService != null }
    }

    @After
    fun stopService() {
        StubServer.failWith(0)
        serviceController.destroy()
    }

    /** Starts tracking with the status line's button and its confirmation. */
    private fun startTracking() {
        tracking.findViewById<View>(R.id.tracking_status_line_tracking_trigger_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Feeds one GPS fix 10 m north of the last one, 5 s later on the device's clock (the module's
     * update interval); the fix's own time is fixMillisLater after the last fix's.
     */
    private fun feedFix(fixMillisLater: Long = 5000) {
        fixTime += fixMillisLater
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = 52.52 + positionsFed * 0.00009
        location.longitude = 13.40
        location.accuracy = 5f
        location.time = fixTime
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        positionsFed++
        // Positions are keyed by the millisecond they are stored in.
        Thread.sleep(5)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startRecordsFilteredFixesUploadsThemOnceAndStopSetsTheStopMarker() {
        startTracking()
        assertTrue(TrackingGpsService.isTrackingActive())
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingGpsService::class.java.name, started.component!!.className)
        serviceController.withIntent(started).startCommand(0, 1)
        assertNotNull(shadowOf(serviceController.get()).lastForegroundNotification)

        // The activity recognised last goes with each stored position.
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.RUNNING, 80)), fixTime, 0L)
        val parcel = Parcel.obtain()
        result.writeToParcel(parcel, 0)
        ActivityUpdateReceiver().onReceive(app, Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", parcel.marshall()))
        parcel.recycle()

        // The module's Kalman filter skips three fixes, sets itself up with the fourth and filters
        // the ones after it; a fix less than a second after the last one is dropped.
        repeat(4) { feedFix() }
        assertEquals(0, positions().size)
        feedFix()
        feedFix(fixMillisLater = 500)
        feedFix()
        val stored = positions()
        assertEquals(2, stored.size)
        assertTrue(stored[1].distance > stored[0].distance)
        assertEquals(DetectedActivity.RUNNING, stored[0].detectedActivity)

        // The first stored fix is uploaded at once as movements; once the upload succeeded the
        // positions are marked and not sent again.
        waitFor("the marked upload") { positions().any { it.uploaded } }
        assertEquals(listOf(stored[0].timestamp), postedGeoPointTimes())
        assertTrue(postedFileMarkers().contains("tracking_start"))

        tracking.findViewById<View>(R.id.tracking_status_line_tracking_trigger_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the last upload") { positions().all { it.uploaded } }
        assertEquals(listOf(stored[0].timestamp, stored[1].timestamp), postedGeoPointTimes())
        assertTrue(postedFileMarkers().contains("tracking_stop"))
        assertFalse(TrackingGpsService.isTrackingActive())
        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf)
    }

    @Test
    fun aFailedUploadLeavesThePositionsUnmarkedForTheNextUpload() {
        startTracking()
        StubServer.failWith(500)
        repeat(5) { feedFix() }
        val first = positions().single()
        waitFor("the failed upload") {
            WorkManager.getInstance(app).getWorkInfosByTag(MovementApiUploadWorker::class.java.name).get()
                .let { works -> works.isNotEmpty() && works.all { it.state == WorkInfo.State.FAILED } }
        }
        assertFalse(positions().single().uploaded)

        StubServer.failWith(0)
        StubServer.clear()
        tracking.mService!!.removeLocationUpdates()
        waitFor("the upload at the stop") { positions().single().uploaded }
        assertEquals(listOf(first.timestamp), postedGeoPointTimes())
    }

    @Test
    fun withoutTheApiGatewayTheFixesGoAsGpsUploadDataAndAreMarked() {
        val config = app.meetingConfig!!
        val withoutGateway = config.copy(global = config.global!!.copy(useApiGateway = false))
        withoutGateway.nextReloadTime = config.nextReloadTime
        withoutGateway.registerModule(config.getFirstModuleNameByType(TrackingModule.TYPE)!!,
            trackingModule().copy(uploadDataMode = TrackingModule.UPLOAD_DATA_MODE_LOCATION).also { it.type = TrackingModule.TYPE })
        app.setMeetingConfig(StubBackend.MEETING_ID, withoutGateway)
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        serviceController.get().setFileMarkerStart()

        repeat(5) { feedFix() }
        waitFor("the marked upload") { positions().single().uploaded }
        val posted = StubServer.received("/meetings/${StubBackend.MEETING_ID}/participants/$PARTICIPANT/gps")
            .map { JsonParser.parseString(it).asJsonObject }
        assertEquals(1, posted.size)
        assertEquals(positions().single().timestamp,
            posted[0].getAsJsonArray("geoData")[0].asJsonObject.get("timestamp").asString)
        assertEquals(emptyList<String>(), StubServer.received(MOVEMENTS))
    }

    @Test
    fun whenTheModuleStoresNoLocationsTheUploadedPositionsAreDeleted() {
        app.meetingConfig!!.registerModule(app.meetingConfig!!.getFirstModuleNameByType("tracking")!!,
            trackingModule().copy(storeUserLocationMode = "never").also { it.type = TrackingModule.TYPE })
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        serviceController.startCommand(0, 1)
        serviceController.get().setFileMarkerStart()

        repeat(5) { feedFix() }
        val stored = positions().single().timestamp
        waitFor("the deleted positions") { positions().isEmpty() }
        assertEquals(listOf(stored), postedGeoPointTimes())
    }

    @Test
    fun theKalmanFilterIsSetUpAgainAfterItsReInitTime() {
        // The module's filter set up again after 0 s: its first filtered fix must come within the
        // second it was set up in.
        app.meetingConfig!!.registerModule(app.meetingConfig!!.getFirstModuleNameByType("tracking")!!,
            trackingModule().copy(locationFilter = LocationFilter("kalman2d", SettingsKalman2d(50.0, 1, 0, 1.0, 10.0)))
                .also { it.type = TrackingModule.TYPE })
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        serviceController.get().setFileMarkerStart()

        // One warm-up fix, one that sets the filter up, one filtered while the filter is younger
        // than a second; a fix after that sets the filter up again and is not stored.
        feedFix()
        feedFix()
        feedFix()
        assertEquals(1, positions().size)
        Thread.sleep(1100)
        feedFix()
        assertEquals(1, positions().size)
        feedFix()
        assertEquals(2, positions().size)
    }

    private fun splitsRequests(): List<String> =
        StubServer.requests().filter { it.startsWith("GET /meetings/${StubBackend.MEETING_ID}/splits?ids=$PARTICIPANT&") }

    @Test
    fun withTheScreenAwayTheServicePollsTheAthletesSplitsOnTheRaceInfoInterval() {
        // A new service under a module that updates race info every second instead of every 30 s.
        trackingScreen.pause().stop()
        app.meetingConfig!!.registerModule(app.meetingConfig!!.getFirstModuleNameByType("tracking")!!,
            trackingModule().copy(intervals = trackingModule().intervals!!.copy(updateRaceInfo = 1)).also { it.type = TrackingModule.TYPE })
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        val service = serviceController.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java), service.onBind(Intent(app, TrackingGpsService::class.java)))
        waitFor("the stored split result in the service") { service.lastSplitResultData != null }

        // The screen comes back (its own split load fails), starts tracking and goes away again.
        StubServer.clear()
        StubServer.failWith(500)
        trackingScreen.restart().resume()
        waitFor("the new service bound") { tracking.mService === service }
        startTracking()
        trackingScreen.pause().stop()
        waitFor("the screen's own split load") { splitsRequests().isNotEmpty() }
        StubServer.failWith(0)
        StubServer.clear()

        // The first stored fix polls the splits; the stored result reaches the service.
        var handedOn = service.lastSplitResultData
        repeat(5) { feedFix() }
        waitFor("the polled split result in the service") { service.lastSplitResultData !== handedOn }
        assertEquals(1, splitsRequests().size)
        // A fix within the interval polls nothing; the first one after it polls again.
        feedFix()
        handedOn = service.lastSplitResultData
        Thread.sleep(1100)
        feedFix()
        waitFor("the next polled split result in the service") { service.lastSplitResultData !== handedOn }
        assertEquals(2, splitsRequests().size)
    }

    private fun bootCompleted() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bootReceiverState(): Int =
        app.packageManager.getComponentEnabledSetting(ComponentName(app, TrackingGpsBootReceiver::class.java))

    @Test
    fun afterARebootTheBootReceiverStartsTrackingAgainInANewFileOnlyWhenItWasOn() {
        // Tracking was never on: the boot leaves the service alone.
        bootCompleted()
        assertFalse(TrackingGpsService.isTrackingActive())
        assertNull(serviceController.get().fileStartTime)

        startTracking()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState())
        // The reboot ends the service; after the boot the receiver binds a new one.
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java),
            serviceController.get().onBind(Intent(app, TrackingGpsService::class.java)))
        bootCompleted()
        assertTrue(TrackingGpsService.isTrackingActive())
        repeat(5) { feedFix() }
        assertEquals(serviceController.get().fileStartTime, positions().single().fileStartTime)
    }

    @Test
    fun logoutStopsTheServiceWhichThenReleasesTheGpsAndTurnsTheRestartAfterARebootOff() {
        startTracking()
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        assertEquals(1, locationManager.locationUpdateListeners.size)

        tracking.findViewById<View>(R.id.tracking_status_line_logout_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TrackingGpsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState())
        assertNull(app.meetingPrefs!!.loginId)

        // The system ends the stopped service.
        serviceController.destroy()
        assertEquals(0, locationManager.locationUpdateListeners.size)
        // Without a login a new service stops itself at once.
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf)
    }
}
