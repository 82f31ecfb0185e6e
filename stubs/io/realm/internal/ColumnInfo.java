// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

/**
 * Base of a generated proxy's column-index holder. The subclass keeps the indexes in its own
 * fields; this base only resolves them by name.
 */
public abstract class ColumnInfo {
    /** mapSize is the subclass's field count; nothing here needs it. */
    protected ColumnInfo(int mapSize) {
    }

    /** For the subclass's copy constructor, which copies the indexes itself. */
    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    /**
     * The index of the named column in the stored table that objectSchemaInfo describes. A
     * column the model expects but the store lacks means the store needs a migration.
     */
    protected final long addColumnDetails(String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        long index = objectSchemaInfo.getColumnIndex(columnName);
        if (index == Table.NO_MATCH) {
            throw new IllegalStateException("The stored '" + objectSchemaInfo.className + "' has no field '"
                    + columnName + "': a migration is needed.");
        }
        return index;
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
