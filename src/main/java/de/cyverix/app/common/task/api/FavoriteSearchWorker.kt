/*
 * Fetches one page of participant search results for a meeting and hands them to the favorites
 * screen. Input data supplies MEETING_ID, FILTER, QUERY and PAGE_START, and the filter chooses
 * which getParticipants argument carries the query. The call runs synchronously on the worker
 * thread. The body is parsed into Participants and mapped to FavoriteData, and the list goes to
 * the screen's view model on the main thread, where it either replaces or extends earlier results.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Participants
import de.cyverix.app.favorites.FavoritesActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.IOException

class FavoriteSearchWorker(context: Context, workerParameters: WorkerParameters) : ApiHubWorker(context, workerParameters) {

    @Throws(IOException::class)
    override fun doWork(): Result {
        val meetingId = inputData.getString("MEETING_ID")
        // A missing or blank meeting id fails the work before any request.
        if (meetingId.isNullOrBlank()) {
            return Result.failure()
        }

        // PAGE_START is the result offset and defaults to 0; it later decides between replacing
        // and appending.
        val pageStart = inputData.getInt("PAGE_START", 0)

        // The page size comes from the global config when present, else 25; both values are sent
        // as strings.
        val defaultMaxCount = mikaApplication.globalConfig?.global?.defaultPageMaxCount ?: 25
        val query = inputData.getString("QUERY") ?: ""
        // As coded, startNumber fills startnumber, city fills lastname, club fills firstname and
        // team fills teamname. Any other or missing filter sends the query as the free-text q. All
        // unused fields are sent empty.
        val apiCall = when (inputData.getString("FILTER")) {
            "startNumber" -> apiClient.getParticipants(
                meetingId,
                q = "",
                startnumber = query,
                firstname = "",
                lastname = "",
                teamname = "",
                pageStart = pageStart.toString(),
                pageMaxCount = defaultMaxCount.toString()
            )
            "city" -> apiClient.getParticipants(
                meetingId,
                q = "",
                startnumber = "",
                firstname = "",
                lastname = query,
                teamname = "",
                pageStart = pageStart.toString(),
                pageMaxCount = defaultMaxCount.toString()
            )
            "club" -> apiClient.getParticipants(
                meetingId,
                q = "",
                startnumber = "",
                firstname = query,
                lastname = "",
                teamname = "",
                pageStart = pageStart.toString(),
                pageMaxCount = defaultMaxCount.toString()
            )
            "team" -> apiClient.getParticipants(
                meetingId,
                q = "",
                startnumber = "",
                firstname = "",
                lastname = "",
                teamname = query,
                pageStart = pageStart.toString(),
                pageMaxCount = defaultMaxCount.toString()
            )
            "_persons" -> {
                //For search in persons only, we have to check the received query if it is a number or a name
                //(a number, or a number after its first character)
                val startNumber: Double? = if (query.isBlank()) null else query.toDoubleOrNull() ?: query.substring(1).toDoubleOrNull()
                // 123 parses directly and A123 parses after dropping its first character, so both
                // search by start number; Anna, a single letter or a blank query yields null and
                // falls through to the q search.
                if (startNumber != null) {
                    //call the endpoint if it is a number
                    apiClient.getParticipants(
                        meetingId,
                        q = "",
                        startnumber = query,
                        firstname = "",
                        lastname = "",
                        teamname = "",
                        pageStart = pageStart.toString(),
                        pageMaxCount = defaultMaxCount.toString()
                    )
                } else {
                    apiClient.getParticipants(
                        meetingId,
                        q = query,
                        startnumber = "",
                        firstname = "",
                        lastname = "",
                        teamname = "",
                        pageStart = pageStart.toString(),
                        pageMaxCount = defaultMaxCount.toString()
                    )
                }
            }
            else -> apiClient.getParticipants(
                meetingId,
                q = query,
                startnumber = "",
                firstname = "",
                lastname = "",
                teamname = "",
                pageStart = pageStart.toString(),
                pageMaxCount = defaultMaxCount.toString()
            )
        }

        // execute() blocks the worker thread, and an IOException it throws is not caught in
        // doWork.
        val response = apiCall.execute()
        if (response.isSuccessful && response.body() != null) {
            //create participants object from json, for accessing the api data easily
            val participants = gson.fromJson(response.body()!!.string(), Participants::class.java)

            //calculate participants
            val activity = (context as? MikaApplication)?.getCurrentActivity()
            // Results are only delivered while FavoritesActivity is the current activity;
            // otherwise they are parsed and dropped, and the work still succeeds.
            if (activity is FavoritesActivity) {
                val favoriteData = mutableListOf<FavoriteData>()
                participants.participants?.forEach {
                    // Each participant must carry a participantId and a meetingId, or the !!
                    // throws and doWork ends with that exception.
                    favoriteData.add(FavoriteData(it.participantId!!, it.meetingId!!, it.displayName, it.displayNameShort, it.club, it.eventKey))
                }

                // Runs on the main dispatcher, and there the current activity is looked up again
                // instead of reusing the one checked above.
                MainScope().launch {
                    val currentActivity = (context as MikaApplication).getCurrentActivity()
                    val viewModel = (currentActivity as FavoritesActivity).viewModel
                    // A page of an earlier search, while a later one runs, is dropped
                    if (currentActivity.searchRequest != id) return@launch
                    viewModel.countParticipations = participants.count ?: 0
                    // With 25 results already shown and a new page of 25, nextResultIndex goes
                    // from 25 to 50.
                    viewModel.nextResultIndex = viewModel.nextResultIndex + favoriteData.size
                    // PAGE_START 0 starts a fresh list; any other offset appends this page to the
                    // current list, or uses the page alone if the list is still null.
                    viewModel.searchResult.value = if (pageStart != 0)
                        viewModel.searchResult.value?.let { it.plus(favoriteData) } ?: favoriteData
                    else
                        favoriteData
                }
            }
            return Result.success()
        }

        // Reached on an HTTP error status or an empty body.
        return Result.failure()
    }
}
