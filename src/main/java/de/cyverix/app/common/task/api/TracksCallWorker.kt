/*
 * Runs as background work that fetches the tracks of one meeting from the API and stores them
 * locally. The id comes from input key MEETING_ID, the call runs synchronously, Gson parses the
 * body into Tracks, and the converted rows go to the track repository.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.map.dom.Tracks
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TracksCallWorker(
        context: Context, workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    @Throws(IOException::class)
    override fun doWork(): Result {
        val meetingId = inputData.getString("MEETING_ID")
                ?: return Result.failure()

        // A blank id fails just like a missing one, before any request is made.
        if (meetingId.isBlank()) {
            return Result.failure()
        }

        val tracksCall = apiClient.getTracks(
                meetingId = meetingId,
                splitNameConfig = "null",
                userLang = AppConstants.PARAM_USER_LANG
        )

        // An IOException from execute is not caught and propagates out of doWork.
        val response = tracksCall.execute()
        // With no body, as on an error status, nothing is parsed or stored and the work fails.
        response.body()?.let {

            val json = it.string()
            val trackEntity = gson.fromJson(json, Tracks::class.java)

            // runBlocking holds doWork until the insert ends, so success follows storing.
            runBlocking(Dispatchers.IO) {
                val trackRepository = InjectorUtils.getTrackRepository(applicationContext)
                trackRepository.insertAll(trackEntity.toTrackDataList(meetingId))
            }
            return Result.success()
        }
        return Result.failure()
    }
}
