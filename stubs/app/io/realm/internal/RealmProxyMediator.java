/*
 * Stand-in for Realm's io.realm.internal.RealmProxyMediator (Realm Java can't run on a desktop JVM).
 * A module's mediator (io.realm.<Module>Mediator) routes each of the module's classes to its proxy.
 * The in-memory store calls the abstract members; the others are overridden by the project's
 * generated SlendertoneBLELibraryModuleMediator and are reached only by Realm features that the app
 * doesn't use.
 */
package io.realm.internal;

import android.util.JsonReader;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the concrete instance members, getSimpleClassName delegates to getSimpleClassNameImpl,
 * transformerApplied returns false, and the rest throw UnsupportedOperationException through
 * unused(). The static helpers give subclasses their null checks and exception messages.
 */
public abstract class RealmProxyMediator {

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    public abstract long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        return getSimpleClassNameImpl(clazz);
    }

    /**
     * In Realm, each generated mediator implements this and the throwing members below. Here the
     * call fails unless a subclass overrides it.
     */
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        throw unused();
    }

    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        throw unused();
    }

    protected Class<? extends RealmModel> getClazzImpl(String className) {
        throw unused();
    }

    protected boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        throw unused();
    }

    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        throw unused();
    }

    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        throw unused();
    }

    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        throw unused();
    }

    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        throw unused();
    }

    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        throw unused();
    }

    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        throw unused();
    }

    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        throw unused();
    }

    public boolean transformerApplied() {
        return false;
    }

    protected static void checkClass(Class<? extends RealmModel> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static void checkClassName(String className) {
        if (className == null || className.isEmpty()) {
            throw new NullPointerException("A class name must be provided");
        }
    }

    protected static RealmException getMissingProxyClassException(Class<? extends RealmModel> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }

    protected static RealmException getMissingProxyClassException(String className) {
        return new RealmException("'" + className + "' is not part of the schema for this Realm.");
    }

    protected static IllegalStateException getNotEmbeddedClassException(String className) {
        return new IllegalStateException("This class is not marked embedded: " + className);
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("Not used by the in-memory Realm stand-in");
    }
}
