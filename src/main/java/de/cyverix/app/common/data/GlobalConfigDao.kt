/*
 * Declares the Room queries for the globalconfig table: an insert that replaces, a full-row lookup
 * by apiKey, a lookup of nextRequest alone, and a delete of every row.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GlobalConfigDao {
    /**
     * One row per apiKey: a newer config replaces the stored one.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insert( globalConfigData: GlobalConfigData ) : Long

    /**
     * Null when no config is stored for apiKey.
     */
    @Query("SELECT * FROM globalconfig WHERE apiKey = :apiKey")
    fun getByApiKey(apiKey: String) : GlobalConfigData?

    /**
     * 0 when no config is stored for apiKey, so the caller loads it.
     */
    @Query("SELECT nextRequest FROM globalconfig WHERE apiKey = :apiKey")
    fun getNextRequest(apiKey: String) : Long

    @Query("DELETE FROM globalconfig")
    fun deleteAll()
}
