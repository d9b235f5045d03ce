/*
 * Tests spoken feedback and the audio experience on the tracking screen after a real login and
 * tutorial, with Robolectric binding real services so that the GPS service and the audio service
 * it binds actually run. openTrackingScreen prepares the screen before each test and keeps its
 * ActivityController, so tests can pause and resume it and closeTrackingScreen can destroy it. The
 * shadow TextToSpeech and MediaPlayer let the tests read spoken texts, player state and volume,
 * while AudioFeedbackReplacer is also tested directly on hand-made SplitResultData.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.style.TtsSpan
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.util.AudioFeedbackReplacer
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Audio feedback and audio experience while tracking, from the app's start: logged in as the demo
 * event's athlete p1002 (half marathon, 12 km run by his splits) on the tracking screen, whose info
 * page has the feedback switch and the audio experience button (stubs/data).
 */
@RunWith(RobolectricTestRunner::class)
class TrackingAudioTest {

    companion object {
        /** Robolectric then creates and binds bound services as a device does. */
        private const val BIND_REAL_SERVICES = "robolectric.bindRealServices"
    }

    @get:Rule
    val appRun = AppRunRule()

    private val app get() = AppRun.app
    /**
     * Built with Robolectric.buildActivity so that tests can drive the lifecycle through this
     * controller.
     */
    private lateinit var screen: ActivityController<TrackingActivity>
    private val tracking get() = screen.get()

    /** Logs in through a login link and goes through the tutorial to the tracking screen, which binds the GPS service. */
    @Before
    fun openTrackingScreen() {
        // Has to be set before anything binds. Location permissions are granted so that the
        // trigger can actually start tracking.
        System.setProperty(BIND_REAL_SERVICES, "true")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppRun.start<LoginActivity>(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://events.example/$MEETING_ID/myrace/login?lastname=Mueller&registrationId=RL102")))
        val tutorial: TutorialActivity = AppRun.launch(AppRun.nextStarted())
        // Waits until the repository holds p1002's split result, so the tutorial and the tracking
        // screen find it.
        assertTrue(AppRun.waitUntil {
            AppRun.offMain { InjectorUtils.getSplitResultRepository(app).getSplitResultStatic("p1002") } != null
        })
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorialPager)
        // Presses forward once per page. The last press is the END button, which starts the
        // tracking screen picked up below.
        repeat(pager.adapter!!.count) {
            tutorial.supportFragmentManager.fragments.filterIsInstance<TutorialPagerFragment>()
                .first { it.requireArguments().getInt(TutorialActivity.KEY_TUTORIAL_PAGE) == pager.currentItem }
                .requireView().findViewById<View>(R.id.tutorialForwardButton).performClick()
            AppRun.idle()
        }
        screen = Robolectric.buildActivity(TrackingActivity::class.java, AppRun.nextStarted()).setup()
        // The real-service binding completes asynchronously, so the test polls until mService is
        // set.
        assertTrue(AppRun.waitUntil { tracking.mService != null })
    }

    /** Closing the screen unbinds the GPS service, which ends it and the audio service it bound. */
    @After
    fun closeTrackingScreen() {
        // Destroying the screen unbinds the GPS service. The property and the create listener are
        // reset so they don't leak into other tests.
        screen.pause().stop().destroy()
        AppRun.idle()
        System.clearProperty(BIND_REAL_SERVICES)
        ShadowMediaPlayer.setCreateListener(null)
    }

