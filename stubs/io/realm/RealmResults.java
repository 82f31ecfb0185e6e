// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

/**
 * The live result of a query: every size() and get() runs the query again, so inserts, changes and
 * deletes show at once. get() hands out a new managed object on the row each time. Read-only.
 */
public final class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final long sortColumnIndex;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, long sortColumnIndex, Sort sortOrder) {
        this.query = query;
        this.sortColumnIndex = sortColumnIndex;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return query.newObject(rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** The same results ordered by an integer, boolean, string or date field (nulls lowest); also live. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        long columnIndex = query.columnIndex(fieldName, null);
        if (query.getTable().getColumnType(columnIndex) == RealmFieldType.BINARY) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        return new RealmResults<>(query, columnIndex, sortOrder);
    }

    private List<Row> rows() {
        query.checkIfValid();
        List<Row> rows = query.rows();
        if (sortColumnIndex != Table.NO_MATCH) {
            Comparator<Row> ascending = this::compare;
            rows.sort(sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending);
        }
        return rows;
    }

    /** Ascending order of the sort field, nulls first. */
    private int compare(Row a, Row b) {
        long column = sortColumnIndex;
        if (a.isNull(column) || b.isNull(column)) {
            return Boolean.compare(!a.isNull(column), !b.isNull(column));
        }
        return switch (query.getTable().getColumnType(column)) {
            case INTEGER -> Long.compare(a.getLong(column), b.getLong(column));
            case BOOLEAN -> Boolean.compare(a.getBoolean(column), b.getBoolean(column));
            case STRING -> a.getString(column).compareTo(b.getString(column));
            case DATE -> a.getDate(column).compareTo(b.getDate(column));
            case BINARY -> throw new IllegalStateException("Binary fields cannot be sorted.");
        };
    }
}
