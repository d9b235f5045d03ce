package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The locally recorded polyline of one tracking file, keyed by the file's start time.
 */
@Entity(tableName = "polylines")
data class PolylineData(
    @PrimaryKey val fileStartTime: String,
    val polyline: String,
    val lastModified: DateTime
)
