// Stand-in for the Realm Java database (io.realm): the untyped Realm that a migration is given,
// with the schema of its configuration's Realm file (kept in memory for the life of the process).
package io.realm;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class DynamicRealm implements Closeable {

    private static final Map<String, RealmSchema> SCHEMAS = new HashMap<>();

    private final RealmSchema schema;

    private DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        synchronized (SCHEMAS) {
            return new DynamicRealm(SCHEMAS.computeIfAbsent(configuration.name, name -> new RealmSchema()));
        }
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * Closing does nothing here; a closed Realm throws IllegalStateException when used again.
     */
    @Override
    public void close() {
    }
}
