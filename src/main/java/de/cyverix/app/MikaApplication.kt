/*
 * Holds the process-wide state of the app: the selected meeting, the global config, the meeting
 * list, per-meeting configs, prefs and translations, and the ids for split calls. The getters for
 * global config, meeting list and meeting configs return what is cached and, when it is missing or
 * reports needReload, enqueue a uniquely named WorkManager job to fetch it; the matching setters
 * store results and ignore null. The selected meeting id is read lazily from shared prefs and
 * persisted when it changes. initMeetingId selects a meeting, prefetches its assets, loads or
 * creates its prefs and then sets isMeetingInitialized. onCreate sets up analytics and the Dagger
 * component, clears the HTTP cache and reads the movement API settings.
 */
package de.cyverix.app

import android.app.Application
import android.os.Process
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.util.CoilUtils
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import de.cyverix.app.billing.BillingDataSource
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.Meeting
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.Meetings
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingConfigWorker
import de.cyverix.app.common.task.api.MeetingListWorker
import de.cyverix.app.common.task.api.SplitCallWorker
import de.cyverix.app.common.util.InjectorUtils
import java.io.IOException
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.joda.time.DateTime

/**
 * Implements ImageLoaderFactory so that Coil builds its image loader through newImageLoader.
 */
open class MikaApplication : Application(), ImageLoaderFactory {

    private val tag = "APP-PRL-1567-MikaApplication"

    /**
     * Built in onCreate; reading it earlier throws UninitializedPropertyAccessException because it
     * is lateinit.
     */
    lateinit var component: ApplicationComponent
        private set
    private lateinit var applicationModule: ApplicationModule

    lateinit var baseURLMovement: String
        private set
    lateinit var apiKeyMovement: String
        private set
    /**
     * Stays true until onCreate reads the stored setting; it is assigned nowhere else, so a change
     * made while the app runs is not picked up here.
     */
    var isHasMetricUnitsEnabled = true
        private set
    @Volatile
    private var geoPositionNextDateTime: Map<String, String> = TreeMap()
    @Volatile
    private var selectedMeetingId: String? = null
    /**
     * Set to true only at the end of initMeetingId, on the main thread; nothing in this class sets
     * it back to false.
     */
    val isMeetingInitialized = MutableLiveData(false)
    private var selectedMeetingPrefs: MeetingPrefData? = null
    /**
     * Per-meeting prefs, filled by the meetingPrefs getter and by setMeetingPrefs, and read by
     * getMeetingPrefs.
     */
    private var meetingPrefsMap: MutableMap<String, MeetingPrefData> = mutableMapOf()
    @Volatile
    private var meetingConfigMap: MutableMap<String, MeetingConfig> = mutableMapOf()
    /**
     * A copy-on-write set, because ids are added from the IO coroutine in requestSplitCalls and
     * removed on other threads, and iterating it works on a snapshot.
     */
    private val splitCallIds: MutableSet<String> = CopyOnWriteArraySet()
    // requestSplitCalls one at a time, so that a call without ids can't cancel the work that a later call enqueued
    private val splitCallDispatcher = Dispatchers.IO.limitedParallelism(1)

    lateinit var defaultTracker: Tracker
        private set
    @Volatile
    private var i18nStringsList: MutableMap<String, I18N> = mutableMapOf()
    private var currentActivity: BaseActivity? = null
    @Volatile
    private var loadedMeetingList: Meetings? = null
    @Volatile
    private var loadedGlobalConfig: GlobalConfig? = null

    // IAP
    var billingDataSource: BillingDataSource? = null
        private set

    /**
     * Resolving defaultMeetingId goes through the globalConfig getter, so this read can enqueue a
     * config fetch. Falls back to I18N.NULL_OBJECT when no entry exists.
     */
    private val i18nStringsDefault: I18N
        get() = i18nStringsList[defaultMeetingId] ?: I18N.NULL_OBJECT

    /**
     * Same as above for the selected meeting; a null meetingId finds no entry and yields
     * NULL_OBJECT.
     */
    private val i18nStringsMeeting: I18N
        get() = i18nStringsList[meetingId] ?: I18N.NULL_OBJECT

