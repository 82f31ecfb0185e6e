// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

/** Order of RealmResults.sort. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
