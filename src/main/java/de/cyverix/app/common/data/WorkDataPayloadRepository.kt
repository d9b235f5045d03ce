/*
 * Synchronous pass-through to WorkDataPayloadDao. insert hands back the generated row id, and
 * getByRowId returns that row or null. Both run on the caller's thread, and getInstance builds one
 * shared instance on first use.
 */
package de.cyverix.app.common.data

class WorkDataPayloadRepository private constructor(private val workDataPayloadDao: WorkDataPayloadDao) {

    fun getByRowId(rowId: Long): WorkDataPayloadData? {
        return workDataPayloadDao.getByRowId(rowId)
    }

    fun insert(workDataPayloadData: WorkDataPayloadData): Long {
         return workDataPayloadDao.insert(workDataPayloadData)
    }

    companion object {

        @Volatile
        private var instance: WorkDataPayloadRepository? = null

        fun getInstance(workDataPayloadDao: WorkDataPayloadDao) =
            instance
                ?: synchronized(this) {
                instance
                    ?: WorkDataPayloadRepository(workDataPayloadDao).also { instance = it }
            }
    }
}
