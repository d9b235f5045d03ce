package de.cyverix.app.common.data

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Composite key: a trackId is unique only within its meeting. Deleting a meeting cascades to its
 * tracks.
 */
@Entity(
    tableName = "tracks",
    primaryKeys = ["meetingId", "trackId"],
    foreignKeys = arrayOf(ForeignKey(entity = MeetingData::class,
        parentColumns = arrayOf("meetingId"),
        childColumns = arrayOf("meetingId"),
        onDelete = ForeignKey.CASCADE))
)
data class TrackData(
    @NonNull
    val trackId: String,
    val colorCss: String,
    val encodedPolyline: String,
    @NonNull
    val meetingId: String
)
