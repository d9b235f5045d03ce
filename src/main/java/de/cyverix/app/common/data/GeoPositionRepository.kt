/*
 * Exposes geo position storage through a single shared repository that forwards each call to the
 * DAO it was first created with. Deletion is fire-and-forget on the IO dispatcher, insert and
 * update suspend, and the count and blocked lookups run synchronously on the caller's thread.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class GeoPositionRepository private constructor(private val geoPositionDao: GeoPositionDao) {

  fun clearData() {
    // A fresh scope is launched and not returned, so the caller cannot wait for the deletion to
    // finish.
    CoroutineScope(Dispatchers.IO).launch {
      geoPositionDao.clearData()
    }
  }

  fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String): Int {
    return geoPositionDao.countBy(idParticipant, idMeeting, fileStartTime)
  }

  /**
   * Returns the DAO's Flow directly, without collecting it.
   */
  fun getBy(idParticipant: String, idMeeting: String): Flow<List<GeoPositionDataTuple>> {
    return geoPositionDao.findBy(idParticipant, idMeeting)
  }

  /**
   * Not suspending, so it runs on whatever thread calls it.
   */
  fun getByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String): GeoPositionData? {
    return geoPositionDao.findByBlocked(idParticipant, idMeeting, fileStartTime)
  }

  suspend fun insert(geoPositionData: GeoPositionData) {
    geoPositionDao.insert(geoPositionData)
  }

  suspend fun update(geoPositionData: GeoPositionData) {
    geoPositionDao.update(geoPositionData)
  }

  companion object {

    /**
     * Volatile makes an instance published under the lock visible to threads that read it without
     * locking.
     */
    @Volatile
    private var instance: GeoPositionRepository? = null

    /**
     * Double-checked locking: the second null check inside synchronized keeps two racing threads
     * from building two repositories. After the first call, the DAO argument is ignored.
     */
    fun getInstance(geoPositionDao: GeoPositionDao) =
      instance ?: synchronized(this) {
        instance ?: GeoPositionRepository(geoPositionDao).also { instance = it }
      }
  }
}
