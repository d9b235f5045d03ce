/*
 * Forwards race-info reads and writes to one RaceInfoDao. Per-participant reads come back as
 * LiveData, while inserts and updates are suspend calls marked for worker threads. getInstance
 * creates a single shared repository the first time it is called.
 */
package de.cyverix.app.common.data

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class RaceInfoRepository private constructor(private val raceInfoDao: RaceInfoDao){

    fun getRaceInfoData(idParticipant: String): LiveData<RaceInfoData> {
        return raceInfoDao.getRaceInfoData(idParticipant)
    }

    @WorkerThread
    suspend fun insert(raceInfoData: RaceInfoData) {
        raceInfoDao.insert(raceInfoData)
    }

    @WorkerThread
    suspend fun update(raceInfoData: RaceInfoData) {
        raceInfoDao.update(raceInfoData)
    }

    companion object {

        @Volatile
        private var instance: RaceInfoRepository? = null

        /**
         * Double-checked locking: the volatile field is read once without a lock and again inside
         * synchronized, so two racing callers cannot both construct a repository. Any DAO passed
         * after the first call is ignored.
         */
        fun getInstance(raceInfoDao: RaceInfoDao) =
            instance
                ?: synchronized(this) {
                instance
                    ?: RaceInfoRepository(raceInfoDao).also { instance = it }
            }
    }
}
