/*
 * Fetches the split results of one participant in the current meeting on a background thread,
 * stores them and hands them to callbacks on the main thread. The companion factories and the
 * constructors choose one of two callback modes. In the first, a list of single-result loaders
 * each receive only the first result. In the second, one multi-result loader receives the whole
 * list, with repeated participant ids optionally removed. Each constructor has the application's
 * component inject apiClient and gson, which doInBackground then dereferences with !!.
 */
package de.cyverix.app.common.task.api

import android.app.Activity
import android.os.AsyncTask
import android.util.Log

import org.apache.commons.lang3.StringUtils

import com.google.gson.Gson

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.Splits

import javax.inject.Inject

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Sends an HTTP request to get the splits of a participant-ID
 */
class SplitsAsyncTask : AsyncTask<String, Void, List<SplitResult>?> {

    private val tag = "ACME-PRL-1567-SplitsAsyncTask"
    /**
     * Each constructor sets exactly one of singleResultLoaders and multiResultsLoader to non-null,
     * and onPostExecute branches on which one it is.
     */
    private val singleResultLoaders: List<SingleSplitResultLoader>?
    private val multiResultsLoader: MultiSplitResultsLoader?
    private val prepareResponse: Boolean
    /**
     * Supplies the meeting id for each request, the application context for the database and the
     * component used for injection.
     */
    private val mikaApplication: MikaApplication

    @Inject
    @JvmField
    var apiClient: ApiClient? = null

    @Inject
    @JvmField
    var gson: Gson? = null

    /**
     * Each loader in single mode is called once per response, with element 0 of the result list.
     */
    interface SingleSplitResultLoader {
        fun onSplitResultLoaded(splitResultData: SplitResult)
    }

    /**
     * Receives the whole list, deduplicated by participant id only when prepareResponse is true.
     */
    interface MultiSplitResultsLoader {
        fun onSplitResultsLoaded(splitResultData: List<SplitResult>)
    }

    companion object {
        @JvmStatic
        fun createForSingleLoader(
            activity: Activity,
            singleSplitResultLoader: SingleSplitResultLoader
        ): SplitsAsyncTask {
            return SplitsAsyncTask(activity, singleSplitResultLoader)
        }

        /**
         * The nullable activity is passed on with !!, so a null activity throws a
         * NullPointerException here rather than later.
         */
        @JvmStatic
        fun createForSingleLoader(
            activity: Activity?,
            vararg singleSplitResultLoaders: SingleSplitResultLoader
        ) : SplitsAsyncTask {
            return SplitsAsyncTask(activity!!, *singleSplitResultLoaders)
        }

        @JvmStatic
        fun createForSingleLoader(
            application: MikaApplication,
            vararg singleSplitResultLoaders: SingleSplitResultLoader
        ) : SplitsAsyncTask {
            return SplitsAsyncTask(application, *singleSplitResultLoaders)
        }

        /**
         * Sets prepareResponse to false, so relay duplicates reach the loader unchanged.
         */
        @JvmStatic
        fun createForMultiLoaderWithNoFilter(
            activity: Activity,
            multiSplitResultsLoader: MultiSplitResultsLoader
        ): SplitsAsyncTask {
            return SplitsAsyncTask(activity, multiSplitResultsLoader, false)
        }

        @JvmStatic
        fun createForMultiLoader(
            activity: Activity,
            multiSplitResultsLoader: MultiSplitResultsLoader
        ): SplitsAsyncTask {
            return SplitsAsyncTask(activity, multiSplitResultsLoader, true)
        }

    }

    constructor(
        activity: Activity,
        vararg singleSplitResultLoaders: SingleSplitResultLoader
    ) {
        this.singleResultLoaders = listOf(*singleSplitResultLoaders)

        this.multiResultsLoader = null
        // prepareResponse is read only in the multi-loader branch, so setting it to true in single
        // mode has no effect.
        this.prepareResponse = true

        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }

    constructor(
        application: MikaApplication,
        vararg singleSplitResultLoaders: SingleSplitResultLoader
    ) {
        this.singleResultLoaders = listOf(*singleSplitResultLoaders)

        this.multiResultsLoader = null
        this.prepareResponse = true

        mikaApplication = application
        mikaApplication.component.inject(this)
    }

    constructor(
        activity: Activity,
        multiSplitResultsLoader: MultiSplitResultsLoader,
        prepareResponse: Boolean
    ) {
        this.singleResultLoaders = null

        this.multiResultsLoader = multiSplitResultsLoader
        this.prepareResponse = prepareResponse

        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }

