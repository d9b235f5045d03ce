/*
 * Robolectric tests that drive live GPS tracking end to end, starting from a login link. The setup
 * walks splash, login and tutorial to the tracking screen. It hands that screen the binder of a
 * service built by hand, because Robolectric starts no real services, so each test reaches the
 * service through `serviceController`. Fixes are pushed through the shadow LocationManager and
 * checked in Realm, in the bodies the stub server received and in WorkManager's work states. Tests
 * that change the tracking module register a copy of it, then rebuild the service or reopen the
 * screen so the new values are read.
 */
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
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.cyverix.app.AppRun
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.StubData
import de.cyverix.app.common.dom.Countdown
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.LocationFilter
import de.cyverix.app.common.dom.MyRaceFeedback
import de.cyverix.app.common.dom.SettingsKalman2d
import de.cyverix.app.common.dom.StartConditions
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.realm.dom.Position
import de.cyverix.app.tracking.task.api.MovementApiUploadWorker
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import de.cyverix.app.tracking.widget.CountdownDialogFragment
import de.cyverix.app.tracking.widget.TrackingStatusLine
import io.realm.Realm
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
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
import java.io.File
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
        /**
         * Filter value for the Realm query in positions() and for the participant's entry in the
         * served splits.
         */
        private const val PARTICIPANT = "p1002"
        /**
         * Path under which the stub server records movement upload bodies; both posted-body
         * helpers read from it.
         */
        private const val MOVEMENTS = "/movement/movement"
    }

    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    /**
     * Replaced in tests that rebuild the service, so teardown always destroys the current one.
     */
    private lateinit var serviceController: ServiceController<TrackingGpsService>
    private lateinit var trackingScreen: ActivityController<TrackingActivity>
    private lateinit var tracking: TrackingActivity
    private lateinit var trackingIntent: Intent
    /**
     * Truncated to whole seconds, e.g. 1700000001234 becomes 1700000001000, so each fed fix's time
     * is an exact multiple of the steps feedFix adds.
     */
    private var fixTime = System.currentTimeMillis() / 1000 * 1000
    /**
     * Counts fed fixes and drives each fix's latitude, so every fix lies further north than the
     * one before.
     */
    private var positionsFed = 0

    /**
     * Polls with a 30 s real-time deadline and runs the main looper between tries, so posted
     * callbacks and LiveData updates can make the condition true. The final idle flushes work
     * queued by whatever satisfied the condition.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The started intent is captured inside the condition, and the `!!` cannot fail because
     * waitFor only returns once it was non-null.
     */
    private fun nextStartedActivity(what: String): Intent {
        var next: Intent? = null
        waitFor(what) {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /**
     * Reads through the default Realm on the test thread; positions of other participants are
     * ignored.
     */
    private fun positions(): List<Position> =
        Realm.getDefaultInstance().where(Position::class.java).equalTo("idParticipant", PARTICIPANT).findAll().toList()

    /**
     * Looks up the module by the name of the first module of type "tracking" and casts it, so a
     * meeting config without one fails with an exception here.
     */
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
        // Both location permissions are granted up front so the screen's start checks pass unless
        // a test revokes them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val login = "https://app.example/${StubBackend.MEETING_ID}/myrace/login?lastname=Mueller&registrationId=RL102"
        // The splash screen receives the login link as a VIEW intent and starts the login screen,
        // which nextStartedActivity then picks up.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(login))).setup()
        Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity("the login")).setup()
        // The tutorial after the login loads the athlete's split result.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, nextStartedActivity("the tutorial")).setup().get()
        // The repository is read off the main thread; the loop keeps idling the main looper until
        // the stored split result appears.
        waitFor("the athlete's split result") {
            AppRun.offMain { InjectorUtils.getSplitResultRepository(app).getSplitResultStatic(PARTICIPANT) } != null
        }
        // Removes positions and recorded requests left by the login, so counts and posted bodies
        // in the tests start empty.
        Realm.getDefaultInstance().executeTransaction { it.where(Position::class.java).findAll().deleteAllFromRealm() }
        StubServer.clear()

        // The screen binds to this instance: Robolectric answers the bind with the binder
        // registered here. Without it, mService would stay null and the wait at the end of setup
        // would time out.
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java),
            serviceController.get().onBind(Intent(app, TrackingGpsService::class.java)))

        // Through the tutorial's pages to the tracking screen.
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorialPager)
        // Several page fragments live at once, so the one whose page argument matches the pager's
        // current item is clicked. One click per page ends on the last page's forward button.
        repeat(pager.adapter!!.count) {
            tutorial.supportFragmentManager.fragments.filterIsInstance<TutorialPagerFragment>()
                .first { it.requireArguments().getInt(TutorialActivity.KEY_TUTORIAL_PAGE) == pager.currentItem }
                .requireView().findViewById<View>(R.id.tutorialForwardButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        trackingIntent = nextStartedActivity("the tracking screen")
        // Guards against a different screen being started after the tutorial.
        assertEquals(TrackingActivity::class.java.name, trackingIntent.component!!.className)
        trackingScreen = Robolectric.buildActivity(TrackingActivity::class.java, trackingIntent).setup()
        tracking = trackingScreen.get()
        // Every test talks to the service through the screen, so setup only ends once the binding
        // has arrived.
        waitFor("the bound service") { tracking.mService != null }
    }

    @After
    fun stopService() {
        // Restores normal answers, as the tests do after a 500 phase. StubData.reset undoes any
        // split edits from serveSplitResult.
        StubServer.failWith(0)
        StubData.reset()
        serviceController.destroy()
    }

    /** Starts tracking with the status line's button and its confirmation. */
    private fun startTracking() {
        // The trigger only shows a confirmation; tracking starts on its positive button.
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
        // Advances Robolectric's clock by 5 s, so SystemClock.elapsedRealtimeNanos read below
        // moves by the module's interval between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val location = Location(LocationManager.GPS_PROVIDER)
        // The n-th fix lies at 52.52 + n × 0.00009; the fourth (n = 3) is at 52.52027.
        location.latitude = 52.52 + positionsFed * 0.00009
        location.longitude = 13.40
        location.accuracy = 5f
        // With the default step consecutive fix times differ by 5000 ms; with 500 the fix comes
        // half a second after the last one.
        location.time = fixTime
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        positionsFed++
        // Positions are keyed by the millisecond they are stored in.
        Thread.sleep(5)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun i18n(key: I18N.Key): String = tracking.getI18nString(key)

    private fun triggerText(): TextView = tracking.findViewById(R.id.tracking_status_line_tracking_trigger_text)

    /**
     * Idles first so a pending snackbar is shown; null when no snackbar view is in the window.
     */
    private fun snackbarText(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return tracking.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    /** The message of the dialog shown last, which its OK button then closes. */
    private fun closeLatestDialog(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Fails if the latest dialog was already closed, so a dialog left over from an earlier
        // step is not mistaken for the expected one.
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The message is read from the shadow after the click closed the dialog.
        return shadowOf(dialog).message.toString()
    }

    /** Clicks the status line's start button (bindings count as started services: they are cleared first). */
    private fun clickStart() {
        shadowOf(app).clearStartedServices()
        triggerText().performClick()
    }

    /**
     * Checks all three signs of a start: no service start recorded, no active tracking and no
     * location listener.
     */
    private fun assertNothingStarted() {
        assertNull(shadowOf(app).peekNextStartedService())
        assertFalse(TrackingGpsService.isTrackingActive())
        assertEquals(0, shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).locationUpdateListeners.size)
    }

    /** Opens the tracking screen again with [module] as the meeting's tracking module. */
    private fun reopenTrackingScreenWith(module: TrackingModule) {
        // Replaces the module under its existing name; the copy gets the tracking type before it
        // is registered.
        app.meetingConfig!!.registerModule(app.meetingConfig!!.getFirstModuleNameByType(TrackingModule.TYPE)!!,
            module.also { it.type = TrackingModule.TYPE })
        // The old screen is destroyed and a new one built from the same intent, so the new module
        // is read when the screen is created.
        trackingScreen.pause().stop().destroy()
        trackingScreen = Robolectric.buildActivity(TrackingActivity::class.java, trackingIntent).setup()
        tracking = trackingScreen.get()
        waitFor("the bound service") { tracking.mService != null }
    }

    /** Serves the athlete's split result with [edit] applied and waits until the screen has the [status]. */
    private fun serveSplitResult(status: String, edit: (JsonObject) -> Unit) {
        // Edits the participant's entry in the served splits.json under a data set named by the
        // status. `single` fails if the participant appears other than exactly once.
        StubData.use("splits-$status") { data ->
            StubData.editJson(File(data, "meetings/${StubBackend.MEETING_ID}/splits.json")) { json ->
                edit(json.getAsJsonArray("results").map { it.asJsonObject }.single { it.get("idParticipant").asString == PARTICIPANT })
            }
        }
        // Pausing and resuming makes the screen load its split result again; the wait below proves
        // the edited status arrived.
        trackingScreen.pause().resume()
        val viewModel = ViewModelProvider(tracking)[TrackingViewModel::class.java]
        waitFor("the status $status on the tracking screen") { viewModel.loggedInSplitResultData.value?.status == status }
    }

    @Test
    fun theStartButtonRefusesWithoutPermissionOrGpsForAFinishedOrLostRaceAndOutsideTheTrackingWindow() {
        // Without the location permission the screen asks for it; when it is refused, a dialog says why.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Clicking while the permission is denied produces a permission request instead of a
        // start.
        clickStart()
        val request = shadowOf(tracking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Robolectric shows no permission dialog, so the denial is delivered to the screen by
        // hand.
        tracking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(i18n(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID), closeLatestDialog())
        assertNothingStarted()
        // Granted again so the following cases get past the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        // With the GPS provider off.
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is switched off only for this case and on again afterwards, so later cases reach the
        // race checks.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        clickStart()
        assertEquals(i18n(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID), snackbarText())
        assertNothingStarted()
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // A finished race (the module has no race sessions).
        serveSplitResult("F") { it.addProperty("status", "F") }
        clickStart()
        assertEquals(i18n(I18N.Key.TRACKING_MESSAGE_CONTENT_STARTFINISHED), closeLatestDialog())
        assertNothingStarted()

        // A race tracked by the app whose last position is older than the module's restart time.
        serveSplitResult("A") {
            it.addProperty("status", "A")
            it.addProperty("estimatedPosSource", "gps_mtta")
            it.addProperty("estimatedPosDateTimeLastChange", "2020-01-01T10:00:00.000+02:00")
        }
        clickStart()
        assertEquals(i18n(I18N.Key.TRACKING_MESSAGE_CONTENT_STARTDNF_DENY), closeLatestDialog())
        assertNothingStarted()

        // Outside the module's tracking window.
        reopenTrackingScreenWith(trackingModule().copy(startConditions = StartConditions(DateTime.now().minusDays(2), DateTime.now().minusDays(1))))
        clickStart()
        assertEquals(i18n(I18N.Key.TRACKING_MESSAGE_CONTENT_NOTACTIVE), snackbarText())
        assertNothingStarted()
    }

    @Test
    fun aDeniedRestartShowsTheDenyTextsNotThoseOfAForcedDnf() {
        serveSplitResult("A") {
            it.addProperty("status", "A")
            it.addProperty("estimatedPosSource", "gps_mtta")
            it.addProperty("estimatedPosDateTimeLastChange", "2020-01-01T10:00:00.000+02:00")
        }
        clickStart()
        // Compares against the literal English deny text rather than an I18N key, so a change to
        // that string breaks this test.
        assertEquals("Your last position is too long ago, so tracking can't be started again.", closeLatestDialog())
        assertNothingStarted()
    }

    /**
     * Starts tracking into the countdown once the status line has read the login's event key off
     * the main thread (a start before that counts the module's seconds, not the event's).
     */
    private fun startCountdown(): CountdownDialogFragment {
        // The status line keeps the event key in a private field, read here by reflection.
        // Starting before it is set would run the module's countdown instead of the event's.
        val eventKey = TrackingStatusLine::class.java.getDeclaredField("eventKey").apply { isAccessible = true }
        waitFor("the login's event key") { eventKey.get(tracking.findViewById(R.id.trackingStatusLine)) != null }
        startTracking()
        return tracking.supportFragmentManager.findFragmentByTag("countdown_dialog_fragment") as CountdownDialogFragment
    }

    @Test
    fun whenTheLoginHasNoEventTheModulesCountdownRuns() {
        // With the event key removed from the participant's entry, the login has no event.
        serveSplitResult("R") { it.remove("eventKey") }
        waitFor("the split result without an event") {
            // The repository must report no event key before the screen is reopened; otherwise the
            // event's countdown could still be used.
            AppRun.offMain { InjectorUtils.getSplitResultRepository(app).getEventKey(StubBackend.MEETING_ID, PARTICIPANT) } == null
        }
        reopenTrackingScreenWith(trackingModule().copy(content = trackingModule().content!!.copy(
            myRaceFeedback = MyRaceFeedback(Countdown(startSeconds = 3)))))
        // startCountdown is not used here because it would wait for an event key that never comes.
        startTracking()
        assertNotNull(tracking.supportFragmentManager.findFragmentByTag("countdown_dialog_fragment"))
        // Locations are already requested while the countdown runs.
        assertEquals(1, shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).locationUpdateListeners.size)
    }

    @Test
    fun aConfiguredCountdownRequestsLocationsAndStartsTrackingWhenItEndsOrStopsAllWhenCancelled() {
        // The module's countdown is 3 s, shorter than the event's 10 s.
        reopenTrackingScreenWith(trackingModule().copy(content = trackingModule().content!!.copy(
            myRaceFeedback = MyRaceFeedback(Countdown(startSeconds = 3)))))
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val service = serviceController.get()

        // Locations are requested while it counts; cancelling stops the service and starts no tracking.
        val cancelled = startCountdown()
        assertEquals(1, locationManager.locationUpdateListeners.size)
        // Idling 15 s after the cancel lets any leftover timer run, so a tracking start it caused
        // would show in the checks below.
        cancelled.binding.cancel.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertFalse(cancelled.isAdded)
        assertFalse(TrackingGpsService.isTrackingActive())
        assertEquals(0, locationManager.locationUpdateListeners.size)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // fileStartTime stays null until tracking really begins, which makes it the sign of a
        // start in this test.
        assertNull(service.fileStartTime)
        assertEquals(i18n(I18N.Key.TRACKING_START), triggerText().text.toString())

        // The event's countdown (10 s) goes before the module's; tracking starts one second after it.
        val countdown = startCountdown()
        // At 10 s no file has been started yet; the next second is where tracking begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(service.fileStartTime)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(service.fileStartTime)
        assertFalse(countdown.isAdded)
        assertTrue(TrackingGpsService.isTrackingActive())
        assertEquals(1, locationManager.locationUpdateListeners.size)
        assertEquals(i18n(I18N.Key.TRACKING_STOP), triggerText().text.toString())
    }

    @Test
    fun aCountdownRunningWhenTheScreenIsRecreatedEndsWithTheOldScreensSheet() {
        reopenTrackingScreenWith(trackingModule().copy(content = trackingModule().content!!.copy(
            myRaceFeedback = MyRaceFeedback(Countdown(startSeconds = 3)))))
        startCountdown()
        // Recreating the screen mid-count makes the fragment manager restore the sheet in the new
        // screen.
        trackingScreen.recreate()
        tracking = trackingScreen.get()
        // Runs past both countdowns: no tracking is active afterwards, so the restored sheet
        // started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // The sheet that the new screen brings back has no timer and closes on cancel.
        val restored = tracking.supportFragmentManager.findFragmentByTag("countdown_dialog_fragment") as CountdownDialogFragment
        restored.binding.cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(restored.isAdded)
        assertFalse(TrackingGpsService.isTrackingActive())
    }

    @Test
    fun startRecordsFilteredFixesUploadsThemOnceAndStopSetsTheStopMarker() {
        startTracking()
        assertTrue(TrackingGpsService.isTrackingActive())
        // The screen's start goes through startService, which Robolectric only records.
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingGpsService::class.java.name, started.component!!.className)
        // The recorded intent is delivered to the service by hand; the foreground notification
        // proves the start reached it.
        serviceController.withIntent(started).startCommand(0, 1)
        assertNotNull(shadowOf(serviceController.get()).lastForegroundNotification)

        // The activity recognised last goes with each stored position.
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.RUNNING, 80)), fixTime, 0L)
        val parcel = Parcel.obtain()
        result.writeToParcel(parcel, 0)
        // The result is marshalled into the extra that the receiver reads, as a broadcast
        // delivering activity recognition would carry it.
        ActivityUpdateReceiver().onReceive(app, Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", parcel.marshall()))
        parcel.recycle()

        // The module's Kalman filter skips three fixes, sets itself up with the fourth and filters
        // the ones after it; a fix less than a second after the last one is dropped.
        repeat(4) { feedFix() }
        // Fixes 1 to 3 are skipped and fix 4 sets the filter up, so nothing is stored yet.
        assertEquals(0, positions().size)
        // Fix 5 is stored, fix 6 (500 ms) is dropped and fix 7 is stored, which gives the two
        // positions.
        feedFix()
        feedFix(fixMillisLater = 500)
        feedFix()
        val stored = positions()
        assertEquals(2, stored.size)
        // Distance grows because each fix is further north than the last.
        assertTrue(stored[1].distance > stored[0].distance)
        assertEquals(DetectedActivity.RUNNING, stored[0].detectedActivity)

        // The first stored fix is uploaded at once as movements; once the upload succeeded the
        // positions are marked and not sent again.
        waitFor("the marked upload") { positions().any { it.uploaded } }
        // Only the first position has been posted, so the second is not sent before the stop.
        assertEquals(listOf(stored[0].timestamp), postedGeoPointTimes())
        assertTrue(postedFileMarkers().contains("tracking_start"))

        // Stopping also goes through the trigger and its confirmation dialog.
        tracking.findViewById<View>(R.id.tracking_status_line_tracking_trigger_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the last upload") { positions().all { it.uploaded } }
        // Both timestamps appear exactly once over all posts, so the first position was not sent
        // again.
        assertEquals(listOf(stored[0].timestamp, stored[1].timestamp), postedGeoPointTimes())
        assertTrue(postedFileMarkers().contains("tracking_stop"))
        assertFalse(TrackingGpsService.isTrackingActive())
        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf)
    }

    @Test
    fun finishedUploadsLeaveNoObserverOnTheService() {
        // The count taken before tracking starts is the baseline the uploads must return to.
        val lifecycle = serviceController.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        startTracking()
        repeat(5) { feedFix() }
        waitFor("the marked upload") { positions().any { it.uploaded } }
        // the geo points' and the distances' upload each observed their work until it finished
        waitFor("the uploads' observers removed") { lifecycle.observerCount == observers }
    }

    @Test
    fun aFailedUploadLeavesThePositionsUnmarkedForTheNextUpload() {
        startTracking()
        // Set after the start, so only the uploads of fixes fail.
        StubServer.failWith(500)
        repeat(5) { feedFix() }
        // Five fixes give exactly one stored position, as in the other tests.
        val first = positions().single()
        waitFor("the failed upload") {
            // `get()` blocks on WorkManager's future; the wait ends once every upload work tagged
            // with the worker's class name has failed.
            WorkManager.getInstance(app).getWorkInfosByTag(MovementApiUploadWorker::class.java.name).get()
                .let { works -> works.isNotEmpty() && works.all { it.state == WorkInfo.State.FAILED } }
        }
        assertFalse(positions().single().uploaded)

        StubServer.failWith(0)
        // Clearing drops the bodies of the failed attempts, so the check below sees only the
        // upload made at the stop.
        StubServer.clear()
        // Removing location updates triggers the upload at the stop, which sends the still
        // unmarked position.
        tracking.mService!!.removeLocationUpdates()
        waitFor("the upload at the stop") { positions().single().uploaded }
        assertEquals(listOf(first.timestamp), postedGeoPointTimes())
    }

    @Test
    fun withoutTheApiGatewayTheFixesGoAsGpsUploadDataAndAreMarked() {
        val config = app.meetingConfig!!
        // Only the gateway flag changes; nextReloadTime is carried over to the copy by hand.
        val withoutGateway = config.copy(global = config.global!!.copy(useApiGateway = false))
        withoutGateway.nextReloadTime = config.nextReloadTime
        withoutGateway.registerModule(config.getFirstModuleNameByType(TrackingModule.TYPE)!!,
            trackingModule().copy(uploadDataMode = TrackingModule.UPLOAD_DATA_MODE_LOCATION).also { it.type = TrackingModule.TYPE })
        app.setMeetingConfig(StubBackend.MEETING_ID, withoutGateway)
        // A new service is built so it reads the changed config, then started by hand without the
        // screen.
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        serviceController.get().setFileMarkerStart()

        repeat(5) { feedFix() }
        waitFor("the marked upload") { positions().single().uploaded }
        // Without the gateway the fixes go to the participant's gps path, one object with a
        // geoData array.
        val posted = StubServer.received("/meetings/${StubBackend.MEETING_ID}/participants/$PARTICIPANT/gps")
            .map { JsonParser.parseString(it).asJsonObject }
        assertEquals(1, posted.size)
        assertEquals(positions().single().timestamp,
            posted[0].getAsJsonArray("geoData")[0].asJsonObject.get("timestamp").asString)
        // Nothing reaches the movements path in this mode.
        assertEquals(emptyList<String>(), StubServer.received(MOVEMENTS))
    }

    @Test
    fun whenTheModuleStoresNoLocationsTheUploadedPositionsAreDeleted() {
        // With storeUserLocationMode "never", the service deletes positions once they are
        // uploaded.
        app.meetingConfig!!.registerModule(app.meetingConfig!!.getFirstModuleNameByType("tracking")!!,
            trackingModule().copy(storeUserLocationMode = "never").also { it.type = TrackingModule.TYPE })
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        // startCommand is sent as well as the direct request for updates.
        serviceController.startCommand(0, 1)
        serviceController.get().setFileMarkerStart()

        repeat(5) { feedFix() }
        // The timestamp is taken before the deletion; the post proves the position was uploaded
        // before it went.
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
        // The service is rebuilt so it uses the changed filter settings.
        serviceController.destroy()
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        serviceController.get().requestLocationUpdates()
        serviceController.get().setFileMarkerStart()

        // One warm-up fix, one that sets the filter up, one filtered while the filter is younger
        // than a second; a fix after that sets the filter up again and is not stored.
        feedFix()
        feedFix()
        feedFix()
        // Fix 1 is the warm-up, fix 2 sets the filter up and fix 3 is stored.
        assertEquals(1, positions().size)
        // A real-time sleep: the filter's age is measured by the wall clock, not by the looper
        // time that feedFix advances.
        Thread.sleep(1100)
        feedFix()
        assertEquals(1, positions().size)
        feedFix()
        assertEquals(2, positions().size)
    }

    /**
     * Matches only request lines that ask for this participant's splits.
     */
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
        // The new service loads a split result on its own once created.
        waitFor("the stored split result in the service") { service.lastSplitResultData != null }

        // The screen comes back (its own split load fails), starts tracking and goes away again.
        StubServer.clear()
        // The screen's own split request fails, so any later split result in the service comes
        // from its own polls.
        StubServer.failWith(500)
        trackingScreen.restart().resume()
        waitFor("the new service bound") { tracking.mService === service }
        startTracking()
        trackingScreen.pause().stop()
        // The screen's request is awaited before the reset so that its failing call is not counted
        // among the polls below.
        waitFor("the screen's own split load") { splitsRequests().isNotEmpty() }
        StubServer.failWith(0)
        StubServer.clear()

        // The first stored fix polls the splits; the stored result reaches the service.
        var handedOn = service.lastSplitResultData
        // Only the fifth fix is stored, and its storing triggers the first poll.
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
        // Delivered through the app, so the receiver's enabled state in the package manager
        // decides whether it runs.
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
        // Starting tracking enables the boot receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState())
        // The reboot ends the service; after the boot the receiver binds a new one.
        serviceController.destroy()
        // Destroying and building a new service stands for the reboot; its binder is registered so
        // the receiver's bind reaches it.
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java),
            serviceController.get().onBind(Intent(app, TrackingGpsService::class.java)))
        bootCompleted()
        assertTrue(TrackingGpsService.isTrackingActive())
        repeat(5) { feedFix() }
        // The stored position carries the new service's file start time, so tracking continued in
        // a new file.
        assertEquals(serviceController.get().fileStartTime, positions().single().fileStartTime)
    }

    @Test
    fun logoutStopsTheServiceWhichThenReleasesTheGpsAndTurnsTheRestartAfterARebootOff() {
        startTracking()
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        assertEquals(1, locationManager.locationUpdateListeners.size)

        // Logout is also confirmed through a dialog.
        tracking.findViewById<View>(R.id.tracking_status_line_logout_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen asks the system to stop the service; Robolectric records that as a stopped
        // service.
        assertEquals(TrackingGpsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The boot receiver is disabled, so a reboot no longer restarts tracking.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState())
        assertNull(app.meetingPrefs!!.loginId)

        // The system ends the stopped service.
        serviceController.destroy()
        // Destroying the service removes its location listener.
        assertEquals(0, locationManager.locationUpdateListeners.size)
        // Without a login a new service stops itself at once, and a start (as the system's
        // restart of a sticky service) puts nothing in the foreground.
        serviceController = Robolectric.buildService(TrackingGpsService::class.java).create().startCommand(0, 1)
        // Without a login, the new service stops itself even when started as a sticky restart, and
        // it never goes to the foreground.
        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf)
        assertNull(shadowOf(serviceController.get()).lastForegroundNotification)
    }
}
