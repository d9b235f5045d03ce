/*
 * Wraps one shared FavoritesDao. Reads pass straight to the dao and block, except the LiveData of
 * one meeting's favorites. Writes are launched on the IO dispatcher and return before the database
 * changes, so a read made right after a write may still see the old state.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoritesRepository private constructor(private val favoritesDao: FavoritesDao) {

    /**
     * Ids of all meetings that hold at least one favorite. Blocking: call it off the main thread.
     */
    val allMeetingsWithFavorites: Set<String> get() {
        return favoritesDao.getAllMeetingIds().toSet()
    }

    /**
     * Blocking; a meeting without favorites counts 0.
     */
    fun countForMeetingId(meetingId: String): Int {
        return favoritesDao.countByMeetingId(meetingId)
    }

    /**
     * The meeting's favorites; the LiveData loads while it is observed and follows every change.
     */
    fun getAllByMeetingId(meetingId: String): LiveData<List<FavoriteData>> {
        return favoritesDao.getAllByMeetingId(meetingId)
    }

    /**
     * Blocking read of the participant ids followed in the meeting.
     */
    fun getAllIdsStatic(meetingId: String): List<String> {
        return favoritesDao.getAllIds(meetingId)
    }

    /**
     * Blocking; returns null when the participant is not followed in that meeting.
     */
    fun getFavoriteData(meetingId: String, participantId: String): FavoriteData? {
        return favoritesDao.getByMeetingIdAndParticipantId(meetingId, participantId)
    }

    /**
     * Fire-and-forget on IO; a stored favorite of the same meeting and participant is replaced.
     */
    fun storeFavorite(favoriteData: FavoriteData) {
        CoroutineScope(Dispatchers.IO).launch {
            favoritesDao.insert(favoriteData)
        }
    }

    /**
     * Fire-and-forget on IO. Each write gets its own launch, so a store and a remove made back to
     * back are not ordered against each other.
     */
    fun removeFavorite(meetingId: String, participantId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            favoritesDao.delete(meetingId, participantId)
        }
    }

    /**
     * A null meeting id removes the favorites of every meeting, not just one.
     */
    fun deleteAll(meetingId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (meetingId == null) {
                favoritesDao.deleteAll()
            } else {
                favoritesDao.deleteByMeetingId(meetingId)
            }
        }
    }

    companion object {

        @Volatile
        private var instance: FavoritesRepository? = null

        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * the lock stops two threads from building two instances. The dao passed in later calls is
         * ignored.
         */
        fun getInstance(favoritesDao: FavoritesDao) =
            instance ?: synchronized(this) {
                instance ?: FavoritesRepository(favoritesDao).also { instance = it }
            }
    }
}
