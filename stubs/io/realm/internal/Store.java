// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What a realm file would hold: the tables and schema version of one path, kept in memory for the
 * life of the process and shared by every Realm instance of that path. One thread at a time
 * holds the write transaction; cancelling it puts back the tables and version as they were when
 * it began.
 */
public final class Store {
    /** The schema version of a store that no Realm has opened yet. */
    public static final long NO_VERSION = -1;

    private static final Map<String, Store> storesByPath = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private long schemaVersion = NO_VERSION;
    private Map<Table, Table.Snapshot> snapshots;
    private long snapshotVersion;

    private Store() {
    }

    public static synchronized Store forPath(String path) {
        return storesByPath.computeIfAbsent(path, p -> new Store());
    }

    public synchronized long getSchemaVersion() {
        return schemaVersion;
    }

    public synchronized void setSchemaVersion(long version) {
        checkWritable();
        schemaVersion = version;
    }

    /** The stored table of that class, or null. */
    public synchronized Table getTable(String className) {
        return tables.get(className);
    }

    /** The stored table of schema's class, made with schema's columns if there is none yet. */
    public synchronized Table getOrCreateTable(OsObjectSchemaInfo schema) {
        return tables.computeIfAbsent(schema.className, name -> new Table(this, schema));
    }

    /** Waits for any other thread's write transaction to end, then starts this thread's. */
    public void beginWrite() {
        // The lock is reentrant, so a second beginWrite on the same thread takes it again, unlike
        // Realm, which throws.
        writeLock.lock();
        synchronized (this) {
            snapshots = new HashMap<>();
            for (Table table : tables.values()) {
                snapshots.put(table, table.snapshot());
            }
            snapshotVersion = schemaVersion;
        }
    }

    public void commitWrite() {
        checkWritable();
        synchronized (this) {
            snapshots = null;
        }
        writeLock.unlock();
    }

    public void cancelWrite() {
        checkWritable();
        synchronized (this) {
            for (Table table : tables.values()) {
                table.restore(snapshots.get(table));
            }
            schemaVersion = snapshotVersion;
            snapshots = null;
        }
        writeLock.unlock();
    }

    void checkWritable() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
