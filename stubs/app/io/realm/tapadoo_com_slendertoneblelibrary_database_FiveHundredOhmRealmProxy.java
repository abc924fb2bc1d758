/*
 * Stand-in for the proxy class that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm (Realm Java can't run on a desktop JVM). A
 * managed FiveHundredOhm is an instance of this class, made through SlendertoneBLELibraryModuleMediator;
 * its values stay in FiveHundredOhm's own fields. The statics that the mediator calls are short calls
 * into the in-memory store. JSON import is not part of the stand-in.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm;

public class tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy extends FiveHundredOhm implements RealmObjectProxy {

    static final class FiveHundredOhmColumnInfo extends ColumnInfo {
        FiveHundredOhmColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo.getObjectSchemaInfo("FiveHundredOhm"));
        }
    }

    @Override public void realm$injectObjectContext() {
        BaseRealm.injectObjectContext(this);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("FiveHundredOhm"); }
    public static FiveHundredOhmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return new FiveHundredOhmColumnInfo(schemaInfo); }
    public static FiveHundredOhm copyOrUpdate(Realm realm, FiveHundredOhmColumnInfo columnInfo, FiveHundredOhm object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) { return realm.store(object, update); }
    public static long insert(Realm realm, FiveHundredOhm object, Map<RealmModel, Long> cache) { return realm.insert(object, false); }
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { realm.insert(objects, false); }
    public static long insertOrUpdate(Realm realm, FiveHundredOhm object, Map<RealmModel, Long> cache) { return realm.insert(object, true); }
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { realm.insert(objects, true); }
    public static FiveHundredOhm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) { throw new UnsupportedOperationException(); }
    public static FiveHundredOhm createUsingJsonStream(Realm realm, JsonReader reader) { throw new UnsupportedOperationException(); }
    public static FiveHundredOhm createDetachedCopy(FiveHundredOhm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) { return Realm.detach(realmObject); }
}
