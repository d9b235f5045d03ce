/*
 * Shared repository forwarding meeting config lookups, inserts and deletes to one DAO, scoped by
 * API key and meeting id. Only deleteAll leaves the caller's thread, and it hands back its Job.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeetingConfigRepository private constructor(private val meetingConfigDao: MeetingConfigDao) {

  /**
   * Runs on the IO dispatcher; callers may join the returned Job to wait for completion.
   */
  fun deleteAll() = CoroutineScope(Dispatchers.IO).launch {
    meetingConfigDao.deleteAll()
  }

  fun getByIdMeeting(apiKey: String, idMeeting: String) =
    meetingConfigDao.getByIdMeeting(apiKey, idMeeting)

  fun getNextRequest(apiKey: String, idMeeting: String) =
    meetingConfigDao.getNextRequest(apiKey, idMeeting)

  fun insert(meetingConfigData: MeetingConfigData): Long =
    meetingConfigDao.insert(meetingConfigData)

  companion object {

    @Volatile
    private var instance: MeetingConfigRepository? = null

    // Double-checked locking creates at most one repository; the DAO passed on later calls is not
    // used.
    fun getInstance(meetingConfigDao: MeetingConfigDao) =
      instance ?: synchronized(this) {
        instance ?: MeetingConfigRepository(meetingConfigDao).also { instance = it }
      }
  }
}
