// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Store;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * What Realm and DynamicRealm share: one thread's view of the store at a configuration's path.
 * An instance may only be used on the thread that opened it, and not after it is closed.
 */
public abstract class BaseRealm {
    /** Set by Realm.init; RealmConfiguration.Builder takes its files directory. */
    static volatile Context applicationContext;

    /** What the next generated proxy built on this thread binds to (see RealmObject's constructor). */
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final long threadId;
    final RealmConfiguration configuration;
    final Store store;
    private final RealmSchema schema;
    private boolean inTransaction;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, Store store) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.store = store;
        this.schema = new RealmSchema(this);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        checkThread();
    }

    public void close() {
        checkThread();
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    boolean isInTransaction() {
        return inTransaction;
    }

    /** Blocks while another thread holds the store's write transaction. */
    void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.beginWrite();
        inTransaction = true;
    }

    void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    void cancelTransaction() {
        checkThread();
        checkInTransaction();
        inTransaction = false;
        store.cancelWrite();
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("The Realm is not in a write transaction.");
        }
    }

    void checkThread() {
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed"
                    + " on the thread they were created.");
        }
    }

    /** A new managed object on row, built by the model's generated proxy as its comments describe. */
    <E extends RealmModel> E newObject(Class<E> clazz, Row row, boolean acceptDefaultValue, List<String> excludeFields) {
        RealmObjectContext context = objectContext.get();
        try {
            context.set(this, row, schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
            Constructor<?> constructor = proxyClass(clazz).getDeclaredConstructor();
            constructor.setAccessible(true);
            return clazz.cast(constructor.newInstance());
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot build the proxy of " + clazz.getName() + ": " + e);
        } finally {
            context.clear();
        }
    }

    /** The generated proxy of a model class, found by Realm's naming: io.realm.<SimpleName>RealmProxy. */
    static Class<?> proxyClass(Class<?> clazz) {
        if (RealmObjectProxy.class.isAssignableFrom(clazz)) {
            return clazz;
        }
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    /** Calls the generated proxy's public static method of that name. */
    static Object callProxy(Class<?> proxyClass, String methodName, Object... args) {
        for (Method method : proxyClass.getMethods()) {
            if (method.getName().equals(methodName)) {
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw unchecked(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RealmException("Cannot call " + proxyClass.getName() + "." + methodName + ": " + e);
                }
            }
        }
        throw new RealmException(proxyClass.getName() + " has no method " + methodName + ".");
    }

    private static RuntimeException unchecked(Throwable cause) {
        if (cause instanceof RuntimeException runtimeException) {
            return runtimeException;
        }
        if (cause instanceof Error error) {
            throw error;
        }
        return new RealmException(String.valueOf(cause));
    }

    /** Filled around "new XRealmProxy()" and read by the proxy's realm$injectObjectContext. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue,
                        List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
