// Stand-in for the Realm Java database (io.realm): base class of the model classes. An object is
// managed once a Realm stored or found it; deleteFromRealm removes it from that Realm's store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // the Realm that stored or found this object; null while unmanaged
    transient Realm realm;

    public RealmObject() {
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkInTransaction();
        realm.remove(this);
        // It keeps its values and stays usable; Realm invalidates deleted objects.
        realm = null;
    }
}
