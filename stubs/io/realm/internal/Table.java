// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The rows of one model class in one store, in insertion order, kept in memory for the life of the
 * process. A Row object is the identity of its row: deleting another row moves indexes, not rows.
 * Cells hold Long (INTEGER), Boolean, String, byte[] (copied in and out) and Long milliseconds
 * (DATE); null only in columns that are not required.
 *
 * Every write needs the store's write transaction on the calling thread. Each call is atomic
 * (synchronized on the table), but another thread sees a writer's changes before it commits.
 * The isDefault arguments are ignored: they only matter to Realm's sync.
 */
public final class Table {
    public static final long NO_MATCH = -1;

    private static final AtomicLong nextNativePtr = new AtomicLong(1);
    private static final Map<Long, Table> tablesByNativePtr = new ConcurrentHashMap<>();

    private final Store store;
    private final String name;
    private final long nativePtr;
    private final List<Property> columns;
    private final List<Row> rows = new ArrayList<>();

    Table(Store store, OsObjectSchemaInfo schema) {
        this.store = store;
        this.name = schema.className;
        this.columns = new ArrayList<>(schema.properties);
        this.nativePtr = nextNativePtr.getAndIncrement();
        tablesByNativePtr.put(nativePtr, this);
    }

    public String getName() {
        return name;
    }

    /** A key that the static native* methods take in place of the table. */
    public long getNativePtr() {
        return nativePtr;
    }

    public synchronized long size() {
        return rows.size();
    }

    public synchronized OsObjectSchemaInfo getObjectSchemaInfo() {
        return new OsObjectSchemaInfo(name, columns);
    }

    public synchronized long getColumnIndex(String columnName) {
        return getObjectSchemaInfo().getColumnIndex(columnName);
    }

    public synchronized RealmFieldType getColumnType(long columnIndex) {
        return columns.get((int) columnIndex).type();
    }

