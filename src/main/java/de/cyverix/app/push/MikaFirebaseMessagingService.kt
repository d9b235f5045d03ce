/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications that open
 * SplashActivity when tapped, and passes refreshed FCM tokens to the notifications repository.
 * Each entry point first checks that the application's global config exists and has pushEnabled
 * set to true. If not, messages are logged and dropped, and tokens are not stored.
 * onMessageReceived pulls the type, ids and localized texts from the data map. sendNotification
 * then has validateParams check the fields for that type before it builds the notification and
 * posts it under an id derived from those fields.
 */
package de.cyverix.app.push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import org.apache.commons.lang3.StringUtils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity

import java.util.Date

/**
 * A simple Firebase Service which deals with incoming messages and
 * (re)generation of FCM tokens.
 */
class MikaFirebaseMessagingService : FirebaseMessagingService() {

    private val tag = "MIKA-PRL-1567-" + MikaFirebaseMessagingService::class.java.simpleName

    /**
     * Registers the channel whose id sendNotification later sets on every notification, with high
     * importance and a name taken from the app's default I18N string. Callers must only invoke it
     * on API 26 or higher, because NotificationChannel does not exist before that.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelName =
            getMikaApplication().getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)

        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel =
            NotificationChannel("de.cyverix.goteborgsvarvet.push", channelName, importance)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun getMikaApplication(): MikaApplication {
        return application as MikaApplication
    }

    /**
     * Returns null while push is disabled or the global config is missing, so the safe call in
     * onNewToken skips token setup in that case.
     */
    private fun getNotificationsRepository()  : NotificationsRepository? {
        val config = getMikaApplication().globalConfig
        val pushEnabled = config != null
                && config.global?.pushEnabled == true
        return if(pushEnabled)
            InjectorUtils.getNotificationsRepository(this)
        else
            null
    }

    /**
     * Returns true for any topic name, so in validateParams only the non-empty checks decide the
     * result.
     */
    private fun hasValidNotificationConfig(topicName: String): Boolean = true

    /**
     * Returns the meetingId from the data only if it is non-blank, push is enabled, and the
     * repository's count for that id is above zero. In every other case it returns null, and a
     * non-blank id that fails the check is also logged.
     */
    private fun revealMeetingId(data: Map<String, String>): String? {
        val key = "meetingId"
        val value = data[key]
        val hasMeetingId = value != null && !value.isBlank()

        if (hasMeetingId) {
            val config = getMikaApplication().globalConfig
            val pushEnabled = config != null
                    && config.global?.pushEnabled == true

            // value!! cannot throw here, because hasMeetingId is only true when value is non-null.
            if (pushEnabled && InjectorUtils.getNotificationsRepository(this).count(value!!) > 0) {
                return value
            } else {
                Log.e(tag, "Received push notification for a meeting which has no subscriptions")
            }
        }
        return null
    }

    /**
     * Compares the raw string with each enum constant's value field. A missing or unknown
     * messageType gives UNDEFINED rather than null, so onMessageReceived still calls
     * sendNotification, where UNDEFINED fails validation and is logged.
     */
    private fun revealMessageType(data: Map<String, String>): MessageTypeEnum? {
        val key = "messageType"
        val value = data[key]
        return try {
            val type = MessageTypeEnum.values().firstOrNull { it.value == value }
            type ?: MessageTypeEnum.UNDEFINED
        } catch (e: IllegalArgumentException) {
            Log.w(tag, "Unsupported messageType: $value")
            null
        }
    }

    /**
     * Prefers the language-suffixed key. With the lowercased language code "xx", key
     * "messageTitle" first reads "messageTitle_xx", and falls back to plain "messageTitle" (which
     * may be null) when that entry is absent or blank.
     */
    private fun revealText(key: String, data: Map<String, String>): String? {
        val lang = AppConstants.PARAM_USER_LANG.lowercase()
        val value = data["${key}_$lang"]

        return if (value != null && !value.isBlank())
            value
        else
            data[key]
    }