    override fun onCreate() {
        super.onCreate()
        Log.d(tag, "Starting '${applicationInfo.processName}' on Main PID '${Process.myPid()}'")

        val analytics = GoogleAnalytics.getInstance(this)
        // Locally stored hits are sent every 600 seconds.
        analytics.setLocalDispatchPeriod(600)
        defaultTracker = analytics.newTracker(R.xml.global_tracker)

        // The module is kept as a field so the HTTP cache can be reached directly below.
        applicationModule = ApplicationModule(this)
        component = DaggerApplicationComponent.builder()
            .applicationModule(applicationModule)
            .build()


        try {
            // Clears every cached HTTP response at each start, so the first requests go to the
            // network. An IOException is only logged and startup continues.
            applicationModule.provideHttpCache().evictAll()
        } catch (e: IOException) {
            Log.w(tag, "Could not evict httpCache: $e")
        }


        AppUtils.setDefaultFonts(this, "DEFAULT", "SERIF", "SANS_SERIF", "DEFAULT_BOLD")

        isHasMetricUnitsEnabled = SharedPrefsManager.areMetricUnitsEnabled(this)
        // The movement API's address and key, like the backend's, can be set for the run
        baseURLMovement = System.getProperty(SETTING_BASE_URL_MOVEMENT) ?: "https://movement.api.example/"
        apiKeyMovement = System.getProperty(SETTING_API_KEY_MOVEMENT) ?: "YOUR_API_KEY_MOVEMENT"
    }

    /**
     * Coil calls this to get its loader. It uses its own OkHttp client with Coil's default disk
     * cache, which is separate from the cache evicted in onCreate.
     */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(applicationContext)
            .apply { crossfade(true) }
            .okHttpClient(
                OkHttpClient.Builder()
                    .cache(CoilUtils.createDefaultCache(applicationContext))
                    .build()
            )
            .build()

    /**
     * Computed again on each access. A set system property always wins; otherwise the environment
     * stored in shared prefs picks the key, so switching environments takes effect on the next
     * call.
     */
    val apiKey: String get() {
        return System.getProperty(SETTING_API_KEY) ?: when (SharedPrefsManager.getAppEnvironment(this)) {
            AppConstants.AppEnvironmentEnum.TEST -> "YOUR_API_KEY_TEST"
            AppConstants.AppEnvironmentEnum.STAGE -> "YOUR_API_KEY_STAGE"
            AppConstants.AppEnvironmentEnum.PROD -> "YOUR_API_KEY_PROD"
        }
    }

    /**
     * Resolved like apiKey: the system property first, then the stored environment.
     */
    val baseURL: String
        get() = System.getProperty(SETTING_BASE_URL) ?:
            when (SharedPrefsManager.getAppEnvironment(this)) {
                AppConstants.AppEnvironmentEnum.TEST -> "https://test.api.example/ah/rest/appapi/"
                AppConstants.AppEnvironmentEnum.STAGE -> "https://staging.api.example/ah/rest/appapi/"
                AppConstants.AppEnvironmentEnum.PROD -> "https://api.example/ah/rest/appapi/"
            }

    /**
     * Returns the live map itself, typed as read-only, so callers see later updates.
     */
    fun getI18nStringsList(): Map<String, I18N> {
        return i18nStringsList
    }

    fun setI18nString(meetingId: String, i18nString: I18N) {
        i18nStringsList[meetingId] = i18nString
    }

    /**
     * Default lookups use the reference meeting's strings; getI18nString uses the selected
     * meeting's strings.
     */
    fun getDefaultI18nString(key: I18N.Key): String = i18nStringsDefault.getString(key)

    fun getDefaultI18nString(key: String?, defaultStr: String): String =
        i18nStringsDefault.getString(key, defaultStr)

    fun getI18nString(key: I18N.Key): String {
        return i18nStringsMeeting.getString(key)
    }

    fun getI18nString(key: String?, defaultStr: String): String {
        return i18nStringsMeeting.getString(key, defaultStr)
    }

    /**
     * Uses the meeting's own strings when present and falls back to the reference meeting's
     * strings otherwise.
     */
    fun getI18nStringForMeetingId(meetingId: String, key: String?, defaultStr: String): String {
        return if (i18nStringsList.containsKey(meetingId)) {
            i18nStringsList[meetingId]!!.getString(key, defaultStr)
        } else {
            i18nStringsList[defaultMeetingId]!!.getString(key, defaultStr)
        }
    }

    fun getGeoPositionNextDateTime(): Map<String, String> = this.geoPositionNextDateTime

