/*
 * Follows the My race flow from a deep link: the link opens LoginActivity, a valid login goes to
 * the two-page tutorial, and the tutorial's last button starts the tracking screen. A relay-team
 * login goes through member selection first. loginAndPassTutorial chains these steps and returns
 * the tracking intent without launching it. That lets gpsServiceToBind register the service binder
 * before the activity binds. The tests check the login id and showTutorial flag in meetingPrefs,
 * the started intents, snackbar texts and the views on the tracking pages.
 */
package de.cyverix.app.tracking

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.StubData
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.tracking.fragment.TrackingInfoFragment
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import de.cyverix.app.tracking.widget.TrackingSplitRow
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * My race from the app's start: a /<meeting>/myrace/login link opens the login, which checks the
 * registration id and last name against the stub server's record locators (stubs/data).
 */
@RunWith(RobolectricTestRunner::class)
class MyRaceTest {


    @get:Rule
    val appRun = AppRunRule()

    private val app get() = AppRun.app

    /**
     * Reads the app's I18N text for a key, so the assertions match whatever the stub config
     * supplies instead of fixed strings.
     */
    private fun i18n(key: I18N.Key) = app.getI18nString(key)

    /** The app opened by a login link, followed from SplashActivity to the login screen. */
    private fun openLogin(lastname: String, registrationId: String): LoginActivity = AppRun.start(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example/$MEETING_ID/myrace/login?lastname=$lastname&registrationId=$registrationId"))
    )

    /**
     * Idles first so a snackbar that is still queued is shown. Returns null while no snackbar view
     * exists in the window.
     */
    private fun snackbarText(activity: Activity): String? {
        AppRun.idle()
        return activity.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    /**
     * The ViewPager keeps neighbouring pages alive, so several TutorialPagerFragments exist at
     * once. The one whose KEY_TUTORIAL_PAGE argument equals currentItem is the visible page.
     */
    private fun currentTutorialPage(tutorial: TutorialActivity): View {
        val page = tutorial.findViewById<ViewPager>(R.id.tutorialPager).currentItem
        return tutorial.supportFragmentManager.fragments.filterIsInstance<TutorialPagerFragment>()
            .first { it.requireArguments().getInt(TutorialActivity.KEY_TUTORIAL_PAGE) == page }
            .requireView()
    }

    /** The tracking screen binds the GPS service; Robolectric hands it the binder of the service set up here. */
    private fun gpsServiceToBind(): TrackingGpsService {
        // Must run before the tracking activity is created. Robolectric then answers bindService
        // for this component with the binder of this already-created service, and the test returns
        // that service for identity checks.
        val service = Robolectric.buildService(TrackingGpsService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingGpsService::class.java), service.onBind(Intent(app, TrackingGpsService::class.java)))
        return service
    }

    /** Logs in as the demo event's first athlete, goes through the tutorial and answers the tracking screen's intent. */
    private fun loginAndPassTutorial(): Intent {
        openLogin("Schmidt", "RL101")
        // A successful login starts the tutorial directly, because showTutorial is still set.
        val tutorial: TutorialActivity = AppRun.launch(AppRun.nextStarted())
        assertEquals(2, tutorial.findViewById<ViewPager>(R.id.tutorialPager).adapter!!.count)

        // The header's placeholder takes the athlete's first name once the split result is loaded.
        assertTrue(AppRun.waitUntil {
            // Polls because the split result loads asynchronously, and the header only fills in
            // the first name after that.
            currentTutorialPage(tutorial).findViewById<TextView>(R.id.tutorialHeaderTextView).text.contains("Anna")
        })
        // The options button opens the push settings.
        currentTutorialPage(tutorial).findViewById<Button>(R.id.tutorialOptionsButton).performClick()
        AppRun.idle()
        val pushSettings = tutorial.supportFragmentManager.findFragmentByTag("push_settings_dialog_fragment")
        assertTrue(pushSettings is PushSettingsDialogFragment)
        (pushSettings as PushSettingsDialogFragment).dismissNow()

        // On page 0 the forward button reads NEXT and moves the pager to page 1. On the last page
        // it reads END and starts the tracking screen.
        val next = currentTutorialPage(tutorial).findViewById<Button>(R.id.tutorialForwardButton)
        assertEquals(i18n(I18N.Key.TRACKING_TUTORIAL_NEXT), next.text.toString())
        next.performClick()
        AppRun.idle()
        assertEquals(1, tutorial.findViewById<ViewPager>(R.id.tutorialPager).currentItem)

        val end = currentTutorialPage(tutorial).findViewById<Button>(R.id.tutorialForwardButton)
        assertEquals(i18n(I18N.Key.TRACKING_TUTORIAL_END), end.text.toString())
        val tracking = AppRun.clickStarts(end)
        // Finishing the tutorial clears showTutorial, so the next login skips it, and closes the
        // tutorial activity.
        assertFalse(app.meetingPrefs!!.showTutorial)
        assertTrue(tutorial.isFinishing)
        return tracking
    }

