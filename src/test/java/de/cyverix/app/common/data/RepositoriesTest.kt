/*
 * Tests the repositories on top of the DAOs under Robolectric. Each repository comes from
 * getInstance on the lazily opened database, and resetDatabaseSingletons clears both after every
 * test. Writes such as storeFavorite, deleteAll, delete and clearData are issued from the test
 * thread and land later, so the test polls with waitUntil. Reads and the blocking inserts and
 * updates go through io. A null meeting id on deleteAll or delete acts on every meeting.
 */
package de.cyverix.app.common.data

import de.cyverix.app.common.dom.SplitResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepositoriesTest {

    private val db by lazy { AppDatabase.getInstance(RuntimeEnvironment.getApplication()) }

    @After
    fun tearDown() = resetDatabaseSingletons()

    @Test
    fun favoritesAreStoredCountedAndDeletedPerMeeting() {
        val repo = FavoritesRepository.getInstance(db.favoritesDao())
        repo.storeFavorite(FavoriteData("p1", "m1", "Ann", null, null, null))
        repo.storeFavorite(FavoriteData("p2", "m1", "Bob", null, null, null))
        repo.storeFavorite(FavoriteData("p1", "m2", "Ann", null, null, null))
        // Three stores over two meetings give counts of 2 and 1: p1 in m2 does not replace p1 in
        // m1, so the meeting is part of the row's identity.
        waitUntil { repo.countForMeetingId("m1") == 2 && repo.countForMeetingId("m2") == 1 }
        // allMeetingsWithFavorites is a set of meeting ids, read inside io.
        assertEquals(setOf("m1", "m2"), io { repo.allMeetingsWithFavorites })

        // Storing the same meeting and participant again replaces the row.
        repo.storeFavorite(FavoriteData("p1", "m1", "Ann Smith", null, "Club", null))
        waitUntil { repo.getFavoriteData("m1", "p1")?.club == "Club" }
        // m1 still has two ids after the replace; they are sorted because the query's order is not
        // under test.
        assertEquals(listOf("p1", "p2"), io { repo.getAllIdsStatic("m1").sorted() })

        repo.removeFavorite("m1", "p2")
        waitUntil { repo.countForMeetingId("m1") == 1 }
        repo.deleteAll("m1")
        waitUntil { repo.countForMeetingId("m1") == 0 }
        // Deleting m1 leaves m2's single favorite in place.
        assertEquals(1, io { repo.countForMeetingId("m2") })
        // A null meeting id removes every meeting's favorites.
        repo.deleteAll(null)
        waitUntil { repo.allMeetingsWithFavorites.isEmpty() }
    }

    @Test
    fun splitResultsAreStoredFromTheResponseAndDeleted() {
        val repo = SplitResultRepository.getInstance(db.splitResultDao())
        // The rows appear asynchronously, so the test waits until p2 can be read before it checks
        // the rest through io.
        repo.createSplitResultsData(listOf(
            SplitResult(idParticipant = "p1", idMeeting = "m1", eventKey = "10k", status = "A"),
            SplitResult(idParticipant = "p2", idMeeting = "m2", eventKey = "5k")))
        waitUntil { repo.getSplitResultStatic("p2") != null }
        // The status from the response object is stored unchanged.
        assertEquals("A", io { repo.getSplitResultStatic("p1")?.status })
        assertEquals("10k", io { repo.getEventKey("m1", "p1") })
        // the map the tracking screens' view model takes on the main thread
        assertEquals(setOf("p1", "p2"), repo.getSplitResults().keys)

        // A blank participant id deletes nothing.
        repo.deleteSplitResult(" ")
        // Only p1 goes; the blank-id delete before it must not have touched p2, which is checked
        // next.
        repo.deleteAll("m1")
        waitUntil { repo.getSplitResultStatic("p1") == null }
        assertEquals("5k", io { repo.getSplitResultStatic("p2")?.eventKey })
        repo.deleteAll(null)
        waitUntil { repo.getSplitResultStatic("p2") == null }
    }

    @Test
    fun configsKeepTheirNextRequestTime() {
        val global = GlobalConfigRepository.getInstance(db.globalConfigDao())
        val meeting = MeetingConfigRepository.getInstance(db.meetingConfigDao())
        // Without a stored config the next request time is 0, so the caller loads it.
        assertEquals(0L, io { global.getNextRequest("key") })
        assertEquals(0L, io { meeting.getNextRequest("key", "m1") })
        // The same api key is inserted twice and the later row is kept, so getNextRequest below
        // reads 7000, not 5000.
        io {
            global.insert(GlobalConfigData("key", 5000L, "{}"))
            global.insert(GlobalConfigData("key", 7000L, "{}"))
            meeting.insert(MeetingConfigData("key", "m1", 6000L, "{}", ""))
        }
        assertEquals(7000L, io { global.getNextRequest("key") })
        assertEquals(6000L, io { meeting.getNextRequest("key", "m1") })
        // Meeting configs are looked up by api key and meeting, so m2 has none.
        assertNull(io { meeting.getByIdMeeting("key", "m2") })
        // deleteAll lands asynchronously, hence the wait.
        global.deleteAll()
        waitUntil { global.getByApiKey("key") == null }
    }

    @Test
    fun overlayCategoriesAreDeletedPerMeetingOrAll() {
        val dao = db.overlayCategoryDao()
        // The rows are written through the DAO directly; the repository under test only deletes
        // them.
        io {
            dao.insertAll(listOf(OverlayCategoryData("c1", "m1", null, null, true, true, 0, null),
                OverlayCategoryData("c1", "m2", null, null, true, true, 0, null)))
        }
        val repo = OverlayCategoryRepository.getInstance(db.overlayCategoryDao())
        repo.delete("m1")
        // count goes around the DAOs and counts the table's rows directly.
        waitUntil { count("overlaycategories") == 1 }
        repo.delete(null)
        waitUntil { count("overlaycategories") == 0 }
    }

    @Test
    fun geoPositionsAreReadBackAndUpdated() {
        val repo = GeoPositionRepository.getInstance(db.geoPositionDao())
        // Before the insert the lookup gives null.
        assertNull(io { repo.getByBlocked("p1", "m1", "f1") })
        io { repo.insert(GeoPositionData("p1", "m1", "f1", "n1", "n1", "l1", "abc")) }
        val stored = io { repo.getByBlocked("p1", "m1", "f1") }!!
        // The row that comes back is mutable; after it is changed and updated the count stays at
        // one, so update does not add a row.
        stored.encodedPolyline = "abcdef"
        io { repo.update(stored) }
        assertEquals(1, io { repo.countBy("p1", "m1", "f1") })
        assertEquals("abcdef", io { repo.getByBlocked("p1", "m1", "f1") }?.encodedPolyline)
        repo.clearData()
        waitUntil { repo.countBy("p1", "m1", "f1") == 0 }
    }

    /**
     * SELECT COUNT(*) yields one row with one column, and use closes the cursor afterwards.
     */
    private fun count(table: String): Int = db.openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
}
