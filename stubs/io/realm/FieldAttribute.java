// Stand-in for the Realm Java database (io.realm): attributes of a field added to a schema.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
