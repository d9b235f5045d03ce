package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OverlayCategoryDao {
    /**
     * Re-emits on any change to the table, even changes to rows of other meetings.
     */
    @Query("SELECT * FROM overlaycategories WHERE idMeeting = :idMeeting")
    fun findByIdMeeting(idMeeting: String): Flow<List<OverlayCategoryData>>

    /**
     * Categories with the same id and meeting are overwritten. Rows missing from the list stay, so stale ones
     * need delete.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insertAll(overlayCategories: List<OverlayCategoryData>)

    @Query("DELETE FROM overlaycategories WHERE idMeeting = :idMeeting")
    fun delete(idMeeting: String)

    @Query("DELETE FROM overlaycategories")
    fun deleteAll()
}
