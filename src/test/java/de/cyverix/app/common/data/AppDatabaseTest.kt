/*
 * Opens the app's Room database, AppDatabase, and checks it at schema version 14. One test uses a
 * fresh file, where each DAO writes a row and most read it back. The other two first write an old
 * file of version 1 or 10 straight through SQLiteDatabase, then let getInstance open it and
 * migrate it. The DAO calls run inside io. The database singletons are reset after each test,
 * because the next test may write its own old file before opening.
 */
package de.cyverix.app.common.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.push.MessageTypeEnum
import kotlinx.coroutines.flow.first
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Replaces the TestMikaApplication that Robolectric would otherwise create. Its onCreate would
 * start the stub server and WorkManager, and these tests need neither.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {

    /**
     * Robolectric's application context. createDatabase writes under the same file name that
     * getInstance opens, and the migration tests depend on that.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Without this reset, the next test's getInstance could hand back the database opened here
     * instead of opening the file that test just wrote.
     */
    @After
    fun tearDown() = resetDatabaseSingletons()

    @Test
    fun getInstanceOpensVersion14AndEveryDaoWorks() {
        val db = AppDatabase.getInstance(context)
        io {
            // Asking for writableDatabase makes Room open the file, and with that create or
            // migrate it, before the version is read.
            assertEquals(14, db.openHelper.writableDatabase.version)

            db.favoritesDao().insert(FavoriteData("p1", "m1", "Ann Smith", "A. Smith", "Club", "10k"))
            assertEquals("Club", db.favoritesDao().getByMeetingIdAndParticipantId("m1", "p1")?.club)

            db.globalConfigDao().insert(GlobalConfigData("key", 1234L, "{}"))
            assertEquals(1234L, db.globalConfigDao().getByApiKey("key")?.nextRequest)

            db.meetingConfigDao().insert(MeetingConfigData("key", "m1", 99L, "{}", ""))
            assertEquals(99L, db.meetingConfigDao().getNextRequest("key", "m1"))

            db.splitResultDao().insertAll(listOf(SplitResultData("p1", idMeeting = "m1", eventKey = "10k")))
            // A row given only ids reads back with status S. That is the column default declared
            // in the version 1 and 10 schemas below.
            assertEquals("S", db.splitResultDao().getSplitResultStatic("p1")?.status)

            db.polylineDao().insertPolyline("f1", "abc")
            assertEquals("abc", db.polylineDao().findByFileStartTime("f1")?.polyline)

            // insert returns the new row's id, and getByRowId finds the row again by it.
            val rowId = db.workDataPayloadDao().insert(WorkDataPayloadData(payload = "{\"a\":1}"))
            assertEquals("{\"a\":1}", db.workDataPayloadDao().getByRowId(rowId)?.payload)

            // This DAO is only written to here; no read checks it.
            db.raceInfoDao().insert(RaceInfoData("p1", "f1", 1.5f, 2f, 3f))

            db.trackDao().insertAll(listOf(TrackData("t1", "#ff0000", "xyz", "m1")))
            // The query returns a nullable flow. !! fails the test if it is null, and first()
            // takes the first value it emits.
            assertEquals("xyz", db.trackDao().findByMeetingIdAndTrackId("m1", "t1")!!.first()?.encodedPolyline)

            db.geoPositionDao().insert(GeoPositionData("p1", "m1", "f1", "n", "n%20", "l", "poly"))
            assertEquals("poly", db.geoPositionDao().findByBlocked("p1", "m1", "f1")?.encodedPolyline)

            db.overlayCategoryDao().insertAll(listOf(OverlayCategoryData("c1", "m1", "Food", null, true, false, 2, null)))
            // single() also fails when more than one category comes back, so exactly one row is
            // stored for m1.
            assertEquals(2, db.overlayCategoryDao().findByIdMeeting("m1").first().single().sortIndex)

            db.overlayDao().insertAll(listOf(OverlayData("m1", "c1", "Tent", null, null, null, null, null, 48.1, 11.5, null)))
            assertEquals("Tent", db.overlayDao().findByIdMeeting("m1").first().single().title)

            db.meetingPrefsDao().insert(MeetingPrefData("m1", loginId = "p1"))
            assertEquals("p1", db.meetingPrefsDao().getByMeetingId("m1")?.loginId)

            db.notificationsDao().insert(NotificationData("topic", MessageTypeEnum.FAVORITE, "m1", participantId = "p1"))
            // The enum must come back as the same constant after a round trip through the table.
            assertEquals(MessageTypeEnum.FAVORITE, db.notificationsDao().getByTopicName("topic")?.messageType)
        }
    }

    @Test
    fun databaseOfVersion1MigratesTo14() {
        // Version 1 held only the split results, without the two race schedule columns.
        createDatabase(1,
            "CREATE TABLE splitresults (idParticipant TEXT NOT NULL, idMeeting TEXT, meetingTitle TEXT, meetingDate INTEGER, " +
                "idRace TEXT, raceTitle TEXT, idEvent TEXT, eventKey TEXT, eventTitle TEXT, startNo TEXT, gimmick02 TEXT, " +
                "firstname TEXT, lastname TEXT, title TEXT, addressCity TEXT, addressState TEXT, addressCountry TEXT, " +
                "birthYear INTEGER, birthDate INTEGER, ageGroup TEXT, finishTimeNetSeconds REAL, finishTimeNet TEXT, " +
                "finishTimeGrossSeconds REAL, finishTimeGross TEXT, placeNoSex INTEGER, place INTEGER, placeAgeGroup INTEGER, " +
                "nationality TEXT, sex TEXT, club TEXT, company TEXT, splits TEXT, status TEXT NOT NULL DEFAULT 'S', disqual TEXT, " +
                "startTime TEXT, startTimeSeconds REAL, startTimeNet TEXT, startTimeNetSeconds REAL, startTimeGross TEXT, " +
                "startTimeGrossSeconds REAL, estimatedFinishTime TEXT, estimatedKm REAL NOT NULL DEFAULT 0, " +
                "estimatedValidUntilKm REAL, estimatedMetersH REAL, estimatedPosDateTimeLastChange TEXT, estimatedPosSource TEXT, " +
                "totalKmPerHour REAL, additionalFields TEXT, idTrack TEXT, idPerson TEXT, rounds REAL, displayName TEXT, " +
                "displayNameShort TEXT, startGroup TEXT, team TEXT, startDateTime TEXT, PRIMARY KEY(idParticipant))",
            "INSERT INTO splitresults (idParticipant, status) VALUES ('p1', 'F')")

        // Opening runs migrations 1 to 14 and then checks every table against the expected schema.
        val db = AppDatabase.getInstance(context)
        // No row is put into the meeting prefs table before the migration, and version 1 had only
        // split results. So the insert and query below work only if the migrations created that
        // table on the way to 14.
        io {
            assertEquals(14, db.openHelper.writableDatabase.version)
            // Migration 4 to 5 recreates the split results table, so the old row is gone.
            assertNull(db.splitResultDao().getSplitResultStatic("p1"))
            db.meetingPrefsDao().insert(MeetingPrefData("m1"))
            // The one meeting inserted is the whole list returned, even though the query allows up
            // to 5.
            assertEquals(listOf("m1"), db.meetingPrefsDao().getMostRecentMeetingIds(5))
        }
    }

    @Test
    fun databaseOfVersion10KeepsItsRowsThroughTheMigrations() {
        // The string form of this DateTime is what the INSERT below stores in the TEXT column.
        // Reading it back must give the same instant.
        val lastModified = DateTime(2024, 5, 1, 10, 0)
        // Writes the version 10 tables as they stood then, with one row each in polylines, tracks
        // and splitresults. The other tables stay empty and only have to pass the schema check
        // after migrations 10 to 14.
        createDatabase(10,
            "CREATE TABLE polylines (`fileStartTime` TEXT NOT NULL, `polyline` TEXT NOT NULL, `lastModified` TEXT NOT NULL, PRIMARY KEY(`fileStartTime`))",
            "CREATE TABLE workdatapayload (id INTEGER NOT NULL, payload TEXT NOT NULL, PRIMARY KEY(id))",
            "CREATE TABLE raceinfos (idParticipant TEXT NOT NULL, fileId TEXT NOT NULL, totalDistance REAL NOT NULL, speed REAL NOT NULL, pace REAL NOT NULL, PRIMARY KEY(idParticipant, fileId))",
            "CREATE TABLE tracks (meetingId Text NOT NULL, trackId TEXT NOT NULL, colorCss TEXT NOT NULL, encodedPolyline TEXT NOT NULL, PRIMARY KEY(trackId, meetingId))",
            "CREATE TABLE geopositions (idParticipant TEXT NOT NULL, idMeeting TEXT NOT NULL, fileStartTime TEXT NOT NULL, nextDateTime TEXT NOT NULL, nextDateTimeUrlEncoded TEXT NOT NULL, lastDateTime TEXT NOT NULL, encodedPolyline TEXT NOT NULL, PRIMARY KEY (idParticipant, idMeeting, fileStartTime))",
            "CREATE TABLE overlaycategories (id TEXT NOT NULL, idMeeting TEXT NOT NULL, title TEXT, description TEXT, defaultActive INTEGER NOT NULL, fixed INTEGER NOT NULL, sortIndex INTEGER NOT NULL, icons TEXT, PRIMARY KEY(id, idMeeting))",
            "CREATE TABLE splitresults (idParticipant TEXT NOT NULL, idMeeting TEXT, meetingTitle TEXT, meetingDate INTEGER, idRace TEXT, raceTitle TEXT, idEvent TEXT, eventKey TEXT, eventTitle TEXT, startNo TEXT, gimmick02 TEXT, firstname TEXT, lastname TEXT, title TEXT, addressCity TEXT, addressState TEXT, addressCountry TEXT, birthYear INTEGER, birthDate INTEGER, ageGroup TEXT, finishTimeNetSeconds REAL, finishTimeNet TEXT, finishTimeGrossSeconds REAL, finishTimeGross TEXT, placeNoSex INTEGER, place INTEGER, placeAgeGroup INTEGER, nationality TEXT, sex TEXT, club TEXT, company TEXT, splits TEXT, status TEXT NOT NULL DEFAULT 'S', disqual TEXT, startTime TEXT, startTimeSeconds REAL, startTimeNet TEXT, startTimeNetSeconds REAL, startTimeGross TEXT, startTimeGrossSeconds REAL, estimatedFinishTime TEXT, estimatedKm REAL NOT NULL DEFAULT 0, estimatedValidUntilKm REAL, estimatedMetersH REAL, estimatedPosDateTimeLastChange TEXT, estimatedPosSource TEXT, totalKmPerHour REAL, additionalFields TEXT, idTrack TEXT, idPerson TEXT, rounds REAL, displayName TEXT, displayNameShort TEXT, startGroup TEXT, team TEXT, startDateTime TEXT, raceScheduledStartDateTime TEXT, raceScheduledEndDateTime TEXT, PRIMARY KEY(idParticipant))",
            "INSERT INTO polylines VALUES ('f1', 'abc', '$lastModified')",
            "INSERT INTO tracks VALUES ('m1', 't1', '#00ff00', 'xyz')",
            "INSERT INTO splitresults (idParticipant, idMeeting, eventKey, splits) VALUES ('p1', 'm1', '10k', NULL)")

        val db = AppDatabase.getInstance(context)
        io {
            // The two times are compared as milliseconds, so only the instant has to match, not
            // the time zone the value carries after reading.
            assertEquals(lastModified.millis, db.polylineDao().findByFileStartTime("f1")?.lastModified?.millis)
            // The track's colour must survive the migrations unchanged, as written at version 10.
            assertEquals("#00ff00", db.trackDao().findByMeetingIdAndTrackId("m1", "t1")!!.first()?.colorCss)
            // A NULL splits column reads as an empty list.
            assertEquals(emptyList<Any>(), db.splitResultDao().getSplitResultStatic("p1")?.splits)
        }
    }

    /**
     * Writes a raw SQLite file at the path getInstance opens. It runs each statement in the given
     * order, then stamps the file with the given user version, so Room sees an old database and
     * migrates from that version.
     */
    private fun createDatabase(version: Int, vararg sql: String) {
        val file = context.getDatabasePath("cityrun-db")
        // Makes sure the databases directory exists before the file is opened in a new sandbox.
        file.parentFile?.mkdirs()
        val raw = SQLiteDatabase.openOrCreateDatabase(file, null)
        sql.forEach { raw.execSQL(it) }
        // Room reads this user version to choose which migrations to run. The file keeps 0 if it
        // is not set.
        raw.version = version
        // The file is closed before the test calls getInstance, so Room is the only one to open it
        // afterwards.
        raw.close()
    }
}
