package de.cyverix.app.common.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.j_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for AppDatabase with thirteen tables. Each table is named in five places that
 * have to agree: createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables. Adding, renaming or removing a table means editing all five. Adding or changing
 * a column means editing both its CREATE statement and its entries in onValidateSchema.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each field caches one DAO, built lazily by its getter. volatile ensures that a thread
     * reading a non-null value on the unsynchronized path sees a fully constructed DAO.
     */
    private volatile FavoritesDao _favoritesDao;

    private volatile GlobalConfigDao _globalConfigDao;

    private volatile MeetingConfigDao _meetingConfigDao;

    private volatile SplitResultDao _splitResultDao;

    private volatile PolylineDao _polylineDao;

    private volatile WorkDataPayloadDao _workDataPayloadDao;

    private volatile RaceInfoDao _raceInfoDao;

    private volatile TrackDao _trackDao;

    private volatile GeoPositionDao _geoPositionDao;

    private volatile OverlayCategoryDao _overlayCategoryDao;

    private volatile OverlayDao _overlayDao;

    private volatile MeetingPrefsDao _meetingPrefsDao;

    private volatile NotificationsDao _notificationsDao;

    /**
     * Builds the callback that creates, drops, opens and validates the thirteen tables. Together
     * with the context and config.c, that callback goes into _sqliteConfig, which is then passed
     * to config.a.
     */
    @Override
    public u1.c_2 createOpenHelper(@NonNull androidx.room.c_2 config) {
        final l_2 _openCallback = new l_2(config, new l_2.a_2(14) {
                    // Every statement runs through the same handle cast to v1.a_2. A handle of any
                    // other type fails with ClassCastException before any table is created.
                    @Override
                    public void createAllTables(@NonNull u1.b_2 _db) {
                        final v1.a_2 _helperDb = (v1.a_2) _db;
                        // The composite key allows one row per meeting and participant pair, so
                        // the same participant stored as a favorite in two meetings takes two
                        // rows. IF NOT EXISTS on every statement lets createAllTables run against
                        // a database that already holds some of these tables without failing.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `favorites` (`participantId` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `displayName` TEXT, `displayNameShort` TEXT, `club` TEXT, `eventKey` TEXT, `pushNotificationTopicName` TEXT, PRIMARY KEY(`meetingId`, `participantId`))");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `globalconfig` (`apiKey` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`apiKey`))");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `meetingconfig` (`apiKey` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `config` TEXT NOT NULL, `strings` TEXT NOT NULL, PRIMARY KEY(`apiKey`, `idMeeting`))");
                        // status and estimatedKm are NOT NULL with defaults, so an insert that
                        // leaves them out stores 'S' and 0. Every other column except the key
                        // idParticipant may be null.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `splitresults` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT, `meetingTitle` TEXT, `meetingDate` INTEGER, `idRace` TEXT, `raceTitle` TEXT, `idEvent` TEXT, `eventKey` TEXT, `eventTitle` TEXT, `startNo` TEXT, `gimmick02` TEXT, `firstname` TEXT, `lastname` TEXT, `title` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressCountry` TEXT, `birthYear` INTEGER, `birthDate` INTEGER, `ageGroup` TEXT, `finishTimeNetSeconds` REAL, `finishTimeNet` TEXT, `finishTimeGrossSeconds` REAL, `finishTimeGross` TEXT, `placeNoSex` INTEGER, `place` INTEGER, `placeAgeGroup` INTEGER, `nationality` TEXT, `sex` TEXT, `club` TEXT, `company` TEXT, `splits` TEXT, `status` TEXT NOT NULL DEFAULT 'S', `disqual` TEXT, `startTime` TEXT, `startTimeSeconds` REAL, `startTimeNet` TEXT, `startTimeNetSeconds` REAL, `startTimeGross` TEXT, `startTimeGrossSeconds` REAL, `estimatedFinishTime` TEXT, `estimatedKm` REAL NOT NULL DEFAULT 0, `estimatedValidUntilKm` REAL, `estimatedMetersH` REAL, `estimatedPosDateTimeLastChange` TEXT, `estimatedPosSource` TEXT, `totalKmPerHour` REAL, `additionalFields` TEXT, `idTrack` TEXT, `idPerson` TEXT, `rounds` REAL, `displayName` TEXT, `displayNameShort` TEXT, `startGroup` TEXT, `team` TEXT, `startDateTime` TEXT, `raceScheduledStartDateTime` TEXT, `raceScheduledEndDateTime` TEXT, PRIMARY KEY(`idParticipant`))");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `polylines` (`fileStartTime` TEXT NOT NULL, `polyline` TEXT NOT NULL, `lastModified` TEXT NOT NULL, PRIMARY KEY(`fileStartTime`))");
                        // AUTOINCREMENT makes SQLite remember the highest id ever used, so ids are
                        // never reused. For example, after rows 1 to 5 are deleted, including by
                        // clearAllTables, the next insert gets id 6, not 1.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `workdatapayload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `payload` TEXT NOT NULL)");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `raceinfos` (`idParticipant` TEXT NOT NULL, `fileId` TEXT NOT NULL, `totalDistance` REAL NOT NULL, `speed` REAL NOT NULL, `pace` REAL NOT NULL, PRIMARY KEY(`idParticipant`, `fileId`))");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `tracks` (`trackId` TEXT NOT NULL, `colorCss` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, `meetingId` TEXT NOT NULL, PRIMARY KEY(`trackId`, `meetingId`))");
                        // The key has three columns, so each fileStartTime for a participant in a
                        // meeting gets its own row.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `geopositions` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `fileStartTime` TEXT NOT NULL, `nextDateTime` TEXT NOT NULL, `nextDateTimeUrlEncoded` TEXT NOT NULL, `lastDateTime` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, PRIMARY KEY(`idParticipant`, `idMeeting`, `fileStartTime`))");
                        // defaultActive, fixed and sortIndex are NOT NULL with no default, so
                        // every insert must supply all three.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `overlaycategories` (`id` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `title` TEXT, `description` TEXT, `defaultActive` INTEGER NOT NULL, `fixed` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, `icons` TEXT, PRIMARY KEY(`id`, `idMeeting`))");
                        // The key includes the REAL columns lat and lng. The same category and
                        // title at two coordinates therefore make two rows, even when the
                        // coordinates differ only in the last decimal.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `overlays` (`meetingId` TEXT NOT NULL, `idCategory` TEXT NOT NULL, `title` TEXT NOT NULL, `titleShort` TEXT, `description` TEXT, `descriptionHtml` TEXT, `contactUrl` TEXT, `contactPhone` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `icons` TEXT, PRIMARY KEY(`meetingId`, `idCategory`, `title`, `lat`, `lng`))");
                        // mapPreferences is NOT NULL with no default, so every insert must supply
                        // it. showTutorial is also NOT NULL, while the other INTEGER columns here
                        // may hold null.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `meeting_prefs` (`meetingId` TEXT NOT NULL, `showTutorial` INTEGER NOT NULL, `lastVisited` TEXT, `loginId` TEXT, `audioFeedbackEnabled` INTEGER, `audioExperienceEnabled` INTEGER, `favoritesPush` INTEGER, `newsPushes` TEXT, `mapPreferences` TEXT NOT NULL, PRIMARY KEY(`meetingId`))");
                        // The key is topicName alone. A second row with the same topic name
                        // collides with the first, even when its meetingId or participantId
                        // differs.
                        _helperDb.g("CREATE TABLE IF NOT EXISTS `notifications` (`topicName` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `meetingId` TEXT NOT NULL, `moduleName` TEXT, `participantId` TEXT, `topicArn` TEXT, `subscriptionArn` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`topicName`))");
                        _helperDb.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // The hash literal stored here is the same string passed as the first hash
                        // argument when the open callback is built below. Editing one without the
                        // other leaves the stored value and the expected one different. INSERT OR
                        // REPLACE with a fixed id keeps exactly one row, so running this again
                        // replaces that row instead of adding a second one.
                        _helperDb.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62c1006601494a80d6e927c1f506bc75')");
                    }

                    // Drops the thirteen tables but leaves room_master_table in place.
                    @Override
                    public void dropAllTables(@NonNull u1.b_2 _db) {
                        final v1.a_2 _helperDb = (v1.a_2) _db;
                        _helperDb.g("DROP TABLE IF EXISTS `favorites`");
                        _helperDb.g("DROP TABLE IF EXISTS `globalconfig`");
                        _helperDb.g("DROP TABLE IF EXISTS `meetingconfig`");
                        _helperDb.g("DROP TABLE IF EXISTS `splitresults`");
                        _helperDb.g("DROP TABLE IF EXISTS `polylines`");
                        _helperDb.g("DROP TABLE IF EXISTS `workdatapayload`");
                        _helperDb.g("DROP TABLE IF EXISTS `raceinfos`");
                        _helperDb.g("DROP TABLE IF EXISTS `tracks`");
                        _helperDb.g("DROP TABLE IF EXISTS `geopositions`");
                        _helperDb.g("DROP TABLE IF EXISTS `overlaycategories`");
                        _helperDb.g("DROP TABLE IF EXISTS `overlays`");
                        _helperDb.g("DROP TABLE IF EXISTS `meeting_prefs`");
                        _helperDb.g("DROP TABLE IF EXISTS `notifications`");
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                // getClass() has no effect beyond the call itself, except that a
                                // null entry in mCallbacks throws NullPointerException.
                                mCallbacks.get(_i).getClass();
                            }
                        }
                    }

                    // The loop only calls getClass() on each callback and does nothing with _db.
                    @Override
                    public void onCreate(@NonNull u1.b_2 _db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).getClass();
                            }
                        }
                    }

                    @Override
                    public void onOpen(@NonNull u1.b_2 _db) {
                        // mDatabase is assigned first, then internalInitInvalidationTracker runs,
                        // and only after both does each callback receive _db. Moving the callback
                        // loop earlier would run it before either step.
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                // Callbacks run in list order on every open. A null mCallbacks
                                // skips them.
                                mCallbacks.get(_i).a(_db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull u1.b_2 _db) {
                        s1.b_2.a(_db);
                    }

                    @Override
                    public void onPostMigrate(@NonNull u1.b_2 _db) {
                    }

                    // Checks the tables in the same order as createAllTables. It returns false
                    // with a message at the first difference, or true with no message when all
                    // thirteen match.
                    @Override
                    @NonNull
                    public l_2.b_2 onValidateSchema(@NonNull u1.b_2 _db) {
                        final HashMap<String, s1.c_2.a_2> _columnsFavorites = new HashMap<String, s1.c_2.a_2>(7);
                        // These entries mirror the favorites CREATE statement. NOT NULL columns
                        // carry true, and the fourth value is the column's place in the PRIMARY
                        // KEY clause, or 0 when the column is not part of the key. participantId
                        // carries 2 and meetingId carries 1 because the key is declared as
                        // (meetingId, participantId). Swapping that order in only one of the two
                        // places makes the check fail.
                        _columnsFavorites.put("participantId", new s1.c_2.a_2("participantId", "TEXT", true, 2, null, 1));
                        _columnsFavorites.put("meetingId", new s1.c_2.a_2("meetingId", "TEXT", true, 1, null, 1));
                        _columnsFavorites.put("displayName", new s1.c_2.a_2("displayName", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("displayNameShort", new s1.c_2.a_2("displayNameShort", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("club", new s1.c_2.a_2("club", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("eventKey", new s1.c_2.a_2("eventKey", "TEXT", false, 0, null, 1));
                        _columnsFavorites.put("pushNotificationTopicName", new s1.c_2.a_2("pushNotificationTopicName", "TEXT", false, 0, null, 1));
                        // The empty sets state that favorites has no foreign keys and no indices.
                        // They are part of the expected description, so adding an index to the
                        // table also means listing it here. The same holds for every table below.
                        final HashSet<s1.c_2.b_2> _foreignKeysFavorites = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesFavorites = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoFavorites = new s1.c_2("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                        final s1.c_2 _existingFavorites = s1.c_2.a(_db, "favorites");
                        // The first table whose description differs from the existing one ends
                        // validation, and the tables after it are not checked. The message
                        // therefore names only that one mismatch, showing both the expected and
                        // the found description.
                        if (!_infoFavorites.equals(_existingFavorites)) {
                            return new l_2.b_2(false, "favorites(de.cyverix.app.common.data.FavoriteData).\n"
                                    + " Expected:\n" + _infoFavorites + "\n"
                                    + " Found:\n" + _existingFavorites);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsGlobalconfig = new HashMap<String, s1.c_2.a_2>(3);
                        _columnsGlobalconfig.put("apiKey", new s1.c_2.a_2("apiKey", "TEXT", true, 1, null, 1));
                        _columnsGlobalconfig.put("nextRequest", new s1.c_2.a_2("nextRequest", "INTEGER", true, 0, null, 1));
                        _columnsGlobalconfig.put("json", new s1.c_2.a_2("json", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysGlobalconfig = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesGlobalconfig = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoGlobalconfig = new s1.c_2("globalconfig", _columnsGlobalconfig, _foreignKeysGlobalconfig, _indicesGlobalconfig);
                        final s1.c_2 _existingGlobalconfig = s1.c_2.a(_db, "globalconfig");
                        if (!_infoGlobalconfig.equals(_existingGlobalconfig)) {
                            return new l_2.b_2(false, "globalconfig(de.cyverix.app.common.data.GlobalConfigData).\n"
                                    + " Expected:\n" + _infoGlobalconfig + "\n"
                                    + " Found:\n" + _existingGlobalconfig);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsMeetingconfig = new HashMap<String, s1.c_2.a_2>(5);
                        _columnsMeetingconfig.put("apiKey", new s1.c_2.a_2("apiKey", "TEXT", true, 1, null, 1));
                        _columnsMeetingconfig.put("idMeeting", new s1.c_2.a_2("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsMeetingconfig.put("nextRequest", new s1.c_2.a_2("nextRequest", "INTEGER", true, 0, null, 1));
                        _columnsMeetingconfig.put("config", new s1.c_2.a_2("config", "TEXT", true, 0, null, 1));
                        _columnsMeetingconfig.put("strings", new s1.c_2.a_2("strings", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysMeetingconfig = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesMeetingconfig = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoMeetingconfig = new s1.c_2("meetingconfig", _columnsMeetingconfig, _foreignKeysMeetingconfig, _indicesMeetingconfig);
                        final s1.c_2 _existingMeetingconfig = s1.c_2.a(_db, "meetingconfig");
                        if (!_infoMeetingconfig.equals(_existingMeetingconfig)) {
                            return new l_2.b_2(false, "meetingconfig(de.cyverix.app.common.data.MeetingConfigData).\n"
                                    + " Expected:\n" + _infoMeetingconfig + "\n"
                                    + " Found:\n" + _existingMeetingconfig);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsSplitresults = new HashMap<String, s1.c_2.a_2>(58);
                        _columnsSplitresults.put("idParticipant", new s1.c_2.a_2("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsSplitresults.put("idMeeting", new s1.c_2.a_2("idMeeting", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("meetingTitle", new s1.c_2.a_2("meetingTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("meetingDate", new s1.c_2.a_2("meetingDate", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("idRace", new s1.c_2.a_2("idRace", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceTitle", new s1.c_2.a_2("raceTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idEvent", new s1.c_2.a_2("idEvent", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("eventKey", new s1.c_2.a_2("eventKey", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("eventTitle", new s1.c_2.a_2("eventTitle", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startNo", new s1.c_2.a_2("startNo", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("gimmick02", new s1.c_2.a_2("gimmick02", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("firstname", new s1.c_2.a_2("firstname", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("lastname", new s1.c_2.a_2("lastname", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("title", new s1.c_2.a_2("title", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressCity", new s1.c_2.a_2("addressCity", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressState", new s1.c_2.a_2("addressState", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("addressCountry", new s1.c_2.a_2("addressCountry", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("birthYear", new s1.c_2.a_2("birthYear", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("birthDate", new s1.c_2.a_2("birthDate", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("ageGroup", new s1.c_2.a_2("ageGroup", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeNetSeconds", new s1.c_2.a_2("finishTimeNetSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeNet", new s1.c_2.a_2("finishTimeNet", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeGrossSeconds", new s1.c_2.a_2("finishTimeGrossSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("finishTimeGross", new s1.c_2.a_2("finishTimeGross", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("placeNoSex", new s1.c_2.a_2("placeNoSex", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("place", new s1.c_2.a_2("place", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("placeAgeGroup", new s1.c_2.a_2("placeAgeGroup", "INTEGER", false, 0, null, 1));
                        _columnsSplitresults.put("nationality", new s1.c_2.a_2("nationality", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("sex", new s1.c_2.a_2("sex", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("club", new s1.c_2.a_2("club", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("company", new s1.c_2.a_2("company", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("splits", new s1.c_2.a_2("splits", "TEXT", false, 0, null, 1));
                        // The default is kept as the SQL literal with its quotes, 'S', exactly as
                        // written after DEFAULT in the splitresults CREATE statement.
                        _columnsSplitresults.put("status", new s1.c_2.a_2("status", "TEXT", true, 0, "'S'", 1));
                        _columnsSplitresults.put("disqual", new s1.c_2.a_2("disqual", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTime", new s1.c_2.a_2("startTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeSeconds", new s1.c_2.a_2("startTimeSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeNet", new s1.c_2.a_2("startTimeNet", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeNetSeconds", new s1.c_2.a_2("startTimeNetSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeGross", new s1.c_2.a_2("startTimeGross", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startTimeGrossSeconds", new s1.c_2.a_2("startTimeGrossSeconds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedFinishTime", new s1.c_2.a_2("estimatedFinishTime", "TEXT", false, 0, null, 1));
                        // "0" mirrors DEFAULT 0 on estimatedKm in the CREATE statement, the same
                        // way 'S' does for status.
                        _columnsSplitresults.put("estimatedKm", new s1.c_2.a_2("estimatedKm", "REAL", true, 0, "0", 1));
                        _columnsSplitresults.put("estimatedValidUntilKm", new s1.c_2.a_2("estimatedValidUntilKm", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedMetersH", new s1.c_2.a_2("estimatedMetersH", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedPosDateTimeLastChange", new s1.c_2.a_2("estimatedPosDateTimeLastChange", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("estimatedPosSource", new s1.c_2.a_2("estimatedPosSource", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("totalKmPerHour", new s1.c_2.a_2("totalKmPerHour", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("additionalFields", new s1.c_2.a_2("additionalFields", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idTrack", new s1.c_2.a_2("idTrack", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("idPerson", new s1.c_2.a_2("idPerson", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("rounds", new s1.c_2.a_2("rounds", "REAL", false, 0, null, 1));
                        _columnsSplitresults.put("displayName", new s1.c_2.a_2("displayName", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("displayNameShort", new s1.c_2.a_2("displayNameShort", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startGroup", new s1.c_2.a_2("startGroup", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("team", new s1.c_2.a_2("team", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("startDateTime", new s1.c_2.a_2("startDateTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceScheduledStartDateTime", new s1.c_2.a_2("raceScheduledStartDateTime", "TEXT", false, 0, null, 1));
                        _columnsSplitresults.put("raceScheduledEndDateTime", new s1.c_2.a_2("raceScheduledEndDateTime", "TEXT", false, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysSplitresults = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesSplitresults = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoSplitresults = new s1.c_2("splitresults", _columnsSplitresults, _foreignKeysSplitresults, _indicesSplitresults);
                        final s1.c_2 _existingSplitresults = s1.c_2.a(_db, "splitresults");
                        if (!_infoSplitresults.equals(_existingSplitresults)) {
                            return new l_2.b_2(false, "splitresults(de.cyverix.app.common.dom.SplitResultData).\n"
                                    + " Expected:\n" + _infoSplitresults + "\n"
                                    + " Found:\n" + _existingSplitresults);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsPolylines = new HashMap<String, s1.c_2.a_2>(3);
                        _columnsPolylines.put("fileStartTime", new s1.c_2.a_2("fileStartTime", "TEXT", true, 1, null, 1));
                        _columnsPolylines.put("polyline", new s1.c_2.a_2("polyline", "TEXT", true, 0, null, 1));
                        _columnsPolylines.put("lastModified", new s1.c_2.a_2("lastModified", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysPolylines = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesPolylines = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoPolylines = new s1.c_2("polylines", _columnsPolylines, _foreignKeysPolylines, _indicesPolylines);
                        final s1.c_2 _existingPolylines = s1.c_2.a(_db, "polylines");
                        if (!_infoPolylines.equals(_existingPolylines)) {
                            return new l_2.b_2(false, "polylines(de.cyverix.app.common.data.PolylineData).\n"
                                    + " Expected:\n" + _infoPolylines + "\n"
                                    + " Found:\n" + _existingPolylines);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsWorkdatapayload = new HashMap<String, s1.c_2.a_2>(2);
                        // id is declared as an inline INTEGER PRIMARY KEY, yet it carries true and
                        // key position 1, the same as a key declared in a separate PRIMARY KEY
                        // clause.
                        _columnsWorkdatapayload.put("id", new s1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsWorkdatapayload.put("payload", new s1.c_2.a_2("payload", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysWorkdatapayload = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesWorkdatapayload = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoWorkdatapayload = new s1.c_2("workdatapayload", _columnsWorkdatapayload, _foreignKeysWorkdatapayload, _indicesWorkdatapayload);
                        final s1.c_2 _existingWorkdatapayload = s1.c_2.a(_db, "workdatapayload");
                        if (!_infoWorkdatapayload.equals(_existingWorkdatapayload)) {
                            return new l_2.b_2(false, "workdatapayload(de.cyverix.app.common.data.WorkDataPayloadData).\n"
                                    + " Expected:\n" + _infoWorkdatapayload + "\n"
                                    + " Found:\n" + _existingWorkdatapayload);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsRaceinfos = new HashMap<String, s1.c_2.a_2>(5);
                        _columnsRaceinfos.put("idParticipant", new s1.c_2.a_2("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsRaceinfos.put("fileId", new s1.c_2.a_2("fileId", "TEXT", true, 2, null, 1));
                        _columnsRaceinfos.put("totalDistance", new s1.c_2.a_2("totalDistance", "REAL", true, 0, null, 1));
                        _columnsRaceinfos.put("speed", new s1.c_2.a_2("speed", "REAL", true, 0, null, 1));
                        _columnsRaceinfos.put("pace", new s1.c_2.a_2("pace", "REAL", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysRaceinfos = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesRaceinfos = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoRaceinfos = new s1.c_2("raceinfos", _columnsRaceinfos, _foreignKeysRaceinfos, _indicesRaceinfos);
                        final s1.c_2 _existingRaceinfos = s1.c_2.a(_db, "raceinfos");
                        if (!_infoRaceinfos.equals(_existingRaceinfos)) {
                            return new l_2.b_2(false, "raceinfos(de.cyverix.app.common.data.RaceInfoData).\n"
                                    + " Expected:\n" + _infoRaceinfos + "\n"
                                    + " Found:\n" + _existingRaceinfos);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsTracks = new HashMap<String, s1.c_2.a_2>(4);
                        _columnsTracks.put("trackId", new s1.c_2.a_2("trackId", "TEXT", true, 1, null, 1));
                        _columnsTracks.put("colorCss", new s1.c_2.a_2("colorCss", "TEXT", true, 0, null, 1));
                        _columnsTracks.put("encodedPolyline", new s1.c_2.a_2("encodedPolyline", "TEXT", true, 0, null, 1));
                        _columnsTracks.put("meetingId", new s1.c_2.a_2("meetingId", "TEXT", true, 2, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysTracks = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesTracks = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoTracks = new s1.c_2("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
                        final s1.c_2 _existingTracks = s1.c_2.a(_db, "tracks");
                        if (!_infoTracks.equals(_existingTracks)) {
                            return new l_2.b_2(false, "tracks(de.cyverix.app.common.data.TrackData).\n"
                                    + " Expected:\n" + _infoTracks + "\n"
                                    + " Found:\n" + _existingTracks);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsGeopositions = new HashMap<String, s1.c_2.a_2>(7);
                        _columnsGeopositions.put("idParticipant", new s1.c_2.a_2("idParticipant", "TEXT", true, 1, null, 1));
                        _columnsGeopositions.put("idMeeting", new s1.c_2.a_2("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsGeopositions.put("fileStartTime", new s1.c_2.a_2("fileStartTime", "TEXT", true, 3, null, 1));
                        _columnsGeopositions.put("nextDateTime", new s1.c_2.a_2("nextDateTime", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("nextDateTimeUrlEncoded", new s1.c_2.a_2("nextDateTimeUrlEncoded", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("lastDateTime", new s1.c_2.a_2("lastDateTime", "TEXT", true, 0, null, 1));
                        _columnsGeopositions.put("encodedPolyline", new s1.c_2.a_2("encodedPolyline", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysGeopositions = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesGeopositions = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoGeopositions = new s1.c_2("geopositions", _columnsGeopositions, _foreignKeysGeopositions, _indicesGeopositions);
                        final s1.c_2 _existingGeopositions = s1.c_2.a(_db, "geopositions");
                        if (!_infoGeopositions.equals(_existingGeopositions)) {
                            return new l_2.b_2(false, "geopositions(de.cyverix.app.common.data.GeoPositionData).\n"
                                    + " Expected:\n" + _infoGeopositions + "\n"
                                    + " Found:\n" + _existingGeopositions);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsOverlaycategories = new HashMap<String, s1.c_2.a_2>(8);
                        _columnsOverlaycategories.put("id", new s1.c_2.a_2("id", "TEXT", true, 1, null, 1));
                        _columnsOverlaycategories.put("idMeeting", new s1.c_2.a_2("idMeeting", "TEXT", true, 2, null, 1));
                        _columnsOverlaycategories.put("title", new s1.c_2.a_2("title", "TEXT", false, 0, null, 1));
                        _columnsOverlaycategories.put("description", new s1.c_2.a_2("description", "TEXT", false, 0, null, 1));
                        _columnsOverlaycategories.put("defaultActive", new s1.c_2.a_2("defaultActive", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("fixed", new s1.c_2.a_2("fixed", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("sortIndex", new s1.c_2.a_2("sortIndex", "INTEGER", true, 0, null, 1));
                        _columnsOverlaycategories.put("icons", new s1.c_2.a_2("icons", "TEXT", false, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysOverlaycategories = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesOverlaycategories = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoOverlaycategories = new s1.c_2("overlaycategories", _columnsOverlaycategories, _foreignKeysOverlaycategories, _indicesOverlaycategories);
                        final s1.c_2 _existingOverlaycategories = s1.c_2.a(_db, "overlaycategories");
                        if (!_infoOverlaycategories.equals(_existingOverlaycategories)) {
                            return new l_2.b_2(false, "overlaycategories(de.cyverix.app.common.data.OverlayCategoryData).\n"
                                    + " Expected:\n" + _infoOverlaycategories + "\n"
                                    + " Found:\n" + _existingOverlaycategories);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsOverlays = new HashMap<String, s1.c_2.a_2>(11);
                        _columnsOverlays.put("meetingId", new s1.c_2.a_2("meetingId", "TEXT", true, 1, null, 1));
                        _columnsOverlays.put("idCategory", new s1.c_2.a_2("idCategory", "TEXT", true, 2, null, 1));
                        _columnsOverlays.put("title", new s1.c_2.a_2("title", "TEXT", true, 3, null, 1));
                        _columnsOverlays.put("titleShort", new s1.c_2.a_2("titleShort", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("description", new s1.c_2.a_2("description", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("descriptionHtml", new s1.c_2.a_2("descriptionHtml", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("contactUrl", new s1.c_2.a_2("contactUrl", "TEXT", false, 0, null, 1));
                        _columnsOverlays.put("contactPhone", new s1.c_2.a_2("contactPhone", "TEXT", false, 0, null, 1));
                        // lat and lng are fourth and fifth, matching their places in PRIMARY
                        // KEY(meetingId, idCategory, title, lat, lng).
                        _columnsOverlays.put("lat", new s1.c_2.a_2("lat", "REAL", true, 4, null, 1));
                        _columnsOverlays.put("lng", new s1.c_2.a_2("lng", "REAL", true, 5, null, 1));
                        _columnsOverlays.put("icons", new s1.c_2.a_2("icons", "TEXT", false, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysOverlays = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesOverlays = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoOverlays = new s1.c_2("overlays", _columnsOverlays, _foreignKeysOverlays, _indicesOverlays);
                        final s1.c_2 _existingOverlays = s1.c_2.a(_db, "overlays");
                        if (!_infoOverlays.equals(_existingOverlays)) {
                            return new l_2.b_2(false, "overlays(de.cyverix.app.common.data.OverlayData).\n"
                                    + " Expected:\n" + _infoOverlays + "\n"
                                    + " Found:\n" + _existingOverlays);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsMeetingPrefs = new HashMap<String, s1.c_2.a_2>(9);
                        _columnsMeetingPrefs.put("meetingId", new s1.c_2.a_2("meetingId", "TEXT", true, 1, null, 1));
                        _columnsMeetingPrefs.put("showTutorial", new s1.c_2.a_2("showTutorial", "INTEGER", true, 0, null, 1));
                        _columnsMeetingPrefs.put("lastVisited", new s1.c_2.a_2("lastVisited", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("loginId", new s1.c_2.a_2("loginId", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("audioFeedbackEnabled", new s1.c_2.a_2("audioFeedbackEnabled", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("audioExperienceEnabled", new s1.c_2.a_2("audioExperienceEnabled", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("favoritesPush", new s1.c_2.a_2("favoritesPush", "INTEGER", false, 0, null, 1));
                        _columnsMeetingPrefs.put("newsPushes", new s1.c_2.a_2("newsPushes", "TEXT", false, 0, null, 1));
                        _columnsMeetingPrefs.put("mapPreferences", new s1.c_2.a_2("mapPreferences", "TEXT", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysMeetingPrefs = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesMeetingPrefs = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoMeetingPrefs = new s1.c_2("meeting_prefs", _columnsMeetingPrefs, _foreignKeysMeetingPrefs, _indicesMeetingPrefs);
                        final s1.c_2 _existingMeetingPrefs = s1.c_2.a(_db, "meeting_prefs");
                        if (!_infoMeetingPrefs.equals(_existingMeetingPrefs)) {
                            return new l_2.b_2(false, "meeting_prefs(de.cyverix.app.common.data.MeetingPrefData).\n"
                                    + " Expected:\n" + _infoMeetingPrefs + "\n"
                                    + " Found:\n" + _existingMeetingPrefs);
                        }
                        final HashMap<String, s1.c_2.a_2> _columnsNotifications = new HashMap<String, s1.c_2.a_2>(8);
                        _columnsNotifications.put("topicName", new s1.c_2.a_2("topicName", "TEXT", true, 1, null, 1));
                        _columnsNotifications.put("messageType", new s1.c_2.a_2("messageType", "INTEGER", true, 0, null, 1));
                        // meetingId is NOT NULL but not part of the key, hence true with position
                        // 0.
                        _columnsNotifications.put("meetingId", new s1.c_2.a_2("meetingId", "TEXT", true, 0, null, 1));
                        _columnsNotifications.put("moduleName", new s1.c_2.a_2("moduleName", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("participantId", new s1.c_2.a_2("participantId", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("topicArn", new s1.c_2.a_2("topicArn", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("subscriptionArn", new s1.c_2.a_2("subscriptionArn", "TEXT", false, 0, null, 1));
                        _columnsNotifications.put("status", new s1.c_2.a_2("status", "INTEGER", true, 0, null, 1));
                        final HashSet<s1.c_2.b_2> _foreignKeysNotifications = new HashSet<s1.c_2.b_2>(0);
                        final HashSet<s1.c_2.d_2> _indicesNotifications = new HashSet<s1.c_2.d_2>(0);
                        final s1.c_2 _infoNotifications = new s1.c_2("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                        final s1.c_2 _existingNotifications = s1.c_2.a(_db, "notifications");
                        if (!_infoNotifications.equals(_existingNotifications)) {
                            return new l_2.b_2(false, "notifications(de.cyverix.app.common.data.NotificationData).\n"
                                    + " Expected:\n" + _infoNotifications + "\n"
                                    + " Found:\n" + _existingNotifications);
                        }
                        // Reached only when all thirteen descriptions matched.
                        return new l_2.b_2(true, null);
                    }
                }, "62c1006601494a80d6e927c1f506bc75", "5b318b6d1143ea11d3242ac7f02950df");
        // A missing context fails here with IllegalArgumentException. This happens after the
        // callback object is built but before anything is handed to config.a.
        final Context _context = config.b;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final u1.c_2.b_2 _sqliteConfig = new u1.c_2.b_2(_context, config.c, _openCallback, false);
        return config.a.a(_sqliteConfig);
    }

    @Override
    @NonNull
    public j_2 createInvalidationTracker() {
        // Both maps are empty: no table has a shadow table and the database defines no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The list must name every table from createAllTables, in this case thirteen. A table left
        // out here is not passed to the tracker. room_master_table is not among them.
        return new j_2(this, _shadowTablesMap, _viewTables, "favorites","globalconfig","meetingconfig","splitresults","polylines","workdatapayload","raceinfos","tracks","geopositions","overlaycategories","overlays","meeting_prefs","notifications");
    }

    @Override
    public void clearAllTables() {
        // Checked before the database is touched, so a call from the main thread fails without
        // deleting anything.
        super.assertNotMainThread();
        // This one handle runs the deletes, the checkpoint and VACUUM.
        final v1.a_2 _db = (v1.a_2) super.getOpenHelper().z();
        try {
            // All thirteen deletes share one transaction. setTransactionSuccessful is reached only
            // when every DELETE succeeds, and ending the transaction without it rolls all of them
            // back, so the tables are either all emptied or all kept.
            super.beginTransaction();
            // No table declares a foreign key, so the order of these deletes does not matter.
            _db.g("DELETE FROM `favorites`");
            _db.g("DELETE FROM `globalconfig`");
            _db.g("DELETE FROM `meetingconfig`");
            _db.g("DELETE FROM `splitresults`");
            _db.g("DELETE FROM `polylines`");
            _db.g("DELETE FROM `workdatapayload`");
            _db.g("DELETE FROM `raceinfos`");
            _db.g("DELETE FROM `tracks`");
            _db.g("DELETE FROM `geopositions`");
            _db.g("DELETE FROM `overlaycategories`");
            _db.g("DELETE FROM `overlays`");
            _db.g("DELETE FROM `meeting_prefs`");
            _db.g("DELETE FROM `notifications`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs only after endTransaction. Its result is closed at once because
            // only the side effect is needed.
            _db.m("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.h()) {
                // SQLite refuses VACUUM inside an open transaction, which is why this comes after
                // endTransaction rather than inside the try block.
                _db.g("VACUUM");
            }
        }
    }

    @Override
    public FavoritesDao favoritesDao() {
        // Once the DAO exists, this fast path returns it without locking. The second null check
        // inside synchronized(this) stops two threads that both saw null from building two
        // instances. Every DAO getter locks the same database object, so a first call to one
        // getter waits while another getter is building its DAO.
        if (_favoritesDao != null) {
            return _favoritesDao;
        } else {
            synchronized(this) {
                if(_favoritesDao == null) {
                    _favoritesDao = new FavoritesDao_Impl(this);
                }
                return _favoritesDao;
            }
        }
    }

    @Override
    public GlobalConfigDao globalConfigDao() {
        if (_globalConfigDao != null) {
            return _globalConfigDao;
        } else {
            synchronized(this) {
                if(_globalConfigDao == null) {
                    _globalConfigDao = new GlobalConfigDao_Impl(this);
                }
                return _globalConfigDao;
            }
        }
    }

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
