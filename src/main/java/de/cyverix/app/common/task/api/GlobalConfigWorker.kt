/*
 * Provides the global configuration, using a cached database copy until its next-request time
 * passes and otherwise fetching it from the API hub. Fetched JSON first has its @lang@
 * placeholders filled by replaceLangTemplate based on the device language. It is then re-parsed,
 * stored with a reload time of now plus updateInterval seconds, and set on the application.
 * Failure results only when the request fails or parsing yields null.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.GlobalConfigData
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.util.InjectorUtils
import java.util.Date
import java.util.Locale

class GlobalConfigWorker(
    context: Context, workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    /**
     * The first available language whose code matches the default locale replaces every
     * placeholder; later matches find nothing left to replace. Otherwise the first entry is used.
     * For example, a "de" device with ["en","de"] gets "de", while a "fr" device gets "en". An
     * empty list leaves the placeholders in place.
     */
    private fun replaceLangTemplate(languagesAvailable: List<String>, jsonRaw: String): String {
        var replaceStr = jsonRaw
        if (languagesAvailable.isNotEmpty()) {
            for(lang in languagesAvailable)
                if(Locale.getDefault().language.equals(Locale(lang).language))
                    replaceStr = replaceStr.replace("@lang@", lang)
            // no matching language → take default
            if(replaceStr.contains("@lang@"))
                replaceStr = replaceStr.replace("@lang@", languagesAvailable[0])
        } else {
            Log.w(tag, "languagesAvailable does not contain any language")
        }
        return replaceStr
    }

    override fun doWork(): Result {
        Log.d(tag, "Work request enqueued $id")

        val globalConfigRepository =
            InjectorUtils.getGlobalConfigRepository(context)

        // try to read GlobalConfig from database
        val nextRequest = globalConfigRepository.getNextRequest(mikaApplication.apiKey)
        // The cache is used only while the stored time lies in the future and a row exists for the
        // API key; otherwise the code falls through to the network request.
        if (nextRequest > System.currentTimeMillis()) {
            val globalConfigData = globalConfigRepository.getByApiKey(mikaApplication.apiKey)
            if (globalConfigData != null) {
                val globalConfig = globalConfigData.globalConfig
                Log.d(tag, "Found valid GlobalConfig in DB. Next request on " + Date(nextRequest))
                globalConfig.nextReloadTime = nextRequest
                mikaApplication.globalConfig = globalConfig
                return Result.success()
            }
        }

        val response =
            apiClient.getGlobalConfig("mtappConfigGlobal", AppConstants.PARAM_USER_LANG).execute()
        if (response.isSuccessful && response.body() != null) {
            val jsonRaw = response.body()?.string()
            // This first parse only supplies languagesAvailable for the substitution.
            var globalConfig: GlobalConfig? = gson.fromJson(jsonRaw, GlobalConfig::class.java)

            // got valid response
            if (globalConfig != null) {
                val resVariables = replaceLangTemplate(globalConfig.global.languagesAvailable, jsonRaw!!)
                if(resVariables.contains("@lang@"))
                    Log.w(tag,"@lang@ in config remaining... Some URL's (Assets / Feeds) might not work!")
                // Re-parsing the substituted text keeps the in-memory config consistent with what
                // is stored. updateInterval is in seconds, so 3600 sets the reload time 3,600,000
                // ms from now.
                globalConfig = gson.fromJson(resVariables, GlobalConfig::class.java)
                // set nextRequest to now + updateInterval
                val nextReloadTime =
                    System.currentTimeMillis() + globalConfig.global.updateInterval * 1000.toLong()
                // store globalConfig to database
                globalConfigRepository.insert(
                    GlobalConfigData(
                        mikaApplication.apiKey, nextReloadTime, resVariables
                    )
                )
                Log.d(
                    tag,
                    "Stored GlobalConfig in DB. Next request on " + Date(nextReloadTime)
                )

                // store globalConfig to application
                globalConfig.nextReloadTime = nextReloadTime
                mikaApplication.globalConfig = globalConfig
                return Result.success()
            }
        }
        // This is reached when the response is unsuccessful, the body is null, or the first parse
        // yields null.
        return Result.failure()
    }
}
