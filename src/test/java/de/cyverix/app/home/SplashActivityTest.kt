/*
 * Starts the app through SplashActivity: a plain start loads the configs and opens the home of the
 * one meeting. Network failures show a retry dialog, whose retry tries again and whose cancel ends
 * the start. View links and push intents open the login, tracking, selfie, news or athlete screen.
 * AppRun.open hands an intent to the splash and answers the intent it starts; StubServer's failure
 * setting and request log drive and check the network side.
 */
package de.cyverix.app.home

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * Builds a VIEW intent for an https address on the event host, with the given path.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example$path"))

    @Test
    fun startLoadsTheConfigsAndOpensTheHomeOfTheOnlyMeeting() {
        // Started as a plain Activity, so the type of the screen the start ends on can be checked.
        val screen = AppRun.start<android.app.Activity>()

        assertEquals(HomeActivity::class.java, screen.javaClass)
        assertEquals(MEETING_ID, AppRun.app.meetingId)
        assertNotNull(AppRun.app.meetingConfig)
    }

    @Test
    fun networkFailureShowsRetryAndRetryGoesOnOnceTheServerAnswers() {
        // Every request fails with 503 from here on.
        StubServer.failWith(503)
        Robolectric.buildActivity(SplashActivity::class.java, AppRun.splashIntent()).setup()
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog

        // Retry with the server still down: one new dialog for the one failed try
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The retry fails again, so a new dialog replaces the old one.
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog() !== dialog })
        AppRun.settle(2_000)
        // Exactly one dialog is showing: a failed try never stacks dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

        StubServer.failWith(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The retry after the server answers goes on to the home screen.
        assertEquals(HomeActivity::class.java.name, AppRun.nextStarted().component!!.className)
        AppRun.settle(2_000)
        assertEquals(0, ShadowDialog.getShownDialogs().count { it.isShowing })
        // The home screen is started only once.
        assertEquals(null, shadowOf(AppRun.app).nextStartedActivity)
    }

    @Test
    fun cancelOnTheNetworkErrorEndsTheStartWithoutAnotherTry() {
        StubServer.failWith(503)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, AppRun.splashIntent()).setup().get()
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        AppRun.settle(1_000)
        // Clears the request log after the failed first try, so only requests after the cancel are
        // counted.
        StubServer.clear()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.settle(2_000)
        assertTrue(splash.isFinishing)
        // No request at all followed the cancel.
        assertEquals(emptyList<String>(), StubServer.requests())
    }

    @Test
    fun myraceLoginLinkOpensTheLoginWithItsFields() {
        // The link's query values become the login screen's extras, and the module name is set to
        // "tracking".
        val login = AppRun.open(link("/$MEETING_ID/myrace/login?lastname=Doe&registrationId=4711"))

        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("Doe", login.getStringExtra(AppConstants.INTENT_KEY_LOGIN_LASTNAME))
        assertEquals("4711", login.getStringExtra(AppConstants.INTENT_KEY_LOGIN_ID))
        assertEquals("tracking", login.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
    }

    @Test
    fun myraceLinkOpensTrackingWhenLoggedInAndHomeOtherwise() {
        // Without a stored login, the myrace link opens the home screen.
        assertEquals(HomeActivity::class.java.name, AppRun.open(link("/$MEETING_ID/myrace")).component!!.className)

        val prefs = InjectorUtils.getMeetingPrefsRepository(AppRun.app)
        // Storing a login id makes the meeting count as logged in once the store is done, which is
        // awaited.
        prefs.store(MeetingPrefData(MEETING_ID, loginId = "4711"))
        assertTrue(AppRun.waitUntil { AppRun.offMain { prefs.isLoggedIn(MEETING_ID) } })
        assertEquals(TrackingActivity::class.java.name, AppRun.open(link("/$MEETING_ID/myrace")).component!!.className)
    }

    @Test
    fun photosharingLinkOpensTheSelfieScreen() {
        val selfie = AppRun.open(link("/$MEETING_ID/photosharing"))

        assertEquals(SelfieActivity::class.java.name, selfie.component!!.className)
        assertEquals("selfie", selfie.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
    }

    @Test
    fun pushTapsOpenTheNewsOrTheAthletesDetails() {
        // The action picks the target. The news module and the participant id are carried through
        // to the opened screen's extras.
        val news = AppRun.splashIntent().setAction(AppConstants.INTENT_ACTION_SHOW_NEWS)
            .putExtra(AppConstants.INTENT_KEY_MEETING_ID, MEETING_ID)
            .putExtra(AppConstants.INTENT_KEY_NEWS_MODULE, "news")
        val newsScreen = AppRun.open(news)
        assertEquals(NewsActivity::class.java.name, newsScreen.component!!.className)
        assertEquals("news", newsScreen.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))

        val athlete = AppRun.splashIntent().setAction(AppConstants.INTENT_ACTION_SHOW_ATHLETE_DETAILS)
            .putExtra(AppConstants.INTENT_KEY_MEETING_ID, MEETING_ID)
            .putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, "p-1")
        val map = AppRun.open(athlete)
        assertEquals(MapHolderActivity::class.java.name, map.component!!.className)
        assertEquals("p-1", map.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }
}
