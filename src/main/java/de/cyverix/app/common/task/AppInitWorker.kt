/*
 * Runs startup work on a WorkManager background thread: it fetches the assets listed in the global
 * config and in its optional menu and settings screens, then sends an analytics event carrying the
 * installed version name. doWork calls the two steps in that order and returns success once both
 * have returned.
 */
package de.cyverix.app.common.task

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppUtils
import com.google.android.gms.analytics.HitBuilders

class AppInitWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    private val tag: String = "MIKA-PRL-1567-" + javaClass.simpleName
    val mikaApplication: MikaApplication = context.applicationContext as MikaApplication

    private fun initAssetCache() {
        // Throws if the application has no global config yet, which fails the work before the
        // analytics step runs.
        val globalConfig = mikaApplication.globalConfig!!
        val global = globalConfig.global
        AppUtils.fetchAssets(mikaApplication, global.assets)

        if (global.screenMenu != null) {
            AppUtils.fetchAssets(mikaApplication, global.screenMenu!!.assets)
        }

        if (global.screenSettings != null) {
            AppUtils.fetchAssets(mikaApplication, global.screenSettings!!.assets)
        }
    }

    private fun initGoogleAnalytics() {
        try {
            var versionName: String = ""

            try {
                versionName = mikaApplication.packageManager.getPackageInfo(mikaApplication.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(tag, e.message!!)
            }

            Log.d(tag, "Init GA for " + versionName)

            // The == true test treats a null flag as off.
            if (mikaApplication.useGA == true) {
                mikaApplication.defaultTracker.send(HitBuilders.EventBuilder().set("&ec", "Action").set("&ea", "Version").set("&el", versionName).build())
            }
        } catch (e: Exception) {
            // Any exception from building or sending the event lands here, is only logged and does
            // not fail the work.
            Log.e(tag, "Seems we have no internet connection: " + e)
        }
    }

    override fun doWork(): Result {
        initAssetCache()
        initGoogleAnalytics()

        return Result.success()
    }
}
