/*
 * Polls split results for the ids the application currently tracks, then re-enqueues itself, so
 * the work forms a chain of one-time requests. Each run joins the tracked ids into one
 * comma-separated query and stores the returned results. A separate IO coroutine then refreshes
 * the name, short name, club and event key of each stored favorite whose participant appears in
 * the results. The next run is enqueued under the unique name splitCallRequest with REPLACE, so at
 * most one pending request of the chain is kept. A missing meeting id, an unsuccessful response or
 * a missing body returns failure before rescheduling, and that ends the chain.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Splits
import de.cyverix.app.common.util.InjectorUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

/**
 * Loads splits data for a list of favorites periodically
 */
class SplitCallWorker(context: Context, workerParameters: WorkerParameters) : ApiHubWorker(context, workerParameters) {

    override fun doWork(): Result {
        val idString = mikaApplication.getSplitCallIds().joinToString(",")
        // The meeting id is read after the id string is built, but both must be present before any
        // request is sent.
        val meetingId = mikaApplication.meetingId ?: return Result.failure()

        Log.d(tag, "SplitCallWorker: requesting $idString ...")
        val response = apiClient.getSplits(meetingId, idString, AppConstants.PARAM_USER_LANG).execute()
        if (response.isSuccessful) {
            val rs = response.body() ?: return Result.failure()
            val splits = gson.fromJson(rs.string(), Splits::class.java)
            // Null splits or null results skip storing, yet still fall through to rescheduling, so
            // an empty answer does not stop polling.
            if (splits != null) {
                val splitResults = splits.results
                if (splitResults != null) {
                    val splitResultRepository = InjectorUtils.getSplitResultRepository(context)
                    splitResultRepository.createSplitResultsData(splitResults)

                    // create updated FavoriteData
                    CoroutineScope(Dispatchers.IO).launch {
                        val favoritesRepository = InjectorUtils.getFavoritesRepository(context)
                        val existingIds = favoritesRepository.getAllIdsStatic(meetingId)
                        splitResults.forEach { resultData ->
                            val id = resultData.idParticipant
                            // Only participants already stored as favorites for this meeting are
                            // touched; other participants in the result are skipped.
                            if (existingIds.contains(id)) {
                                val favoriteData = favoritesRepository.getFavoriteData(meetingId, id ?: "")
                                var newFavoriteData = favoriteData?.let {
                                    // Each field falls back to the stored value when the result
                                    // leaves it null, so a partial result never blanks a stored
                                    // field.
                                    FavoriteData(
                                        it.participantId,
                                        meetingId,
                                        resultData.displayName ?: favoriteData.displayName,
                                        resultData.displayNameShort ?: favoriteData.displayNameShort,
                                        resultData.club ?: favoriteData.club,
                                        resultData.eventKey ?: favoriteData.eventKey
                                    )
                                }
                                // The record is written only when the rebuilt value differs from
                                // the stored one by equals, so unchanged favorites are not
                                // rewritten.
                                if (newFavoriteData != null && newFavoriteData != favoriteData) {
                                    favoritesRepository.storeFavorite(newFavoriteData)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return Result.failure()
        }

        // schedule for next execution
        val globalConfig = mikaApplication.globalConfig
        // Falls back to 30 seconds when the config or its interval is missing; for example, an
        // interval of 45 delays the next run by 45 seconds.
        val updateInterval = globalConfig?.global?.updateIntervalFavorites ?: 30
        // The same input data is passed on, so every run in the chain sees the input the first run
        // received.
        val nextWorkRequest = OneTimeWorkRequestBuilder<SplitCallWorker>()
            .setInputData(inputData)
            .setInitialDelay(updateInterval.toLong(), TimeUnit.SECONDS)
            .build()
        WorkManager
            .getInstance(applicationContext)
            .enqueueUniqueWork("splitCallRequest", ExistingWorkPolicy.REPLACE, nextWorkRequest)

        return Result.success()
    }

}
