// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored classes of a realm's store. */
public final class RealmSchema {
    private final BaseRealm realm;
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    /** The stored class of that name, or null if the store has no such table. */
    public RealmObjectSchema get(String className) {
        realm.checkIfValid();
        Table table = realm.store.getTable(className);
        return table == null ? null : new RealmObjectSchema(realm, table);
    }

    /** The model's column indexes in the stored table, resolved by name once per instance. */
    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            OsSchemaInfo schemaInfo = new OsSchemaInfo(List.of(getTable(clazz).getObjectSchemaInfo()));
            columnInfo = (ColumnInfo) BaseRealm.callProxy(BaseRealm.proxyClass(clazz), "createColumnInfo", schemaInfo);
            columnInfos.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    /** The model's stored table, made from the proxy's expected schema on first use. */
    Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            OsObjectSchemaInfo expected = (OsObjectSchemaInfo) BaseRealm.callProxy(BaseRealm.proxyClass(clazz),
                    "getExpectedObjectSchemaInfo");
            table = realm.store.getOrCreateTable(expected);
            tables.put(clazz, table);
        }
        return table;
    }
}
