/*
 * Stores and fetches workdatapayload rows by generated id; insert returns the new row id that
 * getByRowId later accepts.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WorkDataPayloadDao {

    @Insert
    fun insert(workDataPayloadData: WorkDataPayloadData): Long

    @Delete
    fun deleteByObject(workDataPayloadData: WorkDataPayloadData)

    @Query("SELECT * FROM workdatapayload where id = :rowId")
    fun getByRowId(rowId: Long): WorkDataPayloadData?


}
