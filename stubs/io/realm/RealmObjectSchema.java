// Stand-in for the Realm Java database (io.realm): the fields of one class in a Realm's schema,
// each with its attributes.
package io.realm;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, Set<FieldAttribute>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // The field type is neither checked nor kept; Realm throws IllegalArgumentException for a
        // type it cannot store.
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        for (FieldAttribute attribute : attributes) {
            set.add(attribute);
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                // a primary key is indexed
                set.add(FieldAttribute.INDEXED);
            }
        }
        fields.put(fieldName, set);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkFieldExists(fieldName);
        fields.remove(fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean hasIndex(String fieldName) {
        checkFieldExists(fieldName);
        return fields.get(fieldName).contains(FieldAttribute.INDEXED);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        if (!hasIndex(fieldName)) {
            throw new IllegalStateException("Field is not indexed: " + fieldName);
        }
        fields.get(fieldName).remove(FieldAttribute.INDEXED);
        return this;
    }

    private void checkFieldExists(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
