// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/** Base class of the project's models. */
public abstract class RealmObject implements RealmModel {
    /**
     * A generated proxy is bound to the thread's BaseRealm.objectContext here, before the model's
     * and the proxy's constructor bodies run (in an Android build Realm's transformer adds this
     * call to the model's constructor).
     */
    protected RealmObject() {
        if (this instanceof RealmObjectProxy proxy) {
            proxy.realm$injectObjectContext();
        }
    }

    /** Deletes a managed object's row inside a write transaction; the object becomes invalid. */
    public final void deleteFromRealm() {
        if (!(this instanceof RealmObjectProxy proxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        proxy.realmGet$proxyState().getRealm$realm().checkIfValid();
        Row row = proxy.realmGet$proxyState().getRow$realm();
        if (!row.isAttached()) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Was it deleted?");
        }
        row.getTable().removeRow(row.getIndex());
    }

    /** An unmanaged object is valid; a managed one while its row exists and its realm is open. */
    public static <E extends RealmModel> boolean isValid(E object) {
        // A null object counts as valid here; Realm's isValid returns false for null.
        if (!(object instanceof RealmObjectProxy proxy)) {
            return true;
        }
        ProxyState<?> state = proxy.realmGet$proxyState();
        return state.getRow$realm() != null && state.getRow$realm().isAttached()
                && !state.getRealm$realm().isClosed();
    }
}
