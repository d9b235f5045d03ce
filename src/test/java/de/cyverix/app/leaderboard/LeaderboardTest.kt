/*
 * Drives the leaderboard screen under Robolectric from the home screen on: before each test it is
 * opened through its drawer entry, and the tests then read the rendered RecyclerView rows and the
 * filter panel. The helpers row, names, labels and choose find and tap views by the text they
 * show, so the expected lists hold the visible strings of the server data rather than keys. Every
 * filter change goes through filter, which opens the panel, runs the pick in the binding's scope,
 * applies it and checks that the panel shows before and hides after. Loading is asynchronous, so
 * each check of loaded data first polls through waitFor.
 */
package de.cyverix.app.leaderboard

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.databinding.ActivityLeaderboardBinding
import de.cyverix.app.leaderboard.dom.Leader
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.navigation.NavItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The leaderboard from the app's start: the drawer's entry opens it with the first event's leaders
 * at its first split with data; the filter panel picks event, sex, age group and split.
 */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * Set in openLeaderboard before each test; every helper reaches the binding and adapter
     * through it.
     */
    private lateinit var leaderboard: LeaderboardActivity

    /** The home screen's drawer entry (named by the module's caption) opens the leaderboard. */
    @Before
    fun openLeaderboard() {
        val home = AppRun.start<HomeActivity>()
        // The caption comes from the meeting config's leaderboard module through i18n;
        // meetingConfig must already be loaded, or the !! fails the setup before any test runs.
        val caption = home.getI18nString(home.meetingConfig!!.getModuleByName("leaderboard").captionTile, "*** leaderboard")
        val entry = home.findViewById<ViewGroup>(R.id.navigation_layout).children
            .filterIsInstance<NavItem>().first { it.text.toString() == caption }
        // clickStarts taps the entry and returns the Intent it started; the target class is
        // checked before that same Intent is launched, so the activity gets the extras the drawer
        // put in.
        val next = AppRun.clickStarts(entry)
        assertEquals(LeaderboardActivity::class.java.name, next.component!!.className)
        leaderboard = AppRun.launch(next)
    }

    /**
     * Fails with the given message if done never turns true while AppRun.waitUntil polls.
     */
    private fun waitFor(what: String, done: () -> Boolean) = assertTrue(what, AppRun.waitUntil(done = done))

    /**
     * Works only for positions the RecyclerView has laid out; the !! fails the test if no holder
     * is bound at that adapter position.
     */
    private fun row(position: Int) = leaderboard.binding.leaderboardList.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads the name of every row in adapter order, so every row must be laid out; the lists
     * checked here have at most four rows.
     */
    private fun names() = (0 until leaderboard.adapter.itemCount)
        .map { row(it).findViewById<TextView>(R.id.list_item_leaderboard_name).text.toString() }

    /**
     * Casts each child, so the group must hold only RadioButtons; the labels come back in child
     * order.
     */
    private fun labels(group: RadioGroup) = group.children.map { (it as RadioButton).text.toString() }.toList()

    /**
     * first throws if no button carries the label, which fails the test right at the missing
     * option.
     */
    private fun choose(group: RadioGroup, label: String) =
        group.children.first { (it as RadioButton).text.toString() == label }.performClick()

    /** Opens the filter panel, lets [pick] choose, and applies the choice. */
    private fun filter(pick: ActivityLeaderboardBinding.() -> Unit) {
        leaderboard.binding.leaderboardFilterSummary.performClick()
        assertEquals(View.VISIBLE, leaderboard.binding.leaderboardFilterPanel.visibility)
        // pick runs with the binding as receiver, so the lambdas in the tests name the filter
        // groups directly.
        leaderboard.binding.pick()
        // The choices take effect only on apply; after it the panel must be hidden again.
        leaderboard.binding.leaderboardFilterApply.performClick()
        assertEquals(View.GONE, leaderboard.binding.leaderboardFilterPanel.visibility)
    }

    @Test
    fun firstEventsLeadersShowAndARowOpensTheAthlete() {
        // The first event (half marathon), all athletes, at its first split with data (5 km, not Start).
        waitFor("the leaders") { leaderboard.adapter.itemCount == 4 }
        // The names come in ranking order, and only row 0 shows rank 1 with an absolute time,
        // while row 1 shows a plus-signed difference instead.
        assertEquals(listOf("David Fischer", "Ben Mueller", "Anna Schmidt", "Clara Weber"), names())
        // The summary joins event, sex filter and split with a middle dot; "all" is shown when no
        // sex is chosen.
        assertEquals("Half Marathon · all · 5 km", leaderboard.binding.leaderboardFilterSummary.text.toString())
        assertEquals("1", row(0).findViewById<TextView>(R.id.list_item_leaderboardimg_left).text.toString())
        assertEquals("00:20:50", row(0).findViewById<TextView>(R.id.list_item_leaderboard_split_time).text.toString())
        assertEquals("+00:01:40", row(1).findViewById<TextView>(R.id.list_item_leaderboard_split_diff).text.toString())

        // Tapping the centre of the third row starts MapHolderActivity with that athlete's
        // participant ID, the same p1001 the map tests open.
        val details = AppRun.clickStarts(row(2).findViewById(R.id.list_item_leaderboard_center))
        assertEquals(MapHolderActivity::class.java.name, details.component!!.className)
        assertEquals("p1001", details.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }

    @Test
    fun aLeaderOfAnEventMissingFromTheConfigKeepsNothingOfTheRowBefore() {
        waitFor("the leaders") { leaderboard.adapter.itemCount == 4 }
        // updateData replaces the list without a reload; the leader's event key "unknown" matches
        // no event of the config.
        leaderboard.adapter.updateData(listOf(Leader("p9", "Ida Neumann", "unknown", "00:30:00", "+00:09:10")))
        waitFor("the new leader") { names() == listOf("Ida Neumann") }

        // Rank, time and difference must come back empty rather than keep what the reused row
        // showed for the earlier leader.
        assertEquals("", row(0).findViewById<TextView>(R.id.list_item_leaderboardimg_left).text.toString())
        assertEquals("", row(0).findViewById<TextView>(R.id.list_item_leaderboard_split_time).text.toString())
        assertEquals("", row(0).findViewById<TextView>(R.id.list_item_leaderboard_split_diff).text.toString())
        // performClick returns false when the view has no click listener, so the row no longer
        // opens an athlete.
        assertFalse(row(0).findViewById<View>(R.id.list_item_leaderboard_center).performClick())
    }

    @Test
    fun filtersReloadTheLeadersForTheChosenEventSexAgeGroupAndSplit() {
        waitFor("the leaders") { leaderboard.adapter.itemCount == 4 }
        // The age groups fill asynchronously; five labels are "all" plus four groups, of which two
        // are the women's.
        waitFor("the age groups") { labels(leaderboard.binding.leaderboardFilterAgegroup).size == 5 }

        // Women only: the age groups shrink to the women's; at 10 km one woman has a time.
        filter {
            choose(leaderboardFilterSex, "women")
            // Checked inside the open panel, before apply: the age group list follows the sex
            // choice at once.
            assertEquals(listOf("all", "Women 30", "Women 40"), labels(leaderboardFilterAgegroup))
            choose(leaderboardFilterSplit, "10 km")
        }
        waitFor("the women's leaders at 10 km") { names() == listOf("Anna Schmidt") }

        // An age group without results shows the empty message.
        filter { choose(leaderboardFilterAgegroup, "Women 40") }
        // An age group without results leaves no rows, and the no-results view is shown in their
        // place.
        waitFor("no leaders") { leaderboard.adapter.itemCount == 0 }
        assertEquals(View.VISIBLE, leaderboard.binding.leaderboardNoResults.visibility)

        // Another event: the sex stays, the age group goes back to all, and the split to the
        // event's first with data, as it has no 10 km.
        filter {
            choose(leaderboardFilterEvent, "10 km")
            // The new event's splits load asynchronously, so they are awaited before apply; they
            // lack "10 km", so the split chosen before cannot stay.
            waitFor("the event's splits") { labels(leaderboardFilterSplit) == listOf("5 km", "Finish") }
        }
        waitFor("the event's women at 5 km") { names() == listOf("Eva Wagner", "Greta Hoffmann") }
        assertEquals(View.GONE, leaderboard.binding.leaderboardNoResults.visibility)
        // The summary shows the kept sex and the event's first split with data.
        assertEquals("10 km · women · 5 km", leaderboard.binding.leaderboardFilterSummary.text.toString())
    }
}
