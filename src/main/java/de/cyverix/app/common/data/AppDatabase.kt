/*
 * Defines the Room database, stored in the file "cityrun-db", with thirteen entity tables and one
 * DAO accessor per table, and keeps a single shared instance of it. Callers get the database from
 * getInstance, which builds it on first use and registers the migration chain. That chain upgrades
 * an installed database at any schema version from 1 to 13, one step at a time, to version 14, so
 * the file opens instead of failing. Each migration is raw SQL that Room runs in order, and the
 * tables it leaves behind must match the entity definitions, because Room checks the schema after
 * migrating. Several steps drop and recreate a table, which discards the rows that table held.
 */
package de.cyverix.app.common.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.cyverix.app.common.dom.SplitResultData

/**
 * The version must equal the end version of the last registered migration, here 14. To raise it,
 * add a Migration from 14 and register it in buildDatabase; without one, Room cannot open an
 * existing version-14 file. With exportSchema false, no schema JSON file is written at build time.
 */
@Database(
    entities = [
        SplitResultData::class, RaceInfoData::class, PolylineData::class, WorkDataPayloadData::class, TrackData::class, GeoPositionData::class, OverlayCategoryData::class,
        OverlayData::class, GlobalConfigData::class, MeetingConfigData::class, FavoriteData::class, MeetingPrefData::class, NotificationData::class
    ],
    version = 14,
    exportSchema = false
)
/**
 * Registers the functions in Converters, so Room can turn field types it cannot store directly,
 * such as Joda DateTime, lists, maps and enums, into column values and back.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase: RoomDatabase() {

    /**
     * Room's generated subclass implements each abstract DAO accessor, so every DAO works on this
     * one database instance.
     */
    abstract fun splitResultDao(): SplitResultDao

    abstract fun raceInfoDao(): RaceInfoDao

    abstract fun polylineDao(): PolylineDao

    abstract fun workDataPayloadDao(): WorkDataPayloadDao

    abstract fun trackDao(): TrackDao

    abstract fun geoPositionDao(): GeoPositionDao

    abstract fun overlayCategoryDao(): OverlayCategoryDao

    abstract fun overlayDao(): OverlayDao

    abstract fun globalConfigDao(): GlobalConfigDao

    abstract fun meetingConfigDao(): MeetingConfigDao

    abstract fun favoritesDao(): FavoritesDao

    abstract fun meetingPrefsDao(): MeetingPrefsDao

    abstract fun notificationsDao(): NotificationsDao

    companion object {

        /**
         * Volatile makes a database assigned by one thread visible to other threads that read
         * instance on the fast path outside the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The first null check avoids taking the lock once the database exists.
            return instance ?: synchronized(this) {
                // The check is repeated inside the lock so that two threads that both saw null on
                // the first check do not each build a database.
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Changing this file name makes Room open a new, empty database file instead of
            // migrating the existing one.
            return Room.databaseBuilder(context, AppDatabase::class.java, "cityrun-db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                   MIGRATION_7_8,MIGRATION_8_9,MIGRATION_9_10,MIGRATION_10_11,MIGRATION_11_12,MIGRATION_12_13,MIGRATION_13_14)
                .build()
        }

        /**
         * Each Migration object moves the schema from its first version number to its second, and
         * Room chains them to cover any gap.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE adds one column per statement, so the two columns need two
                // statements, and existing rows get NULL in both.
                database.execSQL("ALTER TABLE splitresults  ADD COLUMN raceScheduledStartDateTime TEXT")
                database.execSQL("ALTER TABLE splitresults  ADD COLUMN raceScheduledEndDateTime TEXT")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates the polylines table, with one row per fileStartTime because that column
                // is the primary key.
                database.execSQL(
                    "CREATE TABLE polylines (`fileStartTime` TEXT NOT NULL, `polyline` TEXT NOT NULL, " +
                            "`lastModified` TEXT NOT NULL, PRIMARY KEY(`fileStartTime`))"
                )
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates workdatapayload, whose rows are keyed by an integer id.
                database.execSQL(
                    "CREATE TABLE workdatapayload (id INTEGER NOT NULL, payload TEXT NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
            }
        }

        private val MIGRATION_4_5 = object: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // splitresults is dropped and recreated instead of altered, so every split result
                // stored before version 5 is lost in this step.
                database.execSQL("DROP TABLE splitresults")
                // The new layout keys rows by idParticipant and gives status the default 'S' and
                // estimatedKm the default 0, so inserts that leave these columns out still satisfy
                // NOT NULL.
                database.execSQL(
                    "CREATE TABLE splitresults (" +
                            "    idParticipant TEXT NOT NULL, " +
                            "  idMeeting TEXT , " +
                            "  meetingTitle TEXT , " +
                            "  meetingDate INTEGER , " +
                            "  idRace TEXT , " +
                            "  raceTitle TEXT , " +
                            "  idEvent TEXT , " +
                            "  eventKey TEXT , " +
                            "  eventTitle TEXT , " +
                            "  startNo TEXT , " +
                            "  gimmick02 TEXT , " +
                            "  firstname TEXT , " +
                            "  lastname TEXT , " +
                            "  title TEXT , " +
                            "  addressCity TEXT , " +
                            "  addressState TEXT , " +
                            "  addressCountry TEXT , " +
                            "  birthYear INTEGER , " +
                            "  birthDate INTEGER , " +
                            "  ageGroup TEXT , " +
                            "  finishTimeNetSeconds REAL , " +
                            "  finishTimeNet TEXT , " +
                            "  finishTimeGrossSeconds REAL , " +
                            "  finishTimeGross TEXT , " +
                            "  placeNoSex INTEGER , " +
                            "  place INTEGER , " +
                            "  placeAgeGroup INTEGER , " +
                            "  nationality TEXT , " +
                            "  sex TEXT , " +
                            "  club TEXT , " +
                            "  company TEXT , " +
                            "  splits TEXT , " +
                            "  status TEXT NOT NULL DEFAULT 'S', " +
                            "  disqual TEXT , " +
                            "  startTime TEXT , " +
                            "  startTimeSeconds REAL , " +
                            "  startTimeNet TEXT , " +
                            "  startTimeNetSeconds REAL , " +
                            "  startTimeGross TEXT , " +
                            "  startTimeGrossSeconds REAL , " +
                            "  estimatedFinishTime TEXT , " +
                            "  estimatedKm REAL NOT NULL DEFAULT 0, " +
                            "  estimatedValidUntilKm REAL , " +
                            "  estimatedMetersH REAL , " +
                            "  estimatedPosDateTimeLastChange TEXT , " +
                            "  estimatedPosSource TEXT , " +
                            "  totalKmPerHour REAL , " +
                            "  additionalFields TEXT , " +
                            "  idTrack TEXT , " +
                            "  idPerson TEXT , " +
                            "  rounds REAL , " +
                            "  displayName TEXT , " +
                            "  displayNameShort TEXT , " +
                            "  startGroup TEXT , " +
                            "  team TEXT , " +
                            "  startDateTime TEXT , " +
                            "  raceScheduledStartDateTime TEXT , " +
                            "  raceScheduledEndDateTime TEXT , " +
                            " PRIMARY KEY(idParticipant))"
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The composite key lets one participant have one row per fileId.
                database.execSQL(
                    "CREATE TABLE raceinfos (" +
                            "idParticipant TEXT NOT NULL, " +
                            "fileId TEXT NOT NULL, " +
                            "totalDistance REAL NOT NULL, " +
                            "speed REAL NOT NULL, " +
                            "pace REAL NOT NULL, " +
                            "PRIMARY KEY(idParticipant, fileId))"
                )
            }
        }

        private val MIGRATION_6_7 = object  : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The key pairs trackId with meetingId, so the same trackId can be stored once for
                // each meeting.
                database.execSQL(
                    "CREATE TABLE tracks (" +
                            "meetingId Text NOT NULL, " +
                            "trackId TEXT NOT NULL, " +
                            "colorCss TEXT NOT NULL, " +
                            "encodedPolyline TEXT NOT NULL, " +
                            "PRIMARY KEY(trackId, meetingId))"
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE geopositions (" +
                            "idParticipant TEXT NOT NULL, " +
                            "idMeeting TEXT NOT NULL, " +
                            "payload TEXT NOT NULL, " +
                            "PRIMARY KEY (idParticipant, idMeeting))"
                )
            }
        }

        private val MIGRATION_8_9 = object: Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // geopositions is replaced, so rows stored at version 8 are discarded.
                database.execSQL("DROP TABLE geopositions")
                // Adding fileStartTime to the key lets one participant in one meeting hold several
                // rows, one per fileStartTime.
                database.execSQL(
                    "CREATE TABLE geopositions (" +
                            "idParticipant TEXT NOT NULL, " +
                            "idMeeting TEXT NOT NULL, " +
                            "fileStartTime TEXT NOT NULL, " +
                            "nextDateTime TEXT NOT NULL, " +
                            "nextDateTimeUrlEncoded TEXT NOT NULL, " +
                            "lastDateTime TEXT NOT NULL, " +
                            "encodedPolyline TEXT NOT NULL, " +
                            "PRIMARY KEY (idParticipant, idMeeting, fileStartTime))"
                )
            }
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Categories are keyed per meeting. defaultActive and fixed are INTEGER NOT NULL
                // columns, which matches boolToInt writing 1 or 0.
                database.execSQL(
                    "CREATE TABLE overlaycategories (" +
                            "id TEXT NOT NULL, " +
                            "idMeeting TEXT NOT NULL, " +
                            "title TEXT, " +
                            "description TEXT, " +
                            "defaultActive INTEGER NOT NULL, " +
                            "fixed INTEGER NOT NULL, " +
                            "sortIndex INTEGER NOT NULL, " +
                            "icons TEXT, " +
                            "PRIMARY KEY(id, idMeeting))"
                )
            }

        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Overlays are keyed by category, title and coordinates, so the same title at two
                // positions gives two rows.
                database.execSQL(
                    "CREATE TABLE overlays (idCategory TEXT NOT NULL, title TEXT NOT NULL, titleShort TEXT, description TEXT, " +
                            "descriptionHtml TEXT, contactUrl TEXT, contactPhone TEXT, lat REAL NOT NULL, lng REAL NOT NULL, " +
                            "icons TEXT, PRIMARY KEY(idCategory, title, lat, lng))"
                )
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // globalconfig holds one row per apiKey.
                database.execSQL(
                    "CREATE TABLE globalconfig (apiKey TEXT NOT NULL, nextRequest INTEGER NOT NULL, " +
                            "json TEXT NOT NULL, PRIMARY KEY(apiKey))"
                )
                // This migration also creates meetingconfig, with one row per pair of apiKey and
                // meeting.
                database.execSQL(
                    "CREATE TABLE meetingconfig (apiKey TEXT NOT NULL, idMeeting TEXT NOT NULL, " +
                            "nextRequest INTEGER NOT NULL, config TEXT NOT NULL, strings TEXT NOT NULL, " +
                            "PRIMARY KEY(apikey, idMeeting))"
                )
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE favorites (participantId TEXT NOT NULL, meetingId TEXT NOT NULL, " +
                            "displayName TEXT, displayNameShort TEXT, club TEXT, eventKey TEXT, " +
                            "pushNotificationTopicName TEXT, PRIMARY KEY(meetingId, participantId))"
                )
            }

        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // meeting_prefs holds one row per meeting. Its nullable INTEGER flags can stay
                // NULL, while showTutorial and mapPreferences must have a value.
                database.execSQL(
                    "CREATE TABLE meeting_prefs (meetingId TEXT NOT NULL, showTutorial INTEGER NOT NULL, " +
                            "lastVisited TEXT, loginId TEXT, audioFeedbackEnabled INTEGER, audioExperienceEnabled INTEGER, " +
                            "favoritesPush INTEGER, newsPushes TEXT, mapPreferences TEXT NOT NULL, PRIMARY KEY(meetingId))"
                )
                // Notifications are keyed by topicName alone, so a topic has at most one row no
                // matter which meeting it belongs to.
                database.execSQL(
                    "CREATE TABLE notifications (topicName TEXT NOT NULL, messageType INTEGER NOT NULL, " +
                            "meetingId TEXT NOT NULL, moduleName TEXT, participantId TEXT, topicArn TEXT, " +
                            "subscriptionArn TEXT, status INT NOT NULL, PRIMARY KEY(topicName))"
                )
                // overlays is dropped and rebuilt, so every overlay stored at version 13 is
                // discarded.
                database.execSQL("DROP TABLE overlays")
                // meetingId leads the new primary key, so identical overlays can now exist once
                // for each meeting.
                database.execSQL(
                    "CREATE TABLE overlays (meetingId TEXT NOT NULL, idCategory TEXT NOT NULL, title TEXT NOT NULL, " +
                            "titleShort TEXT, description TEXT, descriptionHtml TEXT, contactUrl TEXT, contactPhone TEXT, " +
                            "lat REAL NOT NULL, lng REAL NOT NULL, icons TEXT," +
                            "PRIMARY KEY(meetingId, idCategory, title, lat, lng))"
                )
            }

        }
    }
}