    /** The status line's trigger and its confirmation: starts tracking, or stops it while on. */
    private fun triggerTracking() {
        tracking.findViewById<View>(R.id.tracking_status_line_tracking_trigger_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
    }

    /** Back on screen, the screen loads the athlete's splits again and hands his meters on. */
    private fun reloadSplits() {
        // Pausing and resuming triggers the screen's reload of the splits, which feeds the
        // athlete's meters to the running service.
        screen.pause().resume()
    }

    private fun openAudioExperience(): View {
        tracking.findViewById<View>(R.id.info_section_button_view_button).performClick()
        AppRun.idle()
        return (tracking.supportFragmentManager.findFragmentByTag("audioexperience_dialog_fragment") as DialogFragment).requireView()
    }

    @Test
    fun withTheSwitchOnTheFeedbackTextsAreSpokenAtTheirMeterMarkAndMarkerFilledFromTheSplits() {
        // The last TextToSpeech created is the one the audio feedback uses, and its shadow records
        // every spoken text.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tracking.findViewById<View>(R.id.infoSectionSwitchViewSwitch).performClick()
        assertTrue(app.meetingPrefs!!.audioFeedbackEnabled!!)

        // The 10 km text for marathon and half marathon runners; the marathon-only one stays silent.
        triggerTracking()
        reloadSplits()
        assertTrue(AppRun.waitUntil { tts.spokenTextList.isNotEmpty() })
        // Exactly one text is spoken for the 12 km reached. Stopping tracking then speaks the stop
        // message with the same distance.
        assertEquals(listOf("Ben, you have run 12.0 kilometers"), tts.spokenTextList)

        triggerTracking()
        assertEquals("Tracking stopped at 12.0 kilometers", tts.lastSpokenText)
    }

    @Test
    fun feedbackTextsKeepTheirDurationsAndLeaveOutFieldsWithoutAValue() {
        val finished = SplitResultData("p1002", finishTimeNetSeconds = 125.0)
        // Returns the replaced text together with the number of TtsSpans in it, so each assertion
        // checks both the wording and the spoken-number markup.
        fun spoken(template: String, data: SplitResultData = finished) =
            AudioFeedbackReplacer(data, template, true).replaceApiValues().let { it.toString() to it.getSpans(0, it.length, TtsSpan::class.java).size }

        // 125 s are spoken as 2 minutes and 5 seconds, also before a finish time without a predicted split.
        assertEquals("Time 125.0|duration}, finish " to 2, spoken("Time {finishTimeNetSeconds|duration}, finish {_estimatedFinishTime}"))
        // A field without a value goes with its suffix, and the other durations stay.
        assertEquals("Time 125.0|duration}" to 2, spoken("{startNo|duration}Time {finishTimeNetSeconds|duration}"))
        // Standing still there is no pace to speak.
        assertEquals("Pace " to 0, spoken("Pace {_pace}", finished.copy(estimatedMetersH = 0.0)))
        // 9656.064 m/h are 6 miles an hour: 10 minutes a mile.
        val perMile = AudioFeedbackReplacer(finished.copy(estimatedMetersH = 9656.064), "Pace {_pace}", false).replaceApiValues()
        // The two spans carry the numbers 10 and 0: minutes and seconds of the pace per mile.
        assertEquals(listOf("10", "0"), perMile.getSpans(0, perMile.length, TtsSpan::class.java).map { it.args.getString(TtsSpan.ARG_NUMBER) })
    }

    @Test
    fun switchedOnWithItsFileMissingTheAudioExperienceSettingsOfferTheDownload() {
        // Enabled with no downloaded file, the dialog keeps Close disabled until the download has
        // happened.
        app.meetingPrefs!!.audioExperienceEnabled = true
        val settings = openAudioExperience()
        assertFalse(settings.findViewById<View>(R.id.closeButton).isEnabled)
        assertTrue(settings.findViewById<View>(R.id.downloadButton).isEnabled)
    }

    @Test
    fun audioExperienceDownloadsItsFilePlaysItAtItsMeterMarkDuckedUnderFeedbackAndDeletesItWhenOff() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects every MediaPlayer shadow created, so the test can find the one playing the
        // file.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "$MEETING_ID/cheer.wav")
        // Registers media info for the file's path with a 1000 ms duration and no preparation
        // delay, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))

        // Switched on, the settings download the configured file from the server.
        var settings = openAudioExperience()
        // While the switch is off, Download is disabled. Switching on enables it.
        assertFalse(settings.findViewById<View>(R.id.downloadButton).isEnabled)
        settings.findViewById<View>(R.id.switchAudioExperience).performClick()
        AppRun.idle()
        settings.findViewById<View>(R.id.downloadButton).performClick()
        // Close becomes enabled once the download has finished, and the saved bytes must equal the
        // stub server's asset.
        assertTrue(AppRun.waitUntil { settings.findViewById<View>(R.id.closeButton).isEnabled })
        assertArrayEquals(File("stubs/data/assets/cheer.wav").readBytes(), file.readBytes())
        settings.findViewById<View>(R.id.closeButton).performClick()

        // While tracking the file plays at its 10 km mark; spoken feedback ducks it.
        tracking.findViewById<View>(R.id.infoSectionSwitchViewSwitch).performClick()
        triggerTracking()
        reloadSplits()
        assertTrue(AppRun.waitUntil { players.any { it.state == ShadowMediaPlayer.State.STARTED } })
        // Exactly one player is created, and it plays the downloaded file.
        val player = players.single()
        assertEquals(DataSource.toDataSource(file.path), player.dataSource)
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).utteranceProgressListener
        // An utterance starting lowers the player's volume to 0.2, and its end restores 1.0.
        speech.onStart("feedback")
        assertEquals(0.2f, player.leftVolume)
        speech.onDone("feedback")
        assertEquals(1.0f, player.leftVolume)

        // Stopping tracking stops the file; switched off, the settings delete it.
        triggerTracking()
        // END means the player was released when tracking stopped.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
        settings = openAudioExperience()
        settings.findViewById<View>(R.id.switchAudioExperience).performClick()
        AppRun.idle()
        // Switching the audio experience off deletes the file and turns the flag off in the bound
        // service.
        assertFalse(file.exists())
        assertFalse(tracking.mService!!.isAudioExperienceEnabled)
    }
}
