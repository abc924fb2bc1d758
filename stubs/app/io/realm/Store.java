/*
 * Part of the in-memory stand-in for Realm (Realm Java can't run on a desktop JVM): one Realm file,
 * i.e. the tables of one configuration path, its write lock, its open instances (one per thread),
 * its schema version, and the reflective field access that replaces Realm's native columns. A file
 * built through a DynamicRealm keeps its classes in 'dynamic' until a typed Realm opens it; that
 * open runs the configuration's migration when the file is older, then loads the objects.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    private static final Map<String, Store> files = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fields = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Class<?>, List<RealmModel>> tables = new ConcurrentHashMap<>();
    final Map<Thread, Realm> instances = new ConcurrentHashMap<>();
    /**
     * Grows with every change, so that RealmResults know when to run their query again.
     */
    volatile long version;
    private long schemaVersion;
    Map<String, RealmObjectSchema> dynamic;

    /**
     * Forgets every file, as a new application starts with its own empty files directory.
     */
    static synchronized void clear() {
        files.clear();
    }

    static synchronized Store get(RealmConfiguration configuration, boolean dynamicAccess) {
        Store store = files.get(configuration.path);
        if (store == null) {
            store = new Store();
            store.schemaVersion = configuration.schemaVersion;
            store.dynamic = dynamicAccess ? new LinkedHashMap<>() : null;
            files.put(configuration.path, store);
        } else if (dynamicAccess && store.dynamic == null) {
            throw new UnsupportedOperationException("The stand-in opens a DynamicRealm only on a file that no typed Realm has opened");
        } else if (!dynamicAccess && store.dynamic != null) {
            store.upgrade(configuration);
        }
        return store;
    }

    private void upgrade(RealmConfiguration configuration) {
        if (schemaVersion > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion + " is less than last set version " + schemaVersion + ".");
        }
        if (schemaVersion < configuration.schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("Migration is required: the file has schema version " + schemaVersion + ", the configuration " + configuration.schemaVersion);
            }
            DynamicRealm dynamicRealm = new DynamicRealm(configuration, this);
            dynamicRealm.beginTransaction();
            try {
                configuration.migration.migrate(dynamicRealm, schemaVersion, configuration.schemaVersion);
            } catch (RuntimeException | Error e) {
                dynamicRealm.cancelTransaction();
                throw e;
            }
            dynamicRealm.commitTransaction();
        }
        Realm realm = new Realm(configuration, this);
        realm.beginTransaction();
        realm.load(dynamic.values());
        realm.commitTransaction();
        dynamic = null;
        schemaVersion = configuration.schemaVersion;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> table(Class<E> clazz) {
        return (List<E>) tables.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
    }

    <E> E find(Class<E> clazz, Field key, Object value) {
        for (E row : table(clazz)) {
            if (Objects.equals(get(key, row), value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The model class of a plain object or of a library proxy.
     */
    @SuppressWarnings("unchecked")
    static <E> Class<E> modelClass(E object) {
        return (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
    }

    /**
     * The persisted fields of a model class: every field up to RealmObject but the static and
     * transient ones.
     */
    static List<Field> fields(Class<?> clazz) {
        return fields.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Class<?> elementClass(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field, e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + field, e);
        }
    }

    static <E> E instantiate(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create " + clazz.getName(), e);
        }
    }
}
