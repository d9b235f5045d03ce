/*
 * Drives the push-topic flow of the notifications repository through a started app and reads the
 * result from the notifications table in Room. AppRunRule prepares each test and AppRun.open
 * starts the app. The subscribe and unsubscribe calls change the table asynchronously, so every
 * check polls with AppRun.waitUntil before it asserts. The second test checks that a news push
 * setting for a meeting other than the open one is merged into that meeting's stored prefs.
 */
package de.cyverix.app.common.data

import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum.Enabled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Push topics once the app has started (global config with push, device endpoint registered). */
@RunWith(RobolectricTestRunner::class)
class NotificationsRepositoryTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * A getter, so each use reads the app that AppRun holds for the current test.
     */
    private val app get() = AppRun.app

    /** The meeting's topics in Room, with their states. */
    private fun topics() = AppRun.offMain { AppDatabase.getInstance(app).notificationsDao().getByMeetingId(MEETING_ID) }
        .associate { it.topicName to it.status }

    private fun assertTopics(expected: Map<String, PushNotificationConfigStatusEnum>) {
        // The wait's result is ignored; the assertion that follows makes a timeout fail with the
        // actual map shown.
        AppRun.waitUntil { topics() == expected }
        assertEquals(expected, topics())
    }

    @Test
    fun favoriteNewsAndLoginTopicsAreSubscribedKeptInRoomAndUnsubscribed() {
        AppRun.open()
        val repository = InjectorUtils.getNotificationsRepository(app)
        // The start registers the device endpoint asynchronously, so the test waits until
        // ENDPOINT_ARN is in the shared prefs before it subscribes.
        assertTrue(AppRun.waitUntil { !SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "").isNullOrBlank() })
        val news = AWSUtils.getTopicNameForNews(MEETING_ID, "news")
        val favorite = AWSUtils.getTopicNameForFavorite(MEETING_ID, "p1001")

        repository.subscribeNews(MEETING_ID, "news")
        repository.subscribeFavorite(MEETING_ID, "p1001")
        assertTopics(mapOf(news to Enabled, favorite to Enabled))
        // kept with the SNS topic's subscription
        val stored = AppRun.offMain { AppDatabase.getInstance(app).notificationsDao().getByMeetingId(MEETING_ID) }
        // Each stored subscription ARN is its topic ARN followed by a colon and a further part.
        assertTrue(stored.all { it.subscriptionArn!!.startsWith(it.topicArn!! + ":") })

        // The athlete logs in: his own topic replaces his favorite topic, and the news module's
        // participant news come with it.
        InjectorUtils.getMeetingPrefsRepository(app).setLogin(MEETING_ID, "p1001")
        // setLogin writes asynchronously, so the login is awaited before subscribeLogin is called.
        assertTrue(AppRun.waitUntil { AppRun.offMain { InjectorUtils.getMeetingPrefsRepository(app).isLoggedIn(MEETING_ID) } })
        repository.subscribeLogin(MEETING_ID)
        val participant = AWSUtils.getTopicNameForParticipant(MEETING_ID, "p1001")
        val participantNews = AWSUtils.getTopicNameForParticipantNews(MEETING_ID, "news")
        assertTopics(mapOf(news to Enabled, participantNews to Enabled, participant to Enabled))

        // news off: also the participant news go
        repository.unsubscribeNews(MEETING_ID, "news")
        // Only the participant topic is left; both news topics have gone together.
        assertTopics(mapOf(participant to Enabled))
        repository.unsubscribeLogin(MEETING_ID)
        // After the logout nothing remains, and the earlier favorite topic does not come back.
        assertTopics(emptyMap())
    }

    @Test
    fun newsPushOfAnotherMeetingIsStoredWithThatMeetingsOwnSettings() {
        AppRun.open()
        val prefs = InjectorUtils.getMeetingPrefsRepository(app)
        prefs.store(MeetingPrefData(meetingId = "other", lastVisited = null, newsPushes = mutableMapOf("sponsors" to true)))
        // store writes asynchronously, so the row is awaited before setNewsPush merges into it.
        assertTrue(AppRun.waitUntil { AppRun.offMain { prefs.getPrefsByMeetingId("other") } != null })
        // Worked merge: the stored {sponsors=true} plus results=false gives {sponsors=true,
        // results=false}.
        prefs.setNewsPush("other", "results", false)
        val expected = mapOf("sponsors" to true, "results" to false)
        AppRun.waitUntil(5_000) { AppRun.offMain { prefs.getPrefsByMeetingId("other")?.newsPushes } == expected }
        assertEquals(expected, AppRun.offMain { prefs.getPrefsByMeetingId("other")?.newsPushes })
        // The app's own meetingPrefs must not pick up the key set for the other meeting.
        assertFalse(app.meetingPrefs!!.newsPushes!!.containsKey("results"))
    }
}
