// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.annotations;

/**
 * Marks a model's primary key. Nothing reads it here: the key comes from the generated proxy's
 * schema. It has no @Target, so Kotlin can put it on a property without a backing field.
 */
public @interface PrimaryKey {
}
