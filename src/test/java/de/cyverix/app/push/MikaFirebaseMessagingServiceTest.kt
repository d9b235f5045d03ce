/*
 * Checks the push service after a full app start: the setup waits until a device endpoint is
 * stored in the shared prefs and then builds the service with Robolectric. The token tests hand
 * onNewToken a new token and wait for the stored endpoint to change, and then for the
 * notifications repository to hold it too. The message tests feed RemoteMessages off the main
 * thread and read back the posted notifications, their channel and the intents their taps send to
 * SplashActivity. receive always adds the meeting id, title and text, so each test passes only the
 * fields for its message type.
 */
package de.cyverix.app.push

import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push service once the app has started (global config with push, device endpoint registered). */
@RunWith(RobolectricTestRunner::class)
class MikaFirebaseMessagingServiceTest {

    @get:Rule
    val appRun = AppRunRule()

    private val app get() = AppRun.app
    private lateinit var repository: NotificationsRepository
    private lateinit var service: MikaFirebaseMessagingService
    private val channel = "de.cyverix.goteborgsvarvet.push"
    /**
     * This is read through the shadow so that the notifications the service posted can be listed.
     */
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * The default makes an endpoint that is not set yet read as empty, which the setup's
     * isNotBlank wait treats as not registered.
     */
    private fun endpoint() = SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "")!!

    @Before
    fun startTheApp() {
        AppRun.open()
        repository = InjectorUtils.getNotificationsRepository(app)
        // Tests start only after registration, so each one begins with a stored endpoint to
        // compare against.
        assertTrue(AppRun.waitUntil { endpoint().isNotBlank() })
        // create() runs the service's onCreate, as the system would before it delivers any token
        // or message.
        service = Robolectric.buildService(MikaFirebaseMessagingService::class.java).create().get()
    }

    /** FCM hands messages to the service on a background thread. */
    private fun receive(vararg data: Pair<String, String>) = AppRun.offMain {
        // The spread puts the caller's pairs after the defaults, so a test may add fields or
        // override them, because a later put into the bundle replaces an earlier key.
        service.onMessageReceived(RemoteMessage(bundleOf("meetingId" to MEETING_ID, "messageTitle" to "Title", "messageText" to "Text", *data)))
    }

    @Test
    fun aNewTokenRegistersANewDeviceEndpoint() {
        // the messaging SDK hands tokens and messages to the service that declares its event
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        // Exactly one service in the package answers that action, and it is this one.
        assertEquals(listOf(MikaFirebaseMessagingService::class.java.name), declared.map { it.serviceInfo.name })
        val first = endpoint()
        // The token only has to differ from the one registered at start; the two token tests build
        // it from different repeated letters so that each one is new.
        service.onNewToken("n".repeat(22) + ":APA91b" + "t".repeat(134))
        // Registration runs asynchronously, so the wait needs an endpoint that has changed and
        // also has the endpoint form of an ARN.
        assertTrue(AppRun.waitUntil { endpoint() != first && endpoint().contains(":endpoint/") })
    }

    @Test
    fun theDeviceEndpointBelongsToTheAppsPlatformApplication() {
        // The endpoint ARN is the platform application ARN with ":app/" turned into ":endpoint/",
        // followed by a slash and the endpoint's own id.
        assertTrue(endpoint().startsWith(AWSUtils.PLATFORM_APPLICATION_ARN.replace(":app/", ":endpoint/") + "/"))
    }

    @Test
    fun topicsAreSubscribedWithTheEndpointOfTheNewToken() {
        val first = endpoint()
        service.onNewToken("n".repeat(22) + ":APA91b" + "u".repeat(134))
        assertTrue(AppRun.waitUntil { endpoint() != first })
        // the repository takes the new endpoint a moment after the prefs
        assertTrue(AppRun.waitUntil { repository.endpointArn == endpoint() })
    }

    @Test
    fun messagesOfASubscribedMeetingBecomeNotificationsThatOpenTheNewsOrTheAthlete() {
        // the meeting has no subscription yet: dropped
        receive("messageType" to "news", "moduleName" to "news")
        // Without a subscription for the meeting, the message posts no notification.
        assertTrue(manager.allNotifications.isEmpty())

        // The subscription is stored, and its count is read off the main thread and waited for, so
        // that the next message finds it.
        repository.subscribeNews(MEETING_ID, "news")
        assertTrue(AppRun.waitUntil { AppRun.offMain { repository.count(MEETING_ID) } > 0 })
        receive("messageType" to "news", "moduleName" to "news")
        // A favourite message carries a participant id instead of a module name.
        receive("messageType" to "favorite", "participantId" to "p1001")

        // Both notifications use the same channel, and that channel exists on the system's
        // notification manager.
        assertEquals(listOf(channel, channel), manager.allNotifications.map { it.channelId })
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
        // savedIntent is the intent inside each notification's PendingIntent; both taps open
        // SplashActivity and differ only by action and extras.
        val taps = manager.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
        taps.forEach { assertEquals(SplashActivity::class.java.name, it.component!!.className) }
        val news = taps.single { it.action == AppConstants.INTENT_ACTION_SHOW_NEWS }
        assertEquals(MEETING_ID, news.getStringExtra(AppConstants.INTENT_KEY_MEETING_ID))
        assertEquals("news", news.getStringExtra(AppConstants.INTENT_KEY_NEWS_MODULE))
        val athlete = taps.single { it.action == AppConstants.INTENT_ACTION_SHOW_ATHLETE_DETAILS }
        assertEquals(MEETING_ID, athlete.getStringExtra(AppConstants.INTENT_KEY_MEETING_ID))
        assertEquals("p1001", athlete.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }
}
