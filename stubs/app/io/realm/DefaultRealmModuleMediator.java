/*
 * Stand-in for the DefaultRealmModuleMediator that Realm's annotation processor generates (Realm Java
 * can't run on a desktop JVM): the mediator of the app's own module. Realm's processor would list
 * the app's model classes here; the app's objects are stored as plain instances of their classes.
 */
package io.realm;

import com.teltanix.slendertone.database.ConnectProgramIntensityTargets;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.database.Session;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            Profile.class, Programme.class, Motivation.class, Session.class, Reminder.class, ConnectProgramIntensityTargets.class)));

    @Override public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (!MODEL_CLASSES.contains(clazz)) {
            throw getMissingProxyClassException(clazz);
        }
        return clazz.getSimpleName();
    }

    /**
     * row, columnInfo, acceptDefaultValue and excludeFields are ignored: this gives a plain
     * instance with its realm set, not a proxy bound to a table row as in Realm.
     */
    @Override public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        E object = Store.instantiate(clazz);
        ((RealmObject) object).realm = (Realm) baseRealm;
        return object;
    }

    @Override public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.store(object, update);
    }

    @Override public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        return realm.insert(object, true);
    }

    /**
     * maxDepth is ignored and the whole graph is copied, unlike Realm, which stops at maxDepth
     * links.
     */
    @Override public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detach(realmObject);
    }
}
