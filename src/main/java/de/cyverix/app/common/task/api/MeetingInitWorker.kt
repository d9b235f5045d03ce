/*
 * WorkManager job that runs an asset-cache initialization step, which currently does no work, and
 * then reports success without reading any input.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication

class MeetingInitWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    /**
     * Construction throws a ClassCastException unless the application class is MikaApplication.
     */
    val mikaApplication: MikaApplication = context.applicationContext as MikaApplication

    override fun doWork(): Result {
        initAssetCache()

        return Result.success()
    }

    private fun initAssetCache() {
        // Nothing to cache yet
    }
}
