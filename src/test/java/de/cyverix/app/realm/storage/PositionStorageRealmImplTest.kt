/*
 * Runs PositionStorageRealmImpl against the default Realm in Robolectric. setUp empties that Realm
 * and wraps it in the storage, store adds positions a few milliseconds apart, and the tests read
 * back counts, sort order, uploaded marks and GPS records. The last test closes the Realm under
 * the storage to see how its reads answer afterwards.
 */
package de.cyverix.app.realm.storage

import de.cyverix.app.realm.dom.Position
import de.cyverix.app.tracking.dom.GPSUploadData
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PositionStorageRealmImplTest {

    private lateinit var realm: Realm
    private lateinit var storage: PositionStorageRealmImpl

    @Before
    fun setUp() {
        // Realm.init has to run before getDefaultInstance can open the default file.
        Realm.init(RuntimeEnvironment.getApplication())
        realm = Realm.getDefaultInstance()
        // the Realm store lives as long as the process
        realm.executeTransaction { it.deleteAll() }
        // The storage wraps the same Realm instance that tearDown and the last test close.
        storage = PositionStorageRealmImpl(realm)
    }

    @After
    fun tearDown() {
        realm.close()
    }

    // store() keys a position by the time it is stored, so the stores are a few ms apart
    private fun store(timestamp: String, idMeeting: String = "m1") {
        storage.store(Position(timestamp = timestamp, lat = "48.1", lng = "11.5", altitude = "520", distance = 0.1f, idMeeting = idMeeting))
        Thread.sleep(3)
    }

    @Test
    fun storesCountsMarksUploadedAndRemovesTheOldest() {
        store("t1")
        store("t2")
        store("t3")
        assertEquals(3, storage.count)

        // Marking the first position that is not yet uploaded, t1, reports one changed record, and
        // afterwards findAllSorted lists only t2 and t3.
        assertEquals(1, storage.markUploaded(storage.getDistancesNotUploaded().take(1)))
        assertEquals(listOf("t2", "t3"), storage.findAllSorted().map { it.timestamp })

        // Removing the two oldest of the three stored positions leaves t3, and the count drops
        // from 3 to 1.
        storage.removeOldestRecords(2)
        assertEquals(listOf("t3"), storage.findAllSorted().map { it.timestamp })
        assertEquals(1, storage.count)
    }

    @Test
    fun gpsRecordsOfAMeetingTakeTheBatchIds() {
        store("t1", "m1")
        store("t2", "m2")

        // Only the positions of meeting m1 become records, and each record takes its ids from the
        // GPSUploadData, so idMeeting reads "b" and not "m1".
        val records = storage.getAsGPSRecords(GPSUploadData(idPerson = "p", idParticipant = "a", idMeeting = "b"), "m1")

        assertEquals(listOf("t1"), records.map { it.timestamp })
        assertEquals(listOf("b"), records.map { it.idMeeting })
    }

    @Test
    fun aClosedRealmCountsNothingAndFindsNull() {
        store("t1")
        // After this close, the storage's reads answer 0 and null instead of throwing.
        realm.close()

        assertEquals(0, storage.count)
        assertNull(storage.findAllSorted())
    }
}
