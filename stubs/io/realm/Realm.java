// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import android.content.Context;

import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Store;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A thread's instance of the store at the default configuration's path (files dir +
 * "/default.realm"). Stores live in memory for the life of the process; all instances of a path
 * share one. Writes happen inside executeTransaction, one thread at a time.
 */
public final class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> openInstances = ThreadLocal.withInitial(HashMap::new);

    private int referenceCount;

    private Realm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    /** Keeps the application context (for the files dir) and sets a schema-version-0 default. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * This thread's instance of the default configuration's path, opened if needed, counted: each
     * call needs its own close(). Opening runs the configured migration when the stored schema
     * version is lower than the configuration's.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Map<String, Realm> instances = openInstances.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration, open(configuration));
            instances.put(configuration.getPath(), realm);
        } else if (realm.configuration != configuration) {
            throw new IllegalArgumentException("The Realm at " + configuration.getPath()
                    + " is open on this thread with another configuration; close it first.");
        }
        realm.referenceCount++;
        return realm;
    }

    private static Store open(RealmConfiguration configuration) {
        Store store = Store.forPath(configuration.getPath());
        DynamicRealm dynamicRealm = new DynamicRealm(configuration, store);
        try {
            dynamicRealm.beginTransaction();
            long storedVersion = store.getSchemaVersion();
            long version = configuration.getSchemaVersion();
            if (storedVersion > version) {
                throw new IllegalArgumentException("Provided schema version " + version
                        + " is less than last set version " + storedVersion + ".");
            }
            if (storedVersion != Store.NO_VERSION && storedVersion < version) {
                // Realm throws RealmMigrationNeededException here; this stub throws
                // IllegalStateException and compares only version numbers, not the models' schema.
                if (configuration.getMigration() == null) {
                    throw new IllegalStateException("Migration is required from schema version " + storedVersion
                            + " to " + version + ", but the configuration has no RealmMigration.");
                }
                configuration.getMigration().migrate(dynamicRealm, storedVersion, version);
            }
            store.setSchemaVersion(version);
            dynamicRealm.commitTransaction();
        } finally {
            dynamicRealm.close();
        }
        return store;
    }

    /** Counts down; the last close on this thread closes the instance (and cancels its transaction). */
    @Override
    public void close() {
        if (isClosed()) {
            return;
        }
        checkThread();
        if (--referenceCount > 0) {
            return;
        }
        super.close();
        openInstances.get().remove(getPath(), this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs transaction in a write transaction and commits; if it throws, rolls back and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Stores an unmanaged object as a new row (its key must be new) and returns the managed one. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copyOrUpdate(object, false);
    }

    /** Like copyToRealm, but a row with the same primary key is overwritten instead. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // Realm throws IllegalArgumentException here for a class with no @PrimaryKey; this stub
        // makes no such check.
        return copyOrUpdate(object, true);
    }

    /** An unmanaged copy of a valid managed object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!(realmObject instanceof RealmObjectProxy) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) callProxy(realmObject.getClass(), "createDetachedCopy", realmObject, 0, Integer.MAX_VALUE,
                new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return getSchema().getTable(clazz);
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue,
                                                  List<String> excludeFields) {
        checkIfValid();
        Table table = getTable(clazz);
        long rowIndex = OsObject.createRowWithPrimaryKey(table, table.getPrimaryKeyColumnIndex(), primaryKeyValue);
        return newObject(clazz, table.getUncheckedRow(rowIndex), acceptDefaultValue, excludeFields);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copyOrUpdate(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkIfValid();
        return (E) callProxy(proxyClass(object.getClass()), "copyOrUpdate", this, object, update,
                new HashMap<RealmModel, RealmObjectProxy>());
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
