// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/**
 * One stored row. The same Row object stays with its row while other rows come and go; once the
 * row is deleted (or rolled back), every read and write throws IllegalStateException.
 */
public final class Row {
    private final Table table;
    Object[] values;
    boolean attached = true;

    Row(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    /** The row's current position in its table, or Table.NO_MATCH once deleted. */
    public long getIndex() {
        return table.indexOf(this);
    }

    public boolean isAttached() {
        return getIndex() != Table.NO_MATCH;
    }

    public long getLong(long columnIndex) {
        return (Long) table.get(this, columnIndex, RealmFieldType.INTEGER);
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) table.get(this, columnIndex, RealmFieldType.BOOLEAN);
    }

    public String getString(long columnIndex) {
        return (String) table.get(this, columnIndex, RealmFieldType.STRING);
    }

    public Date getDate(long columnIndex) {
        Long millis = (Long) table.get(this, columnIndex, RealmFieldType.DATE);
        return millis == null ? null : new Date(millis);
    }

    public byte[] getBinaryByteArray(long columnIndex) {
        byte[] value = (byte[]) table.get(this, columnIndex, RealmFieldType.BINARY);
        return value == null ? null : value.clone();
    }

    public boolean isNull(long columnIndex) {
        return table.get(this, columnIndex, null) == null;
    }

    public void setLong(long columnIndex, long value) {
        table.set(this, columnIndex, RealmFieldType.INTEGER, value);
    }

    public void setBoolean(long columnIndex, boolean value) {
        table.set(this, columnIndex, RealmFieldType.BOOLEAN, value);
    }

    public void setString(long columnIndex, String value) {
        table.set(this, columnIndex, RealmFieldType.STRING, value);
    }

    public void setDate(long columnIndex, Date value) {
        // A null date throws NullPointerException here, unlike Realm's row, which throws
        // IllegalArgumentException.
        table.set(this, columnIndex, RealmFieldType.DATE, value.getTime());
    }

    public void setBinaryByteArray(long columnIndex, byte[] value) {
        table.set(this, columnIndex, RealmFieldType.BINARY, value.clone());
    }

    public void setNull(long columnIndex) {
        table.set(this, columnIndex, null, null);
    }
}