    private fun sendNotification(
        messageType: MessageTypeEnum,
        meetingId: String?,
        participantId: String?,
        messageTitle: String?,
        messageText: String?,
        moduleName: String?,
        eventKey: String?
    ) {

        val validated = validateParams(
            messageType,
            meetingId,
            participantId,
            messageTitle,
            messageText,
            moduleName
        )
        if (validated) {
            // The id decides which notifications replace each other. Two NEWS messages for meeting
            // "m1" and module "a" both hash "m1/a" and share one slot. Other types hash
            // participantId, or use 0 when it is null.
            val notificationId =
                if (messageType == MessageTypeEnum.NEWS) "$meetingId/$moduleName".hashCode() else participantId?.hashCode() ?: 0
            val intent = Intent(this, SplashActivity::class.java).apply {
                action =
                    if (messageType == MessageTypeEnum.NEWS) AppConstants.INTENT_ACTION_SHOW_NEWS else AppConstants.INTENT_ACTION_SHOW_ATHLETE_DETAILS
                putExtra(AppConstants.INTENT_KEY_MEETING_ID, meetingId)
                putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
                putExtra(AppConstants.INTENT_KEY_NEWS_MODULE, moduleName)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clears activities on top of the target
            }

            // Android 12 and later require an explicit mutability flag on PendingIntent, so
            // FLAG_MUTABLE is added there and no flag before.
            val mutable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // Using notificationId as the request code, together with FLAG_UPDATE_CURRENT, makes a
            // later message for the same id refresh the extras of the existing PendingIntent
            // instead of keeping stale ones.
            val pendingIntent = PendingIntent.getActivity(
                this, notificationId /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or mutable
            )
            // Converts the round launcher drawable to a bitmap, which is then scaled to 128x128 as
            // the large icon. The !! below throws if the conversion returns null, and
            // onMessageReceived's catch would log that.
            val largeIcon = AppUtils.drawableToBitmap(
                resources.getDrawable(
                    R.mipmap.ic_launcher_round,
                    null
                )
            )
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // The channel id passed here is replaced by setChannelId further down, so
            // notifications are posted on the channel that createNotificationChannel registers.
            val notificationBuilder = NotificationCompat.Builder(this, "MTAPP_APP_CHANNEL_01")
                .setSmallIcon(if (messageType == MessageTypeEnum.NEWS) R.mipmap.ic_stat_speaker else R.mipmap.ic_stat_heart)
                .setLargeIcon(Bitmap.createScaledBitmap(largeIcon!!, 128, 128, false))
                .setContentTitle(messageTitle)
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            // Runs on every notification from Android 8 (channels are missing before); creating a
            // channel whose id already exists does not make a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel()
            notificationBuilder.setChannelId("de.cyverix.goteborgsvarvet.push")

            val notification = notificationBuilder.build()
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // notify uses the type name as tag plus the id, so a new notification only replaces an
            // earlier one that has the same type and the same id.
            notificationManager.notify(messageType.name, notificationId, notification)
        } else {
            Log.w(
                tag,
                "Received a '$messageType' Push Message with incomplete or incorrect params"
            )
        }
    }

    /**
     * Builds a multi-line log text of the send time, the data map and, if present, the
     * notification block's body, title, link and tag. It is only used in warning logs.
     */
    private fun toMsgString(remoteMessage: RemoteMessage): String {
        val msgString = StringBuilder()
        msgString.append("Message SentTime: ").append(Date(remoteMessage.sentTime))

        if (remoteMessage.data.isNotEmpty()) {
            msgString.append("\nMessage payload 'data': ").append(remoteMessage.data)
        }

        if (remoteMessage.notification != null) {
            msgString.append("\nMessage payload 'notification.body': ")
                .append(remoteMessage.notification!!.body)

            msgString.append("\nMessage payload 'notification.title': ")
                .append(remoteMessage.notification!!.title)

            msgString.append("\nMessage payload 'notification.link': ")
                .append(remoteMessage.notification!!.link)

            msgString.append("\nMessage payload 'notification.tag': ")
                .append(remoteMessage.notification!!.tag)
        }
        return msgString.toString()
    }

