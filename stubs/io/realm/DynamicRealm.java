// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.Store;

/**
 * The schema-level view of a store that a RealmMigration receives. It exists only while
 * Realm.getDefaultInstance runs the migration, inside that open's write transaction.
 */
public final class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }
}
