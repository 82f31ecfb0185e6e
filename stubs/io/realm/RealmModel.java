// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

/** Marks a model class that Realm stores. */
public interface RealmModel {
}
