// Stand-in for the Realm Java database (io.realm): the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
