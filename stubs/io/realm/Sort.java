// Stand-in for the Realm Java database (io.realm): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
