/*
 * Runs the DAO queries under Robolectric against a real database from AppDatabase.getInstance. The
 * lazy db is opened on first use in each test, and resetDatabaseSingletons closes and forgets it
 * afterwards. Most tests run their whole body inside io so that Room's queries stay off the main
 * test thread. The LiveData test only writes inside io and then observes on the main looper. Each
 * test pins one table rule: which fields make up the key, whether a repeated key replaces the row
 * or fails, and which nullable columns stay null.
 */
package de.cyverix.app.common.data

import android.database.sqlite.SQLiteConstraintException
import android.os.Looper
import androidx.lifecycle.Observer
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.flow.first
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The queries of the DAOs against the tables that AppDatabase_Impl creates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DaoQueriesTest {

    /**
     * Lazy, so the database is built inside the test, after the previous test's instance has been
     * reset.
     */
    private val db by lazy { AppDatabase.getInstance(RuntimeEnvironment.getApplication()) }

    @After
    fun tearDown() = resetDatabaseSingletons()

    @Test
    fun meetingPrefsLoginsAndRecentMeetings() = io {
        val dao = db.meetingPrefsDao()
        dao.insert(MeetingPrefData("a", lastVisited = DateTime(2024, 1, 1, 0, 0), loginId = "p1"))
        dao.insert(MeetingPrefData("b", lastVisited = DateTime(2024, 3, 1, 0, 0), loginId = ""))
        dao.insert(MeetingPrefData("c", lastVisited = DateTime(2024, 2, 1, 0, 0)))
        // Empty and NULL logins do not count as logins.
        assertEquals(listOf("a"), dao.getAllMeetingIdsWithLogin())
        // Worked order: b (March) comes before c (February), and the limit of 2 leaves out a
        // (January), so the ids come newest lastVisited first.
        assertEquals(listOf("b", "c"), dao.getMostRecentMeetingIds(2))
        // setLogin accepts null, and getLoginId then returns null rather than an empty string.
        dao.setLogin("c", null)
        assertNull(dao.getLoginId("c"))
    }

    @Test
    fun meetingPrefsNullableColumnsStayNull() = io {
        val dao = db.meetingPrefsDao()
        dao.insert(MeetingPrefData("m1", newsPushes = null))
        val stored = dao.getByMeetingId("m1")!!
        assertNull(stored.newsPushes)
        assertNull(stored.favoritesPush)
        assertNull(dao.getFavoritesPush("m1"))
        // An unknown meeting gives null just as a stored NULL column does, so this query alone
        // cannot tell the two apart.
        assertNull(dao.getFavoritesPush("unknown"))
        dao.setFavoritesPush("m1", true)
        dao.setNewsPushes("m1", mutableMapOf("news" to true))
        // Once favoritesPush is true the meeting is listed, and the map column reads back as an
        // equal map.
        assertEquals(listOf("m1"), dao.getAllMeetingIdsWithFavPush())
        assertEquals(mapOf("news" to true), dao.getByMeetingId("m1")!!.newsPushes)
    }

    @Test
    fun overlaysAndCategoriesAreKeptPerMeeting() = io {
        db.overlayDao().insertAll(listOf(
            OverlayData("m1", "c1", "Tent", null, null, null, null, null, 1.0, 2.0, null),
            OverlayData("m2", "c1", "Tent", null, null, null, null, null, 1.0, 2.0, null)))
        // Both rows have the same category and fields, yet the meeting filter returns only m1's.
        assertEquals(listOf("m1"), db.overlayDao().findByIdMeeting("m1").first().map { it.meetingId })

        val categories = db.overlayCategoryDao()
        categories.insertAll(listOf(
            OverlayCategoryData("c1", "m1", "Food", null, true, false, 1, null),
            OverlayCategoryData("c1", "m2", "Food", null, true, false, 1, null)))
        // The same category id in two meetings makes two rows; delete removes one meeting's.
        categories.delete("m1")
        assertEquals(0, categories.findByIdMeeting("m1").first().size)
        assertEquals(1, categories.findByIdMeeting("m2").first().size)
    }

    @Test
    fun tracksWithTheSameIdAreKeptPerMeeting() = io {
        db.trackDao().insertAll(listOf(TrackData("t1", "#f00", "a", "m1"), TrackData("t1", "#0f0", "b", "m2")))
        // A second t1 for m1 takes the place of the first m1 row rather than failing or adding a
        // row, and m2's t1 is untouched.
        db.trackDao().insertAll(listOf(TrackData("t1", "#00f", "c", "m1")))
        assertEquals(listOf("c"), db.trackDao().findAllByMeetingId("m1")!!.first()!!.map { it.encodedPolyline })
        assertEquals("b", db.trackDao().findByMeetingIdAndTrackId("m2", "t1")!!.first()?.encodedPolyline)
    }

    @Test
    fun splitResultsByMeetingAndParticipant() = io {
        val dao = db.splitResultDao()
        dao.insertAll(listOf(SplitResultData("p1", idMeeting = "m1", eventKey = "10k"),
            SplitResultData("p2", idMeeting = "m2", eventKey = "5k")))
        // The lookup needs both meeting and participant: p1 exists only in m1, so asking for it in
        // m2 gives null.
        assertEquals("10k", dao.getEventKey("m1", "p1"))
        assertNull(dao.getEventKey("m2", "p1"))
        dao.deleteByMeetingId("m1")
        // Deleting by meeting removes p1 entirely, and the flow then holds only m2's row.
        assertNull(dao.getSplitResultStatic("p1"))
        assertEquals("5k", dao.getSplitResultsFlow().first().single().eventKey)
    }

    @Test
    fun geoPositionInsertOfAnExistingKeyFails() = io {
        val dao = db.geoPositionDao()
        val row = GeoPositionData("p1", "m1", "f1", "n", "n", "l", "abc")
        dao.insert(row)
        // A different fileStartTime makes a different key, so this insert succeeds; only the exact
        // repeat below breaks the constraint.
        dao.insert(row.copy(fileStartTime = "f2"))
        try {
            // Unlike the track insert, this one does not replace: the repeated key throws
            // SQLiteConstraintException, and the empty catch counts that as the expected outcome.
            dao.insert(row)
            fail("a second row with the same key was stored")
        } catch (e: SQLiteConstraintException) {
        }
        // update finds its row by the key fields, so only f1's polyline changes and f2 keeps abc.
        dao.update(row.copy(encodedPolyline = "abcdef"))
        assertEquals(mapOf("f1" to "abcdef", "f2" to "abc"),
            dao.findBy("p1", "m1").first().associate { it.fileStartTime to it.encodedPolyline })
        // Each key holds exactly one row, so the two counts add up to 2.
        assertEquals(2, dao.countBy("p1", "m1", "f1") + dao.countBy("p1", "m1", "f2"))
    }

    @Test
    fun polylineUpdateReplacesLineAndTime() = io {
        val dao = db.polylineDao()
        // f2 is inserted before f1, so the expected order a2, b below is the reverse of insertion
        // order.
        dao.insertPolyline("f2", "b", DateTime(2024, 1, 1, 0, 0))
        dao.insertPolyline("f1", "a", DateTime(2024, 1, 1, 0, 0))
        val later = DateTime(2024, 6, 1, 0, 0)
        // The new line comes first and the fileStartTime key second, and the modification time is
        // replaced along with the line.
        dao.updatePolyline("a2", "f1", later)
        assertEquals(listOf("a2", "b"), dao.getAllSynchron().map { it.polyline })
        assertEquals(later.millis, dao.findByFileStartTime("f1")!!.lastModified.millis)
        assertNull(dao.findByFileStartTime("f3"))
    }

    @Test
    fun raceInfoLiveDataShowsTheLatestFile() {
        // The writes finish inside io before observing starts, because observeForever has to run
        // on the main thread, which is the test thread here.
        io {
            db.raceInfoDao().insert(RaceInfoData("p1", "2024-01-01", 1f, 1f, 1f))
            db.raceInfoDao().insert(RaceInfoData("p1", "2024-02-01", 2f, 2f, 2f))
        }
        var seen: RaceInfoData? = null
        db.raceInfoDao().getRaceInfoData("p1").observeForever(Observer { seen = it })
        // Room delivers the LiveData value through the main looper, so the loop idles the
        // Robolectric main looper until a value arrives or five seconds pass.
        val end = System.currentTimeMillis() + 5000
        while (seen == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // p1 has two rows, and the one observed is the second, with the later fileId.
        assertEquals("2024-02-01", seen?.fileId)
    }

    @Test
    fun workDataPayloadIsFoundByItsRowId() = io {
        val dao = db.workDataPayloadDao()
        // The payload is built without an id, and the id that insert returns is the one getByRowId
        // finds it by.
        val id = dao.insert(WorkDataPayloadData(payload = "x"))
        assertEquals("x", dao.getByRowId(id)?.payload)
        // A new object that carries the returned id and the same payload deletes the stored row.
        dao.deleteByObject(WorkDataPayloadData(id, "x"))
        assertNull(dao.getByRowId(id))
    }
}
