/*
 * Stand-in for Realm's io.realm.Realm (Realm Java can't run on a desktop JVM): an in-memory object
 * store with the members that the app calls. A managed object is the stored instance itself (for a
 * library class, its proxy, made through the module's mediator), so queries read the model's fields
 * and setters on a managed object change the store. Each thread has one reference-counted instance
 * per file. Writes need a transaction; change listeners are called after each commit, on the
 * committing thread at once and on other threads through their Looper. Async transactions run at
 * once on the calling thread (after the open transaction, if one is open).
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class Realm extends BaseRealm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /**
     * Source object to copy, shared by every object of the graph that one copy call walks.
     */
    private static final ThreadLocal<Map<Object, Object>> copies = new ThreadLocal<>();

    private final Thread thread = Thread.currentThread();
    private final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    private final RealmSchema schema = new RealmSchema(this);
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private int referenceCount = 1;

    Realm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    /**
     * Unlike Realm.init, which also sets a default configuration, this sets none, so
     * getDefaultInstance throws until setDefaultConfiguration has been called.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (application != applicationContext) {
            Store.clear();
        }
        applicationContext = application;
    }

    public static Object getDefaultModule() {
        return new DefaultRealmModule();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store = Store.get(configuration, false);
        synchronized (store) {
            Realm realm = store.instances.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration, store);
                store.instances.put(realm.thread, realm);
            } else {
                realm.referenceCount++;
            }
            return realm;
        }
    }

    @Override public boolean isClosed() {
        return referenceCount <= 0;
    }

    /**
     * Any thread may close this instance here; Realm throws IllegalStateException when a Realm is
     * closed from a thread other than the one that opened it.
     */
    @Override public void close() {
        synchronized (store) {
            if (referenceCount > 0 && --referenceCount == 0) {
                listeners.clear();
                store.instances.remove(thread, this);
            }
        }
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * A thread without a Looper may add a listener here, while Realm throws IllegalStateException
     * because it cannot deliver notifications on such a thread.
     */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        checkIfValid();
        listeners.clear();
    }

    @Override public void commitTransaction() {
        super.commitTransaction();
        for (Realm realm : store.instances.values()) {
            if (realm.listeners.isEmpty()) {
                continue;
            }
            if (realm.thread == Thread.currentThread()) {
                realm.notifyListeners();
            } else if (realm.handler != null) {
                realm.handler.post(realm::notifyListeners);
            }
        }
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    private void notifyListeners() {
        if (!isClosed()) {
            for (RealmChangeListener<Realm> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * The transaction runs at once on the calling thread, onSuccess is called directly and no task
     * is returned, unlike Realm, which runs the transaction on a background thread, posts
     * onSuccess to the calling thread's Looper and returns a RealmAsyncTask.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        if (isInTransaction()) {
            pending.add(() -> executeTransactionAsync(transaction, onSuccess));
            return;
        }
        executeTransaction(transaction);
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        configuration.mediatorFor(clazz);
        return new RealmQuery<>(this, clazz, () -> store.table(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (Store.primaryKey(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newObject(clazz);
        store.table(clazz).add(object);
        store.version++;
        return object;
    }

    /**
     * Stores a copy of object and of the objects it links to; a key already stored is refused.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    /**
     * As copyToRealm, but a stored object with the same key is updated instead.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && Store.primaryKey(Store.modelClass(object)) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        configuration.mediatorFor(Store.modelClass(object)).insertOrUpdate(this, object, new HashMap<>());
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return copyOne(object, update);
    }

    /**
     * Each object of a graph goes through the mediator of its class's module.
     */
    <E extends RealmModel> E copyOne(E object, boolean update) {
        if (object == null) {
            return null;
        }
        return configuration.mediatorFor(Store.modelClass(object)).copyOrUpdate(this, object, update, new HashMap<>(), EnumSet.noneOf(ImportFlag.class));
    }

    /**
     * What every mediator's copyOrUpdate, insert and insertOrUpdate do: writes object's values
     * into the stored object with its key (when update) or into a new one, and returns that.
     */
    <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        if (((RealmObject) object).realm != null && ((RealmObject) object).realm.store == store) {
            return object;
        }
        return withCopies(() -> {
            @SuppressWarnings("unchecked") E target = (E) copies.get().get(object);
            if (target != null) {
                return target;
            }
            Class<E> clazz = Store.modelClass(object);
            Field key = Store.primaryKey(clazz);
            target = key == null ? null : store.find(clazz, key, Store.get(key, object));
            if (target != null && !update) {
                throw new RealmException("Primary key value already exists: " + Store.get(key, object));
            }
            boolean created = target == null;
            if (created) {
                target = newObject(clazz);
            }
            copies.get().put(object, target);
            for (Field field : Store.fields(clazz)) {
                Object value = Store.get(field, object);
                if (value instanceof RealmModel) {
                    value = copyOne((RealmModel) value, update);
                } else if (field.getType() == RealmList.class) {
                    @SuppressWarnings("unchecked") RealmList<Object> list = (RealmList<Object>) Store.get(field, target);
                    if (list == null) {
                        list = new RealmList<>(this, Store.elementClass(field));
                    }
                    List<?> source = value == null ? Collections.emptyList() : new ArrayList<>((List<?>) value);
                    list.items.clear();
                    for (Object element : source) {
                        list.items.add(copyOne((RealmModel) element, update));
                    }
                    value = list;
                }
                Store.set(field, target, value);
            }
            if (created) {
                store.table(clazz).add(target);
            }
            store.version++;
            return target;
        });
    }

    long insert(RealmModel object, boolean update) {
        return store.table(Store.modelClass(object)).indexOf(store(object, update));
    }

    void insert(Iterator<? extends RealmModel> objects, boolean update) {
        while (objects.hasNext()) {
            insert(objects.next(), update);
        }
    }

    /**
     * A new managed object, made by the mediator of its class's module, with empty managed lists.
     */
    private <E extends RealmModel> E newObject(Class<E> clazz) {
        E object = configuration.mediatorFor(clazz).newInstance(clazz, this, null, null, true, Collections.emptyList());
        if (((RealmObject) object).realm != this) {
            throw new IllegalStateException(object.getClass() + " was not given its Realm when made");
        }
        for (Field field : Store.fields(clazz)) {
            if (field.getType() == RealmList.class) {
                Store.set(field, object, new RealmList<>(this, Store.elementClass(field)));
            }
        }
        return object;
    }

    /**
     * Removes object from its table, from every list and from every link to it.
     */
    void delete(RealmModel object) {
        checkInTransaction();
        if (!store.table(Store.modelClass(object)).remove(object)) {
            return;
        }
        ((RealmObject) object).removed = true;
        for (List<RealmModel> table : store.tables.values()) {
            for (RealmModel row : table) {
                for (Field field : Store.fields(Store.modelClass(row))) {
                    Object value = Store.get(field, row);
                    if (value == object) {
                        Store.set(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).items.removeIf(element -> element == object);
                    }
                }
            }
        }
        store.version++;
    }

    public void deleteAll() {
        checkInTransaction();
        for (List<RealmModel> table : store.tables.values()) {
            for (RealmModel row : table) {
                ((RealmObject) row).removed = true;
            }
            table.clear();
        }
        store.version++;
    }

    /**
     * An unmanaged copy of a managed object and of everything it links to.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realm == null || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return withCopies(() -> detachOne(object));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return withCopies(() -> {
            List<E> list = new ArrayList<>();
            for (E object : objects) {
                list.add(copyFromRealm(object));
            }
            return list;
        });
    }

    private static <E extends RealmModel> E detachOne(E object) {
        if (object == null) {
            return null;
        }
        Realm realm = ((RealmObject) object).realm;
        return realm == null ? detach(object) : realm.configuration.mediatorFor(Store.modelClass(object)).createDetachedCopy(object, Integer.MAX_VALUE, new HashMap<>());
    }

    /**
     * What every mediator's createDetachedCopy does.
     */
    static <E extends RealmModel> E detach(E object) {
        return withCopies(() -> {
            @SuppressWarnings("unchecked") E copy = (E) copies.get().get(object);
            if (copy != null) {
                return copy;
            }
            Class<E> clazz = Store.modelClass(object);
            copy = Store.instantiate(clazz);
            copies.get().put(object, copy);
            for (Field field : Store.fields(clazz)) {
                Object value = Store.get(field, object);
                if (value instanceof RealmModel) {
                    value = detachOne((RealmModel) value);
                } else if (value instanceof RealmList) {
                    RealmList<RealmModel> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(detachOne((RealmModel) element));
                    }
                    value = list;
                }
                Store.set(field, copy, value);
            }
            return copy;
        });
    }

    static <T> T withCopies(Supplier<T> body) {
        boolean outermost = copies.get() == null;
        if (outermost) {
            copies.set(new IdentityHashMap<>());
        }
        try {
            return body.get();
        } finally {
            if (outermost) {
                copies.remove();
            }
        }
    }

    /**
     * Stores the objects of a migrated file's classes that are in this configuration's schema.
     */
    void load(Collection<RealmObjectSchema> classes) {
        Map<DynamicRealmObject, RealmModel> objects = new LinkedHashMap<>();
        for (RealmObjectSchema objectSchema : classes) {
            Class<? extends RealmModel> clazz = configuration.classForName(objectSchema.getClassName());
            for (DynamicRealmObject object : clazz == null ? Collections.<DynamicRealmObject>emptyList() : objectSchema.objects) {
                objects.put(object, Store.instantiate(clazz));
            }
        }
        for (Map.Entry<DynamicRealmObject, RealmModel> entry : objects.entrySet()) {
            for (Map.Entry<String, Object> value : entry.getKey().values.entrySet()) {
                Object link = value.getValue() instanceof DynamicRealmObject ? objects.get(value.getValue()) : value.getValue();
                Store.set(Store.field(entry.getValue().getClass(), value.getKey()), entry.getValue(), link);
            }
        }
        withCopies(() -> {
            for (RealmModel object : objects.values()) {
                copyOne(object, true);
            }
            return null;
        });
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
