package de.cyverix.app.common.data

import androidx.annotation.NonNull
import androidx.room.Entity

/**
 * Composite key: a trackId is unique only within its meeting.
 */
@Entity(
    tableName = "tracks",
    primaryKeys = ["trackId", "meetingId"]
)
data class TrackData(
    @NonNull
    val trackId: String,
    val colorCss: String,
    val encodedPolyline: String,
    @NonNull
    val meetingId: String
)
