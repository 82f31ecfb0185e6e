// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Rows of one model class matching all of its equalTo conditions, in store order. */
public final class RealmQuery<E extends RealmModel> {
    private record Condition(long columnIndex, String value) {
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Condition> conditions;

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, List.of());
    }

    private RealmQuery(Realm realm, Class<E> clazz, List<Condition> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        this.conditions = new ArrayList<>(conditions);
    }

    /** Case-sensitive; the field must be a String field. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Condition(columnIndex(fieldName, RealmFieldType.STRING), value));
        return this;
    }

    /** The first match in store order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        List<Row> rows = rows();
        return rows.isEmpty() ? null : newObject(rows.get(0));
    }

    /** The matches, live: later inserts, changes and deletes show in it. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(new RealmQuery<>(realm, clazz, conditions), Table.NO_MATCH, null);
    }

    /** The largest value of an integer field among the matches (a Long), or null if none. */
    public Number max(String fieldName) {
        realm.checkIfValid();
        long columnIndex = columnIndex(fieldName, RealmFieldType.INTEGER);
        Long max = null;
        for (Row row : rows()) {
            if (!row.isNull(columnIndex) && (max == null || row.getLong(columnIndex) > max)) {
                max = row.getLong(columnIndex);
            }
        }
        return max;
    }

    /** The field's column index; an unknown field, or one of another type (if type is given), throws. */
    long columnIndex(String fieldName, RealmFieldType type) {
        // Only a direct field name is found; Realm also accepts dotted paths through linked
        // objects.
        long columnIndex = table.getColumnIndex(fieldName);
        if (columnIndex == Table.NO_MATCH) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + table.getName() + "'.");
        }
        if (type != null && table.getColumnType(columnIndex) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of type " + type + ".");
        }
        return columnIndex;
    }

    /** The matching rows as the store holds them now. */
    List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        synchronized (table) {
            for (long i = 0; i < table.size(); i++) {
                Row row = table.getUncheckedRow(i);
                if (matches(row)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    Table getTable() {
        return table;
    }

    E newObject(Row row) {
        return realm.newObject(clazz, row, false, Collections.<String>emptyList());
    }

    void checkIfValid() {
        realm.checkIfValid();
    }

    private boolean matches(Row row) {
        for (Condition condition : conditions) {
            if (!Objects.equals(condition.value(), row.getString(condition.columnIndex()))) {
                return false;
            }
        }
        return true;
    }
}
