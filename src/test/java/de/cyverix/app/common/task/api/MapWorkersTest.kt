/*
 * Enqueues the four map workers directly, with the input data each expects, while StubServer
 * answers every request with 500. It checks that every work ends FAILED and that neither the Room
 * tables nor the geo position schedule got anything. run reuses ConfigWorkersTest.run, so waiting
 * for the new finished run works the same as for the config workers.
 */
package de.cyverix.app.common.task.api

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.data.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The map's workers, enqueued as MapViewModel does, when the backend fails (their results are shown by MapHolderActivityTest). */
@RunWith(RobolectricTestRunner::class)
class MapWorkersTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * With ExistingWorkPolicy.KEEP, a pending work of the same name keeps running and the new
     * request is dropped. The input pairs go through workDataOf, which takes only types Data can
     * hold, such as String and String arrays.
     */
    private fun run(name: String, worker: Class<out ListenableWorker>, vararg input: Pair<String, Any?>) = ConfigWorkersTest.run(name) {
        WorkManager.getInstance(AppRun.app).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(worker).setInputData(workDataOf(*input)).build())
    }

    @Test
    fun failedRequestsFailTheWorkersAndStoreNothing() {
        StubServer.failWith(500)

        assertEquals(WorkInfo.State.FAILED, run("overlayCategoryRequest$MEETING_ID", OverlayCategoryCallWorker::class.java, "ID_MEETING" to MEETING_ID))
        assertEquals(WorkInfo.State.FAILED, run("overlayRequest${MEETING_ID}water", OverlayCallWorker::class.java, "ID_MEETING" to MEETING_ID, "ID_CATEGORY" to "water"))
        // The unique name is the prefix plus the participant id; the participants are passed as a
        // String array.
        assertEquals(WorkInfo.State.FAILED, run("geoPositionRequestp1001", GeoPositionCallWorker::class.java,
            "ID_MEETING" to MEETING_ID, "ID_PARTICIPANTS" to arrayOf("p1001")))
        // The tracks worker is given its meeting under the key MEETING_ID, while the other three
        // get ID_MEETING.
        assertEquals(WorkInfo.State.FAILED, run("tracksRequest$MEETING_ID", TracksCallWorker::class.java, "MEETING_ID" to MEETING_ID))
        // Settled before the reads, so writes still under way after the failures would show up in
        // them.
        AppRun.settle()

        val db = AppDatabase.getInstance(AppRun.app)
        // Each DAO flow is collected once with first() inside runBlocking, off the main thread,
        // giving the table's current contents.
        AppRun.offMain {
            runBlocking {
                assertTrue(db.trackDao().findAllByMeetingId(MEETING_ID)!!.first().isNullOrEmpty())
                assertTrue(db.overlayCategoryDao().findByIdMeeting(MEETING_ID).first().isEmpty())
                assertTrue(db.overlayDao().findByIdMeeting(MEETING_ID).first().isEmpty())
                assertTrue(db.geoPositionDao().findBy("p1001", MEETING_ID).first().isEmpty())
            }
        }
        // After the failed request, no next poll time for geo positions has been recorded.
        assertTrue(AppRun.app.getGeoPositionNextDateTime().isEmpty())
    }
}
