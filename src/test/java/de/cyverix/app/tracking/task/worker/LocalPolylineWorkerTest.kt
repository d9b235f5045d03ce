/*
 * Checks that each LocalPolylineWorker job, given a recording start time and a JSON position, adds
 * that position to the polyline stored for that start time. Each job is enqueued and awaited in
 * turn. The stored polyline is then read back, decoded and compared point by point. A position
 * without a longitude must still succeed but add no point.
 */
package de.cyverix.app.tracking.task.worker

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.maps.android.PolyUtil
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.common.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocalPolylineWorkerTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * The one key shared by every job and by the lookup in points(), so all positions go into one
     * recording.
     */
    private val start = "2024-09-14T09:00:00.000+0200"

    private fun add(position: String): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(LocalPolylineWorker::class.java)
            .setInputData(workDataOf("fileStartTime" to start, "position" to position)).build()
        val workManager = WorkManager.getInstance(AppRun.app)
        workManager.enqueue(request)
        var info: WorkInfo? = null
        // The condition keeps the latest WorkInfo in info, so the state that first counts as
        // finished is the one returned; assertTrue fails the test when waitUntil returns false.
        assertTrue(AppRun.waitUntil { info = workManager.getWorkInfoById(request.id).get(); info?.state?.isFinished == true })
        return info!!.state
    }

    /**
     * The !! fails the test when no polyline row exists for start. Locale.ROOT keeps the separator
     * a dot, so 52.52 and 13.40 give "52.52,13.40", and two decimals hide the rounding of the
     * polyline encoding.
     */
    private fun points() = PolyUtil.decode(AppRun.offMain { AppDatabase.getInstance(AppRun.app).polylineDao().findByFileStartTime(start) }!!.polyline)
        .map { String.format(Locale.ROOT, "%.2f,%.2f", it.latitude, it.longitude) }

    @Test
    fun eachPositionExtendsThePolylineOfItsRecordingAndOneWithoutCoordinatesIsDropped() {
        assertEquals(WorkInfo.State.SUCCEEDED, add("""{"lat": "52.52", "lng": "13.40"}"""))
        assertEquals(WorkInfo.State.SUCCEEDED, add("""{"lat": "52.53", "lng": "13.41"}"""))
        // No lng, yet the job succeeds; the expected list below shows that it adds no point.
        assertEquals(WorkInfo.State.SUCCEEDED, add("""{"lat": "52.54"}"""))

        assertEquals(listOf("52.52,13.40", "52.53,13.41"), points())
    }
}
