/*
 * Stand-in for Realm's io.realm.BaseRealm (Realm Java can't run on a desktop JVM): what Realm and
 * DynamicRealm share (the configuration, the in-memory file and its write transaction), and the
 * context that a mediator stages for a proxy's constructor.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {

    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;
    final Store store;

    BaseRealm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public abstract boolean isClosed();

    @Override public abstract void close();

    /**
     * One write transaction at a time per file: another thread waits, this thread may not nest.
     */
    public void beginTransaction() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.version++;
        store.writeLock.unlock();
    }

    /**
     * Ends the transaction. Unlike Realm, the stand-in keeps the changes made before it.
     */
    public void cancelTransaction() {
        checkInTransaction();
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * Makes a new proxy managed by the Realm that the mediator staged for its construction.
     */
    static void injectObjectContext(RealmObject object) {
        BaseRealm realm = objectContext.get().realm;
        if (realm instanceof Realm) {
            object.realm = (Realm) realm;
        }
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludedFields) {
            this.realm = realm;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public void clear() {
            realm = null;
        }
    }
}
