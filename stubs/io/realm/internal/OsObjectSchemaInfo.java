// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * The persisted properties of one model class in column order: either what the generated proxy
 * expects, or what a stored table holds (Table.getObjectSchemaInfo).
 */
public final class OsObjectSchemaInfo {
    /** One column. Indexes are not kept: every lookup here is a scan. */
    record Property(String name, RealmFieldType type, boolean primaryKey, boolean required) {
    }

    final String className;
    final List<Property> properties;

    OsObjectSchemaInfo(String className, List<Property> properties) {
        this.className = className;
        this.properties = List.copyOf(properties);
    }

    /** The column index of the named property, or Table.NO_MATCH. */
    long getColumnIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name().equals(name)) {
                return i;
            }
        }
        return Table.NO_MATCH;
    }

    public static final class Builder {
        private final String className;
        private final List<Property> properties;

        /** computedPropertyCapacity is unused: there are no computed (backlink) properties here. */
        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.properties = new ArrayList<>(persistedPropertyCapacity);
        }

        /** isIndexed is unused: lookups scan the rows. */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey,
                                            boolean isIndexed, boolean isRequired) {
            properties.add(new Property(name, type, isPrimaryKey, isRequired));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
