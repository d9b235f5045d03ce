package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * A followed participant of a meeting. meetingId and participantId form the key, so the same
 * participant followed in two meetings takes two rows.
 */
@Entity(tableName = "favorites", primaryKeys = ["meetingId", "participantId"])
data class FavoriteData(
    val participantId: String,
    val meetingId: String,
    val displayName: String?,
    val displayNameShort: String?,
    val club: String?,
    val eventKey: String?,
    val pushNotificationTopicName: String? = null
)
