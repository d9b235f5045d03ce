/*
 * Maps participant results between SplitResultData objects and rows of splitresults. Writes go
 * through one insertion adapter that binds 58 positional parameters inside a transaction, and
 * through three reusable delete statements that are each acquired, run in a transaction and
 * released. Reads share one column decoding in four forms: the whole table as LiveData and as
 * Flow, one participant as LiveData, and one participant through a blocking call, plus a blocking
 * lookup of a single column. The INSERT column list, the bind positions, the cursor lookups and
 * the constructor argument order must change together whenever a column does.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.cyverix.app.common.dom.Split;
import de.cyverix.app.common.dom.SplitResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

/**
 * Reads and writes SplitResultData rows in the splitresults table, one row per participant. The
 * splits and additionalFields columns hold JSON text and the date times ISO text, written and read
 * through Converters.
 */
public final class SplitResultDao_Impl implements SplitResultDao {
  /**
   * The database that every statement and query here runs against; it supplies the transactions,
   * the executors for the suspending and observable paths, and the invalidation tracker that tells
   * those observable reads when splitresults has changed.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole SplitResultData objects. It compiles its INSERT on first use and reuses that
   * compiled form for every element passed to insert, so a list of 200 results compiles the
   * statement once and executes it 200 times.
   */
  private final EntityInsertionAdapter<SplitResultData> __insertionAdapterOfSplitResultData;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that acquire lends out and release
   * takes back, so repeated calls reuse the same compiled form instead of compiling the SQL again;
   * a method that acquires one must release it on every path.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMeetingId;

