/*
 * Holds what a meeting's map screen shows for one athlete, and the menu state around it. Split
 * results and GPS positions are rebuilt through switchMap whenever participantId changes, while
 * tracks, favourites, overlay categories and overlays depend only on meetingId. Menu choices are
 * written into the shared mapPreferences map and persisted with storePreferences. Hidden track
 * groups and the map type are read from that map only once, at construction. WorkManager jobs,
 * started by the screen through the start methods, fetch tracks, overlay categories, overlays and
 * positions for the repositories behind these streams.
 */
package de.cyverix.app.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.task.api.GeoPositionCallWorker
import de.cyverix.app.common.task.api.OverlayCallWorker
import de.cyverix.app.common.task.api.OverlayCategoryCallWorker
import de.cyverix.app.common.task.api.TracksCallWorker
import de.cyverix.app.common.util.InjectorUtils

import kotlinx.coroutines.flow.combine

/**
 * The state of the athlete-details map of one meeting: the shown athlete with his split results,
 * event, track and GPS positions, the meeting's tracks and points of interest, and the choices of
 * the map's menu, which are kept in the meeting's map preferences.
 */
class MapViewModel(
    private val mikaApplication: MikaApplication,
    val meetingId: String,
    participantId: String
) : ViewModel() {

    companion object {
        /**
         * A premium feature of the meeting: FREE when no in-app product covers it, LOCKED while
         * its product is not bought, UNLOCKED once it is.
         */
        enum class PremiumStatus { FREE, LOCKED, UNLOCKED }

        /**
         * Values of locationMode, which always starts at LOCATION_EVENT.
         */
        const val LOCATION_EVENT = "event"
        const val LOCATION_USER = "user"

        /** Section keys of the map's menu, also the keys of the choices in the map preferences. */
        const val SECTION_POI = "poi"
        const val SECTION_TRACK_GROUPS = "trackgroups"
        const val SECTION_MAP_TYPE = "mapType"

        /**
         * Fallback for mapType when the preferences hold no string under SECTION_MAP_TYPE.
         */
        const val MAP_TYPE_NORMAL = "normal"
        const val DEFAULT_ZOOM = 15f

        /**
         * A factory is needed because the constructor takes arguments; whatever class is asked for
         * gets a MapViewModel cast to it, so this factory may only be used to obtain a
         * MapViewModel.
         */
        fun factory(mikaApplication: MikaApplication, meetingId: String, participantId: String) =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    MapViewModel(mikaApplication, meetingId, participantId) as T
            }
    }

    private val splitResultRepository = InjectorUtils.getSplitResultRepository(mikaApplication)
    private val trackRepository = InjectorUtils.getTrackRepository(mikaApplication)
    private val geoPositionRepository = InjectorUtils.getGeoPositionRepository(mikaApplication)
    private val workManager = WorkManager.getInstance(mikaApplication)

    /** The map preferences of the meeting; the choices of the menu are written into this map. */
    val mapPreferences: MutableMap<String, Any?>
        get() = mikaApplication.meetingPrefs?.mapPreferences ?: mutableMapOf()

    /**
     * Setting a new id switches splitResultData and athletePositions to that athlete;
     * startGeoPositionWorker reads the current value too.
     */
    val participantId = MutableLiveData(participantId)

    /**
     * switchMap drops the previous athlete's source, so results of an earlier participantId stop
     * arriving once the id changes.
     */
    val splitResultData: LiveData<SplitResultData> =
        this.participantId.switchMap { splitResultRepository.getSplitResult(it) }

    /** The athlete's event from the meeting config; the default event when his is not listed. */
    val event: LiveData<Event?> = splitResultData.map { data: SplitResultData? ->
        val events = mikaApplication.getMeetingConfig(meetingId)?.global?.events ?: emptyMap()
        // Example: an eventKey of "10k" missing from the config's events falls back to the entry
        // under Event.KEY_DEFAULT; if that is missing as well, the value is null. A null data
        // gives a null key, which also takes the default.
        events[data?.eventKey] ?: events[Event.KEY_DEFAULT]
    }

    /** The athlete's short name, shown at his marker. */
    val athleteLabel: LiveData<String> = splitResultData.map { data: SplitResultData? ->
        data?.displayNameShort ?: data?.displayName ?: ""
    }

    val athletePositions: LiveData<List<GeoPositionDataTuple>> =
        this.participantId.switchMap { geoPositionRepository.getBy(it, meetingId).asLiveData() }

    /**
     * All tracks of the meeting, independent of the shown athlete.
     */
    val tracks: LiveData<List<TrackData>?> = trackRepository.getTrackData(meetingId)!!.asLiveData()

    val favorites: LiveData<List<FavoriteData>> =
        InjectorUtils.getFavoritesRepository(mikaApplication).getAllByMeetingId(meetingId)

    val overlayCategories: LiveData<List<OverlayCategoryData>> =
        InjectorUtils.getOverlayCategoryRepository(mikaApplication).getByMeetingId(meetingId).asLiveData()

    val overlays: LiveData<List<OverlayData>> =
        InjectorUtils.getOverlayRepository(mikaApplication).getByMeetingId(meetingId).asLiveData()

    /** The categories whose points of interest are on the map. */
    val activeCategories = MutableLiveData<List<OverlayCategoryData>>(emptyList())

    /**
     * Observers redraw the tracks when this emits; which single tracks are hidden is kept in
     * hiddenTrackIds, not here.
     */
    val tracksVisible = MutableLiveData(true)
    /** The tracks of the groups hidden in the menu, at first those the map preferences keep. */
    val hiddenTrackIds: MutableSet<String> = (mapPreferences[SECTION_TRACK_GROUPS] as? List<*>)?.flatMap { key ->
        mikaApplication.getMeetingConfig(meetingId)?.global?.trackGroups?.get(key.toString())?.trackIds ?: emptyList()
    }?.toMutableSet() ?: mutableSetOf()
    /**
     * Read once when the model is built; a missing or non-string entry gives MAP_TYPE_NORMAL.
     */
    val mapType = MutableLiveData(mapPreferences[SECTION_MAP_TYPE] as? String ?: MAP_TYPE_NORMAL)
    val locationMode = MutableLiveData(LOCATION_EVENT)
    val zoom = MutableLiveData(DEFAULT_ZOOM)

    /** Whether the camera follows the athlete's marker. */
    val followAthlete = MutableLiveData(true)

    /**
     * Both are computed once at construction, so later changes of the global config or of the
     * billing source object are not seen; only changes emitted by isPurchased are.
     */
    val mapPremiumStatus: LiveData<PremiumStatus> = premiumStatus(IAPContent.IAPFeatures.MAP)
    val splitsPremiumStatus: LiveData<PremiumStatus> = premiumStatus(IAPContent.IAPFeatures.SPLITS_TABLE)

    /**
     * The same request instance is enqueued by every startMapWorkers call and exposed, so its id
     * is the one the category work runs under.
     */
    val overlayCategoryRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(OverlayCategoryCallWorker::class.java)
        .setInputData(workDataOf("ID_MEETING" to meetingId))
        .build()

    /** The in-app products of this meeting that cover the feature, when the meeting sells any. */
    fun iapContents(feature: IAPContent.IAPFeatures): List<IAPContent> {
        // A missing global config, disabled IAP or absent iapContent all give an empty list, which
        // premiumStatus turns into FREE.
        val global = mikaApplication.globalConfig?.global ?: return emptyList()
        if (!global.iapEnabled) {
            return emptyList()
        }
        // A product counts only if it lists both the feature and this meeting's id.
        return global.iapContent?.filter { it.features.contains(feature) && it.meetings.contains(meetingId) }
            ?: emptyList()
    }

    /**
     * A feature is unlocked when one of its products is bought; without billing it stays locked.
     */
    private fun premiumStatus(feature: IAPContent.IAPFeatures): LiveData<PremiumStatus> {
        val contents = iapContents(feature)
        if (contents.isEmpty()) {
            return MutableLiveData(PremiumStatus.FREE)
        }
        // Products exist but there is no billing source: a constant LOCKED.
        val billingDataSource = mikaApplication.billingDataSource ?: return MutableLiveData(PremiumStatus.LOCKED)
        val purchases = contents.map { billingDataSource.isPurchased(it.productID) }
        // combine emits once every purchase flow has emitted, then again on each change; example:
        // two products reporting false and true give UNLOCKED.
        return combine(purchases) { purchased ->
            if (purchased.any { it }) PremiumStatus.UNLOCKED else PremiumStatus.LOCKED
        }.asLiveData()
    }

    fun getTrack(idTrack: String): LiveData<TrackData?> =
        trackRepository.getSpecificTrack(meetingId, idTrack)!!.asLiveData()

    /**
     * The active categories are those chosen in the menu, or, before any choice, those active by
     * default; a fixed category is always active.
     */
    fun updateActiveCategories(categories: List<OverlayCategoryData>) {
        // Null means no choice has been stored yet, so defaults apply; an empty list is a stored
        // choice of none, leaving only fixed categories active.
        val chosen = mapPreferences[SECTION_POI] as? List<*>
        // Sorting by sortIndex keeps activeCategories in menu order.
        activeCategories.value = categories.sortedBy { it.sortIndex }.filter {
            it.fixed || (chosen?.contains(it.id) ?: it.defaultActive)
        }
    }

    fun setCategoryActive(category: OverlayCategoryData, active: Boolean) {
        val categories = overlayCategories.value ?: emptyList()
        // The whole chosen list is rebuilt from the current active set with only this category
        // changed, so the stored list names every active category, not just the toggled one.
        val chosen = categories.filter {
            if (it.id == category.id) active else activeCategories.value?.contains(it) == true
        }.map { it.id }
        // Written before updateActiveCategories, which reads the choice back from mapPreferences.
        mapPreferences[SECTION_POI] = chosen
        storePreferences()
        updateActiveCategories(categories)
    }

    /** Stores the meeting's preferences with the map preferences changed in them. */
    fun storePreferences() {
        mikaApplication.meetingPrefs?.let { InjectorUtils.getMeetingPrefsRepository(mikaApplication).store(it) }
    }

    fun setTrackIdsVisible(trackIds: List<String>, visible: Boolean) {
        // Being a set, adding an id that is already hidden or removing one that is not has no
        // effect; example: hiding ["a","b"] twice still leaves two ids.
        if (visible) hiddenTrackIds.removeAll(trackIds.toSet()) else hiddenTrackIds.addAll(trackIds)
        // Reassigning the same value still makes LiveData notify observers, which then redraw
        // against the changed hiddenTrackIds.
        tracksVisible.value = tracksVisible.value
    }

    fun setMapType(key: String) {
        // Stored before mapType changes, so the persisted choice matches what observers see.
        mapPreferences[SECTION_MAP_TYPE] = key
        storePreferences()
        mapType.value = key
    }

    /**
     * Loads the meeting's tracks and overlay categories; the categories' points of interest are
     * loaded once the category request has succeeded (MapHolderActivity.onWorkChanged).
     */
    fun startMapWorkers() {
        // KEEP: a tracks request of this meeting that is still queued or running is left alone and
        // this one dropped.
        workManager.enqueueUniqueWork(
            "tracksRequest$meetingId", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(TracksCallWorker::class.java)
                .setInputData(workDataOf("MEETING_ID" to meetingId)).build()
        )
        // REPLACE: an unfinished category request of this meeting is cancelled and run again.
        workManager.enqueueUniqueWork(
            "overlayCategoryRequest$meetingId", ExistingWorkPolicy.REPLACE, overlayCategoryRequest
        )
    }

    fun startOverlayWorkers(idCategories: List<String>) {
        idCategories.forEach {
            // One unique job per meeting and category, so a repeated call for a category whose
            // request is still pending adds nothing.
            workManager.enqueueUniqueWork(
                "overlayRequest$meetingId$it", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(OverlayCallWorker::class.java)
                    .setInputData(workDataOf("ID_MEETING" to meetingId, "ID_CATEGORY" to it)).build()
            )
        }
    }

    /** Loads the GPS positions of the shown athlete that came in since the last request. */
    fun startGeoPositionWorker() {
        // No athlete set yet: nothing is enqueued.
        val id = participantId.value ?: return
        // The unique name holds only the participant's id, so with KEEP a pending request for the
        // same participant blocks a new one even from another meeting.
        workManager.enqueueUniqueWork(
            "geoPositionRequest$id", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(GeoPositionCallWorker::class.java)
                .setInputData(workDataOf("ID_MEETING" to meetingId, "ID_PARTICIPANTS" to arrayOf(id))).build()
        )
    }
}
