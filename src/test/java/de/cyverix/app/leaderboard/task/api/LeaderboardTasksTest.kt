/*
 * Runs the three leaderboard tasks directly against the stub server and records what each hands
 * its callback in results, under one key per task. The tasks finish asynchronously, so each test
 * waits until all expected keys are there before comparing; comparing the whole map means a
 * missing callback or an extra key fails the test. AgeGroupAsyncTask takes two callbacks, one
 * called with each event's age groups and one called when the whole run ends.
 */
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

/** The leaderboard's tasks, started as LeaderboardActivity starts them. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTasksTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * Each read builds and creates a new Activity, so every task gets its own host.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).create().get()
    private val results = mutableMapOf<String, Any?>()

    @Test
    fun theTasksHandTheirResultsToTheirLoaders() {
        // These arguments select one leader; the callback keeps only display names so the
        // comparison stays readable.
        LeaderAsyncTask(activity) { results["leaders"] = it.leaders!!.map { l -> l.displayName } }
            .execute(MEETING_ID, "HM", "10km", "W", null, "0", null)
        EventSplitsAsyncTask(activity) { results["splits"] = it.map { s -> s.key } }.execute(MEETING_ID, "HM", null, null)
        val ageGroups = mutableListOf<String?>()
        // Age groups arrive event by event in the order of the event list, each recorded as event
        // key plus group key, e.g. "HM" and "W30" give "HMW30".
        AgeGroupAsyncTask(activity, MEETING_ID, listOf("HM", "10K"), { ageGroups += it.map { g -> g.eventKey + g.key } }, { results["done"] = it }).execute()

        assertTrue(AppRun.waitUntil { results.keys.containsAll(listOf("leaders", "splits", "done")) })
        assertEquals(mapOf("leaders" to listOf("Anna Schmidt"), "splits" to listOf("start", "5km", "10km", "15km", "finish"), "done" to true), results)
        assertEquals(listOf("W30", "W40", "M30", "M40").let { k -> k.map { "HM$it" } + k.map { "10K$it" } }, ageGroups)
    }

    @Test
    fun failedRequestsReachTheLoadersAsNoLeadersNoSplitsAndNoAgeGroups() {
        // Makes the following requests fail with status 500.
        StubServer.failWith(500)

        LeaderAsyncTask(activity) { results["leaders"] = it }.execute(MEETING_ID, "HM", "5km", null, null, "0", null)
        EventSplitsAsyncTask(activity) { results["splits"] = it }.execute(MEETING_ID, "HM", null, null)
        AgeGroupAsyncTask(activity, MEETING_ID, listOf("HM", "10K"), { results["ageGroups"] = it }, { results["done"] = it }).execute()

        // A failed leader load still calls back, with null, and failed splits come as an empty
        // list; the ageGroups key stays absent because the per-event callback is never called.
        assertTrue(AppRun.waitUntil { results.keys.containsAll(listOf("leaders", "splits", "done")) })
        // an event whose age groups fail is skipped: the loading still ends, without age groups
        assertEquals(mapOf("leaders" to null, "splits" to emptyList<Any>(), "done" to true), results)
    }
}
