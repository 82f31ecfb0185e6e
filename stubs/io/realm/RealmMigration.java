// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

/**
 * Upgrades a stored schema. Opening a store whose stored schema version is lower than the
 * configuration's runs migrate inside a write transaction on the opening thread; if it throws,
 * what it changed is rolled back and the open fails.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
