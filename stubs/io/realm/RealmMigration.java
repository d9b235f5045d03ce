// Stand-in for the Realm Java database (io.realm): moves a stored schema to a newer version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
