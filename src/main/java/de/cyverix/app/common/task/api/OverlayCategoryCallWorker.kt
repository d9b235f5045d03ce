/*
 * Fetches the map overlay categories of one meeting as a background work request, stores them in
 * the local database and returns the fetched category ids as output data. The meeting id comes
 * from the input key ID_MEETING. A missing id, a missing body, an unsuccessful response or an
 * empty body each end in failure.
 */
package de.cyverix.app.common.task.api

import android.content.Context

import androidx.work.WorkerParameters
import androidx.work.workDataOf

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.map.dom.MapOverlayCategories

class OverlayCategoryCallWorker(context: Context, workerParameters: WorkerParameters) : ApiHubWorker(context, workerParameters) {

    override fun doWork(): Result {
        val meetingId = inputData.getString("ID_MEETING") ?: return Result.failure()
        val response = apiClient.getMapOverlayCategories(meetingId, AppConstants.PARAM_USER_LANG).execute()
        val rs = response.body() ?: return Result.failure()
        if (response.isSuccessful) {
            val responseString = rs.string()
            if (responseString.isNotEmpty()) {
                val overlayCategories = gson.fromJson(responseString, MapOverlayCategories::class.java)

                // storing data
                val categoryData = overlayCategories.toOverlayCategoryData(meetingId)
                // toOverlayCategoryData may yield null; then nothing is written, but the worker
                // still succeeds.
                categoryData?.let {
                    AppDatabase.getInstance(context).overlayCategoryDao().insertAll(it)
                }
                // joinToString uses its default separator, so the ids become one string such as
                // "3, 7". If the parsed object has no category list, the value stored under IDS is
                // null.
                val overlayCategoryIds =
                    overlayCategories.overlayCategories?.map { item -> item.id }?.joinToString()
                return Result.success(workDataOf("IDS" to overlayCategoryIds))
            }
        }
        return Result.failure()
    }
}