    /**
     * Skips participants with no entry or a blank value. The result starts as null and is passed
     * with each new value to AppUtils.getYoungestDateTime, so it stays null when no participant
     * has a value.
     */
    fun getGeoPositionNextDateTime(idParticipants: Array<String>): String? {
        var geoPositionNextDateTime: String? = null
        for (key in idParticipants) {
            if (!this.geoPositionNextDateTime[key].isNullOrBlank()) {
                geoPositionNextDateTime = AppUtils.getYoungestDateTime(listOf(geoPositionNextDateTime, this.geoPositionNextDateTime[key]))
            }
        }
        return geoPositionNextDateTime
    }

    fun setGeoPositionNextDateTime(geoPositionNextDateTime: Map<String, String>) {
        this.geoPositionNextDateTime = geoPositionNextDateTime
    }

    /**
     * Goes through the meetingList getter, so it may enqueue a fetch; a missing list counts as
     * zero meetings and gives false.
     */
    val hasMultipleMeetings: Boolean get() {
        return (meetingList?.meetings?.size ?: 0) > 1
    }

    fun getMeeting(meetingId: String?): Meeting? {
        return meetingList?.getMeetingById(meetingId)
    }

    /**
     * Returns the cached config even when it is stale, while a refresh is queued. The first call
     * returns null. The KEEP policy in startGlobalConfigWorker means repeated calls during a fetch
     * add no duplicate jobs.
     */
    var globalConfig: GlobalConfig? get() {
        if (loadedGlobalConfig == null) {
            // not yet available, fetch
            Log.d(tag, "Missing GlobalConfig. Requesting..")
            startGlobalConfigWorker()
        } else if (loadedGlobalConfig!!.needReload()) {
            // is obsolete, fetch new
            val nextReloadTime = loadedGlobalConfig!!.nextReloadTime
            Log.d(tag, "Requesting GlobalConfig. Reload needed since: ${Date(nextReloadTime)}")
            startGlobalConfigWorker()
        }
        return loadedGlobalConfig
    }

    set(globalConfig) {
        // Rejecting null keeps a failed fetch from wiping a config that still works.
        if (globalConfig == null) {
            Log.d(tag, "Empty GlobalConfig denied")
        } else {
            this.loadedGlobalConfig = globalConfig
            Log.d(tag, "GlobalConfig updated")
        }
    }

    val defaultMeetingId: String get() {
        // Falls back to an empty id when no config is loaded yet.
        return globalConfig?.global?.referenceMeeting ?: ""
    }

    val meetingConfig: MeetingConfig? get() {
        return getMeetingConfig(meetingId)
    }

    fun setMeetingConfig(meetingId: String, meetingConfig: MeetingConfig) { meetingConfigMap[meetingId] = meetingConfig }

