/*
 * Tests the split polling for the selected meeting. requestSplitCalls enqueues the unique work
 * "splitCallRequest". That work asks the server for the splits of all favorites plus the given
 * extra ids, stores each result, fills in the favorite rows and enqueues the next poll; a failed
 * poll fails the work and enqueues none. The last test runs SplitsAsyncTask with a single loader
 * and checks that the loader is not called when the request fails. selectMeeting stores the
 * meeting before each test, so every poll has a meeting to ask for.
 */
package de.cyverix.app.common.task.api

import android.os.AsyncTask
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.util.InjectorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.net.URLDecoder

/** SplitCallWorker as MikaApplication.requestSplitCalls starts it, and SplitsAsyncTask, for the selected meeting. */
@RunWith(RobolectricTestRunner::class)
class SplitsTest {

    @get:Rule
    val appRun = AppRunRule()

    private val app get() = AppRun.app
    private val favorites get() = InjectorUtils.getFavoritesRepository(app)
    /**
     * Queries WorkManager anew on each access, so waits see every state change.
     */
    private val works get() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("splitCallRequest").get()

    @Before
    fun selectMeeting() = SharedPrefsManager.set(app, SharedPrefsManager.Key.SELECTED_MEETING, MEETING_ID)

    @Test
    fun favoritesAndExtraIdsArePolledTheirSplitsStoredTheFavoritesUpdatedAndThePollRepeated() {
        // Stored with only the short name fields, and with no club or event; the poll later fills
        // these in.
        favorites.storeFavorite(FavoriteData("p1001", MEETING_ID, "A.", "A", null, null))
        // Waits until the favorite is readable, so the poll started next includes its id.
        assertTrue(AppRun.waitUntil { AppRun.offMain { favorites.getAllIdsStatic(MEETING_ID) } == listOf("p1001") })
        app.requestSplitCalls("p1002")

        // The stored row is replaced by one built from the splits response, with full name, short
        // name, club and event.
        assertTrue(AppRun.waitUntil {
            AppRun.offMain { favorites.getFavoriteData(MEETING_ID, "p1001") } ==
                FavoriteData("p1001", MEETING_ID, "Anna Schmidt", "A. Schmidt", "LG Demo", "HM")
        })
        // Decoded so the comma-joined id list can be matched as plain text. The favorite comes
        // first, then the extra id.
        assertTrue(StubServer.requests().map { URLDecoder.decode(it, "UTF-8") }
            .any { it.startsWith("GET /meetings/$MEETING_ID/splits?ids=p1001,p1002&") })
        val splits = InjectorUtils.getSplitResultRepository(app)
        assertTrue(AppRun.waitUntil { AppRun.offMain { splits.getSplitResultStatic("p1002") } != null })
        // the extra id is not made a favorite; the next poll waits for its delay
        assertEquals(listOf("p1001"), AppRun.offMain { favorites.getAllIdsStatic(MEETING_ID) })
        // ENQUEUED means the next poll is waiting for its delay.
        assertTrue(AppRun.waitUntil { works.any { it.state == WorkInfo.State.ENQUEUED } })
    }

    @Test
    fun aFailedPollStoresNothingAndEndsThePolling() {
        StubServer.failWith(500)
        app.requestSplitCalls("p1001")

        // isNotEmpty keeps all() from passing on an empty list before any work was enqueued.
        assertTrue(AppRun.waitUntil { works.isNotEmpty() && works.all { it.state == WorkInfo.State.FAILED } })
        AppRun.settle()
        // Still all FAILED after settling, so the failed poll enqueued no follow-up.
        assertTrue(works.all { it.state == WorkInfo.State.FAILED })
        assertNull(AppRun.offMain { InjectorUtils.getSplitResultRepository(app).getSplitResultStatic("p1001") })
    }

    @Test
    fun aFailedSplitsRequestReachesNoLoader() {
        StubServer.failWith(500)
        var loaded: SplitResult? = null
        // loaded would only be set if the loader's callback ran.
        val task = SplitsAsyncTask.createForSingleLoader(app, object : SplitsAsyncTask.SingleSplitResultLoader {
            override fun onSplitResultLoaded(splitResultData: SplitResult) { loaded = splitResultData }
        }).execute("p1001")

        // The loader is checked only after the task has finished.
        assertTrue(AppRun.waitUntil { task.status == AsyncTask.Status.FINISHED })
        assertNull(loaded)
    }
}
