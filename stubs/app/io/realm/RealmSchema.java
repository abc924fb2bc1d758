/*
 * Stand-in for Realm's io.realm.RealmSchema (Realm Java can't run on a desktop JVM). A typed Realm's
 * schema gives the mediators their classes' column info; a DynamicRealm's schema holds the classes
 * of a file being built or migrated.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealmSchema {
    private final Realm realm;
    private final Map<String, RealmObjectSchema> classes;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfo = new ConcurrentHashMap<>();

    RealmSchema(Realm realm) {
        this.realm = realm;
        this.classes = null;
    }

    RealmSchema(Map<String, RealmObjectSchema> classes) {
        this.realm = null;
        this.classes = classes;
    }

    /**
     * The class's schema, or null when the file has no such class.
     */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already present in the schema: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return columnInfo.computeIfAbsent(clazz, c -> {
            RealmProxyMediator mediator = realm.configuration.mediatorFor(c);
            return mediator.createColumnInfo(c, new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values()));
        });
    }
}
