package de.cyverix.app.common.data

import android.content.Context
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Repository for meeting-specific preferences and settings
 */
class MeetingPrefsRepository private constructor(
    private val meetingPrefsDao: MeetingPrefsDao,
    private val mikaApplication: MikaApplication) {

    /**
     * Delete all or a single set of [MeetingPrefData] from the db
     */
    fun delete(meetingId: String?) {
        // With a null meetingId every stored meeting pref is removed, not just one.
        CoroutineScope(Dispatchers.IO).launch {
            if (meetingId == null) {
                meetingPrefsDao.deleteAll()
            } else {
                meetingPrefsDao.delete(meetingId)
            }
        }
    }

    /**
     * Enable/Disable the audio experience.
     */
    fun setAudioExperience(meetingId: String, value: Boolean = true) {
        if (meetingId.isBlank()) return
        // The DB write runs later on IO, while the in-memory copy below changes at once on the
        // caller's thread, so readers of meetingPrefs can see the new value before the DB has it.
        CoroutineScope(Dispatchers.IO).launch {
            val db = meetingPrefsDao.getByMeetingId(meetingId)
            // A missing row gets inserted with only this field set. An existing row has only this
            // column updated, so its other settings are kept.
            if (db == null) meetingPrefsDao.insert(MeetingPrefData(
                meetingId = meetingId,
                lastVisited = null,
                audioExperienceEnabled = value))
            else meetingPrefsDao.setAudioExperience(meetingId, value)
        }
        // The in-memory prefs track only the currently open meeting; other meetings change in the
        // DB alone.
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.audioExperienceEnabled = value
        }
    }

    /**
     * Enable/Disable push notifications for the favorites of a meeting. The status is stored to DB.
     * Only applies if push is enabled in the global config; subscribes to or unsubscribes from all favorites.
     */
    fun setFavoritesPush(meetingId: String, value: Boolean) {
        if (meetingId.isBlank()) return
        // Returns silently while the global config is not loaded or push is off, leaving DB,
        // memory and subscriptions untouched.
        val conf = mikaApplication.globalConfig?.global ?: return
        if (!conf.pushEnabled) return

        CoroutineScope(Dispatchers.IO).launch {
            val existing = getPrefsByMeetingId(meetingId)
            if (existing == null) {
                meetingPrefsDao.insert(MeetingPrefData(
                    meetingId = meetingId,
                    lastVisited = null,
                    favoritesPush = value))
            } else {
                meetingPrefsDao.setFavoritesPush(meetingId, value)
            }
            // Runs in the same coroutine after the DB write, so subscription changes follow the
            // stored state.
            if (value)
                InjectorUtils.getNotificationsRepository(mikaApplication)
                    .subscribeAllFavorites(meetingId)
            else
                InjectorUtils.getNotificationsRepository(mikaApplication)
                    .unsubscribeAllFavorites(meetingId)
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.favoritesPush = value
        }
    }

    /**
     * Get all meeting IDs for which favorite push notifications shall be loaded.
     */
    val allMeetingIdsWithFavoritePush : Set<String> get() {
        return meetingPrefsDao.getAllMeetingIdsWithFavPush().toSet()
    }

    /**
     * Get an instance of [MeetingPrefData] for a specific meeting.
     */
    fun getPrefsByMeetingId(meetingId: String) : MeetingPrefData? {
        return meetingPrefsDao.getByMeetingId(meetingId)
    }

    /**
     * Returns the IDs of the [amount] most recently visited meetings.
     */
    fun getRecentMeetingIds(amount: Int) : List<String> {
        // A zero or negative amount returns an empty list without querying the DB.
        if (amount < 1) return emptyList()
        return meetingPrefsDao.getMostRecentMeetingIds(amount)
    }

    /**
     * Updates the internal property of the meeting and stores the data to DB
     */
    fun updateLastVisited(meetingId: String, dateTime: DateTime = DateTime()) {
        CoroutineScope(Dispatchers.IO).launch {
            // Stored as the Joda DateTime string form, which includes the time zone offset.
            meetingPrefsDao.setLastVisited(meetingId, dateTime.toString())
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.lastVisited = dateTime
        }
    }

    /**
     * Returns the splitResult.eventKey of a login if available
     */
    fun getLoginEventKey(meetingId: String) : String? {
        val splitRepo = InjectorUtils.getSplitResultRepository(mikaApplication)
        // Blocking DAO call on the caller's thread, unlike the setters above.
        val resultId = meetingPrefsDao.getLoginId(meetingId)
        return if (resultId == null) null
            else splitRepo.getEventKey(meetingId, resultId)
    }

    /**
     * Returns all meeting IDs that contain a participant ID login
     */
    val allMeetingIdsWithLogin : Set<String> get() {
        return meetingPrefsDao.getAllMeetingIdsWithLogin().toSet()
    }

    /**
     * Returns true if favorite push notifications are active for this meeting.
     */
    fun isFavoritePushActive(meetingId: String) : Boolean {
        // Both a missing row and a null column count as false.
        return meetingPrefsDao.getFavoritesPush(meetingId) ?: false
    }

    /**
     * Returns true if the user has previously logged into this meeting
     */
    fun isLoggedIn(meetingId: String) : Boolean {
        // A blank stored login ID counts as not logged in.
        meetingPrefsDao.getLoginId(meetingId)?.let { return it.isNotBlank() }
        return false
    }

    /**
     * Saves the runtime meeting properties to DB if they have been created at this point.
     */
    fun saveCurrentPrefs() {
        CoroutineScope(Dispatchers.IO).launch {
            // Nothing is written while no meeting prefs exist in memory.
            mikaApplication.meetingPrefs?.let {
                meetingPrefsDao.insert(it) }
        }
    }

    /**
     * Saves a new login or deletes the currently logged in user from DB
     */
    fun setLogin(meetingId: String, participantId: String?) {
        // Fire-and-forget: the caller cannot wait for or observe the DB write. A null
        // participantId is stored as null.
        CoroutineScope(Dispatchers.Default).launch {
            val existing = meetingPrefsDao.getByMeetingId(meetingId)
            if (existing == null) {
                meetingPrefsDao.insert(MeetingPrefData(
                    meetingId = meetingId,
                    lastVisited = null,
                    loginId = participantId))
            } else {
                meetingPrefsDao.setLogin(meetingId, participantId)
            }
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.loginId = participantId
        }
    }

    /**
     * Changes the internal state of whether the audio feedback of this meeting is enabled
     */
    fun setAudioFeedback(meetingId: String, value: Boolean = true) {
        if (meetingId.isBlank()) return
        CoroutineScope(Dispatchers.IO).launch {
            val db = meetingPrefsDao.getByMeetingId(meetingId)
            if (db == null) meetingPrefsDao.insert(MeetingPrefData(
                meetingId = meetingId,
                lastVisited = null,
                audioFeedbackEnabled = value))
            else meetingPrefsDao.setAudioFeedback(meetingId, value)
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.audioFeedbackEnabled = value
        }
    }

    /**
     * Inserts a fully-developed [MeetingPrefData]
     */
    fun store(meetingPrefData: MeetingPrefData) {
        CoroutineScope(Dispatchers.IO).launch {
            meetingPrefsDao.insert(meetingPrefData)
        }
    }

    /**
     * Enable/Disable news push for a specific module in this meeting
     */
    fun setNewsPush(meetingId: String, moduleName: String, value: Boolean?) {
        if (meetingId.isBlank()) return
        CoroutineScope(Dispatchers.IO).launch {
            // This writes into the in-memory map if meetingId is open, else its stored one, then
            // stores that whole map under meetingId. If meetingPrefs or newsPushes is null,
            // nothing is stored, and a null value is kept as an entry.
            val meetingPrefs = if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs
                else meetingPrefsDao.getByMeetingId(meetingId)
            meetingPrefs?.newsPushes?.let { it[moduleName] = value }
            meetingPrefs?.newsPushes?.let {
                meetingPrefsDao.setNewsPushes(meetingId, it) }
        }
    }

    /**
     * Mark the tutorial as seen in this meeting
     */
    fun disableTutorial(meetingId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = meetingPrefsDao.getByMeetingId(meetingId)
            if (db == null) meetingPrefsDao.insert(MeetingPrefData(
                meetingId = meetingId,
                showTutorial = false,
                lastVisited = null))
            else meetingPrefsDao.disableTutorial(meetingId)
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.showTutorial = false
        }
    }

    /**
     * Unmark the tutorial as seen in this meeting
     */
    fun enableTutorial(meetingId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = meetingPrefsDao.getByMeetingId(meetingId)
            // Only an existing row is updated; with no row, nothing is inserted.
            if (db != null) meetingPrefsDao.enableTutorial(meetingId)
        }
        if (meetingId == mikaApplication.meetingId) mikaApplication.meetingPrefs?.let {
            it.showTutorial = true
        }
    }

    companion object {
        @Volatile private var instance: MeetingPrefsRepository? = null

        fun getInstance(meetingPrefsDao: MeetingPrefsDao, context: Context) =
            instance ?: synchronized(this) {
                instance ?: MeetingPrefsRepository(meetingPrefsDao,
                    context.applicationContext as MikaApplication).also { instance = it }
            }
    }
}
