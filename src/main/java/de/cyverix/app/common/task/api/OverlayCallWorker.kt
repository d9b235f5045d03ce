/*
 * Reads a meeting id and a category id from the input data, downloads that category's map
 * overlays, converts them with toOverlayData and inserts them through the overlay DAO of the app
 * database.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.map.dom.Overlays
import java.io.IOException

class OverlayCallWorker(
    context: Context,
    workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    @Throws(IOException::class)
    override fun doWork(): Result {
        val idMeeting = inputData.getString("ID_MEETING")
        val idCategory = inputData.getString("ID_CATEGORY")

        if (idCategory != null && idMeeting != null) {

            val call = apiClient.getMapOverlays(idMeeting, idCategory, AppConstants.PARAM_USER_LANG)
            val response = call.execute()

            // A null body fails the work even before the success code is checked.
            if (response.body() == null) {
                //Empty response...
                return Result.failure()
            }

            if (response.isSuccessful) {
                val jsonString = response.body()?.string() ?: ""

                // An unsuccessful response or an empty body string skips storage but still ends in
                // success below.
                if (jsonString.isNotEmpty()) {
                    val overlays = gson
                        .fromJson(jsonString, Overlays::class.java)
                        .toOverlayData(idMeeting, idCategory)

                    if (overlays != null) {
                        AppDatabase.getInstance(context).overlayDao().insertAll(overlays)
                    }
                }
            }

            // Failure is returned only for missing ids or a null body; other outcomes, including
            // an overlay conversion that yields null, count as success.
            return Result.success()
        }

        return Result.failure()
    }
}
