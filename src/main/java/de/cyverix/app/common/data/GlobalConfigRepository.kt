/*
 * Shared repository that forwards global config reads, inserts and deletes to one DAO. Only
 * deletion is moved onto the IO dispatcher; the other calls run on the caller's thread.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlobalConfigRepository private constructor(private val globalConfigDao: GlobalConfigDao) {

  /**
   * Unlike the geo repository, this returns the launched Job, so callers can join it.
   */
  fun deleteAll() = CoroutineScope(Dispatchers.IO).launch {
    globalConfigDao.deleteAll()
  }

  fun getByApiKey(apiKey: String) = globalConfigDao.getByApiKey(apiKey)

  fun getNextRequest(apiKey: String) = globalConfigDao.getNextRequest(apiKey)

  /**
   * Returns whatever Long the DAO insert produces.
   */
  fun insert(globalConfigData: GlobalConfigData): Long = globalConfigDao.insert(globalConfigData)

  companion object {

    @Volatile
    private var instance: GlobalConfigRepository? = null

    // Same double-checked singleton as the other repositories; later DAO arguments are ignored.
    fun getInstance(globalConfigDao: GlobalConfigDao) =
      instance ?: synchronized(this) {
        instance ?: GlobalConfigRepository(globalConfigDao).also { instance = it }
      }
  }
}
