package de.cyverix.app.leaderboard.task.api

import android.app.Activity
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The leaderboard's tasks when the backend fails (their results are shown by LeaderboardTest). */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTasksTest {

    @get:Rule
    val appRun = AppRunRule()

    @Test
    fun failedRequestsReachTheLoadersAsNoLeadersNoSplitsAndNoAgeGroups() {
        StubServer.failWith(500)
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val results = mutableMapOf<String, Any?>()

        LeaderAsyncTask(activity) { results["leaders"] = it }.execute(MEETING_ID, "HM", "5km", null, null, "0", null)
        EventSplitsAsyncTask(activity) { results["splits"] = it }.execute(MEETING_ID, "HM", null, null)
        AgeGroupAsyncTask(activity, MEETING_ID, listOf("HM", "10K"), { results["ageGroups"] = it }, { results["done"] = it }).execute()

        assertTrue(AppRun.waitUntil { results.keys.containsAll(listOf("leaders", "splits", "done")) })
        // an event whose age groups fail is skipped: the loading still ends, without age groups
        assertEquals(mapOf("leaders" to null, "splits" to emptyList<Any>(), "done" to true), results)
    }
}