    /**
     * Removes in place every result whose participant id has already been seen, keeping the first
     * occurrence; for example, ids [A, B, A] become [A, B]. The HashSet also tracks null, so a
     * second null id is removed as well.
     */
    private fun prepareResponse(splitResults: MutableList<SplitResult>) {
        val existingIds = HashSet<String?>()
        val itIds = splitResults.iterator()
        while (itIds.hasNext()) {
            val splitResult = itIds.next()
            if (existingIds.contains(splitResult.idParticipant)) {

                // Relay case: remove duplicate data
                itIds.remove()
                Log.v(
                    tag, String.format(
                        "Relay case: ignoring split data for participantId '%s' with event key '%s' : %s",
                        splitResult.idParticipant, splitResult.eventKey, splitResult.displayName
                    )
                )
            } else {
                existingIds.add(splitResult.idParticipant)
            }
        }
    }

    /**
     * Only params[0] is used. An empty participant or meeting id returns an empty list, which
     * onPostExecute still processes. A failed response, a parse result of null or an exception
     * returns null, and then onPostExecute does nothing.
     */
    override fun doInBackground(vararg params: String): List<SplitResult>? {
        val participantId = params[0]
        val meetingId = mikaApplication.meetingId
        if (StringUtils.isEmpty(participantId) || StringUtils.isEmpty(meetingId)) {
            return listOf()
        }
        Log.d(tag, String.format("Load Splits for participantId: %s", participantId))
        try {
            val splitsResponse =
                apiClient!!.getSplits(meetingId, participantId, AppConstants.PARAM_USER_LANG)
                    .execute()
            if (splitsResponse != null) {
                val responseBody = splitsResponse.body()
                // Requires raw status 200 exactly, so any other code, including other 2xx codes,
                // falls through to the warning below.
                if (responseBody != null && splitsResponse.raw().code() == 200) {
                    val responseBodyString = responseBody.string()
                    val splits = gson!!.fromJson(responseBodyString, Splits::class.java)
                    if (splits != null) {
                        // splits.results may itself be null, which onPostExecute treats the same
                        // as a failure.
                        return splits.results
                    } else {
                        Log.i(tag, "Splits Response contains no split data")
                        return null
                    }
                }
            }
            // The response is checked for null again because control also reaches here when the
            // body was null or the status was not 200.
            var responseCode = "null"
            if (splitsResponse != null) {
                responseCode = "" + splitsResponse.raw().code()
            }
            Log.w(
                tag, String.format(
                    "Could not process Get-Splits for participantId: %s and meetingId: %s ; Response code: %s",
                    participantId, meetingId, responseCode
                )
            )
        } catch (ex: Exception) {
            Log.e(
                tag, String.format(
                    "Could not process Get-Splits for participantId: %s and meetingId: %s; ExceptionMsg: %s",
                    participantId, meetingId, ex
                ), ex
            )
        }
        return null
    }

    override fun onPostExecute(splitResults: List<SplitResult>?) {
        if (splitResults != null) {
            // Runs on the main thread. The insert is launched in a MainScope coroutine, so the
            // callbacks below are not held back by it.
            val db = AppDatabase.getInstance(mikaApplication.applicationContext)
            val splitResultRepository = SplitResultRepository.getInstance(db.splitResultDao())
            MainScope().launch {
                splitResultRepository.createSplitResultsData(splitResults)
            }

            if (singleResultLoaders != null) {
                if (splitResults.isNotEmpty()) {
                    // More results than one are only logged; every single loader still receives
                    // element 0, and an empty list notifies no one.
                    if (splitResults.size != 1) {
                        Log.w(tag, "Splits Response contains unexpected number of split results: " + splitResults.size)
                    }
                    for (singleLoader in singleResultLoaders) {
                        singleLoader.onSplitResultLoaded(splitResults[0])
                    }
                }
            } else if (multiResultsLoader != null) {
                var results = splitResults
                if (prepareResponse) {
                    // Deduplication works on a copy, so the list handed to the repository above is
                    // not altered.
                    val preparedResults = splitResults.toMutableList()
                    prepareResponse(preparedResults)
                    results = preparedResults
                }
                multiResultsLoader.onSplitResultsLoaded(results)
            } else {
                Log.e(tag, "onPostExecute: Could not pass results to callback interface")
            }
        }
    }
}
