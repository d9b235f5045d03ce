/*
 * Fetches the full meeting list with every filter left null and parses it. It stamps the list with
 * a next reload time taken from the global config's update interval, in seconds, and hands the
 * list to the application.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import de.cyverix.app.common.dom.Meetings
import java.io.IOException

class MeetingListWorker(
    context: Context,
    workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    @Throws(IOException::class)
    override fun doWork(): Result {
        Log.d(tag, "Work request enqueued " + id)
        val call = apiClient
            .getMeetingList(null, null, null)
        val response = call.execute()

        if (response.isSuccessful) {
            val body = response.body()

            if (body != null) {
                val json = body.string()
                // A body that parses to null, such as empty JSON, makes the work fail.
                val meetings = gson.fromJson(json, Meetings::class.java) ?: return Result.failure()
                Log.d(tag, "${meetings?.meetings?.size} meetings found")

                val globalConfig = mikaApplication
                    .globalConfig
                // An interval of 60 gives now + 60000 ms. With no global config or interval the
                // reload time is now.
                val nextRequest = System.currentTimeMillis() + (globalConfig?.global?.updateInterval ?: 0) * 1000

                meetings.nextReloadTime = nextRequest

                mikaApplication.setMeetingList(meetings)

                return Result.success()
            }
        }

        return Result.failure()
    }
}
