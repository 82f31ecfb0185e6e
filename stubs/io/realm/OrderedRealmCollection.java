// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import java.util.List;

/** A list of managed objects in a fixed order, such as RealmResults. */
public interface OrderedRealmCollection<E> extends List<E> {
}