    public synchronized long getPrimaryKeyColumnIndex() {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).primaryKey()) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public synchronized long findFirstLong(long columnIndex, long value) {
        column(columnIndex, RealmFieldType.INTEGER);
        for (int i = 0; i < rows.size(); i++) {
            if (Long.valueOf(value).equals(rows.get(i).values[(int) columnIndex])) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public synchronized Row getUncheckedRow(long rowIndex) {
        return rows.get((int) rowIndex);
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, RealmFieldType.INTEGER, value);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, RealmFieldType.BOOLEAN, value);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, RealmFieldType.STRING, value);
    }

    /**
     * A null date throws NullPointerException here, unlike Realm, which throws
     * IllegalArgumentException.
     */
    public void setDate(long columnIndex, long rowIndex, Date value, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, RealmFieldType.DATE, value.getTime());
    }

    public void setBinaryByteArray(long columnIndex, long rowIndex, byte[] value, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, RealmFieldType.BINARY, value.clone());
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(getUncheckedRow(rowIndex), columnIndex, null, null);
    }

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) {
        return byNativePtr(nativeTablePtr).findFirstLong(columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        byNativePtr(nativeTablePtr).setLong(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        byNativePtr(nativeTablePtr).setBoolean(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        byNativePtr(nativeTablePtr).setString(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetTimestamp(long nativeTablePtr, long columnIndex, long rowIndex, long dateTimeValue, boolean isDefault) {
        byNativePtr(nativeTablePtr).setDate(columnIndex, rowIndex, new Date(dateTimeValue), isDefault);
    }

    public static void nativeSetByteArray(long nativeTablePtr, long columnIndex, long rowIndex, byte[] data, boolean isDefault) {
        byNativePtr(nativeTablePtr).setBinaryByteArray(columnIndex, rowIndex, data, isDefault);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        byNativePtr(nativeTablePtr).setNull(columnIndex, rowIndex, isDefault);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmException("Primary key value already exists: " + value + " .");
    }

    /** Deletes a row; its Row, and every object on it, becomes invalid. */
    public synchronized void removeRow(long rowIndex) {
        store.checkWritable();
        rows.remove((int) rowIndex).attached = false;
    }

    /** Adds a column holding its type's default in every row (see defaultValue). */
    public synchronized void addColumn(String columnName, RealmFieldType type, boolean required) {
        store.checkWritable();
        if (getColumnIndex(columnName) != NO_MATCH) {
            throw new IllegalArgumentException("Field already exists in '" + name + "': " + columnName);
        }
        Property column = new Property(columnName, type, false, required);
        columns.add(column);
        for (Row row : rows) {
            row.values = Arrays.copyOf(row.values, columns.size());
            row.values[columns.size() - 1] = defaultValue(column);
        }
    }

    /** Drops a column and its cells; later columns move down one index. */
    public synchronized void removeColumn(long columnIndex) {
        store.checkWritable();
        int index = (int) columnIndex;
        columns.remove(index);
        for (Row row : rows) {
            Object[] values = new Object[columns.size()];
            System.arraycopy(row.values, 0, values, 0, index);
            System.arraycopy(row.values, index + 1, values, index, values.length - index);
            row.values = values;
        }
    }

    /** Appends a row of column defaults holding the given key (an INTEGER key here). */
    synchronized long addRowWithPrimaryKey(long primaryKeyColumnIndex, Object primaryKeyValue) {
        store.checkWritable();
        if (primaryKeyColumnIndex == NO_MATCH || !columns.get((int) primaryKeyColumnIndex).primaryKey()) {
            throw new IllegalStateException("'" + name + "' has no primary key.");
        }
        // A String key column fails this INTEGER check here, unlike Realm, which accepts string
        // primary keys.
        Property key = column(primaryKeyColumnIndex, RealmFieldType.INTEGER);
        // A null key always throws here, unlike Realm, which allows one null key in a nullable key
        // column.
        if (primaryKeyValue == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + key.name() + "' to null.");
        }
        if (findFirstLong(primaryKeyColumnIndex, ((Number) primaryKeyValue).longValue()) != NO_MATCH) {
            throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        Object[] values = new Object[columns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = defaultValue(columns.get(i));
        }
        values[(int) primaryKeyColumnIndex] = ((Number) primaryKeyValue).longValue();
        rows.add(new Row(this, values));
        return rows.size() - 1;
    }

    synchronized long indexOf(Row row) {
        return row.attached ? rows.indexOf(row) : NO_MATCH;
    }

    /** A cell of an attached row; type null skips the column type check. */
    synchronized Object get(Row row, long columnIndex, RealmFieldType type) {
        checkAttached(row);
        column(columnIndex, type);
        return row.values[(int) columnIndex];
    }

    synchronized void set(Row row, long columnIndex, RealmFieldType type, Object value) {
        store.checkWritable();
        checkAttached(row);
        Property column = column(columnIndex, type);
        if (value == null && column.required()) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + column.name() + "' to null.");
        }
        row.values[(int) columnIndex] = value;
    }

    /** Columns, rows and cell values as they are now, for a write transaction to roll back to. */
    record Snapshot(List<Property> columns, List<Row> rows, List<Object[]> values) {
    }

    synchronized Snapshot snapshot() {
        List<Object[]> values = new ArrayList<>(rows.size());
        for (Row row : rows) {
            values.add(row.values.clone());
        }
        return new Snapshot(List.copyOf(columns), List.copyOf(rows), values);
    }

    /**
     * Puts back a snapshot: its rows become valid again, rows added since become invalid. A null
     * snapshot (the table was made during the transaction) leaves the table without rows.
     */
    synchronized void restore(Snapshot snapshot) {
        for (Row row : rows) {
            row.attached = false;
        }
        rows.clear();
        if (snapshot == null) {
            return;
        }
        columns.clear();
        columns.addAll(snapshot.columns());
        for (int i = 0; i < snapshot.rows().size(); i++) {
            Row row = snapshot.rows().get(i);
            row.values = snapshot.values().get(i);
            row.attached = true;
            rows.add(row);
        }
    }

    /** New cells: "" for required strings, 0, false, epoch or empty bytes; null when not required. */
    private static Object defaultValue(Property column) {
        if (!column.required()) {
            return null;
        }
        return switch (column.type()) {
            case INTEGER, DATE -> 0L;
            case BOOLEAN -> false;
            case STRING -> "";
            case BINARY -> new byte[0];
        };
    }

    private Property column(long columnIndex, RealmFieldType type) {
        Property column = columns.get((int) columnIndex);
        if (type != null && column.type() != type) {
            throw new IllegalArgumentException("Field '" + column.name() + "' of '" + name + "' is " + column.type()
                    + ", not " + type + ".");
        }
        return column;
    }

    private static void checkAttached(Row row) {
        if (!row.attached) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
    }

    private static Table byNativePtr(long nativeTablePtr) {
        return tablesByNativePtr.get(nativeTablePtr);
    }
}
