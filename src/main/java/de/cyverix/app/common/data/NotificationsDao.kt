/*
 * Stores and watches notifications rows through Room: rows are added or replaced by topicName,
 * looked up by topic or meeting, counted, and observed as a Flow that emits the whole table again
 * after each change to it.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import de.cyverix.app.push.PushNotificationConfigStatusEnum

import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationsDao {
    /**
     * REPLACE removes any row with the same topicName before inserting; the Long returned is the
     * new rowid.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insert( notificationData: NotificationData ) : Long

    @Query("SELECT * FROM notifications WHERE meetingId = :meetingId")
    fun getByMeetingId(meetingId: String) : List<NotificationData>

    @Query("SELECT distinct(meetingId) FROM notifications")
    fun getAllMeetingIds() : List<String>

    @Query("SELECT * FROM notifications WHERE topicName = :topicName LIMIT 1")
    fun getByTopicName(topicName: String) : NotificationData?

    @Query("UPDATE notifications SET status = :status WHERE topicName = :topicName")
    fun updateStatus(topicName: String, status: PushNotificationConfigStatusEnum)

    /**
     * Gives 0 or 1, since topicName is the key.
     */
    @Query("SELECT count(*) FROM notifications WHERE topicName = :topicName")
    fun countByTopic(topicName: String) : Int

    @Query("SELECT count(*) FROM notifications WHERE meetingId = :meetingId")
    fun countByMeeting(meetingId: String) : Int

    @Query("SELECT * FROM notifications")
    fun getAll() : List<NotificationData>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(notificationData: NotificationData)

    @Query("SELECT * FROM notifications")
    fun getFlow(): Flow<List<NotificationData>>

    /**
     * Matches by the topicName key only, so the argument's other fields do not matter.
     */
    @Delete
    fun delete(notificationData: NotificationData)
}
