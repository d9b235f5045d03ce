/*
 * Checks the meeting list and the moves between it and a meeting's home screen, with a second
 * meeting added to the server data before every test. The list is read through its RecyclerView:
 * rowTitled waits for the row with a meeting's title, and drawerEntry finds a drawer item by its
 * i18n text. Choosing, leaving or removing a meeting is confirmed through AppRun.app.meetingId and
 * the meeting preferences, which are read off the main thread.
 */
package de.cyverix.app.meetings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.StubData
import de.cyverix.app.StubData.SECOND_MEETING_ID
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.tracking.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** With two meetings in the meeting list, as the app's users with several events see it. */
@RunWith(RobolectricTestRunner::class)
class MeetingListActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    @Before
    fun twoMeetings() {
        // Every test gets a data copy with a second meeting, so the list has two to choose from.
        StubData.use("two-meetings") { StubData.addSecondMeeting(it) }
    }

    /** The row of the meeting with this title, once the list shows it. */
    private fun rowTitled(list: MeetingListActivity, title: String): View {
        val recycler = list.findViewById<RecyclerView>(R.id.meeting_list)
        // lateinit plus also lets the polling lambda hand out the matching row; only laid-out
        // children are searched, so the row must be on screen.
        lateinit var row: View
        assertTrue(AppRun.waitUntil {
            recycler.children.firstOrNull {
                it.findViewById<TextView>(R.id.list_item_meeting_title)?.text?.toString() == title
            }?.also { row = it } != null
        })
        return row
    }

    /**
     * Only TextView children are searched, and first fails if none shows the text.
     */
    private fun drawerEntry(activity: Activity, text: String) = activity.findViewById<ViewGroup>(R.id.navigation_layout)
        .children.filterIsInstance<TextView>().first { it.text.toString() == text }

    @Test
    fun startWithoutAChosenMeetingOpensTheListAndChoosingOneOpensItsHome() {
        // Typed as Activity so the started class can be checked before the cast: with no meeting
        // chosen the start lands on the list.
        val list = AppRun.start<Activity>()
        assertEquals(MeetingListActivity::class.java, list.javaClass)
        list as MeetingListActivity
        val adapter = list.findViewById<RecyclerView>(R.id.meeting_list).adapter!!
        assertTrue(AppRun.waitUntil { adapter.itemCount == 2 })

        val row = rowTitled(list, AppRun.app.getMeetingTitle(SECOND_MEETING_ID)!!)
        // The tap both starts HomeActivity and makes the tapped meeting current.
        val home = AppRun.clickStarts(row)

        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(SECOND_MEETING_ID, AppRun.app.meetingId)
    }

    @Test
    fun aFailedLoadEndsTheLoadingSoTheNextTapLoadsAgain() {
        val list = AppRun.start<MeetingListActivity>()
        val row = rowTitled(list, AppRun.app.getMeetingTitle(SECOND_MEETING_ID)!!)

        StubServer.failWith(500)
        row.performClick()
        // The indicator has to show and then hide again; if it stayed the list would count as
        // still loading.
        assertTrue(AppRun.waitUntil { list.binding.meetingsLoadIndicator.visibility == View.VISIBLE })
        assertTrue(AppRun.waitUntil { list.binding.meetingsLoadIndicator.visibility == View.GONE })

        // failWith(0) lets requests through again, as the following start of HomeActivity shows
        // when the same row is tapped a second time.
        StubServer.failWith(0)
        assertEquals(HomeActivity::class.java.name, AppRun.clickStarts(row).component!!.className)
        assertEquals(SECOND_MEETING_ID, AppRun.app.meetingId)
    }

    @Test
    fun aLinkChoosesTheMeetingOfItsFirstPathSegment() {
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://events.example/$SECOND_MEETING_ID/myrace/login?lastname=Doe&registrationId=4711"))
        // The link's first path segment names the meeting; it leads to LoginActivity and makes
        // that meeting current.
        assertEquals(LoginActivity::class.java.name, AppRun.open(link).component!!.className)
        assertEquals(SECOND_MEETING_ID, AppRun.app.meetingId)
    }

    @Test
    fun myEventsLeavesTheMeetingForTheListWhichShowsItFirst() {
        // startIn opens HomeActivity with MEETING_ID already chosen.
        val home = AppRun.startIn<HomeActivity>(MEETING_ID)

        val list = AppRun.clickStarts(drawerEntry(home, home.getI18nString(I18N.Key.GLOBAL_HEADLINE_MYEVENTS)))

        assertEquals(MeetingListActivity::class.java.name, list.component!!.className)
        // The my-events entry clears the current meeting before the list opens.
        assertNull(AppRun.app.meetingId)
        val listScreen = AppRun.launch<MeetingListActivity>(list)
        rowTitled(listScreen, AppRun.app.getMeetingTitle(MEETING_ID)!!)
        val adapter = listScreen.findViewById<RecyclerView>(R.id.meeting_list).adapter!!
        assertTrue(AppRun.waitUntil { adapter.itemCount == 4 }) // my events, the meeting, upcoming, the other
    }

    @Test
    fun removingAMeetingWithALoginAsksAndThenForgetsIt() {
        val prefs = InjectorUtils.getMeetingPrefsRepository(AppRun.app)
        prefs.store(MeetingPrefData(MEETING_ID, loginId = "4711"))
        // A stored login ID makes the meeting count as logged in; waiting for it makes sure the
        // store has landed before the home screen opens.
        assertTrue(AppRun.waitUntil { AppRun.offMain { prefs.isLoggedIn(MEETING_ID) } })
        val home = AppRun.startIn<HomeActivity>(MEETING_ID)

        // With a login the removal first asks; the positive button confirms it.
        drawerEntry(home, home.getI18nString(I18N.Key.GENERAL_REMOVE_MYEVENTS)).performClick()
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming opens the meeting list and deletes the meeting's stored prefs, which then
        // read as null.
        assertEquals(MeetingListActivity::class.java.name, AppRun.nextStarted().component!!.className)
        assertTrue(AppRun.waitUntil { AppRun.offMain { prefs.getPrefsByMeetingId(MEETING_ID) } == null })
    }
}
