package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * One position file of a participant in a meeting. The polyline and the request times are vars, so
 * a loaded row can be merged with a newer response and written back with update.
 */
@Entity(tableName = "geopositions", primaryKeys = ["idParticipant", "idMeeting", "fileStartTime"])
data class GeoPositionData(
    val idParticipant: String,
    val idMeeting: String,
    val fileStartTime: String,
    var nextDateTime: String,
    var nextDateTimeUrlEncoded: String,
    var lastDateTime: String,
    var encodedPolyline: String
)