    /**
     * Check if all given input is valid
     * @return true if all given input values are valid, false otherwise
     */
    private fun validateParams(
        messageType: MessageTypeEnum,
        meetingId: String?,
        participantId: String?,
        messageTitle: String?,
        messageText: String?,
        moduleName: String?,
    ): Boolean {
        // isNoneEmpty is true only when every argument is non-null and non-empty. Because &&
        // short-circuits, the !! inside the topic-name calls runs only after that check has
        // passed. NEWS and PARTICIPANT_NEWS require moduleName, while the favourite and
        // participant types require participantId instead.
        return when (messageType) {
            MessageTypeEnum.NEWS -> {
                StringUtils.isNoneEmpty(
                    meetingId,
                    moduleName,
                    messageTitle,
                    messageText
                ) && hasValidNotificationConfig(
                    AWSUtils.getTopicNameForNews(meetingId!!, moduleName!!)
                )
            }
            MessageTypeEnum.PARTICIPANT_NEWS -> {
                StringUtils.isNoneEmpty(
                    meetingId,
                    moduleName,
                    messageTitle,
                    messageText
                ) && hasValidNotificationConfig(
                    AWSUtils.getTopicNameForParticipantNews(meetingId!!, moduleName!!)
                )
            }
            MessageTypeEnum.FAVORITE -> {
                StringUtils.isNoneEmpty(
                    meetingId,
                    participantId,
                    messageTitle,
                    messageText
                ) && hasValidNotificationConfig(
                    AWSUtils.getTopicNameForFavorite(meetingId!!, participantId!!)
                )
            }
            MessageTypeEnum.PAID_FAVORITE -> {
                StringUtils.isNoneEmpty(
                    meetingId,
                    participantId,
                    messageTitle,
                    messageText
                ) && hasValidNotificationConfig(
                    AWSUtils.getTopicNameForPaidFavorite(meetingId!!, participantId!!)
                )
            }
            MessageTypeEnum.PARTICIPANT -> {
                StringUtils.isNoneEmpty(
                    meetingId,
                    participantId,
                    messageTitle,
                    messageText
                ) && hasValidNotificationConfig(
                    AWSUtils.getTopicNameForParticipant(meetingId!!, participantId!!)
                )
            }
            // Unknown message types never produce a notification.
            MessageTypeEnum.UNDEFINED -> {
                false
            }
        }
    }

    /**
     * Called when a message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Catches RuntimeException so that a failure on one message, such as a failed !! or a
        // repository error, is logged instead of escaping from the service callback.
        try {
            val config = getMikaApplication().globalConfig
            val isEnabled = config != null && config.global?.pushEnabled == true

            if (isEnabled) {
                if (remoteMessage.data.isNotEmpty()) {
                    val messageType = revealMessageType(remoteMessage.data)
                    // Inside run, this is the non-null MessageTypeEnum, and it is passed as
                    // sendNotification's first argument. The elvis branch only runs when
                    // revealMessageType returned null.
                    messageType?.run {
                        val meetingId = revealMeetingId(remoteMessage.data)
                        val messageTitle = revealText("messageTitle", remoteMessage.data)
                        val messageText = revealText("messageText", remoteMessage.data)
                        val participantId = remoteMessage.data["participantId"]
                        val eventKey = remoteMessage.data["eventKey"]

                        // participantId, moduleName and eventKey are read raw, with no blank check
                        // or language fallback. eventKey is passed on but not read by
                        // sendNotification or validateParams.
                        sendNotification(
                            this,
                            meetingId,
                            participantId,
                            messageTitle,
                            messageText,
                            remoteMessage.data["moduleName"],
                            eventKey
                        )
                    } ?: run {
                        Log.w(
                            tag,
                            "Message ignored due to unsupported messageType: ${toMsgString(remoteMessage)}"
                        )
                    }
                } else {
                    Log.w(
                        tag,
                        "Message ignored due to unsupported payload: ${toMsgString(remoteMessage)}"
                    )
                }
            } else {
                Log.w(
                    tag,
                    String.format(
                        "Ignored message due to GlobalPushDisabled: %s",
                        toMsgString(remoteMessage)
                    )
                )
            }
        } catch (ex: RuntimeException) {
            Log.w(tag, "Could not handle incoming message. Error: $ex", ex)
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(refreshedToken: String) {
        // Logs only the first 50 characters of the token, then stores the full token through the
        // repository, which is only done while push is enabled.
        if (refreshedToken.isNotBlank()) {
            val firstChars = refreshedToken.substring(0, 50)
            Log.d(tag, "fcm token onRefresh: '$firstChars *****'")

            getNotificationsRepository()?.setupToken(refreshedToken)
        } else {
            Log.w(tag, "fcm token onRefresh is blank")
        }
    }


}