    @Test
    fun loginStoresTheAthleteAndTheTutorialEndsOnTheTrackingScreen() {
        val tracking = loginAndPassTutorial()

        // The login maps the registration id to participant p1001, stores it as loginId and passes
        // it to the tracking screen.
        assertEquals("p1001", app.meetingPrefs!!.loginId)
        assertEquals(TrackingActivity::class.java.name, tracking.component!!.className)
        assertEquals("p1001", tracking.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }

    @Test
    fun wrongLastNameShowsTheFailureAndStoresNoLogin() {
        val login = openLogin("Wrong", "RL101")
        // A last name that doesn't match the record locator gives the failure snackbar. The button
        // is enabled again for a retry, no login is stored and no activity is started.
        assertTrue(AppRun.waitUntil { snackbarText(login) == i18n(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED) })
        assertTrue(login.binding.loginButton.isEnabled)
        assertNull(app.meetingPrefs?.loginId)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun anEmptyFieldSendsNoLoginAndTheHelpLinkOpensTheFaq() {
        // With an empty registration id nothing is sent, so no loginId is stored.
        val login = openLogin("Schmidt", "")
        assertTrue(login.binding.loginButton.isEnabled)
        assertNull(app.meetingPrefs?.loginId)

        val faq = AppRun.clickStarts(login.binding.loginDescriptionLink)
        assertEquals(Intent.ACTION_VIEW, faq.action)
        // The config's FAQ link is opened in a VIEW intent.
        assertTrue(faq.dataString!!.endsWith("assets/page.html?faq"))
    }

    @Test
    fun withoutAFaqLinkTheHelpLinkOpensTheFaqDialog() {
        // Uses a copy of the stub data whose tracking loginfaq has no link, which makes the help
        // link fall back to the in-app dialog.
        StubData.use("loginfaq-without-link") { data ->
            StubData.editJson(File(data, "meetings/$MEETING_ID/mtappConfigMeeting.json")) { json ->
                json.getAsJsonObject("modules").getAsJsonObject("tracking").getAsJsonObject("content")
                    .getAsJsonObject("loginfaq").remove("link")
            }
        }
        val login = openLogin("Schmidt", "")

        login.binding.loginDescriptionLink.performClick()
        AppRun.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's title and text come from the edited meeting config.
        assertEquals("Where is my registration id?", dialog.findViewById<TextView>(R.id.dialog_login_title)!!.text.toString())
        assertEquals("It is on your start number.", dialog.findViewById<TextView>(R.id.dialog_login_text)!!.text.toString())

        dialog.findViewById<View>(R.id.dialog_login_dismiss)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun relayTeamLoginLetsTheUserPickTheMember() {
        openLogin("Koch", "RL301")
        // A relay-team login starts LoginRelayActivity with the team's id p1009 and stores nothing
        // until a member is picked.
        val relayIntent = AppRun.nextStarted()
        assertEquals("p1009", relayIntent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        assertNull(app.meetingPrefs?.loginId)

        val relay: LoginRelayActivity = AppRun.launch(relayIntent)
        assertTrue(AppRun.waitUntil { relay.binding.loginRelayMembers.childCount > 0 })
        assertTrue(relay.binding.loginRelayText.text.contains("Relay Runners"))

        // Confirming without a selected member shows the relay failure snackbar and still stores
        // no login.
        relay.binding.loginRelayButton.performClick()
        assertEquals(i18n(I18N.Key.TRACKING_LOGIN_RELAY_FAILED), snackbarText(relay))
        assertNull(app.meetingPrefs?.loginId)

        val member = relay.binding.loginRelayMembers.getChildAt(0) as RadioButton
        assertEquals("Ida Koch", member.text.toString())
        member.performClick()
        // After a member is picked, the login is stored under the id passed in, and the flow
        // continues to the tutorial.
        val next = AppRun.clickStarts(relay.binding.loginRelayButton)

        assertEquals("p1009", app.meetingPrefs!!.loginId)
        assertEquals(TutorialActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun trackingScreenShowsTheResultsSharesTheLinkAndLogsOut() {
        val trackingIntent = loginAndPassTutorial()
        val service = gpsServiceToBind()
        val tracking: TrackingActivity = AppRun.launch(trackingIntent)
        // The activity bound the service registered by gpsServiceToBind, proven by reference
        // identity.
        assertTrue(tracking.mService === service)
        val pager = tracking.findViewById<ViewPager2>(R.id.trackingPager)
        // The tracking pager has three pages: info, splits and a third one.
        assertEquals(3, pager.adapter!!.itemCount)

        // The info page registers on the event bus with each view it creates and unregisters with the view.
        val info = tracking.supportFragmentManager.fragments.filterIsInstance<TrackingInfoFragment>().single()
        // Detaching destroys the fragment's view, which unregisters the fragment from EventBus.
        // Attaching creates the view again and registers it.
        tracking.supportFragmentManager.beginTransaction().detach(info).commitNow()
        assertFalse(EventBus.getDefault().isRegistered(info))
        tracking.supportFragmentManager.beginTransaction().attach(info).commitNow()
        assertTrue(EventBus.getDefault().isRegistered(info))

        // The splits page: the last timed split on top, the earlier timed ones below, newest first.
        pager.setCurrentItem(1, false)
        assertTrue(AppRun.waitUntil {
            tracking.findViewById<TextView>(R.id.trackingSplitsTvContent0)?.text?.toString() == "01:41:58"
        })
        val rows = tracking.findViewById<LinearLayout>(R.id.bottomLinearLayout)
        // Rows below the top split are in descending distance order: 15 km, 10 km, 5 km.
        assertEquals(listOf("15 km", "10 km", "5 km"),
            (0 until rows.childCount).map { (rows.getChildAt(it) as TrackingSplitRow).leftPart.text.toString() })

        // The status line's map opens the athlete's details.
        val map = AppRun.clickStarts(tracking.findViewById(R.id.tracking_status_line_map_text))
        assertEquals(MapHolderActivity::class.java.name, map.component!!.className)
        assertEquals("p1001", map.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))

        // Clears earlier starts so that nextStarted() returns the share chooser.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(tracking).clickMenuItem(R.id.action_share)
        // The share action starts a chooser that wraps the actual share intent in EXTRA_INTENT.
        val share = AppRun.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is baseURL + "share/" + meeting id + "/" + participant id.
        assertEquals(app.baseURL + "share/$MEETING_ID/p1001", share.getStringExtra(Intent.EXTRA_TEXT))

        tracking.findViewById<View>(R.id.tracking_status_line_logout_text).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the logout clears loginId, sets showTutorial again and finishes the tracking
        // screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()

        assertNull(app.meetingPrefs!!.loginId)
        assertTrue(app.meetingPrefs!!.showTutorial)
        assertTrue(tracking.isFinishing)
    }

    @Test
    fun withoutMetricUnitsTheInfoPageShowsThePacePerMile() {
        // Set before login so that the info page reads imperial units when it formats the pace.
        SharedPrefsManager.set(app, SharedPrefsManager.Key.METRIC_UNITS, false)
        val trackingIntent = loginAndPassTutorial()
        gpsServiceToBind()
        val tracking: TrackingActivity = AppRun.launch(trackingIntent)
        val info = tracking.supportFragmentManager.fragments.filterIsInstance<TrackingInfoFragment>().single()
        // the athlete's estimated 12413.8 m/h
        val pace = "7:48 " + i18n(I18N.Key.TRACKING_CAPTION_MINMILE)
        // Polls all TextViews under the info fragment's view, because the value arrives after the
        // split result loads.
        assertTrue(AppRun.waitUntil { pace in AppRun.descendants(info.requireView(), TextView::class.java).map { it.text.toString() } })
    }
}
