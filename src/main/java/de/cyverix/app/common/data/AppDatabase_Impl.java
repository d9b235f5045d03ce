/*
 * Implements AppDatabase on Room with thirteen tables at schema version 14. It checks an opened
 * file against that schema and hands out thirteen DAO objects, each built the first time it is
 * asked for. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper
 * factory, and that delegate's callbacks create, drop, open and validate the tables. On open, the
 * delegate stores the connection in mDatabase and starts the invalidation tracker before any
 * registered callbacks run. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and all five must stay in step.
 * Every DAO accessor locks on this database object and passes the database to the DAO it builds.
 */
package de.cyverix.app.common.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Silences unchecked-conversion warnings for the whole class; the annotation has no effect on what
 * the code does at run time.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, null until favoritesDao() first runs. It is volatile so a thread taking the
     * unlocked fast path sees a fully constructed object that another thread published under the
     * lock.
     */
    private volatile FavoritesDao _favoritesDao;

    /**
     * Filled once by globalConfigDao(), with the same volatile fast-path and locked-slow-path rule
     * as _favoritesDao.
     */
    private volatile GlobalConfigDao _globalConfigDao;

    /**
     * Holds the MeetingConfigDao built on the first meetingConfigDao() call; it stays null until
     * then and is never reset afterwards.
     */
    private volatile MeetingConfigDao _meetingConfigDao;

    /**
     * Lazily set by splitResultDao(); volatile so the unsynchronized null check never sees a
     * half-built object.
     */
    private volatile SplitResultDao _splitResultDao;

    /**
     * Cached by polylineDao() on first use; after that, every call returns this same instance.
     */
    private volatile PolylineDao _polylineDao;

    /**
     * Set once by workDataPayloadDao() under the database-wide lock.
     */
    private volatile WorkDataPayloadDao _workDataPayloadDao;

    /**
     * Built on demand by raceInfoDao(); null means no caller has asked for it yet.
     */
    private volatile RaceInfoDao _raceInfoDao;

    /**
     * Holds the single TrackDao_Impl made by trackDao().
     */
    private volatile TrackDao _trackDao;

    /**
     * Cached by geoPositionDao(), following the same double-checked pattern as the other DAO
     * fields.
     */
    private volatile GeoPositionDao _geoPositionDao;

    /**
     * Set by overlayCategoryDao() the first time it is requested.
     */
    private volatile OverlayCategoryDao _overlayCategoryDao;

    /**
     * Single OverlayDao instance, created lazily by overlayDao().
     */
    private volatile OverlayDao _overlayDao;

    /**
     * Written once by meetingPrefsDao() while holding the lock on this database.
     */
    private volatile MeetingPrefsDao _meetingPrefsDao;

    /**
     * Cached by notificationsDao(); the last of the thirteen lazily built DAO fields.
     */
    private volatile NotificationsDao _notificationsDao;

    /**
     * Builds the callback that creates, drops, opens and validates the thirteen tables. Together
     * with the context and config.name, that callback goes into _sqliteConfig, which is then passed
     * to config.sqliteOpenHelperFactory.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The number 14 is the schema version handed to the delegate. The first string after the
        // delegate is the identity hash that createAllTables also writes into room_master_table,
        // and RoomOpenHelper compares the stored copy with it when an existing file is opened.
        // Changing any table below without updating both copies therefore makes opening fail.
        // RoomOpenHelper calls the delegate's methods; this class never calls them directly.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
                    // RoomOpenHelper runs this for a newly created file, and again right after
                    // dropAllTables during a destructive migration. Every statement uses IF NOT
                    // EXISTS, so running it over an existing schema does nothing rather than fail.
                    // Each column list must match onValidateSchema exactly, including NOT NULL
                    // flags, defaults and primary key order.
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // favorites has a composite key with meetingId first, so one participantId
                        // may be stored once per meeting, and inserting the same (meetingId,
                        // participantId) pair twice is a conflict. onValidateSchema records this
                        // order as meetingId at key position 1 and participantId at position 2.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`participantId` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `displayName` TEXT, `displayNameShort` TEXT, `club` TEXT, `eventKey` TEXT, `pushNotificationTopicName` TEXT, PRIMARY KEY(`meetingId`, `participantId`))");
                        // globalconfig keeps one row per apiKey, and neither nextRequest nor json
                        // may be NULL.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `globalconfig` (`apiKey` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`apiKey`))");
                        // meetingconfig keeps one row per (apiKey, idMeeting) pair, so the same
                        // meeting can have separate rows under different API keys. All five
                        // columns are required.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetingconfig` (`apiKey` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `config` TEXT NOT NULL, `strings` TEXT NOT NULL, PRIMARY KEY(`apiKey`, `idMeeting`))");
                        // splitresults is keyed by idParticipant alone, so a participant id maps
                        // to at most one row whatever its idMeeting is. Only idParticipant, status
                        // and estimatedKm are NOT NULL. status and estimatedKm also carry defaults
                        // ('S' and 0), which lets an insert leave them out, and onValidateSchema
                        // repeats those exact default texts.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `splitresults` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT, `meetingTitle` TEXT, `meetingDate` INTEGER, `idRace` TEXT, `raceTitle` TEXT, `idEvent` TEXT, `eventKey` TEXT, `eventTitle` TEXT, `startNo` TEXT, `gimmick02` TEXT, `firstname` TEXT, `lastname` TEXT, `title` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressCountry` TEXT, `birthYear` INTEGER, `birthDate` INTEGER, `ageGroup` TEXT, `finishTimeNetSeconds` REAL, `finishTimeNet` TEXT, `finishTimeGrossSeconds` REAL, `finishTimeGross` TEXT, `placeNoSex` INTEGER, `place` INTEGER, `placeAgeGroup` INTEGER, `nationality` TEXT, `sex` TEXT, `club` TEXT, `company` TEXT, `splits` TEXT, `status` TEXT NOT NULL DEFAULT 'S', `disqual` TEXT, `startTime` TEXT, `startTimeSeconds` REAL, `startTimeNet` TEXT, `startTimeNetSeconds` REAL, `startTimeGross` TEXT, `startTimeGrossSeconds` REAL, `estimatedFinishTime` TEXT, `estimatedKm` REAL NOT NULL DEFAULT 0, `estimatedValidUntilKm` REAL, `estimatedMetersH` REAL, `estimatedPosDateTimeLastChange` TEXT, `estimatedPosSource` TEXT, `totalKmPerHour` REAL, `additionalFields` TEXT, `idTrack` TEXT, `idPerson` TEXT, `rounds` REAL, `displayName` TEXT, `displayNameShort` TEXT, `startGroup` TEXT, `team` TEXT, `startDateTime` TEXT, `raceScheduledStartDateTime` TEXT, `raceScheduledEndDateTime` TEXT, PRIMARY KEY(`idParticipant`))");
                        // polylines keeps one row per fileStartTime, and all three columns are
                        // required.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `polylines` (`fileStartTime` TEXT NOT NULL, `polyline` TEXT NOT NULL, `lastModified` TEXT NOT NULL, PRIMARY KEY(`fileStartTime`))");
                        // workdatapayload is the only table whose key SQLite assigns. With
                        // AUTOINCREMENT, SQLite records the highest id used in sqlite_sequence and
                        // never hands an id out again, even after rows are deleted. For example,
                        // an insert that supplies no id after rows 1 to 7 were stored and deleted
                        // receives 8.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `workdatapayload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `payload` TEXT NOT NULL)");
                        // raceinfos stores one row per (idParticipant, fileId), and the REAL
                        // columns totalDistance, speed and pace must all be present.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `raceinfos` (`idParticipant` TEXT NOT NULL, `fileId` TEXT NOT NULL, `totalDistance` REAL NOT NULL, `speed` REAL NOT NULL, `pace` REAL NOT NULL, PRIMARY KEY(`idParticipant`, `fileId`))");
                        // tracks lets the same trackId appear in several meetings, because
                        // meetingId is the second key column; a repeated (trackId, meetingId) pair
                        // conflicts.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`trackId` TEXT NOT NULL, `colorCss` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, `meetingId` TEXT NOT NULL, PRIMARY KEY(`trackId`, `meetingId`))");
                        // geopositions has a three-part key, so one participant can have one row
                        // per fileStartTime within each meeting. Every column is NOT NULL.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `geopositions` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `fileStartTime` TEXT NOT NULL, `nextDateTime` TEXT NOT NULL, `nextDateTimeUrlEncoded` TEXT NOT NULL, `lastDateTime` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, PRIMARY KEY(`idParticipant`, `idMeeting`, `fileStartTime`))");
                        // overlaycategories is keyed by (id, idMeeting). defaultActive, fixed and
                        // sortIndex are NOT NULL INTEGER columns, while title, description and
                        // icons may be NULL.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `overlaycategories` (`id` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `title` TEXT, `description` TEXT, `defaultActive` INTEGER NOT NULL, `fixed` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, `icons` TEXT, PRIMARY KEY(`id`, `idMeeting`))");
                        // overlays has no id column. Its five-column key includes the REAL columns
                        // lat and lng, so two overlays with the same meeting, category and title
                        // are separate rows only if their coordinates differ, and coordinates are
                        // compared as exact floating-point values.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `overlays` (`meetingId` TEXT NOT NULL, `idCategory` TEXT NOT NULL, `title` TEXT NOT NULL, `titleShort` TEXT, `description` TEXT, `descriptionHtml` TEXT, `contactUrl` TEXT, `contactPhone` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `icons` TEXT, PRIMARY KEY(`meetingId`, `idCategory`, `title`, `lat`, `lng`))");
                        // meeting_prefs keeps one row per meetingId. showTutorial and
                        // mapPreferences are required; every other column may be NULL.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `meeting_prefs` (`meetingId` TEXT NOT NULL, `showTutorial` INTEGER NOT NULL, `lastVisited` TEXT, `loginId` TEXT, `audioFeedbackEnabled` INTEGER, `audioExperienceEnabled` INTEGER, `favoritesPush` INTEGER, `newsPushes` TEXT, `mapPreferences` TEXT NOT NULL, PRIMARY KEY(`meetingId`))");
                        // notifications is keyed by topicName only. meetingId is NOT NULL but
                        // plays no part in uniqueness, so two meetings cannot both store the same
                        // topicName.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`topicName` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `meetingId` TEXT NOT NULL, `moduleName` TEXT, `participantId` TEXT, `topicArn` TEXT, `subscriptionArn` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`topicName`))");
                        // room_master_table is Room's own bookkeeping table. It is created here
                        // but left out of dropAllTables, clearAllTables, onValidateSchema and the
                        // invalidation tracker.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE keeps a single row at id 42 even if this statement
                        // runs again. The stored hash must stay identical to the string passed to
                        // RoomOpenHelper below.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62c1006601494a80d6e927c1f506bc75')");
                    }

                    // Drops the thirteen entity tables, but not room_master_table, and then calls
                    // onDestructiveMigration on each registered callback, so callbacks run only
                    // after the tables are gone. RoomOpenHelper uses this when a version change
                    // has no migration and destructive fallback is allowed, and every stored row
                    // is lost.
                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
                        _db.execSQL("DROP TABLE IF EXISTS `globalconfig`");
                        _db.execSQL("DROP TABLE IF EXISTS `meetingconfig`");
                        _db.execSQL("DROP TABLE IF EXISTS `splitresults`");
                        _db.execSQL("DROP TABLE IF EXISTS `polylines`");
                        _db.execSQL("DROP TABLE IF EXISTS `workdatapayload`");
                        _db.execSQL("DROP TABLE IF EXISTS `raceinfos`");
                        _db.execSQL("DROP TABLE IF EXISTS `tracks`");
                        _db.execSQL("DROP TABLE IF EXISTS `geopositions`");
                        _db.execSQL("DROP TABLE IF EXISTS `overlaycategories`");
                        _db.execSQL("DROP TABLE IF EXISTS `overlays`");
                        _db.execSQL("DROP TABLE IF EXISTS `meeting_prefs`");
                        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                        // mCallbacks stays null when no callbacks were registered. The size is
                        // read once before the loop, so the loop uses the count taken when it
                        // starts.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    // Only forwards to the registered callbacks. The tables already exist at this
                    // point, because createAllTables runs first for a newly created file.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    // Runs once the file is open and holds the schema this class expects.
                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                        // mDatabase must be set before the tracker is initialised and before any
                        // callback runs, so that both see the open connection through this
                        // RoomDatabase instance.
                        mDatabase = _db;
                        // Gives this connection to the tracker built by createInvalidationTracker,
                        // so changes to the thirteen listed tables can be reported to observers.
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                        // Removes Room's full-text-search content-sync triggers before migration
                        // steps change tables. None of the thirteen tables here is declared as an
                        // FTS table.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    // Left empty because no FTS triggers or database views are defined that would
                    // need rebuilding after a migration.
                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                    }

                    // Compares each table in turn with the layout it is expected to have and
                    // returns at the first mismatch, so a failure message names only one table
                    // even when several differ. Each TableInfo.Column holds the name, SQL type,
                    // NOT NULL flag, 1-based position in the primary key (0 when the column is not
                    // part of it) and the default value text. A false result makes opening fail
                    // with the message built here.
                    @Override
                    @NonNull
                    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                        // Initial capacity 7 equals the number of columns in favorites.
                        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(7);
                        // participantId is at key position 2 and meetingId at position 1, because
                        // the CREATE statement declares PRIMARY KEY(`meetingId`, `participantId`).
                        // Swapping the two numbers would make validation fail.
                        _columnsFavorites.put("participantId", new TableInfo.Column("participantId", "TEXT", true, 2, null, 1));
                        _columnsFavorites.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, 1));
                        _columnsFavorites.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("pushNotificationTopicName", new TableInfo.Column("pushNotificationTopicName", "TEXT", false, 0, null, 1));
                        // favorites declares no foreign keys and no indices, so both expected sets
                        // are empty.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                        // Reads the columns, foreign keys and indices that the open file actually
                        // has for favorites.
                        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
                        // On a mismatch, the message gives the table name, the FavoriteData entity
                        // class, and the expected and found structures printed in full, which is
                        // the quickest way to spot the differing column.
                        if (!_infoFavorites.equals(_existingFavorites)) {
                            return new RoomOpenHelper.ValidationResult(false, "favorites(de.cyverix.app.common.data.FavoriteData).\n"
                                    + " Expected:\n" + _infoFavorites + "\n"
                                    + " Found:\n" + _existingFavorites);
                        }
                        // globalconfig has three columns, all NOT NULL, with apiKey as its only
                        // key column at position 1.
                        final HashMap<String, TableInfo.Column> _columnsGlobalconfig = new HashMap<String, TableInfo.Column>(3);
                        _columnsGlobalconfig.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, 1));
                        _columnsGlobalconfig.put("nextRequest", new TableInfo.Column("nextRequest", "INTEGER", true, 0, null, 1));
                        _columnsGlobalconfig.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalconfig = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesGlobalconfig = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoGlobalconfig = new TableInfo("globalconfig", _columnsGlobalconfig, _foreignKeysGlobalconfig, _indicesGlobalconfig);
                        final TableInfo _existingGlobalconfig = TableInfo.read(_db, "globalconfig");
                        if (!_infoGlobalconfig.equals(_existingGlobalconfig)) {
                            return new RoomOpenHelper.ValidationResult(false, "globalconfig(de.cyverix.app.common.data.GlobalConfigData).\n"
                                    + " Expected:\n" + _infoGlobalconfig + "\n"
                                    + " Found:\n" + _existingGlobalconfig);
                        }
                        // meetingconfig puts apiKey at key position 1 and idMeeting at position 2,
                        // matching PRIMARY KEY(`apiKey`, `idMeeting`). nextRequest, config and
                        // strings are NOT NULL non-key columns.
                        final HashMap<String, TableInfo.Column> _columnsMeetingconfig = new HashMap<String, TableInfo.Column>(5);
                        _columnsMeetingconfig.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, 1));
                        _columnsMeetingconfig.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsMeetingconfig.put("nextRequest", new TableInfo.Column("nextRequest", "INTEGER", true, 0, null, 1));
                        _columnsMeetingconfig.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, 1));
                        _columnsMeetingconfig.put("strings", new TableInfo.Column("strings", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingconfig = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesMeetingconfig = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoMeetingconfig = new TableInfo("meetingconfig", _columnsMeetingconfig, _foreignKeysMeetingconfig, _indicesMeetingconfig);
                        final TableInfo _existingMeetingconfig = TableInfo.read(_db, "meetingconfig");
                        if (!_infoMeetingconfig.equals(_existingMeetingconfig)) {
                            return new RoomOpenHelper.ValidationResult(false, "meetingconfig(de.cyverix.app.common.data.MeetingConfigData).\n"
                                    + " Expected:\n" + _infoMeetingconfig + "\n"
                                    + " Found:\n" + _existingMeetingconfig);
                        }
                        // splitresults has 58 columns and one put per column below. A column added
                        // to the CREATE statement without a matching entry here, or the other way
                        // round, makes validation fail.
                        final HashMap<String, TableInfo.Column> _columnsSplitresults = new HashMap<String, TableInfo.Column>(58);
                        // idParticipant is the only key column, and apart from status and
                        // estimatedKm it is the only NOT NULL column.
                        _columnsSplitresults.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsSplitresults.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("meetingTitle", new TableInfo.Column("meetingTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("meetingDate", new TableInfo.Column("meetingDate", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("idRace", new TableInfo.Column("idRace", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceTitle", new TableInfo.Column("raceTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idEvent", new TableInfo.Column("idEvent", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("eventTitle", new TableInfo.Column("eventTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startNo", new TableInfo.Column("startNo", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("gimmick02", new TableInfo.Column("gimmick02", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressCountry", new TableInfo.Column("addressCountry", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("ageGroup", new TableInfo.Column("ageGroup", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeNetSeconds", new TableInfo.Column("finishTimeNetSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeNet", new TableInfo.Column("finishTimeNet", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeGrossSeconds", new TableInfo.Column("finishTimeGrossSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeGross", new TableInfo.Column("finishTimeGross", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("placeNoSex", new TableInfo.Column("placeNoSex", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("place", new TableInfo.Column("place", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("placeAgeGroup", new TableInfo.Column("placeAgeGroup", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("splits", new TableInfo.Column("splits", "TEXT", false, 0, null, 1));
                        // The default is given as the same quoted text that follows DEFAULT in the
                        // CREATE statement, so the two places must be changed together.
                        _columnsSplitresults.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'S'", 1));
                        _columnsSplitresults.put("disqual", new TableInfo.Column("disqual", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeSeconds", new TableInfo.Column("startTimeSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeNet", new TableInfo.Column("startTimeNet", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeNetSeconds", new TableInfo.Column("startTimeNetSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeGross", new TableInfo.Column("startTimeGross", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeGrossSeconds", new TableInfo.Column("startTimeGrossSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedFinishTime", new TableInfo.Column("estimatedFinishTime", "TEXT", false, 0, null, 1));
                        // estimatedKm is NOT NULL with default 0, the same pair of settings as in
                        // the CREATE statement.
                        _columnsSplitresults.put("estimatedKm", new TableInfo.Column("estimatedKm", "REAL", true, 0, "0", 1));
                        _columnsSplitresults.put("estimatedValidUntilKm", new TableInfo.Column("estimatedValidUntilKm", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedMetersH", new TableInfo.Column("estimatedMetersH", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedPosDateTimeLastChange", new TableInfo.Column("estimatedPosDateTimeLastChange", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedPosSource", new TableInfo.Column("estimatedPosSource", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("totalKmPerHour", new TableInfo.Column("totalKmPerHour", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("additionalFields", new TableInfo.Column("additionalFields", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idTrack", new TableInfo.Column("idTrack", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idPerson", new TableInfo.Column("idPerson", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("rounds", new TableInfo.Column("rounds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startGroup", new TableInfo.Column("startGroup", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("team", new TableInfo.Column("team", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceScheduledStartDateTime", new TableInfo.Column("raceScheduledStartDateTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceScheduledEndDateTime", new TableInfo.Column("raceScheduledEndDateTime", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSplitresults = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSplitresults = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSplitresults = new TableInfo("splitresults", _columnsSplitresults, _foreignKeysSplitresults, _indicesSplitresults);
                        final TableInfo _existingSplitresults = TableInfo.read(_db, "splitresults");
                        if (!_infoSplitresults.equals(_existingSplitresults)) {
                            // The message names SplitResultData from the common.dom package, while
                            // the other entity classes named in these messages are in common.data.
                            return new RoomOpenHelper.ValidationResult(false, "splitresults(de.cyverix.app.common.dom.SplitResultData).\n"
                                    + " Expected:\n" + _infoSplitresults + "\n"
                                    + " Found:\n" + _existingSplitresults);
                        }
                        // polylines: fileStartTime is the only key column, and all three columns
                        // are NOT NULL TEXT.
                        final HashMap<String, TableInfo.Column> _columnsPolylines = new HashMap<String, TableInfo.Column>(3);
                        _columnsPolylines.put("fileStartTime", new TableInfo.Column("fileStartTime", "TEXT", true, 1, null, 1));
                        _columnsPolylines.put("polyline", new TableInfo.Column("polyline", "TEXT", true, 0, null, 1));
                        _columnsPolylines.put("lastModified", new TableInfo.Column("lastModified", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPolylines = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPolylines = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPolylines = new TableInfo("polylines", _columnsPolylines, _foreignKeysPolylines, _indicesPolylines);
                        final TableInfo _existingPolylines = TableInfo.read(_db, "polylines");
                        if (!_infoPolylines.equals(_existingPolylines)) {
                            return new RoomOpenHelper.ValidationResult(false, "polylines(de.cyverix.app.common.data.PolylineData).\n"
                                    + " Expected:\n" + _infoPolylines + "\n"
                                    + " Found:\n" + _existingPolylines);
                        }
                        // workdatapayload: id appears as type INTEGER, NOT NULL and key position
                        // 1, which matches its INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
                        // declaration. payload is required text.
                        final HashMap<String, TableInfo.Column> _columnsWorkdatapayload = new HashMap<String, TableInfo.Column>(2);
                        _columnsWorkdatapayload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsWorkdatapayload.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkdatapayload = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesWorkdatapayload = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoWorkdatapayload = new TableInfo("workdatapayload", _columnsWorkdatapayload, _foreignKeysWorkdatapayload, _indicesWorkdatapayload);
                        final TableInfo _existingWorkdatapayload = TableInfo.read(_db, "workdatapayload");
                        if (!_infoWorkdatapayload.equals(_existingWorkdatapayload)) {
                            return new RoomOpenHelper.ValidationResult(false, "workdatapayload(de.cyverix.app.common.data.WorkDataPayloadData).\n"
                                    + " Expected:\n" + _infoWorkdatapayload + "\n"
                                    + " Found:\n" + _existingWorkdatapayload);
                        }
                        // raceinfos: idParticipant is at key position 1 and fileId at position 2,
                        // and the three measurement columns are NOT NULL REAL.
                        final HashMap<String, TableInfo.Column> _columnsRaceinfos = new HashMap<String, TableInfo.Column>(5);
                        _columnsRaceinfos.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsRaceinfos.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 2, null, 1));
                        _columnsRaceinfos.put("totalDistance", new TableInfo.Column("totalDistance", "REAL", true, 0, null, 1));
                        _columnsRaceinfos.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
                        _columnsRaceinfos.put("pace", new TableInfo.Column("pace", "REAL", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysRaceinfos = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesRaceinfos = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoRaceinfos = new TableInfo("raceinfos", _columnsRaceinfos, _foreignKeysRaceinfos, _indicesRaceinfos);
                        final TableInfo _existingRaceinfos = TableInfo.read(_db, "raceinfos");
                        if (!_infoRaceinfos.equals(_existingRaceinfos)) {
                            return new RoomOpenHelper.ValidationResult(false, "raceinfos(de.cyverix.app.common.data.RaceInfoData).\n"
                                    + " Expected:\n" + _infoRaceinfos + "\n"
                                    + " Found:\n" + _existingRaceinfos);
                        }
                        // tracks: meetingId is the last column but sits at key position 2, because
                        // key positions follow the PRIMARY KEY clause, not the order in which
                        // columns are declared.
                        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(4);
                        _columnsTracks.put("trackId", new TableInfo.Column("trackId", "TEXT", true, 1, null, 1));
                        _columnsTracks.put("colorCss", new TableInfo.Column("colorCss", "TEXT", true, 0, null, 1));
                        _columnsTracks.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", true, 0, null, 1));
                        _columnsTracks.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 2, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoTracks = new TableInfo("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
                        final TableInfo _existingTracks = TableInfo.read(_db, "tracks");
                        if (!_infoTracks.equals(_existingTracks)) {
                            return new RoomOpenHelper.ValidationResult(false, "tracks(de.cyverix.app.common.data.TrackData).\n"
                                    + " Expected:\n" + _infoTracks + "\n"
                                    + " Found:\n" + _existingTracks);
                        }
                        // geopositions: key positions 1, 2 and 3 follow PRIMARY
                        // KEY(`idParticipant`, `idMeeting`, `fileStartTime`), and the four
                        // remaining columns are NOT NULL with position 0.
                        final HashMap<String, TableInfo.Column> _columnsGeopositions = new HashMap<String, TableInfo.Column>(7);
                        _columnsGeopositions.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsGeopositions.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsGeopositions.put("fileStartTime", new TableInfo.Column("fileStartTime", "TEXT", true, 3, null, 1));
                        _columnsGeopositions.put("nextDateTime", new TableInfo.Column("nextDateTime", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("nextDateTimeUrlEncoded", new TableInfo.Column("nextDateTimeUrlEncoded", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("lastDateTime", new TableInfo.Column("lastDateTime", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysGeopositions = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesGeopositions = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoGeopositions = new TableInfo("geopositions", _columnsGeopositions, _foreignKeysGeopositions, _indicesGeopositions);
                        final TableInfo _existingGeopositions = TableInfo.read(_db, "geopositions");
                        if (!_infoGeopositions.equals(_existingGeopositions)) {
                            return new RoomOpenHelper.ValidationResult(false, "geopositions(de.cyverix.app.common.data.GeoPositionData).\n"
                                    + " Expected:\n" + _infoGeopositions + "\n"
                                    + " Found:\n" + _existingGeopositions);
                        }
                        // overlaycategories has eight columns, with id and idMeeting at key
                        // positions 1 and 2. title, description and icons are the only nullable
                        // ones.
                        final HashMap<String, TableInfo.Column> _columnsOverlaycategories = new HashMap<String, TableInfo.Column>(8);
                        _columnsOverlaycategories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                        _columnsOverlaycategories.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsOverlaycategories.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        _columnsOverlaycategories.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                        _columnsOverlaycategories.put("defaultActive", new TableInfo.Column("defaultActive", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("fixed", new TableInfo.Column("fixed", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("icons", new TableInfo.Column("icons", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlaycategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesOverlaycategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoOverlaycategories = new TableInfo("overlaycategories", _columnsOverlaycategories, _foreignKeysOverlaycategories, _indicesOverlaycategories);
                        final TableInfo _existingOverlaycategories = TableInfo.read(_db, "overlaycategories");
                        if (!_infoOverlaycategories.equals(_existingOverlaycategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "overlaycategories(de.cyverix.app.common.data.OverlayCategoryData).\n"
                                    + " Expected:\n" + _infoOverlaycategories + "\n"
                                    + " Found:\n" + _existingOverlaycategories);
                        }
                        // overlays has five key columns numbered 1 to 5 in PRIMARY KEY order, so
                        // lat is at 4 and lng at 5 even though other columns come between them in
                        // the table.
                        final HashMap<String, TableInfo.Column> _columnsOverlays = new HashMap<String, TableInfo.Column>(11);
                        _columnsOverlays.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, 1));
                        _columnsOverlays.put("idCategory", new TableInfo.Column("idCategory", "TEXT", true, 2, null, 1));
                        _columnsOverlays.put("title", new TableInfo.Column("title", "TEXT", true, 3, null, 1));
                        _columnsOverlays.put("titleShort", new TableInfo.Column("titleShort", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("descriptionHtml", new TableInfo.Column("descriptionHtml", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("contactUrl", new TableInfo.Column("contactUrl", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("lat", new TableInfo.Column("lat", "REAL", true, 4, null, 1));
                        _columnsOverlays.put("lng", new TableInfo.Column("lng", "REAL", true, 5, null, 1));
                        _columnsOverlays.put("icons", new TableInfo.Column("icons", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlays = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesOverlays = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoOverlays = new TableInfo("overlays", _columnsOverlays, _foreignKeysOverlays, _indicesOverlays);
                        final TableInfo _existingOverlays = TableInfo.read(_db, "overlays");
                        if (!_infoOverlays.equals(_existingOverlays)) {
                            return new RoomOpenHelper.ValidationResult(false, "overlays(de.cyverix.app.common.data.OverlayData).\n"
                                    + " Expected:\n" + _infoOverlays + "\n"
                                    + " Found:\n" + _existingOverlays);
                        }
                        // meeting_prefs has nine columns, and only meetingId, showTutorial and
                        // mapPreferences are NOT NULL.
                        final HashMap<String, TableInfo.Column> _columnsMeetingPrefs = new HashMap<String, TableInfo.Column>(9);
                        _columnsMeetingPrefs.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, 1));
                        _columnsMeetingPrefs.put("showTutorial", new TableInfo.Column("showTutorial", "INTEGER", true, 0, null, 1));
                        _columnsMeetingPrefs.put("lastVisited", new TableInfo.Column("lastVisited", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("loginId", new TableInfo.Column("loginId", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("audioFeedbackEnabled", new TableInfo.Column("audioFeedbackEnabled", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("audioExperienceEnabled", new TableInfo.Column("audioExperienceEnabled", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("favoritesPush", new TableInfo.Column("favoritesPush", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("newsPushes", new TableInfo.Column("newsPushes", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("mapPreferences", new TableInfo.Column("mapPreferences", "TEXT", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingPrefs = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesMeetingPrefs = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoMeetingPrefs = new TableInfo("meeting_prefs", _columnsMeetingPrefs, _foreignKeysMeetingPrefs, _indicesMeetingPrefs);
                        final TableInfo _existingMeetingPrefs = TableInfo.read(_db, "meeting_prefs");
                        if (!_infoMeetingPrefs.equals(_existingMeetingPrefs)) {
                            return new RoomOpenHelper.ValidationResult(false, "meeting_prefs(de.cyverix.app.common.data.MeetingPrefData).\n"
                                    + " Expected:\n" + _infoMeetingPrefs + "\n"
                                    + " Found:\n" + _existingMeetingPrefs);
                        }
                        // notifications: topicName is the only key column. messageType, meetingId
                        // and status are NOT NULL but have key position 0.
                        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(8);
                        _columnsNotifications.put("topicName", new TableInfo.Column("topicName", "TEXT", true, 1, null, 1));
                        _columnsNotifications.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, 1));
                        _columnsNotifications.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 0, null, 1));
                        _columnsNotifications.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("participantId", new TableInfo.Column("participantId", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("topicArn", new TableInfo.Column("topicArn", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("subscriptionArn", new TableInfo.Column("subscriptionArn", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
                        if (!_infoNotifications.equals(_existingNotifications)) {
                            return new RoomOpenHelper.ValidationResult(false, "notifications(de.cyverix.app.common.data.NotificationData).\n"
                                    + " Expected:\n" + _infoNotifications + "\n"
                                    + " Found:\n" + _existingNotifications);
                        }
                        // This is reached only when all thirteen tables matched, so no message is
                        // needed.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "62c1006601494a80d6e927c1f506bc75", "5b318b6d1143ea11d3242ac7f02950df");
        // A missing context fails here with IllegalArgumentException. This happens after the
        // callback object is built but before anything is handed to config.sqliteOpenHelperFactory.
        final Context _context = config.context;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags are the useNoBackupDirectory and allowDataLossOnRecovery settings of
        // SupportSQLiteOpenHelper.Configuration. A null config.name gives an in-memory database
        // instead of a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false);
        // The factory taken from the configuration builds the actual helper. RoomDatabase keeps
        // that helper and opens connections through it, so _openCallback is what runs on create,
        // upgrade and open.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Builds the tracker that watches the thirteen entity tables, so observers of queries can be
     * told when their data changes. room_master_table is not watched.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has an FTS shadow table and no database view is
        // defined.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the CREATE statements exactly, because observers of a table left
        // out here would never be told of changes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites","globalconfig","meetingconfig","splitresults","polylines","workdatapayload","raceinfos","tracks","geopositions","overlaycategories","overlays","meeting_prefs","notifications");
    }

    /**
     * Deletes every row from all thirteen tables in one transaction, keeping the tables themselves
     * and room_master_table. It then checkpoints the write-ahead log and compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        // Gets the writable connection, which opens the file through createOpenHelper's callback
        // if it is not open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is started through RoomDatabase rather than on _db directly, so
            // RoomDatabase's own begin and end handling wraps the deletes.
            super.beginTransaction();
            // No table has foreign keys, so the order of these DELETE statements does not matter.
            // DELETE leaves sqlite_sequence as it is, so workdatapayload ids keep counting up
            // after a clear.
            _db.execSQL("DELETE FROM `favorites`");
            _db.execSQL("DELETE FROM `globalconfig`");
            _db.execSQL("DELETE FROM `meetingconfig`");
            _db.execSQL("DELETE FROM `splitresults`");
            _db.execSQL("DELETE FROM `polylines`");
            _db.execSQL("DELETE FROM `workdatapayload`");
            _db.execSQL("DELETE FROM `raceinfos`");
            _db.execSQL("DELETE FROM `tracks`");
            _db.execSQL("DELETE FROM `geopositions`");
            _db.execSQL("DELETE FROM `overlaycategories`");
            _db.execSQL("DELETE FROM `overlays`");
            _db.execSQL("DELETE FROM `meeting_prefs`");
            _db.execSQL("DELETE FROM `notifications`");
            // If any DELETE throws, this line is skipped and endTransaction rolls back all
            // thirteen deletes together.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so a failed delete still ends the transaction. The
            // checkpoint and the VACUUM below then run whether or not the deletes were committed.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses to run VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection, for example when clearAllTables was
            // called within another transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the single FavoritesDao_Impl for this database and builds it on first use. Once the
     * field is set, the unlocked read returns straight away; otherwise the lock and the second
     * null check make two racing threads receive the same object.
     */
    @Override
    public FavoritesDao favoritesDao() {
        if (_favoritesDao != null) {
            return _favoritesDao;
        } else {
            // The lock is the database object itself, shared by all thirteen accessors, so the
            // first-time creation of different DAOs happens one at a time.
            synchronized(this) {
                if(_favoritesDao == null) {
                    _favoritesDao = new FavoritesDao_Impl(this);
                }
                return _favoritesDao;
            }
        }
    }

    /**
     * Uses the same double-checked steps as favoritesDao: it returns the cached GlobalConfigDao or
     * builds one GlobalConfigDao_Impl bound to this database.
     */
    @Override
    public GlobalConfigDao globalConfigDao() {
        if (_globalConfigDao != null) {
            return _globalConfigDao;
        } else {
            synchronized(this) {
                // The second null check matters because another thread may have created the DAO
                // while this one waited for the lock.
                if(_globalConfigDao == null) {
                    _globalConfigDao = new GlobalConfigDao_Impl(this);
                }
                return _globalConfigDao;
            }
        }
    }

    /**
     * Hands out one MeetingConfigDao per database instance, creating MeetingConfigDao_Impl only if
     * the volatile field is still null under the lock.
     */
    @Override
    public MeetingConfigDao meetingConfigDao() {
        if (_meetingConfigDao != null) {
            return _meetingConfigDao;
        } else {
            synchronized(this) {
                if(_meetingConfigDao == null) {
                    _meetingConfigDao = new MeetingConfigDao_Impl(this);
                }
                return _meetingConfigDao;
            }
        }
    }

    /**
     * Returns the cached SplitResultDao, or creates it under the shared lock; a concurrent first
     * call gets the same instance.
     */
    @Override
    public SplitResultDao splitResultDao() {
        if (_splitResultDao != null) {
            return _splitResultDao;
        } else {
            synchronized(this) {
                if(_splitResultDao == null) {
                    _splitResultDao = new SplitResultDao_Impl(this);
                }
                return _splitResultDao;
            }
        }
    }

    /**
     * Lazily creates PolylineDao_Impl, passing this database so the DAO runs its statements
     * through it.
     */
    @Override
    public PolylineDao polylineDao() {
        if (_polylineDao != null) {
            return _polylineDao;
        } else {
            synchronized(this) {
                if(_polylineDao == null) {
                    _polylineDao = new PolylineDao_Impl(this);
                }
                return _polylineDao;
            }
        }
    }

    /**
     * Returns the single WorkDataPayloadDao, building it on the first call.
     */
    @Override
    public WorkDataPayloadDao workDataPayloadDao() {
        if (_workDataPayloadDao != null) {
            return _workDataPayloadDao;
        } else {
            synchronized(this) {
                if(_workDataPayloadDao == null) {
                    _workDataPayloadDao = new WorkDataPayloadDao_Impl(this);
                }
                return _workDataPayloadDao;
            }
        }
    }

    /**
     * Double-checked creation of RaceInfoDao_Impl; after the first call the method never takes the
     * lock again.
     */
    @Override
    public RaceInfoDao raceInfoDao() {
        if (_raceInfoDao != null) {
            return _raceInfoDao;
        } else {
            synchronized(this) {
                if(_raceInfoDao == null) {
                    _raceInfoDao = new RaceInfoDao_Impl(this);
                }
                return _raceInfoDao;
            }
        }
    }

    /**
     * Returns the one TrackDao for this database and creates it under the lock when the field is
     * still null.
     */
    @Override
    public TrackDao trackDao() {
        if (_trackDao != null) {
            return _trackDao;
        } else {
            synchronized(this) {
                if(_trackDao == null) {
                    _trackDao = new TrackDao_Impl(this);
                }
                return _trackDao;
            }
        }
    }

    /**
     * Same lazy pattern for GeoPositionDao: a fast path once the field is set, and a locked
     * re-check otherwise.
     */
    @Override
    public GeoPositionDao geoPositionDao() {
        if (_geoPositionDao != null) {
            return _geoPositionDao;
        } else {
            synchronized(this) {
                if(_geoPositionDao == null) {
                    _geoPositionDao = new GeoPositionDao_Impl(this);
                }
                return _geoPositionDao;
            }
        }
    }

    /**
     * Builds OverlayCategoryDao_Impl at most once per database instance.
     */
    @Override
    public OverlayCategoryDao overlayCategoryDao() {
        if (_overlayCategoryDao != null) {
            return _overlayCategoryDao;
        } else {
            synchronized(this) {
                if(_overlayCategoryDao == null) {
                    _overlayCategoryDao = new OverlayCategoryDao_Impl(this);
                }
                return _overlayCategoryDao;
            }
        }
    }

    /**
     * Returns the cached OverlayDao, or creates and stores it while holding the lock on this
     * database.
     */
    @Override
    public OverlayDao overlayDao() {
        if (_overlayDao != null) {
            return _overlayDao;
        } else {
            synchronized(this) {
                if(_overlayDao == null) {
                    _overlayDao = new OverlayDao_Impl(this);
                }
                return _overlayDao;
            }
        }
    }

    /**
     * Lazily builds MeetingPrefsDao_Impl; racing first calls are resolved by the re-check inside
     * the synchronized block.
     */
    @Override
    public MeetingPrefsDao meetingPrefsDao() {
        if (_meetingPrefsDao != null) {
            return _meetingPrefsDao;
        } else {
            synchronized(this) {
                if(_meetingPrefsDao == null) {
                    _meetingPrefsDao = new MeetingPrefsDao_Impl(this);
                }
                return _meetingPrefsDao;
            }
        }
    }

    /**
     * Last of the thirteen accessors: it returns the single NotificationsDao, building it on first
     * use with the same locked re-check.
     */
    @Override
    public NotificationsDao notificationsDao() {
        if (_notificationsDao != null) {
            return _notificationsDao;
        } else {
            synchronized(this) {
                if(_notificationsDao == null) {
                    _notificationsDao = new NotificationsDao_Impl(this);
                }
                return _notificationsDao;
            }
        }
    }
}
