// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

/** Row creation for objects with a primary key. */
public final class OsObject {
    private OsObject() {
    }

    /**
     * Appends a row holding the column defaults and the given key, and returns its index. Needs the
     * write transaction; an existing key throws RealmException.
     */
    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue) {
        return table.addRowWithPrimaryKey(primaryKeyColumnIndex, primaryKeyValue);
    }
}
