/*
 * Stand-in for the proxy class that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.RatedOutputs (Realm Java can't run on a desktop JVM). A
 * managed RatedOutputs is an instance of this class, made through SlendertoneBLELibraryModuleMediator;
 * its values stay in RatedOutputs's own fields. The statics that the mediator calls are short calls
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

import tapadoo.com.slendertoneblelibrary.database.RatedOutputs;

public class tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy extends RatedOutputs implements RealmObjectProxy {

    static final class RatedOutputsColumnInfo extends ColumnInfo {
        RatedOutputsColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo.getObjectSchemaInfo("RatedOutputs"));
        }
    }

    @Override public void realm$injectObjectContext() {
        BaseRealm.injectObjectContext(this);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("RatedOutputs"); }
    public static RatedOutputsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return new RatedOutputsColumnInfo(schemaInfo); }
    public static RatedOutputs copyOrUpdate(Realm realm, RatedOutputsColumnInfo columnInfo, RatedOutputs object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) { return realm.store(object, update); }
    public static long insert(Realm realm, RatedOutputs object, Map<RealmModel, Long> cache) { return realm.insert(object, false); }
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { realm.insert(objects, false); }
    public static long insertOrUpdate(Realm realm, RatedOutputs object, Map<RealmModel, Long> cache) { return realm.insert(object, true); }
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { realm.insert(objects, true); }
    public static RatedOutputs createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) { throw new UnsupportedOperationException(); }
    public static RatedOutputs createUsingJsonStream(Realm realm, JsonReader reader) { throw new UnsupportedOperationException(); }
    public static RatedOutputs createDetachedCopy(RatedOutputs realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) { return Realm.detach(realmObject); }
}
