package de.cyverix.app.tracking

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * My race from the app's start: a /<meeting>/myrace/login link opens the login, which checks the
 * registration id and last name against the stub server's record locators.
 */
@RunWith(RobolectricTestRunner::class)
class MyRaceTest {

    companion object {
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            baseUrl = StubBackend.start()
        }
    }

    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    /** Runs the main looper while the app's background work runs, until the condition holds. */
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

    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The app opened by a login link, followed from SplashActivity to the login screen. */
    private fun openLoginLink(lastname: String, registrationId: String): LoginActivity {
        val link = "https://app.example/${StubBackend.MEETING_ID}/myrace/login?lastname=$lastname&registrationId=$registrationId"
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        return launch(nextStartedActivity("the screen the splash opens"), LoginActivity::class.java)
    }

    private fun snackbarText(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    private fun currentTutorialPage(tutorial: TutorialActivity): View {
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorialPager)
        shadowOf(Looper.getMainLooper()).idle()
        return tutorial.supportFragmentManager.fragments.filterIsInstance<TutorialPagerFragment>()
            .first { it.requireArguments().getInt(TutorialActivity.KEY_TUTORIAL_PAGE) == pager.currentItem }
            .requireView()
    }

    /** Logs in as the demo event's first athlete and goes through the tutorial to the tracking screen. */
    private fun loginAndPassTutorial(): Intent {
        openLoginLink("Schmidt", "RL101")
        val tutorial = launch(nextStartedActivity("the screen after the login"), TutorialActivity::class.java)
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorialPager)
        assertEquals(2, pager.adapter!!.count)

        // The header's placeholder takes the athlete's first name once the split result is loaded.
        waitFor("the athlete's name in the tutorial") {
            currentTutorialPage(tutorial).findViewById<TextView>(R.id.tutorialHeaderTextView).text.contains("Anna")
        }
        val next = currentTutorialPage(tutorial).findViewById<Button>(R.id.tutorialForwardButton)
        assertEquals(app.getI18nString(I18N.Key.TRACKING_TUTORIAL_NEXT), next.text.toString())
        next.performClick()
        assertEquals(1, pager.currentItem)

        val end = currentTutorialPage(tutorial).findViewById<Button>(R.id.tutorialForwardButton)
        assertEquals(app.getI18nString(I18N.Key.TRACKING_TUTORIAL_END), end.text.toString())
        end.performClick()
        assertFalse(app.meetingPrefs!!.showTutorial)
        assertTrue(tutorial.isFinishing)
        return nextStartedActivity("the tracking screen")
    }

    @Test
    fun loginStoresTheAthleteAndTheTutorialEndsOnTheTrackingScreen() {
        val tracking = loginAndPassTutorial()

        assertEquals("p1001", app.meetingPrefs!!.loginId)
        assertEquals(TrackingActivity::class.java.name, tracking.component!!.className)
        assertEquals("p1001", tracking.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }

    @Test
    fun wrongLastNameShowsTheFailureAndStoresNoLogin() {
        val login = openLoginLink("Wrong", "RL101")
        waitFor("the login's answer") { login.binding.loginButton.isEnabled }

        assertEquals(app.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED), snackbarText(login))
        assertNull(app.meetingPrefs?.loginId)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun anEmptyFieldSendsNoLoginAndTheHelpLinkOpensTheFaq() {
        val login = openLoginLink("Schmidt", "")
        assertTrue(login.binding.loginButton.isEnabled)
        assertNull(app.meetingPrefs?.loginId)

        login.binding.loginDescriptionLink.performClick()
        val faq = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals(baseUrl + "assets/page.html?faq", faq.dataString)
    }

    @Test
    fun relayTeamLoginLetsTheUserPickTheMember() {
        openLoginLink("Koch", "RL301")
        val relayIntent = nextStartedActivity("the relay screen")
        assertEquals("p1009", relayIntent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        assertNull(app.meetingPrefs?.loginId)

        val relay = launch(relayIntent, LoginRelayActivity::class.java)
        waitFor("the team's members") { relay.binding.loginRelayMembers.childCount > 0 }
        assertTrue(relay.binding.loginRelayText.text.contains("Relay Runners"))

        relay.binding.loginRelayButton.performClick()
        assertEquals(app.getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_FAILED), snackbarText(relay))
        assertNull(app.meetingPrefs?.loginId)

        val member = relay.binding.loginRelayMembers.getChildAt(0) as RadioButton
        assertEquals("Ida Koch", member.text.toString())
        member.performClick()
        relay.binding.loginRelayButton.performClick()

        assertEquals("p1009", app.meetingPrefs!!.loginId)
        assertEquals(TutorialActivity::class.java.name, nextStartedActivity("the tutorial").component!!.className)
    }

    @Test
    fun trackingScreenShowsTheResultsSharesTheLinkAndLogsOut() {
        val tracking = launch(loginAndPassTutorial(), TrackingActivity::class.java)
        assertEquals(3, tracking.findViewById<ViewPager2>(R.id.trackingPager).adapter!!.itemCount)

        // The splits page: the last timed split on top, the earlier timed ones below, newest first.
        tracking.findViewById<ViewPager2>(R.id.trackingPager).setCurrentItem(1, false)
        waitFor("the splits page") {
            tracking.findViewById<TextView>(R.id.trackingSplitsTvContent0)?.text?.toString() == "01:41:58"
        }
        val rows = tracking.findViewById<android.widget.LinearLayout>(R.id.bottomLinearLayout)
        assertEquals(listOf("15 km", "10 km", "5 km"),
            (0 until rows.childCount).map { (rows.getChildAt(it) as de.cyverix.app.tracking.widget.TrackingSplitRow).leftPart.text.toString() })

        shadowOf(tracking).clickMenuItem(R.id.action_share)
        val chooser = nextStartedActivity("the share chooser")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(baseUrl + "share/${StubBackend.MEETING_ID}/p1001", share.getStringExtra(Intent.EXTRA_TEXT))

        tracking.findViewById<View>(R.id.tracking_status_line_logout_text).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(app.meetingPrefs!!.loginId)
        assertTrue(app.meetingPrefs!!.showTutorial)
        assertTrue(tracking.isFinishing)
    }
}
