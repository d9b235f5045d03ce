package de.cyverix.app.leaderboard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.work.Configuration
import java.util.concurrent.Executors
import androidx.work.testing.WorkManagerTestInitHelper
import com.squareup.picasso.Picasso
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.AppConstants
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.navigation.NavItem
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The leaderboard from the app's start: the drawer's entry opens it with the first event's leaders
 * at its first split with data; the filter panel picks sex, age group and split.
 */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubBackend.start()
        }
    }

    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    // Test set-up: WorkManager runs the app's workers at once, and Picasso's singleton, which
    // MikaApplication sets, is cleared for the next test's application.
    @Before
    fun initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
    }

    @After
    fun resetPicasso() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

    private fun openLeaderboard(): LeaderboardActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = launch(nextStartedActivity("the home screen"), HomeActivity::class.java)
        val entries = home.findViewById<ViewGroup>(R.id.navigation_layout)
        // The drawer names the module by its caption, as the home screen's drawer builds it.
        val caption = home.getI18nString(home.meetingConfig!!.getModuleByName("leaderboard").captionTile, "*** leaderboard")
        (0 until entries.childCount).map { entries.getChildAt(it) }
            .filterIsInstance<NavItem>().first { it.text.toString() == caption }.performClick()
        return launch(nextStartedActivity("the leaderboard"), LeaderboardActivity::class.java)
    }

    private fun names(activity: LeaderboardActivity): List<String> {
        val list = activity.binding.leaderboardList
        return (0 until activity.adapter.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView
                .findViewById<TextView>(R.id.list_item_leaderboard_name).text.toString()
        }
    }

    private fun choose(group: RadioGroup, label: String) {
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .first { it.text.toString() == label }.performClick()
    }

    private fun labels(group: RadioGroup) = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }

    @Test
    fun filtersPickTheLeadersAndARowOpensTheAthlete() {
        val activity = openLeaderboard()
        // The first event (half marathon), all athletes, at its first split with data (5 km).
        waitFor("the leaders") { activity.adapter.itemCount == 4 }
        assertEquals(listOf("David Fischer", "Ben Mueller", "Anna Schmidt", "Clara Weber"), names(activity))
        assertEquals("Half Marathon · all · 5 km", activity.binding.leaderboardFilterSummary.text.toString())
        val first = activity.binding.leaderboardList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", first.findViewById<TextView>(R.id.list_item_leaderboardimg_left).text.toString())
        assertEquals("00:20:50", first.findViewById<TextView>(R.id.list_item_leaderboard_split_time).text.toString())

        // Women only: the age groups shrink to the women's; then 10 km.
        activity.binding.leaderboardFilterSummary.performClick()
        assertEquals(View.VISIBLE, activity.binding.leaderboardFilterPanel.visibility)
        waitFor("the age groups") { labels(activity.binding.leaderboardFilterAgegroup).size == 5 }
        choose(activity.binding.leaderboardFilterSex, "women")
        assertEquals(listOf("all", "Women 30", "Women 40"), labels(activity.binding.leaderboardFilterAgegroup))
        waitFor("the splits") { labels(activity.binding.leaderboardFilterSplit).contains("10 km") }
        choose(activity.binding.leaderboardFilterSplit, "10 km")
        activity.binding.leaderboardFilterApply.performClick()
        assertEquals(View.GONE, activity.binding.leaderboardFilterPanel.visibility)
        waitFor("the women's leaders at 10 km") { activity.adapter.itemCount == 1 }
        assertEquals(listOf("Anna Schmidt"), names(activity))

        // An age group without results shows the empty message.
        activity.binding.leaderboardFilterSummary.performClick()
        choose(activity.binding.leaderboardFilterAgegroup, "Women 40")
        waitFor("the splits") { labels(activity.binding.leaderboardFilterSplit).contains("10 km") }
        activity.binding.leaderboardFilterApply.performClick()
        waitFor("no leaders") { activity.adapter.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.binding.leaderboardNoResults.visibility)

        // Back to all age groups; a row's tap opens the athlete's details.
        activity.binding.leaderboardFilterSummary.performClick()
        choose(activity.binding.leaderboardFilterAgegroup, "all")
        activity.binding.leaderboardFilterApply.performClick()
        waitFor("the leader") { activity.adapter.itemCount == 1 }
        activity.binding.leaderboardList.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.list_item_leaderboard_center).performClick()
        val details = nextStartedActivity("the athlete's details")
        assertEquals(MapHolderActivity::class.java.name, details.component!!.className)
        assertEquals("p1001", details.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }
}
