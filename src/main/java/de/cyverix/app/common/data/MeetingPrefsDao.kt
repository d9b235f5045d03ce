/*
 * Reads and writes meeting_prefs rows through Room, mostly as single-column changes keyed by
 * meetingId. Each UPDATE changes nothing when the meeting has no row, so insert must run first;
 * insert replaces a whole existing row, including both maps.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface MeetingPrefsDao {
    /**
     * Caller-built SQL runs here without Room's compile-time checks, so the column names and the
     * cast of the result are up to the caller.
     */
    @RawQuery
    fun getByRawQuery( query: SupportSQLiteQuery ) : Any?

    @RawQuery
    fun setByRawQuery( query: SupportSQLiteQuery ) : Any?

    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insert( meetingPrefData: MeetingPrefData ) : Long

    /**
     * lastVisited arrives as text, and getMostRecentMeetingIds orders by that stored value, which
     * matches date order only if the text sorts the way the dates do.
     */
    @Query("UPDATE meeting_prefs SET lastVisited = :lastVisited WHERE meetingId = :meetingId")
    fun setLastVisited( meetingId: String, lastVisited: String )

    @Query("UPDATE meeting_prefs SET showTutorial = 1 WHERE meetingId = :meetingId")
    fun enableTutorial(meetingId: String)

    @Query("UPDATE meeting_prefs SET showTutorial = 0 WHERE meetingId = :meetingId")
    fun disableTutorial(meetingId: String)

    /**
     * Passing null clears the login, which both isLoggedIn and getAllMeetingIdsWithLogin count as
     * logged out.
     */
    @Query("UPDATE meeting_prefs SET loginId = :loginId WHERE meetingId = :meetingId")
    fun setLogin(meetingId: String, loginId: String?)

    /**
     * Returns null both when the row is missing and when its loginId is null.
     */
    @Query("SELECT loginId FROM meeting_prefs WHERE meetingId = :meetingId")
    fun getLoginId(meetingId: String) : String?

    @Query("SELECT meetingId FROM meeting_prefs WHERE loginId IS NOT NULL AND loginId <> ''")
    fun getAllMeetingIdsWithLogin() : List<String>

    /**
     * Rows whose favoritesPush is null or false are both left out.
     */
    @Query("SELECT meetingId FROM meeting_prefs WHERE favoritesPush = 1")
    fun getAllMeetingIdsWithFavPush() : List<String>

    @Query("UPDATE meeting_prefs SET favoritesPush = :enabled WHERE meetingId = :meetingId")
    fun setFavoritesPush(meetingId: String, enabled: Boolean)

    /**
     * Null means either no row or a flag that was never set.
     */
    @Query("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = :meetingId")
    fun getFavoritesPush(meetingId: String) : Boolean?

    @Query("UPDATE meeting_prefs SET audioFeedbackEnabled = :enabled WHERE meetingId = :meetingId")
    fun setAudioFeedback(meetingId: String, enabled: Boolean)

    @Query("UPDATE meeting_prefs SET audioExperienceEnabled = :enabled WHERE meetingId = :meetingId")
    fun setAudioExperience(meetingId: String, enabled: Boolean)

    /**
     * The whole stored map is replaced through its converter; entries are not merged.
     */
    @Query("UPDATE meeting_prefs SET newsPushes = :newsPushes WHERE meetingId = :meetingId")
    fun setNewsPushes( meetingId: String, newsPushes: MutableMap<String, Boolean?> )

    @Query("SELECT * FROM meeting_prefs WHERE meetingId = :meetingId")
    fun getByMeetingId(meetingId: String) : MeetingPrefData?

    @Query("DELETE FROM meeting_prefs WHERE meetingId = :meetingId")
    fun delete( meetingId: String )

    @Query("DELETE FROM meeting_prefs")
    fun deleteAll()

    /**
     * amount caps the list, e.g. 3 with five rows gives the three latest; SQLite sorts null
     * lastVisited values last in DESC order.
     */
    @Query("SELECT meetingId FROM meeting_prefs ORDER BY lastVisited DESC LIMIT :amount")
    fun getMostRecentMeetingIds(amount: Int): List<String>
}
