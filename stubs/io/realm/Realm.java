// Stand-in for the Realm Java database (io.realm), whose native library has no desktop build: an
// in-memory store kept for the life of the process, one list of objects per model class. Objects
// are copied in by reflection and matched by their @PrimaryKey field; a found object is the stored
// one, so changing it inside a transaction changes what is stored.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.log.RealmLog;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    /**
     * One store for every configuration; in Realm each configuration's file keeps its own objects.
     */
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private boolean closed;
    // the store's lists as they were when the open transaction began; null outside a transaction
    private Map<Class<?>, List<RealmModel>> snapshot;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        // The context is not used, so null passes; Realm throws IllegalArgumentException for a
        // null context.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // A new instance each call; Realm gives back the thread's cached instance, counting
        // references.
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.name);
        }
        // Nothing locks writes, so two instances can hold transactions at once and one's cancel
        // undoes the other's writes; Realm allows one writer at a time.
        synchronized (STORE) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : STORE.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        snapshot = null;
    }

    /** Puts back the objects that were stored when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (STORE) {
            // The snapshot holds the same objects, so field changes to stored objects survive a
            // cancel; Realm undoes them.
            STORE.clear();
            STORE.putAll(snapshot);
        }
        snapshot = null;
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }
    }

    /** Copies the object into the store, or over the stored one with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().toString());
        }
        return upsert(object);
    }

    /** As copyToRealmOrUpdate, but an object without a primary key is added. */
    public void insertOrUpdate(RealmModel object) {
        upsert(object);
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E upsert(E object) {
        checkInTransaction();
        Class<?> clazz = object.getClass();
        Field key = primaryKeyField(clazz);
        synchronized (STORE) {
            List<RealmModel> stored = STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
            E target = null;
            if (key != null) {
                Object keyValue = read(key, object);
                for (RealmModel candidate : stored) {
                    if (Objects.equals(read(key, candidate), keyValue)) {
                        target = (E) candidate;
                        break;
                    }
                }
            }
            if (target == null) {
                try {
                    target = (E) clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("A model needs a no-argument constructor: " + clazz, e);
                }
                stored.add(target);
            }
            // A linked model or list is shared, not stored itself; Realm copies linked objects in
            // as well.
            for (Field field : fields(clazz)) {
                try {
                    field.set(target, field.get(object));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return manage(target);
        }
    }

    /** The stored objects of a class, in the order they were added. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> all(Class<E> clazz) {
        synchronized (STORE) {
            List<E> result = new ArrayList<>();
            for (RealmModel object : STORE.getOrDefault(clazz, new ArrayList<>())) {
                result.add(manage((E) object));
            }
            return result;
        }
    }

    void remove(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> stored = STORE.get(object.getClass());
            if (stored != null) {
                stored.removeIf(candidate -> candidate == object);
            }
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private <E extends RealmModel> E manage(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
        }
        return object;
    }

    /** The value of a model's field by its name, as queries and sorting read it. */
    static Object fieldValue(Object object, String fieldName) {
        // Only the object's own fields are found; Realm also follows links written as
        // "link.field".
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + object.getClass().getSimpleName() + "'.");
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields of a model: every instance field below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Transient fields count here; Realm skips them and fields marked @Ignore.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
