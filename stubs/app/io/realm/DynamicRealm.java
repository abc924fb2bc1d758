/*
 * Stand-in for Realm's io.realm.DynamicRealm (Realm Java can't run on a desktop JVM): classes and
 * objects by name. A migration gets one over the file that it upgrades. getInstance builds a file
 * that no typed Realm has opened yet (an old-version file, for example), which the next typed open
 * of the same configuration path migrates and loads.
 */
package io.realm;

import io.realm.exceptions.RealmException;

import java.util.Objects;

public class DynamicRealm extends BaseRealm {
    private final RealmSchema schema;
    private boolean closed;

    DynamicRealm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
        schema = new RealmSchema(store.dynamic);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(configuration, Store.get(configuration, true));
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = objectSchema(className);
        if (objectSchema.primaryKey != null) {
            throw new RealmException("'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
        }
        return objectSchema.newObject();
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        RealmObjectSchema objectSchema = objectSchema(className);
        if (objectSchema.primaryKey == null) {
            throw new RealmException("'" + className + "' has no primary key.");
        }
        for (DynamicRealmObject object : objectSchema.objects) {
            if (Objects.equals(object.values.get(objectSchema.primaryKey), primaryKeyValue)) {
                throw new RealmException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        DynamicRealmObject object = objectSchema.newObject();
        object.values.put(objectSchema.primaryKey, primaryKeyValue);
        return object;
    }

    private RealmObjectSchema objectSchema(String className) {
        checkInTransaction();
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        }
        return objectSchema;
    }

    @Override public boolean isClosed() {
        return closed;
    }

    @Override public void close() {
        closed = true;
    }
}
