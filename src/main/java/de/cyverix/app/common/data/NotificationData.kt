/*
 * Describes one push-topic subscription in the notifications table, tying a topicName to a
 * meeting, an optional module and participant, topicArn, subscriptionArn and a status. Only status
 * can change after construction.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum

/**
 * topicName alone is the key, so a second row with the same topic for another meeting replaces the
 * first on insert.
 */
@Entity( tableName = "notifications", primaryKeys = ["topicName"] )
data class NotificationData(
    @ColumnInfo(name = "topicName" ) val topicName: String,
    @ColumnInfo(name = "messageType" ) val messageType: MessageTypeEnum = MessageTypeEnum.UNDEFINED,
    @ColumnInfo(name = "meetingId" ) val meetingId: String,
    @ColumnInfo(name = "moduleName" ) val moduleName: String? = null,
    @ColumnInfo(name = "participantId" ) val participantId: String? = null,
    @ColumnInfo(name = "topicArn" ) val topicArn: String? = null,
    @ColumnInfo(name = "subscriptionArn" ) val subscriptionArn: String? = null,
    @ColumnInfo(name = "status" ) var status: PushNotificationConfigStatusEnum = PushNotificationConfigStatusEnum.Undefined
)