    /**
     * A blank id returns null without a fetch. A cached config is returned even when stale, with a
     * refresh queued. A missing one queues a fetch and returns null. Work names carry the meeting
     * id, so different meetings fetch independently.
     */
    fun getMeetingConfig(meetingId: String?): MeetingConfig? {
        return if (meetingId.isNullOrBlank()) {
            null
        } else if (meetingConfigMap.containsKey(meetingId)) {
            if (meetingConfigMap[meetingId]!!.needReload()) {
                // is obsolete, fetch new
                val nextReloadTime = meetingConfigMap[meetingId]!!.nextReloadTime
                Log.d(tag, "Requesting MeetingConfig ($meetingId). Reload needed since: ${Date(nextReloadTime)}")
                startMeetingConfigWorker(meetingId)
            }
            meetingConfigMap[meetingId]
        } else {
            Log.d(tag, "Missing MeetingConfig ($meetingId). Requesting..")
            startMeetingConfigWorker(meetingId)
            null
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getAllMeetingConfigs(): Map<String, MeetingConfig> {
        return meetingConfigMap
    }

    /**
     * Same pattern as globalConfig: the cached list is returned while any needed fetch is enqueued
     * under the KEEP policy.
     */
    val meetingList: Meetings? get() {
        if (loadedMeetingList == null) {
            // not yet available, fetch
            Log.d(tag, "Missing MeetingList. Requesting..")
            startMeetingListWorker()
        } else if (loadedMeetingList!!.needReload()) {
            // is obsolete, fetch new
            val nextReloadTime = loadedMeetingList!!.nextReloadTime
            Log.d(tag, "Requesting MeetingList. Reload needed since: ${Date(nextReloadTime)}")
            startMeetingListWorker()
        }
        return loadedMeetingList
    }

    fun setMeetingList(meetingList: Meetings?) {
        if (meetingList == null) {
            Log.d(tag, "Empty MeetingList denied")
        } else {
            this.loadedMeetingList = meetingList
        }
    }

    /**
     * With no cached config, or with a blank or "_meetingname" title, this returns the meeting's
     * titleText. A title starting with "mtapp" is used as a key into the default translations,
     * with the meeting's titleText as the fallback. Any other title is returned as written.
     */
    fun getMeetingTitle(meetingId: String): String? {
        val meetingTitleConfig = meetingConfigMap[meetingId]?.global?.screenHome?.title
        return when {
            !meetingConfigMap.containsKey(meetingId) -> {
                val meeting = getMeeting(meetingId)
                meeting?.titleText
            }
            !meetingTitleConfig.isNullOrBlank() && meetingTitleConfig != "_meetingname" -> {
                when {
                    meetingTitleConfig.startsWith("mtapp") -> {
                        val meeting = getMeeting(meetingId)
                        val meetingTitle = meeting?.titleText ?: ""
                        getDefaultI18nString(meetingTitleConfig, meetingTitle)
                    }
                    else -> {
                        meetingTitleConfig
                    }
                }
            }
            else -> {
                val meeting = getMeeting(meetingId)
                meeting?.titleText
            }
        }
    }

    /**
     * Reads the stored selection only while the cache is blank. A stored blank value is logged
     * through wtf and treated as null, so without a selection every call reads shared prefs again.
     */
    val meetingId: String? get() {
        if (selectedMeetingId.isNullOrBlank()) {
            selectedMeetingId = SharedPrefsManager.get(this, SharedPrefsManager.Key.SELECTED_MEETING, null)
            if (selectedMeetingId?.isBlank() == true) {
                Log.wtf(tag, "meetingId is blank!")
                selectedMeetingId = null
            }
        }
        return selectedMeetingId
    }

    // persists the selection before caching it
    private fun setMeetingId(mid: String?) {
        SharedPrefsManager.set(this, SharedPrefsManager.Key.SELECTED_MEETING, mid)
        selectedMeetingId = mid
    }

    fun resetMeetingId() {
        // Split calls are stopped before the selection is cleared, because stopSplitCalls does
        // nothing once meetingId returns null. Passing every tracked id removes them all from
        // the set, so the work ends up cancelled.
        stopSplitCalls(splitCallIds.joinToString(","))
        setMeetingId(null)
    }

    /**
     * @return  boolean (there is prefs and one or more pushes are active)
     *          null (meeting has no push features)
     */
    fun getPushInitialized(): Boolean? {
        // Reading meetingConfig here may also enqueue a config fetch for the selected meeting.
        if (meetingId.isNullOrBlank() || meetingConfig == null) {
            return null
        }

        return if (meetingPrefs?.favoritesPush != null) {
            true
        } else {
            // Counts only news pushes whose value is non-null; an empty or all-null map gives
            // false.
            meetingPrefs?.newsPushes?.filterValues { it != null }
                ?.isNotEmpty() ?: false
        }
    }

    /**
     * Loads from the repository on the calling thread, and only while nothing is cached and a
     * meeting is selected. The map entry is written only if none exists yet, so an existing entry
     * is not overwritten.
     */
    val meetingPrefs: MeetingPrefData? get() {
        if (selectedMeetingPrefs == null && !meetingId.isNullOrBlank()) {
            Log.d(tag, "Missing meetingPrefs. Reloading..")
            val meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(applicationContext)
            selectedMeetingPrefs = meetingPrefsRepository.getPrefsByMeetingId(meetingId!!)
            if(meetingPrefsMap[meetingId!!] == null && selectedMeetingPrefs != null) {
                meetingPrefsMap[meetingId!!] = selectedMeetingPrefs!!
            }
        }
        return selectedMeetingPrefs
    }

    fun getMeetingPrefs(meetingId: String): MeetingPrefData? {
        // Reads only the map and, unlike the meetingPrefs getter, never touches the repository.
        return if(meetingPrefsMap.containsKey(meetingId) ) meetingPrefsMap[meetingId] else null
    }

    /**
     * True only when prefs exist and carry a non-blank loginId.
     */
    val isLoggedIn: Boolean get() = !meetingPrefs?.loginId.isNullOrBlank()

    /**
     * Passing null clears the current prefs but leaves the map entry for the meeting in place.
     */
    fun setMeetingPrefs(meetingPrefs: MeetingPrefData?) {
        this.selectedMeetingPrefs = meetingPrefs
        if(!meetingId.isNullOrBlank() && meetingPrefs != null){
            meetingPrefsMap[meetingId!!] = meetingPrefs
        }
    }

    /**
     * Hands out the live set; requestSplitCalls and stopSplitCalls change it through this
     * reference.
     */
    fun getSplitCallIds(): MutableSet<String> {
        return this.splitCallIds
    }

    /**
     * Adds the meeting's favorite ids and any comma-separated extras to the tracked set, which is
     * never cleared here. For example, with extras "a,b", favorites {c} and an empty set, the set
     * becomes {a,b,c}. REPLACE restarts the worker so that it runs with the updated set.
     */
    fun requestSplitCalls(additionalIds: String? = null) {
        val mId = meetingId
        if (mId.isNullOrBlank()) {
            return
        }

        CoroutineScope(splitCallDispatcher).launch {
            val favoritesRepository = InjectorUtils.getFavoritesRepository(this@MikaApplication)
            favoritesRepository.getAllIdsStatic(meetingId!!).forEach {
                getSplitCallIds().add(it)
            }
            if (!additionalIds.isNullOrBlank()) {
                additionalIds.split(",").forEach { id ->
                    getSplitCallIds().add(id)
                }
            }
            if (getSplitCallIds().isNotEmpty()) {
                WorkManager.getInstance(this@MikaApplication).enqueueUniqueWork("splitCallRequest", ExistingWorkPolicy.REPLACE,
                        OneTimeWorkRequest.Builder(SplitCallWorker::class.java).build())
            } else {
                // With nothing to track, the worker is cancelled; passing null leaves the set as
                // it is.
                stopSplitCalls(null)
            }
        }
    }

    val useGA: Boolean? get() {
        // Never null despite the nullable type: a missing config gives false.
        return globalConfig?.global?.useGA ?: false
    }

    fun getCurrentActivity(): BaseActivity? {
        return this.currentActivity
    }

    fun setCurrentActivity(activity: BaseActivity) {
        this.currentActivity = activity
    }

    /**
     * Clears only when the same instance is still registered, so a finishing activity does not
     * clear the one that registered after it.
     */
    fun clearCurrentActivity(activity: BaseActivity) {
        if (this.currentActivity == activity) {
            this.currentActivity = null
        }
    }

    fun startGlobalConfigWorker() {
        val workManager = WorkManager.getInstance(this)
        val globalConfigWorkRequest = OneTimeWorkRequest.Builder(GlobalConfigWorker::class.java).build()
        // KEEP drops this request while a job with the same name is pending or running.
        workManager.enqueueUniqueWork("globalConfigRequest", ExistingWorkPolicy.KEEP, globalConfigWorkRequest)
    }

    fun startMeetingListWorker() {
        val workManager = WorkManager.getInstance(this)
        val meetingListWorkRequest = OneTimeWorkRequest.Builder(MeetingListWorker::class.java).build()
        workManager.enqueueUniqueWork("meetingListRequest", ExistingWorkPolicy.KEEP, meetingListWorkRequest)
    }

    fun startMeetingConfigWorker(meetingId: String, initMeeting:Boolean = false) {
        val workManager = WorkManager.getInstance(this)
        // The worker receives the meeting id and whether the fetch belongs to initializing that
        // meeting.
        val meetingConfigWorkRequest = OneTimeWorkRequest.Builder(MeetingConfigWorker::class.java).setInputData(workDataOf(Pair("meetingId", meetingId), Pair("initMeeting", initMeeting))).build()
        workManager.enqueueUniqueWork("meetingConfigRequest" + meetingId, ExistingWorkPolicy.KEEP,
                meetingConfigWorkRequest)
    }

    /**
     * Does nothing while no meeting is selected. With ids, it removes each listed id and then
     * restarts the worker for the ids that remain, or cancels it when none remain; for example,
     * {a,b} with "a" leaves {b} and replaces the work. With null, it cancels the work but leaves
     * the set untouched.
     */
    fun stopSplitCalls(ids: String? = null) {
        val mId = meetingId
        if (mId.isNullOrBlank()) {
            return
        }

        val workManager = WorkManager.getInstance(this)
        if (ids != null) {
            ids.split(",").forEach {
                splitCallIds.remove(it)
            }
            if (getSplitCallIds().isNotEmpty()) {
                WorkManager.getInstance(this).enqueueUniqueWork("splitCallRequest", ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequest.Builder(SplitCallWorker::class.java).build())
            } else {
                workManager.cancelUniqueWork("splitCallRequest")
            }
        } else {
            workManager.cancelUniqueWork("splitCallRequest")
        }

    }

    /**
     * Reads the globalConfig getter, so with no config loaded nothing is created and a fetch may
     * be queued.
     */
    fun initBillingClient() {
        if(globalConfig?.global?.iapEnabled == true) {
            val knownSkus = mutableListOf<String>()
            // The destructured (sku) takes the first component of each IAP content entry.
            globalConfig?.global?.iapContent?.forEach { (sku) ->
                knownSkus.add(sku)
            }
            Log.d(tag, "Init: Billing Client (known SKUs: $knownSkus)")
            billingDataSource = BillingDataSource.getInstance(this, GlobalScope, knownSkus.toTypedArray(), null, null)
        }
    }


    /**
     * There are two paths. With a config passed in, or one already cached, the meeting is selected
     * and set up. Otherwise the current selection is cleared, which also stops split calls, a
     * fetch with initMeeting set to true is queued, and the method returns without selecting
     * anything.
     */
    fun initMeetingId(meetingId:String, meetingConfigInitMeeting:MeetingConfig? = null) {
        if (meetingConfigInitMeeting != null) {
            // The config is stored before setMeetingId so that later meetingConfig calls for
            // this meeting find it instead of enqueuing a fetch.
            meetingConfigMap[meetingId] = meetingConfigInitMeeting
        } else if(!meetingConfigMap.containsKey(meetingId)){
            resetMeetingId()
            startMeetingConfigWorker(meetingId, true)
            Log.d(tag, "Could not find MeetingConfig for $meetingId")
            return
        }
        setMeetingId(meetingId)

       // Assets are prefetched only when a config was passed in, not when it came from the cache.
       // A failure for one module is logged and the other modules still load.
       meetingConfigInitMeeting?.global?.modulesAvailable?.forEach {
            try {
                AppUtils.fetchAssets(this, meetingConfigInitMeeting.getModuleByName(it).assets)

            } catch (ex: Exception) {
                Log.w(tag, "Could not cache assets for module '$it'")
            }
        }

        meetingConfigInitMeeting?.global?.events?.values?.forEach {
            AppUtils.fetchAssets(this, it.assets)
        }

        meetingConfigInitMeeting?.global?.screenAthleteDetail?.assets?.also {
            AppUtils.fetchAssets(this, it)
        }

        meetingConfigInitMeeting?.global?.screenHome?.assets?.also {
            AppUtils.fetchAssets(this, it)
        }

        // init prefs if not already set
        CoroutineScope(Dispatchers.IO).launch {
            val meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(applicationContext)
            var meetingPrefsInitMeeting: MeetingPrefData? = meetingPrefsRepository.getPrefsByMeetingId(meetingId)
            if (meetingPrefsInitMeeting == null) {
                meetingPrefsInitMeeting = MeetingPrefData(meetingId)
                setMeetingPrefs(meetingPrefsInitMeeting)
                Log.d(tag, "No MeetingPrefs found for $meetingId. Created @ ${meetingPrefs!!.lastVisited}")
            } else {
                meetingPrefsInitMeeting.lastVisited = DateTime()
                setMeetingPrefs(meetingPrefsInitMeeting)
                meetingPrefsRepository.updateLastVisited(meetingId, meetingPrefsInitMeeting.lastVisited!!)
            }

            // Runs on the main thread and stores whatever meetingPrefs holds at that moment.
            CoroutineScope(Dispatchers.Main).launch {
                // LiveData.setValue must be called on the main thread, which is why this runs
                // inside the Main scope.
                isMeetingInitialized.value = true
                // persist prefs
                meetingPrefsRepository.store(meetingPrefs!!)
            }
        }
    }

    companion object {
        /** System properties that point the app at another backend and movement API, e.g. a local one. */
        const val SETTING_BASE_URL = "mika.baseUrl"
        /**
         * The backend URL and key properties are read on each access to baseURL and apiKey; the
         * movement ones are read only in onCreate.
         */
        const val SETTING_API_KEY = "mika.apiKey"
        const val SETTING_BASE_URL_MOVEMENT = "mika.baseUrlMovement"
        const val SETTING_API_KEY_MOVEMENT = "mika.apiKeyMovement"
    }
}