  /**
   * Has no placeholders, so deleteAll runs it without binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes by participant id, the same column that getSplitResult and getSplitResultStatic select
   * by and that getEventKey filters on besides the meeting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdParticipant;

  /**
   * Only builds the adapter and the statement holders; none of their SQL is compiled until each is
   * first used, so an unused method never costs a compilation.
   */
  public SplitResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Pairs the INSERT text with bind, which fills it from one object. Because the SQL says OR
    // REPLACE, writing a result whose key already exists removes the old row and writes the new
    // one in full, so a field that is null in the new object becomes NULL rather than keeping its
    // old value.
    this.__insertionAdapterOfSplitResultData = new EntityInsertionAdapter<SplitResultData>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 58 follow this column list. A row with the same idParticipant is
        // replaced.
        return "INSERT OR REPLACE INTO `splitresults` (`idParticipant`,`idMeeting`,`meetingTitle`,`meetingDate`,`idRace`,`raceTitle`,`idEvent`,`eventKey`,`eventTitle`,`startNo`,`gimmick02`,`firstname`,`lastname`,`title`,`addressCity`,`addressState`,`addressCountry`,`birthYear`,`birthDate`,`ageGroup`,`finishTimeNetSeconds`,`finishTimeNet`,`finishTimeGrossSeconds`,`finishTimeGross`,`placeNoSex`,`place`,`placeAgeGroup`,`nationality`,`sex`,`club`,`company`,`splits`,`status`,`disqual`,`startTime`,`startTimeSeconds`,`startTimeNet`,`startTimeNetSeconds`,`startTimeGross`,`startTimeGrossSeconds`,`estimatedFinishTime`,`estimatedKm`,`estimatedValidUntilKm`,`estimatedMetersH`,`estimatedPosDateTimeLastChange`,`estimatedPosSource`,`totalKmPerHour`,`additionalFields`,`idTrack`,`idPerson`,`rounds`,`displayName`,`displayNameShort`,`startGroup`,`team`,`startDateTime`,`raceScheduledStartDateTime`,`raceScheduledEndDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable getter is tested first and bound as NULL when absent, because the typed bind
      // methods take plain values. Strings go in as TEXT, Long and Integer values as INTEGER,
      // Double values as REAL, and list and DateTime fields as the String their converter returns.
      // For instance, estimatedKm is the 42nd name in the column list and is bound at 42.
      @Override
      public void bind(SupportSQLiteStatement statement, SplitResultData value) {
        // Position 1 is idParticipant. Moving a bind to another position without the same change
        // to the column list would store that value, and the one it displaces, under the wrong
        // column without any error, since neighbouring columns often share a type.
        if (value.getIdParticipant() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIdParticipant());
        }
        // idMeeting is the column deleteByMeetingId and getEventKey filter on; a result stored
        // with a null meeting id can never be reached through either of them, since a NULL cell
        // never equals a bound value.
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        if (value.getMeetingTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMeetingTitle());
        }
        // meetingDate is a Long bound as INTEGER and read back with getLong, so a stored value
        // returns unchanged, whatever unit it is in.
        if (value.getMeetingDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getMeetingDate());
        }
        if (value.getIdRace() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIdRace());
        }
        if (value.getRaceTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRaceTitle());
        }
        if (value.getIdEvent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getIdEvent());
        }
        if (value.getEventKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEventKey());
        }
        if (value.getEventTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getEventTitle());
        }
        // startNo is a String stored as TEXT, so a start number such as 007 is kept with its
        // leading zeros.
        if (value.getStartNo() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getStartNo());
        }
        if (value.getGimmick02() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getGimmick02());
        }
        if (value.getFirstname() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getFirstname());
        }
        if (value.getLastname() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getLastname());
        }
        if (value.getTitle() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getTitle());
        }
        if (value.getAddressCity() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getAddressState());
        }
        if (value.getAddressCountry() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getAddressCountry());
        }
        // birthYear is an Integer widened to long for binding; the readers take it back with
        // getInt into an Integer, matching the field type.
        if (value.getBirthYear() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, value.getBirthYear());
        }
        // birthDate, unlike birthYear, is a Long and goes through the same null test before
        // bindLong.
        if (value.getBirthDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getBirthDate());
        }
        if (value.getAgeGroup() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getAgeGroup());
        }
        // The REAL finishTimeNetSeconds and the TEXT finishTimeNet at position 22 are stored
        // exactly as the object holds them; nothing here derives one from the other or checks that
        // they agree, and the gross pair at 23 and 24 is handled the same way.
        if (value.getFinishTimeNetSeconds() == null) {
          statement.bindNull(21);
        } else {
          statement.bindDouble(21, value.getFinishTimeNetSeconds());
        }
        if (value.getFinishTimeNet() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getFinishTimeNet());
        }
        if (value.getFinishTimeGrossSeconds() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, value.getFinishTimeGrossSeconds());
        }
        if (value.getFinishTimeGross() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getFinishTimeGross());
        }
        // placeNoSex, place and placeAgeGroup are Integer values; a missing one is stored as NULL,
        // not as 0, so the readers can still tell a missing value from a stored 0.
        if (value.getPlaceNoSex() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, value.getPlaceNoSex());
        }
        if (value.getPlace() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, value.getPlace());
        }
        if (value.getPlaceAgeGroup() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, value.getPlaceAgeGroup());
        }
        if (value.getNationality() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getNationality());
        }
        if (value.getSex() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, value.getSex());
        }
        if (value.getClub() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, value.getClub());
        }
        if (value.getCompany() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.getCompany());
        }
        // The list of splits becomes one String before binding; whatever the converter returns for
        // the list is stored at 32, and a null result is stored as NULL.
        final String _tmpSplits = Converters.toStringFromListSplit(value.getSplits());
        if (_tmpSplits == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmpSplits);
        }
        // status and disqual are plain Strings bound as TEXT at 33 and 34; nothing in this DAO
        // interprets them.
        if (value.getStatus() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.getStatus());
        }
        if (value.getDisqual() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, value.getDisqual());
        }
        if (value.getStartTime() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, value.getStartTime());
        }
        // startTimeSeconds, startTimeNetSeconds and startTimeGrossSeconds are Double values bound
        // as REAL, each right after its text form: 35 and 36, 37 and 38, 39 and 40.
        if (value.getStartTimeSeconds() == null) {
          statement.bindNull(36);
        } else {
          statement.bindDouble(36, value.getStartTimeSeconds());
        }
        if (value.getStartTimeNet() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.getStartTimeNet());
        }
        if (value.getStartTimeNetSeconds() == null) {
          statement.bindNull(38);
        } else {
          statement.bindDouble(38, value.getStartTimeNetSeconds());
        }
        if (value.getStartTimeGross() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, value.getStartTimeGross());
        }
        if (value.getStartTimeGrossSeconds() == null) {
          statement.bindNull(40);
        } else {
          statement.bindDouble(40, value.getStartTimeGrossSeconds());
        }
        // estimatedFinishTime is text, while the estimate values after it are numbers: estimatedKm
        // as a primitive at 42, then the nullable estimatedValidUntilKm and estimatedMetersH at 43
        // and 44.
        if (value.getEstimatedFinishTime() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.getEstimatedFinishTime());
        }
        // estimatedKm is the only value bound without a null test, because its getter returns a
        // primitive double; an object holding 0.0 stores 0.0, so this column never receives NULL
        // from this adapter.
        statement.bindDouble(42, value.getEstimatedKm());
        if (value.getEstimatedValidUntilKm() == null) {
          statement.bindNull(43);
        } else {
          statement.bindDouble(43, value.getEstimatedValidUntilKm());
        }
        if (value.getEstimatedMetersH() == null) {
          statement.bindNull(44);
        } else {
          statement.bindDouble(44, value.getEstimatedMetersH());
        }
        // DateTime values are bound as the String that dateToString returns, and every reader
        // parses that text back with fromDatetime, so a change to one converter's format needs the
        // matching change in the other or stored rows stop reading back.
        final String _tmpEstimatedPosDateTimeLastChange = Converters.dateToString(value.getEstimatedPosDateTimeLastChange());
        if (_tmpEstimatedPosDateTimeLastChange == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, _tmpEstimatedPosDateTimeLastChange);
        }
        // estimatedPosSource is bound as TEXT at 46, between the converted date time at 45 and the
        // REAL totalKmPerHour at 47.
        if (value.getEstimatedPosSource() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, value.getEstimatedPosSource());
        }
        // totalKmPerHour is a nullable Double; a missing value stays NULL here rather than being
        // computed from other columns.
        if (value.getTotalKmPerHour() == null) {
          statement.bindNull(47);
        } else {
          statement.bindDouble(47, value.getTotalKmPerHour());
        }
        // additionalFields is stored like splits but through the String list converter, at
        // position 48.
        final String _tmpAdditionalFields = Converters.toStringFromListString(value.getAdditionalFields());
        if (_tmpAdditionalFields == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmpAdditionalFields);
        }
        // idTrack and idPerson are plain text ids at 49 and 50; no statement in this DAO filters
        // on them.
        if (value.getIdTrack() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, value.getIdTrack());
        }
        if (value.getIdPerson() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, value.getIdPerson());
        }
        // rounds is a Double, so a fractional value such as 2.5 is kept as REAL instead of being
        // cut to an integer.
        if (value.getRounds() == null) {
          statement.bindNull(51);
        } else {
          statement.bindDouble(51, value.getRounds());
        }
        // displayName and displayNameShort are stored independently; neither is built here from
        // firstname or lastname.
        if (value.getDisplayName() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, value.getDisplayName());
        }
        if (value.getDisplayNameShort() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, value.getDisplayNameShort());
        }
        // startGroup and team close the plain text fields at 54 and 55, before the three converted
        // date times.
        if (value.getStartGroup() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, value.getStartGroup());
        }
        if (value.getTeam() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, value.getTeam());
        }
        // The last three values are date times at positions 56 to 58; 58 equals the number of
        // placeholders in VALUES, so adding a column means another placeholder, another name and
        // another bind together.
        final String _tmpStartDateTime = Converters.dateToString(value.getStartDateTime());
        if (_tmpStartDateTime == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, _tmpStartDateTime);
        }
        // The scheduled race start and end go through the same dateToString as startDateTime, so
        // all three share one text format.
        final String _tmpRaceScheduledStartDateTime = Converters.dateToString(value.getRaceScheduledStartDateTime());
        if (_tmpRaceScheduledStartDateTime == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, _tmpRaceScheduledStartDateTime);
        }
        final String _tmpRaceScheduledEndDateTime = Converters.dateToString(value.getRaceScheduledEndDateTime());
        if (_tmpRaceScheduledEndDateTime == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, _tmpRaceScheduledEndDateTime);
        }
      }
    };
    // Bound with a meeting id on each call; with rows for meetings m1 and m2, deleting m1 leaves
    // only the m2 rows.
    this.__preparedStmtOfDeleteByMeetingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults WHERE idMeeting = ?";
        return _query;
      }
    };
    // Clears the whole table; every LiveData and Flow from this DAO then re-runs and delivers an
    // empty list, or null for the single-participant LiveData.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults";
        return _query;
      }
    };
    // Built like the other two holders; its one placeholder is bound per call with the participant
    // id.
    this.__preparedStmtOfDeleteByIdParticipant = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splitresults WHERE idParticipant = ?";
        return _query;
      }
    };
  }

  /**
   * The Continuation parameter makes this the Java side of a suspending insertAll: the caller
   * suspends and resumes once every element is written, or once the write has failed with its
   * exception.
   */
  @Override
  public Object insertAll(final List<SplitResultData> splitResults,
      final Continuation<? super Unit> continuation) {
    // CoroutinesRoom.execute runs the Callable on the database's transaction executor because the
    // second argument is true, so the caller's thread is not blocked while rows are written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the list atomic: if the third of three rows fails to bind
        // or insert, setTransactionSuccessful is never reached and endTransaction rolls back the
        // first two as well. Observers are told of the change after the whole list is committed,
        // not after each row.
        __db.beginTransaction();
        try {
          // Executes the shared INSERT once per element; an empty list executes nothing and
          // commits an empty transaction, and a duplicate key later in the list replaces the
          // earlier element written in the same call.
          __insertionAdapterOfSplitResultData.insert(splitResults);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking delete of one meeting's rows, which Room refuses to run on the main thread unless the
   * database allows it. A null id is bound as NULL, and since idMeeting = NULL is never true in
   * SQL, such a call deletes no rows at all.
   */
  @Override
  public void deleteByMeetingId(final String meetingId) {
    // Rejects the call when it comes from a coroutine context inherited from a suspending
    // transaction that this thread does not hold, instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE; binding position 1 below overwrites whatever id the
    // previous use bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMeetingId.acquire();
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    // Running the statement in its own transaction means it joins an outer transaction already
    // open on this thread instead of committing alone, and the table's observers are told of the
    // change once it ends.
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded, so callers cannot
      // tell a call that removed nothing from one that removed many.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in finally, so the statement goes back to its holder
      // even when the delete throws.
      __preparedStmtOfDeleteByMeetingId.release(_stmt);
    }
  }

  /**
   * Blocking removal of every row, with the same order of acquire, transaction, execute and
   * release as the keyed deletes, but with nothing to bind.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Blocking delete of one participant's row; as with the meeting delete, a null id matches
   * nothing and the removed count is not returned.
   */
  @Override
  public void deleteByIdParticipant(final String participantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdParticipant.acquire();
    if (participantId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, participantId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdParticipant.release(_stmt);
    }
  }

  /**
   * Observes the whole table: the returned LiveData runs the Callable on a background executor
   * when it becomes active and again whenever the invalidation tracker reports a change to
   * splitresults, and each run delivers a freshly built list.
   */
  @Override
  public LiveData<List<SplitResultData>> getSplitResults() {
    // The query is acquired once at the call, outside the Callable, and reused by every run; it
    // has no arguments, so nothing is ever bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splitresults", 0);
    // The table names tell the tracker which changes trigger a re-run, so a write to any other
    // table never refreshes this list, and false means a run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"splitresults"}, false, new Callable<List<SplitResultData>>() {
      @Override
      public List<SplitResultData> call() throws Exception {
        // Each run opens a new cursor over the table as it is at that moment; the false and null
        // arguments ask for no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, before the row loop, so the read does not
          // depend on the physical order of columns in the table. getColumnIndexOrThrow throws
          // when a name is absent, so a table lacking any of these 58 columns fails the read
          // instead of leaving a field unset.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // The list is sized to the row count up front; an empty table gives an empty list, never
          // null.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one and a
          // cursor with no rows skips the body entirely.
          while(_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            // Text columns need no null test, because Cursor.getString returns null for a NULL
            // cell and the String fields accept it.
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            // Numeric columns are tested with isNull first, because getLong, getInt and getDouble
            // return 0 for a NULL cell; without the test a missing meetingDate would come back as
            // 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              // birthYear was bound with bindLong but is read with getInt, matching its Integer
              // field.
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              // birthDate uses getLong, unlike birthYear, because its field is a Long.
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              // Each seconds value is read as a boxed Double after the NULL test; a stored 3725.5
              // returns 3725.5, and a NULL returns null.
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              // The place values come back as Integer; a NULL place keeps the result null, so 0
              // only appears when 0 was stored.
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            // The splits text goes to fromStringToListSplit exactly as read, NULL included, and
            // the field takes whatever list the converter builds from it; an exception thrown here
            // ends the run on the background executor, and no value reaches the observer.
            _tmpSplits = Converters.fromStringToListSplit(_cursor.getString(_cursorIndexOfSplits));
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            final double _tmpEstimatedKm;
            // estimatedKm is read into a primitive double with no isNull test, so a NULL cell,
            // which the adapter above never writes, would arrive as 0.0.
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              // The two nullable estimate values around estimatedKm keep the isNull test, so only
              // estimatedKm can turn a NULL into 0.0.
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final DateTime _tmpEstimatedPosDateTimeLastChange;
            // Date time text is passed to fromDatetime as read, including null for a NULL cell;
            // the field gets whatever that converter builds.
            _tmpEstimatedPosDateTimeLastChange = Converters.fromDatetime(_cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange));
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              // totalKmPerHour stays null when the cell is NULL; a stored 11.7 reads back as 11.7.
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            final List<String> _tmpAdditionalFields;
            // additionalFields is decoded by fromStringToListString, the reader matching
            // toStringFromListString in bind.
            _tmpAdditionalFields = Converters.fromStringToListString(_cursor.getString(_cursorIndexOfAdditionalFields));
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              // rounds reads back as a Double, so 2.5 returns 2.5 and NULL returns null.
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final DateTime _tmpStartDateTime;
            // startDateTime and the two scheduled race date times are decoded one after another
            // through the same fromDatetime as estimatedPosDateTimeLastChange.
            _tmpStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfStartDateTime));
            final DateTime _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledStartDateTime));
            final DateTime _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledEndDateTime));
            // Arguments are passed by position, so their order must follow the SplitResultData
            // constructor exactly; swapping two adjacent String values such as firstname and
            // lastname would still compile and silently exchange the two fields.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            // Rows are appended in cursor order; the query has no ORDER BY, so callers get no
            // guaranteed order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a converter or an index lookup throws,
          // so a failing run does not leave a cursor open.
          _cursor.close();
        }
      }

      // The statement outlives each run, because every re-run reuses it, so it goes back to the
      // shared pool only when the Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query and row decoding as getSplitResults, but as a cold Flow: nothing runs until it is
   * collected, and then it runs once and again after each change to splitresults.
   */
  @Override
  public Flow<List<SplitResultData>> getSplitResultsFlow() {
    // Acquired when this method is called, not at collection, so the statement is held even if the
    // Flow is never collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splitresults", 0);
    // createFlow runs the Callable on a query dispatcher rather than on the collector's thread, so
    // collecting on the main thread is allowed; an exception from a run ends the Flow for that
    // collector.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"splitresults"}, new Callable<List<SplitResultData>>() {
      @Override
      public List<SplitResultData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups repeat those of getSplitResults, so a renamed or added column has to be
          // changed in this block too.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // An emission for an empty table is an empty list; collectors never receive null from
          // this Flow.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            // placeNoSex is decoded like place and placeAgeGroup; a stored 12 reads as 12, a NULL
            // as null rather than 0.
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            _tmpSplits = Converters.fromStringToListSplit(_cursor.getString(_cursorIndexOfSplits));
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final DateTime _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = Converters.fromDatetime(_cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange));
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            final List<String> _tmpAdditionalFields;
            _tmpAdditionalFields = Converters.fromStringToListString(_cursor.getString(_cursorIndexOfAdditionalFields));
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final DateTime _tmpStartDateTime;
            _tmpStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfStartDateTime));
            final DateTime _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledStartDateTime));
            final DateTime _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledEndDateTime));
            // Same positional construction as in getSplitResults; a new SplitResultData field must
            // be added in all four decoders, the INSERT list and bind.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            _result.add(_item);
          }
          // Each emission hands collectors a new list, so holding on to an earlier one never shows
          // later changes.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the LiveData read, the query returns to the pool only after the Flow's Callable is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one participant's row; the id is bound once at the call, so following another
   * participant needs a new call and a new LiveData.
   */
  @Override
  public LiveData<SplitResultData> getSplitResult(final String idParticipant) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splitresults WHERE idParticipant = ?", 1);
    // A null id is bound as NULL, which matches no row, so such a LiveData only ever delivers
    // null.
    if (idParticipant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idParticipant);
    }
    // The result is null while the participant has no row.
    return __db.getInvalidationTracker().createLiveData(new String[] {"splitresults"}, false, new Callable<SplitResultData>() {
      @Override
      public SplitResultData call() throws Exception {
        // Re-runs after any change to splitresults, even one touching only other participants, and
        // then delivers a freshly built object for the same row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // _result stays unassigned until one of the two branches below sets it, so every path
          // returns either a row or null.
          final SplitResultData _result;
          // Only the first row is decoded; any further rows the query returns are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              // finishTimeGrossSeconds keeps its NULL test here too, so a participant without a
              // gross time yields null, not 0.0 seconds.
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final List<Split> _tmpSplits;
            _tmpSplits = Converters.fromStringToListSplit(_cursor.getString(_cursorIndexOfSplits));
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final DateTime _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = Converters.fromDatetime(_cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange));
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            final List<String> _tmpAdditionalFields;
            _tmpAdditionalFields = Converters.fromStringToListString(_cursor.getString(_cursorIndexOfAdditionalFields));
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final DateTime _tmpStartDateTime;
            _tmpStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfStartDateTime));
            final DateTime _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledStartDateTime));
            final DateTime _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledEndDateTime));
            // Built the same way as the list items above, from the single row the cursor stands
            // on.
            _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the query itself stays bound with the
          // participant id for the next run.
          _cursor.close();
        }
      }

      // Released only when the Callable is garbage collected, since each re-run reuses the bound
      // id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking one-time read of a participant's row, which Room refuses on the main thread unless
   * the database allows it; returns null when no row has that id, including when the id is null.
   */
  @Override
  public SplitResultData getSplitResultStatic(final String idParticipant) {
    // RoomSQLiteQuery.acquire takes a query object from a shared pool sized by argument count, so
    // it has to go back through release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splitresults WHERE idParticipant = ?", 1);
    if (idParticipant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idParticipant);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor reflects the table at this moment only; later inserts or deletes do not change
    // the object returned here, so callers wanting updates use getSplitResult.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
      final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
      final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
      final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
      final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
      final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
      final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
      final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
      final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
      final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
      final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
      final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
      final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
      final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
      final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
      final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
      final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
      final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
      final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
      final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
      final SplitResultData _result;
      // Decodes the first row if there is one; unlike the observable read, the result is computed
      // once and the caller owns it.
      if(_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpMeetingTitle;
        _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
        final Long _tmpMeetingDate;
        if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
          _tmpMeetingDate = null;
        } else {
          _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
        }
        final String _tmpIdRace;
        _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        final String _tmpRaceTitle;
        _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
        final String _tmpIdEvent;
        _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpEventTitle;
        _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        final String _tmpGimmick02;
        _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        final Integer _tmpBirthYear;
        if (_cursor.isNull(_cursorIndexOfBirthYear)) {
          _tmpBirthYear = null;
        } else {
          _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
        }
        final Long _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        final String _tmpAgeGroup;
        _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final Double _tmpFinishTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
          _tmpFinishTimeNetSeconds = null;
        } else {
          _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
        }
        final String _tmpFinishTimeNet;
        _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
        final Double _tmpFinishTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
          _tmpFinishTimeGrossSeconds = null;
        } else {
          _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
        }
        final String _tmpFinishTimeGross;
        _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
        final Integer _tmpPlaceNoSex;
        if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
          _tmpPlaceNoSex = null;
        } else {
          _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
        }
        final Integer _tmpPlace;
        if (_cursor.isNull(_cursorIndexOfPlace)) {
          _tmpPlace = null;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final Integer _tmpPlaceAgeGroup;
        if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
          _tmpPlaceAgeGroup = null;
        } else {
          _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
        }
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final List<Split> _tmpSplits;
        // splits decoding matches the observable readers, but a converter failure here throws
        // straight to the caller of this blocking method.
        _tmpSplits = Converters.fromStringToListSplit(_cursor.getString(_cursorIndexOfSplits));
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpDisqual;
        _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final Double _tmpStartTimeSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
          _tmpStartTimeSeconds = null;
        } else {
          _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
        }
        final String _tmpStartTimeNet;
        _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
        final Double _tmpStartTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
          _tmpStartTimeNetSeconds = null;
        } else {
          _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
        }
        final String _tmpStartTimeGross;
        _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
        final Double _tmpStartTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
          _tmpStartTimeGrossSeconds = null;
        } else {
          _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
        }
        final String _tmpEstimatedFinishTime;
        _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
        final double _tmpEstimatedKm;
        _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
        final Double _tmpEstimatedValidUntilKm;
        if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
          _tmpEstimatedValidUntilKm = null;
        } else {
          // estimatedValidUntilKm keeps the same NULL handling as in the observable reads, so all
          // four paths build the same field values from one row.
          _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
        }
        final Double _tmpEstimatedMetersH;
        if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
          _tmpEstimatedMetersH = null;
        } else {
          _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
        }
        final DateTime _tmpEstimatedPosDateTimeLastChange;
        _tmpEstimatedPosDateTimeLastChange = Converters.fromDatetime(_cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange));
        final String _tmpEstimatedPosSource;
        _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
        final Double _tmpTotalKmPerHour;
        if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
          _tmpTotalKmPerHour = null;
        } else {
          _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
        }
        final List<String> _tmpAdditionalFields;
        _tmpAdditionalFields = Converters.fromStringToListString(_cursor.getString(_cursorIndexOfAdditionalFields));
        final String _tmpIdTrack;
        _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
        final String _tmpIdPerson;
        _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
        final Double _tmpRounds;
        if (_cursor.isNull(_cursorIndexOfRounds)) {
          _tmpRounds = null;
        } else {
          _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
        }
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpStartGroup;
        _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
        final String _tmpTeam;
        _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        final DateTime _tmpStartDateTime;
        _tmpStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfStartDateTime));
        final DateTime _tmpRaceScheduledStartDateTime;
        _tmpRaceScheduledStartDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledStartDateTime));
        final DateTime _tmpRaceScheduledEndDateTime;
        _tmpRaceScheduledEndDateTime = Converters.fromDatetime(_cursor.getString(_cursorIndexOfRaceScheduledEndDateTime));
        _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
      } else {
        _result = null;
      }
      // The caller gets the row object or null directly, with no LiveData around it.
      return _result;
    } finally {
      _cursor.close();
      // Released right after closing the cursor, since nothing else keeps this query, unlike the
      // observable reads which release in finalize.
      _statement.release();
    }
  }

  /**
   * Blocking lookup of one participant's eventKey within one meeting; both ids must match, so the
   * right participant under another meeting id gives null, and Room refuses it on the main thread
   * unless allowed.
   */
  @Override
  public String getEventKey(final String meetingId, final String participantId) {
    // Only the eventKey column is selected, so the cursor has a single column and its value is
    // read at index 0 without a name lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT eventKey FROM splitresults WHERE idMeeting = ? AND idParticipant = ?", 2);
    // The meeting id fills the first placeholder and the participant id the second, the order in
    // which the WHERE clause names them; a null for either matches nothing.
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    if (participantId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, participantId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null when no row matches or the row has no eventKey.
      if(_cursor.moveToFirst()) {
        // Only the first matching row is read; any others are ignored.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the query to the shared pool even when the read throws.
      _statement.release();
    }
  }
}
