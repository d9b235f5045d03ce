// Stand-in for the Realm Java database (io.realm): the settings of a Realm (file name, schema
// version, migration, modules). The stand-in keeps no file: a Realm opened with a configuration is
// new, at its schema version, so the migration is not run on opening.
package io.realm;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final Object[] modules;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.modules = builder.modules;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private Object[] modules = new Object[0];

        public Builder() {
        }

        public Builder name(String filename) {
            // Null or empty names are kept; Realm throws IllegalArgumentException for them.
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept; Realm throws IllegalArgumentException for them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            Object[] all = new Object[additionalModules.length + 1];
            all[0] = baseModule;
            System.arraycopy(additionalModules, 0, all, 1, additionalModules.length);
            this.modules = all;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
