// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.Table;

/** The columns of one stored class; changes need the write transaction (a migration has it). */
public final class RealmObjectSchema {
    private final BaseRealm realm;
    private final Table table;

    RealmObjectSchema(BaseRealm realm, Table table) {
        this.realm = realm;
        this.table = table;
    }

    /** Drops the column and its values; a field that is not there throws IllegalStateException. */
    public RealmObjectSchema removeField(String fieldName) {
        realm.checkIfValid();
        long columnIndex = table.getColumnIndex(fieldName);
        if (columnIndex == Table.NO_MATCH) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        table.removeColumn(columnIndex);
        return this;
    }

    /**
     * Test hook, not Realm API: adds a column, so a test (in package io.realm) can build a store
     * with fields the model no longer has. INTEGER and BOOLEAN columns are required (0 / false in
     * existing rows); other types are optional (null).
     */
    RealmObjectSchema addField(String fieldName, RealmFieldType type) {
        realm.checkIfValid();
        table.addColumn(fieldName, type, type == RealmFieldType.INTEGER || type == RealmFieldType.BOOLEAN);
        return this;
    }
}
