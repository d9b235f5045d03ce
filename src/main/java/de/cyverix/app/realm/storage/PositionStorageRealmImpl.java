/*
 * Keeps GPS positions in the Realm passed in at construction and turns the ones not yet flagged as
 * uploaded into upload payloads: GPS records, distances or geo points. Callers read pending
 * positions through the query methods, send them, then pass what was sent back to a markUploaded
 * variant, which flags matching rows by timestamp so later reads skip them. Store, clear and
 * remove-oldest wrap their static helpers in a write transaction that is cancelled and rethrown on
 * failure. The instance methods check, directly or through the finder they call, that the shared
 * Realm is open, and otherwise log and return an empty, zero or null result.
 */
package de.cyverix.app.realm.storage;

import android.util.Log;

import de.cyverix.app.common.storage.api.PositionStorage;
import de.cyverix.app.realm.dom.Position;
import de.cyverix.app.tracking.dom.GPSRecord;
import de.cyverix.app.tracking.dom.GPSUploadData;
import de.cyverix.results.movement.client.kotlin.models.Distance;
import de.cyverix.results.movement.client.kotlin.models.GeoPoint;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.log.RealmLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PositionStorageRealmImpl implements PositionStorage {

    private final String TAG = "removeMe";

    /**
     * The one Realm every instance method queries and writes through; a Realm instance is bound to
     * the thread that opened it, so calls must come from that thread.
     */
    private Realm realm;

    public PositionStorageRealmImpl(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void clear() {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot clear positions. Realm instance is null or closed.");
            return;
        }

        RealmResults<Position> positions = realm
                .where(Position.class)
                .findAll();

        // Deleting needs an open write transaction, and deleteAll does not open one itself.
        realm.beginTransaction();
        try {
            deleteAll(positions, realm);
            realm.commitTransaction();
        } catch (Throwable e) {
            // roll back the open transaction before rethrowing
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }
    }

    @Override
    public int getCount() {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot count positions. Realm instance is null or closed.");
            return 0;
        }

        // count() returns a long, narrowed to int by the cast; a null or closed Realm yields 0,
        // the same as an empty store.
        RealmQuery<Position> query = realm.where(Position.class);
        // size of the unsorted, unfiltered result set
        return (int) query.count();
    }

    @Override
    public void store(Position position) {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, String.format("Cannot store %s. Realm instance is null or closed.", position));
            return;
        }

        realm.beginTransaction();
        try {
            // storePosition stamps the creation time and upserts inside this transaction, so a
            // failure leaves nothing half-written.
            storePosition(position, realm);
            realm.commitTransaction();
        } catch (Throwable e) {
            // roll back the open transaction before rethrowing
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }
    }

    @Override
    public List<Position> findAllSorted() {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot findAllSorted. Realm instance is null or closed.");
            // null rather than an empty list marks a null or closed Realm; the callers in this
            // class treat both alike.
            return null;
        }

        RealmQuery<Position> query = realm.where(Position.class);
        query.equalTo("uploaded", Boolean.FALSE);
        // findAll returns Realm's live results with no sort applied; they stay tied to this Realm
        // and can only be read while it is open.
        return query.findAll();
    }

    /**
     * Same filter as findAllSorted plus an exact match on fileStartTime.
     */
    private List<Position> findAllSortedByFileStartTime(String fileStartTime) {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot findAllSorted. Realm instance is null or closed.");
            return null;
        }

        RealmQuery<Position> query = realm.where(Position.class);
        query.equalTo("uploaded", Boolean.FALSE);
        query.equalTo("fileStartTime", fileStartTime);
        return query.findAll();
    }

    @Override
    public List<Position> findAllSortedByIdMeeting(String idMeeting) {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot findAllSorted. Realm instance is null or closed.");
            return null;
        }

        RealmQuery<Position> query = realm.where(Position.class);
        query.equalTo("uploaded", Boolean.FALSE);
        query.equalTo("idMeeting", idMeeting);
        return query.findAll();
    }

    @Override
    public List<GPSRecord> getAsGPSRecords(GPSUploadData batch, String idMeeting) {
        // The idMeeting argument only selects rows; the meeting id written into each record comes
        // from batch.
        List<Position> positions = findAllSortedByIdMeeting(idMeeting);

        if (positions == null || positions.isEmpty()) {
            return Collections.emptyList();
        }

        List<GPSRecord> lRecords = new ArrayList<>();

        for (Position pos : positions) {
            GPSRecord record = pos.asGPSRecord();

            // The ids are overwritten from the batch, so every record in the result carries the
            // batch's person, participant and meeting ids whatever the position held.
            record.setIdPerson(batch.getIdPerson());
            record.setIdParticipant(batch.getIdParticipant());
            record.setIdMeeting(batch.getIdMeeting());

            lRecords.add(record);
        }

        return lRecords;
    }

    @Override
    public List<Distance> getDistancesNotUploaded() {
        List<Position> positions = findAllSorted();
        if (positions == null || positions.isEmpty()) {
            return Collections.emptyList();
        }

        List<Distance> distances = new ArrayList<>();
        for (Position pos : positions) {
            // Float.toString gives the shortest decimal that reads back as the same float, so a
            // distance of 0.1f becomes BigDecimal 0.1 rather than the exact binary value
            // 0.100000001490116119384765625 that widening to double would give.
            distances.add(new Distance(pos.getTimestamp(), new BigDecimal(Float.toString(pos.getDistance()))));
        }

        return distances;
    }

    @Override
    public List<Distance> getDistancesNotUploadedByFileStartTime(String fileStartTime) {
        List<Position> positions = findAllSortedByFileStartTime(fileStartTime);
        if (positions == null || positions.isEmpty()) {
            return Collections.emptyList();
        }

        List<Distance> distances = new ArrayList<>();
        for (Position pos : positions) {
            // Same conversion as getDistancesNotUploaded, limited to positions with the given
            // fileStartTime.
            distances.add(new Distance(pos.getTimestamp(), new BigDecimal(Float.toString(pos.getDistance()))));
        }

        return distances;
    }


    @Override
    public List<GeoPoint> getGeoPointsNotUploaded() {
        List<Position> positions = findAllSorted();
        if (positions == null || positions.isEmpty()) {
            return Collections.emptyList();
        }

        List<GeoPoint> geoPoints = new ArrayList<>();
        for (Position pos : positions) {
            // The null accuracies are replaced on the Position itself before the point is built,
            // because intValue() below would throw on null.
            // A stored Position changes only in a write transaction.
            if (pos.getHAccuracy() == null) {
                // Each replacement commits as its own write transaction, so a zero already written
                // stays saved even if building a later point throws.
                realm.executeTransaction(r -> pos.setHAccuracy(0));
            }
            if (pos.getVAccuracy() == null) {
                realm.executeTransaction(r -> pos.setVAccuracy(0));
            }
            geoPoints.add(new GeoPoint(
                    pos.getTimestamp(),
                    new BigDecimal(pos.getLat()),
                    new BigDecimal(pos.getLng()),
                    new BigDecimal(pos.getAltitude()),
                    new BigDecimal(pos.getHAccuracy().intValue()),
                    new BigDecimal(pos.getVAccuracy().intValue())
            ));
        }

        return geoPoints;
    }

    @Override
    public int markUploaded(List<Distance> distances) {
        // An empty list returns 0 before the Realm is checked; a null list throws
        // NullPointerException here.
        if (distances.size() <= 0) {
            return 0;
        }

        AtomicInteger rows = new AtomicInteger();

        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot markUploaded. Realm instance is null or closed.");
            return rows.get();
        }

        realm.beginTransaction();
        // Matching is by timestamp string only, so every stored Position whose timestamp equals
        // any given time is flagged, whatever its meeting, and the count covers all of them.
        // Example: times t1 and t2 against rows t1, t1 and t3 flag two rows and return 2.
        String[] timestampArray = distances.stream().map(Distance::getTime).toArray(String[]::new);

        RealmQuery<Position> query = realm.where(Position.class);
        query.in("timestamp", timestampArray);
        RealmResults<Position> positions = query.findAll();

        // Setting the flag on managed objects inside the transaction persists it at commit;
        // findAllSorted then no longer returns these rows.
        positions.forEach(position -> position.setUploaded(true));
        rows.set(positions.size());
        realm.commitTransaction();

        return rows.get();
    }

    @Override
    public int markUploadedGeoPoints(List<GeoPoint> geoPoints) {
        // An empty list returns 0 before the Realm is checked.
        if (geoPoints.size() <= 0) {
            return 0;
        }

        AtomicInteger rows = new AtomicInteger();

        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot markUploaded. Realm instance is null or closed.");
            return rows.get();
        }

        realm.beginTransaction();
        // Geo points are matched to positions by their time string in the same way as distances.
        String[] timestampArray = geoPoints.stream().map(GeoPoint::getTime).toArray(String[]::new);

        RealmQuery<Position> query = realm.where(Position.class);
        query.in("timestamp", timestampArray);
        RealmResults<Position> positions = query.findAll();

        positions.forEach(position -> position.setUploaded(true));
        rows.set(positions.size());
        realm.commitTransaction();

        return rows.get();
    }


    @Override
    public int markUploaded(GPSUploadData uploadData) {
        // A null or empty geo data list returns 0 without touching the Realm.
        if (uploadData.getGeoData() == null || uploadData.getGeoData().size() <= 0) {
            return 0;
        }

        AtomicInteger rows = new AtomicInteger();

        if (realm == null || realm.isClosed()) {
            Log.e(TAG, "Cannot markUploaded. Realm instance is null or closed.");
            return rows.get();
        }

        realm.beginTransaction();
        // Same timestamp matching as the distance variant, fed by the records' timestamps.
        String[] timestampArray = uploadData.getGeoData().stream().map(GPSRecord::getTimestamp).toArray(String[]::new);

        RealmQuery<Position> query = realm.where(Position.class);
        query.in("timestamp", timestampArray);
        RealmResults<Position> positions = query.findAll();

        positions.forEach(position -> position.setUploaded(true));
        rows.set(positions.size());
        realm.commitTransaction();

        return rows.get();
    }

    @Override
    public void removeOldestRecords(int count) {
        if (realm == null || realm.isClosed()) {
            Log.e(TAG, String.format("Cannot remove oldest %s positions. Realm instance is null or closed.", count));
            return;
        }

        realm.beginTransaction();
        try {
            // removeOldestIn reaches the private deleteOldestIn on this instance, so the deletions
            // fall inside the transaction opened above.
            removeOldestIn(this, count, realm);
            realm.commitTransaction();
        } catch (Throwable e) {
            // roll back the open transaction before rethrowing
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }
    }


    /**
     * The caller must already hold a write transaction; clear() opens one around this call.
     */
    public static void deleteAll(RealmResults<Position> positions, Realm realm) {
        positions.deleteAllFromRealm();
    }

    public static void storePosition(Position position, Realm realm) {
        // creationTimeMillis is the key deleteOldestIn sorts on; updating an existing position
        // resets it to now, moving that row to the newest end.
        position.setCreationTimeMillis(System.currentTimeMillis());

        // an insert-or-update needs a primary key on the model
        // An insert-or-update is refused with IllegalArgumentException when the model has no
        // primary key. store() then rolls back and rethrows it.
        realm.copyToRealmOrUpdate(position);
    }


    /**
     * Deletes up to count positions with the smallest creationTimeMillis, oldest first. The
     * counter is checked after each delete, so one row goes whenever any exist even for count 0 or
     * below: count 3 over five rows deletes three, count 0 deletes one.
     */
    private void deleteOldestIn(int count, Realm realm) {
        RealmQuery<Position> query = realm.where(Position.class);
        String[] fieldNames = {"creationTimeMillis"};
        Sort[] sortOrders = {Sort.ASCENDING};
        query.sort(fieldNames, sortOrders);
        RealmResults<Position> positions = query.findAll();

        if (positions.isEmpty()) {
            return;
        }

        int iCount = count;

        for (Position position : positions) {
            Log.v(TAG, String.format("Delete old Position from '%s'", position.getTimestamp()));
            // Needs the write transaction held by removeOldestRecords.
            position.deleteFromRealm();
            iCount--;

            if (iCount <= 0) {
                break;
            }
        }
    }

    /**
     * Static entry that delegates to the instance's private deleteOldestIn; the caller must hold a
     * write transaction.
     */
    public static void removeOldestIn(PositionStorageRealmImpl positionStorage, int count, Realm realm) {
        positionStorage.deleteOldestIn(count, realm);
    }
}
