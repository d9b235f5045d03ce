/*
 * Loads one meeting's configuration and translated strings and hands them to the application. It
 * prefers a copy cached in the database while that copy's reload time lies in the future. When the
 * cache is stale, missing or has no strings, doWork fetches the config and strings from the API,
 * and uses the stored strings if only the strings call fails. Either way the config goes through
 * the same steps in a fixed order: default-event values are filled in, server event definitions
 * are merged, and typed modules are registered. A freshly fetched config is stored with a new
 * reload time, and setMeetingConfig passes it on.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.MeetingConfigData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.EventDefinitions
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.ImageModule
import de.cyverix.app.common.dom.LeaderboardModule
import de.cyverix.app.common.dom.MapModule
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.TextModule
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.common.util.InjectorUtils
import java.io.IOException
import java.util.Date
import java.util.Locale
import org.apache.commons.lang3.StringUtils

/**
 * Uses apiClient, gson, tag and mikaApplication from ApiHubWorker; every network call here runs
 * synchronously through execute() on the worker thread.
 */
class MeetingConfigWorker(
    context: Context,
    workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    /**
     * Returns success with meetingId as output data once a config has been applied. Returns
     * failure when input is missing, when the config request fails or has no body, when no strings
     * are found, or when the config JSON parses to null.
     */
    @Throws(IOException::class)
    override fun doWork(): Result {
        Log.d(tag, "'$id': work request enqueued")

        if (inputData.getString("meetingId").isNullOrBlank() && inputData.getString("initMeeting").isNullOrBlank()) {
            Log.d(tag, "'$id': Missing inputData")
            return Result.failure()
        }

        val meetingId = inputData.getString("meetingId")!!
        // A missing initMeeting reads as false, so the config is applied with setMeetingConfig
        // rather than initMeetingId.
        val initMeeting = inputData.getBoolean("initMeeting", false)

        Log.d(tag, "'$id': loading MeetingConfig for $meetingId. Initializing = $initMeeting")

        val dbConfig = InjectorUtils.getMeetingConfigRepository(context)

        //Check DB if valid config is available
        val nextRequest = dbConfig.getNextRequest(mikaApplication.apiKey, meetingId)
        val now = System.currentTimeMillis()

        // The stored row is reused only while its reload time is strictly in the future; for
        // example a row stamped now + 300000 ms is served from the database for five minutes,
        // after which the API is called again.
        if (nextRequest > now) {
            val meetingConfigData = dbConfig.getByIdMeeting(mikaApplication.apiKey, meetingId)

            if (meetingConfigData != null) {
                val meetingConfig = meetingConfigData.meetingConfig

                Log.d(tag, "'$id': Found valid MeetingConfig ($meetingId) in DB. Next reload  on ${Date(nextRequest)}")
                // _default must still be in the map at this point, because mergeEventDefinitions,
                // called from initEventDefinition, removes it; running these two steps the other
                // way round would leave no default to fill from.
                meetingConfig.global!!.events = overwriteEventConfig(
                    meetingConfig.global!!.events["_default"],
                    meetingConfig.global!!.events
                )
                initEventDefinition(meetingId, meetingConfig)
                initModules(meetingConfig)
                // The cached path keeps the stored reload time rather than computing a new one, so
                // the database row keeps deciding the next expiry.
                meetingConfig.nextReloadTime = nextRequest
                setMeetingConfig(meetingId, meetingConfig, initMeeting)

                val strings = meetingConfigData.i18nStrings
                // When the stored strings are the I18N null object, this branch does not return.
                // Execution falls through to the full API load below, even though the cached
                // config has already been handed to the application.
                if (strings != I18N.NULL_OBJECT) {
                    mikaApplication.setI18nString(meetingId, strings)
                    return Result.success(workDataOf("meetingId" to meetingId))
                }
            }
        }

        // 1. Try to load config from API, update db
        //      --> not able to load --> error
        // 2. Try to load i18n strings from API
        //      --> not able to load --> load from db
        // 3. Hand config and strings to the application
        val configResponse =
            apiClient.getMeetingConfig(meetingId, "mtappConfigMeeting", AppConstants.PARAM_USER_LANG).execute()

        if (configResponse.isSuccessful) {
            val body = configResponse.body()
            if (body != null) {
                //################################ I18N ################################
                var jsonI18n: String? = null

                val i18nResponse = apiClient.getInternationalStrings(
                    meetingId,
                    "mtapp",
                    AppConstants.PARAM_USER_LANG
                ).execute()
                // Strings stored by an earlier load are used only when this call fails or returns
                // no body; the config itself must always come from the API.
                if (i18nResponse.isSuccessful && i18nResponse.body() != null) {
                    //Try to load from API
                    jsonI18n = i18nResponse.body()?.string()
                } else {
                    //Load from db
                    val data = dbConfig.getByIdMeeting(mikaApplication.apiKey, meetingId)
                    if (data != null) {
                        jsonI18n = data.strings
                    }
                }

                // With no strings from either source the whole load fails. The unread config body
                // is closed first so its connection is released.
                if (jsonI18n == null) {
                    body.close()
                    return Result.failure()
                }

                val i18n = gson.fromJson(jsonI18n, I18N::class.java)

                // The config body can be read only once, so this raw string is kept for both
                // parses below.
                val jsonRaw = body.string()
                //################################ META CONFIG ################################
                var meetingConfig = gson.fromJson(jsonRaw, MeetingConfig::class.java)

                if (meetingConfig != null) {
                    val jsonClean = replaceLangTemplate(meetingConfig.global!!.languagesAvailable, jsonRaw)

                    // The placeholder can only remain when languagesAvailable is empty, because
                    // replaceLangTemplate otherwise replaces every occurrence.
                    if (jsonClean.contains("@lang@")) {
                        Log.w(
                            tag,
                            "'$id': @lang@ in config detected... Some URL's (Assets / Feeds) might not work!"
                        )
                    }
                    meetingConfig = gson.fromJson(jsonClean, MeetingConfig::class.java)

                    if (meetingConfig.global != null) {
                        meetingConfig.global!!.events = overwriteEventConfig(
                            meetingConfig.global!!.events["_default"],
                            meetingConfig.global!!.events
                        )
                    }

                    initEventDefinition(meetingId, meetingConfig)
                    initModules(meetingConfig)

                    // updateInterval is in seconds: 600 gives now + 600000 ms. A missing global or
                    // interval gives now, so the next run goes straight to the API.
                    val nextRequest = System.currentTimeMillis() + (meetingConfig.global?.updateInterval
                        ?: 0) * 1000
                    meetingConfig.nextReloadTime = nextRequest
                    //Store in DB
                    dbConfig.insert(
                        MeetingConfigData(
                            mikaApplication.apiKey,
                            meetingId,
                            nextRequest,
                            jsonClean,
                            jsonI18n
                        )
                    )
                    Log.d(
                        tag,
                        "'$id': Stored MeetingConfig in DB. Next reload on ${Date(nextRequest)}"
                    )

                    // Gson returns null for empty input, so strings are handed over only when the
                    // fetched or stored JSON had content.
                    if (i18n != null) {
                        mikaApplication.setI18nString(meetingId, i18n)
                    }

                    setMeetingConfig(meetingId, meetingConfig, initMeeting)

                    return Result.success(workDataOf("meetingId" to meetingId))
                } else {
                    return Result.failure()
                }

            }
        }

        return Result.failure()
    }

    /**
     * Fetches the server's event definitions and merges them into global.events. A non-200 code,
     * an empty body or any exception is only logged, and the config is still applied without the
     * definitions.
     */
    private fun initEventDefinition(meetingId: String, meetingConfig: MeetingConfig) {
        Log.v(tag, "'$id': Start initEventDefinition for $meetingId")
        try {
            val resp = apiClient.getEventDefinition(meetingId).execute()
            val body = resp.body()
            val code = resp.code()

            if (body != null && code == 200) {
                val json = body.string()

                val evDef = gson.fromJson(json, EventDefinitions::class.java)

                // toMutableMap gives the merge a copy to change, and the merged result replaces
                // the whole events map.
                if (evDef?.events != null && meetingConfig.global != null) {
                    meetingConfig.global!!.events =
                        mergeEventDefinitions(meetingConfig.global!!.events.toMutableMap(), evDef)
                }
            } else {
                Log.e(
                    tag,
                    "'$id': Could not init EventDefinition for meetingId: $meetingId ; Response code: $code"
                )
            }

        } catch (e: Exception) {
            Log.e(
                tag,
                "'$id': Could not init EventDefinition for meetingId: $meetingId; ExceptionMsg: $e"
            )
        }

    }

    private fun initModules(meetingConfig: MeetingConfig) {

        // Each raw module is a generic map from the Gson parse. It is turned back into JSON and
        // parsed again into the class its type names; for example, type "photosharing" becomes a
        // SelfieModule.
        meetingConfig.modules!!.forEach {
            val moduleMap = it.value as Map<*, *>

            val moduleType = moduleMap["type"] as String?

            try {
                val jsonString = gson.toJson(moduleMap)

                var module: MeetingModule? = null

                when (moduleType) {
                    "favorites" -> {
                        module = gson.fromJson(jsonString, FavoritesModule::class.java)!!
                    }
                    "leaderboard" -> {
                        module = gson.fromJson(jsonString, LeaderboardModule::class.java)!!
                    }
                    "social" -> {
                        module = gson.fromJson(jsonString, SocialModule::class.java)!!
                    }
                    "map" -> {
                        module = gson.fromJson(jsonString, MapModule::class.java)!!
                    }
                    "news" -> {
                        module = gson.fromJson(jsonString, NewsModule::class.java)!!
                    }
                    "text" -> {
                        module = gson.fromJson(jsonString, TextModule::class.java)!!
                    }
                    "image" -> {
                        module = gson.fromJson(jsonString, ImageModule::class.java)!!
                    }
                    "webview" -> {
                        module = gson.fromJson(jsonString, WebViewModule::class.java)!!
                    }
                    "tracking" -> {
                        module = gson.fromJson(jsonString, TrackingModule::class.java)!!
                    }
                    "photosharing" -> {
                        module = gson.fromJson(jsonString, SelfieModule::class.java)!!
                    }
                }

                // An unknown or missing type leaves module null, so the entry is logged as a
                // warning and not registered.
                if (module != null) {
                    meetingConfig.registerModule(it.key, module)
                } else {
                    Log.w(tag, "'$id': Could not deserialize module with type: $moduleType")
                }
            } catch (e: RuntimeException) {
                // Catching here confines a parse error to this one module, and the loop goes on
                // with the remaining entries.
                Log.e(tag, "'$id': Could not init JSON module: ${it.key}; ExceptionMsg: $e")
            }
        }
    }

    /**
     * Merges the event definitions into the events of the config, based on the "_default" event.
     */
    private fun mergeEventDefinitions(
        meetingConfigEventMap: MutableMap<String, Event>,
        eventDefinitions: EventDefinitions
    ): Map<String, Event> {
        Log.d(tag, "'$id': Start mergeEventData")
        // Without a _default event nothing is merged, and the map is returned as it came, still
        // holding any _default key.
        val defaultEvent = meetingConfigEventMap["_default"]
        if (defaultEvent != null) {
            // List position becomes sortOrder: definitions [A, B] give A order 0 and B order 1. A
            // key missing from the config gets a new Event built from the default with the
            // definition's name text, and an existing event keeps its own name unless that name is
            // blank. Config events that no definition names keep their sortOrder and get no
            // definition.
            eventDefinitions.events!!.forEachIndexed { index, eventDefinition ->
                var event = meetingConfigEventMap[eventDefinition.key]
                if (event == null) {
                    event = Event(defaultEvent, eventDefinition.nameText)
                } else if (event.name.isNullOrBlank()) {
                    event.name = eventDefinition.nameText
                }
                meetingConfigEventMap[eventDefinition.key!!] = event
                event.eventKey = eventDefinition.key
                event.eventDefinition = eventDefinition
                event.sortOrder = index
            }
            // _default is dropped after the merge, so a later overwriteEventConfig on this map
            // finds no default and changes nothing.
            meetingConfigEventMap.remove("_default")
        } else {
            Log.w(tag, "'$id': Default event is not defined")
        }
        return meetingConfigEventMap.toMap()
    }

    /**
     * Fills the missing values of every event with the values of the "_default" event.
     */
    private fun overwriteEventConfig(aDefault: Event?, config: Map<String, Event>): Map<String, Event> {
        if (aDefault != null) {
            // Events are changed in place and the same map is returned; the _default entry itself
            // is skipped.
            for ((key, value) in config) {
                if (!StringUtils.equals("_default", key)) {
                    if (StringUtils.isEmpty(value.name)) {
                        value.name = aDefault.name
                    }
                    // Only asset keys that the event lacks are copied, and keys the event already
                    // has keep their own values.
                    aDefault.assets
                        .filter { !value.assets.containsKey(it.key) }
                        .forEach { (value.assets as MutableMap<String, String>)[it.key] = it.value }
                    // A null colors value and an empty one are both replaced by the default's
                    // colors.
                    if (value.colors != null) {
                        if (value.colors!!.isEmpty()) {
                            value.colors = aDefault.colors
                        }
                    } else {
                        value.colors = aDefault.colors
                    }
                    if (value.eventLabelBorderWidth == null) {
                        value.eventLabelBorderWidth = aDefault.eventLabelBorderWidth
                    }
                    if (value.eventLabelCornerRadius == null) {
                        value.eventLabelCornerRadius = aDefault.eventLabelCornerRadius
                    }
                    if (value.userLocationEnabled == null) {
                        value.userLocationEnabled = aDefault.userLocationEnabled
                    }
                    if (value.myRaceFeedbackCountdownSec == null) {
                        value.myRaceFeedbackCountdownSec = aDefault.myRaceFeedbackCountdownSec
                    }
                    // The default's list object itself is assigned, not a copy of it.
                    if (value.sponsorLinks.isEmpty()) {
                        value.sponsorLinks = aDefault.sponsorLinks
                    }
                }
            }
        } else {
            Log.d(tag, "'$id': No default event found, nothing to overwrite")
        }
        return config
    }

    /**
     * initMeeting chooses between initializing the meeting in the application and only replacing
     * its config.
     */
    private fun setMeetingConfig(meetingId: String, meetingConfig: MeetingConfig, initMeeting: Boolean = false) {
        if (initMeeting) {
            mikaApplication.initMeetingId(meetingId, meetingConfig)
        } else {
            mikaApplication.setMeetingConfig(meetingId, meetingConfig)
        }
    }


    /**
     * Replaces the language template with the phone's language if the meeting offers it,
     * else with the first available language.
     *
     * @param languagesAvailable List of available language of the current meeting
     * @param jsonRaw            MeetingConfig json-string
     * @return MeetingConfig json-string with the language template replaced
     */
    private fun replaceLangTemplate(languagesAvailable: List<String>, jsonRaw: String): String {
        if (languagesAvailable.isNotEmpty()) {
            //If language is not available, first (default) value will be used as fallback!
            var jsonRawCopy = jsonRaw
            // With languages [de, en] and a device language of en, the loop replaces every @lang@
            // with en, and the fallback below finds nothing left to replace. With a device
            // language of fr nothing matches, and the fallback writes de.
            for (lang in languagesAvailable) {
                if (Locale.getDefault().language == Locale(lang).language) {
                    //Device language equals config language
                    jsonRawCopy = jsonRawCopy.replace("@lang@", lang)
                }
            }

            //If we could not find a match, we replace with lang[0]
            jsonRawCopy = jsonRawCopy.replace("@lang@", languagesAvailable[0])

            return jsonRawCopy
        } else {
            Log.w(tag, "'$id': languagesAvailable does not contain any language")
            return jsonRaw
        }
    }
}
