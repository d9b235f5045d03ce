package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * Distance, speed and pace computed on the device for one tracking file of a participant.
 */
@Entity(tableName = "raceinfos", primaryKeys = ["idParticipant", "fileId"])
data class RaceInfoData(
    val idParticipant: String,
    val fileId: String,
    val totalDistance: Float,
    val speed: Float,
    val pace: Float
)
