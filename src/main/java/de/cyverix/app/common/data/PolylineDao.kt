/*
 * Room access to stored polylines keyed by fileStartTime: blocking and observable reads plus plain
 * insert and update statements.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import org.joda.time.DateTime

@Dao
interface PolylineDao {
    @Query("SELECT * FROM polylines WHERE fileStartTime = :fileStartTime")
    fun findByFileStartTime(fileStartTime: String): PolylineData?

    @Query("SELECT * FROM polylines ORDER BY fileStartTime ASC")
    fun getAll(): LiveData<List<PolylineData>>

    /**
     * Blocks the caller; rows are ordered as text, so a fileStartTime of "10" sorts before "9".
     */
    @Query("SELECT * FROM polylines ORDER BY fileStartTime ASC")
    fun getAllSynchron(): List<PolylineData>

    /**
     * lastModified defaults to the time of the call.
     */
    @Query("INSERT INTO polylines (fileStartTime, polyline, lastModified) VALUES (:fileStartTime, :polyline, :lastModified)")
    fun insertPolyline(fileStartTime: String, polyline: String, lastModified: DateTime = DateTime())

    /**
     * Changes no row when the key is absent; a plain insert of an existing key fails instead, as
     * fileStartTime is the primary key.
     */
    @Query("UPDATE polylines SET polyline = :polyline,  lastModified = :lastModified WHERE fileStartTime = :fileStartTime")
    fun updatePolyline(polyline: String, fileStartTime: String, lastModified: DateTime = DateTime())
}
