/*
 * Dispatches Realm persistence calls for thirteen model classes to each class's proxy. Given a
 * Class, a simple name or an object, most methods find the model class and forward to a static
 * method on that class's proxy. They match by exact equality or, for an object, by unwrapping a
 * proxy to its superclass, and they throw getMissingProxyClassException when nothing matches.
 * MODEL_CLASSES holds the shared read-only set of covered classes, and the thirteen-way chains
 * list the same classes in one fixed order. newInstance fills a shared context object before
 * building a proxy and always clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

/**
 * Marks this mediator as a Realm module. The classes it serves are named in several places that
 * must agree: MODEL_CLASSES, the schema map and every thirteen-way chain below. If a class is
 * present in one place but has no branch in another, calls for that class reach
 * getMissingProxyClassException at run time instead of failing at compile time.
 */
@RealmModule
class SlendertoneBLELibraryModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the thirteen model classes, built once in the static initializer.
     * getModelClasses returns this same instance on every call. The if-chains below do not consult
     * this set; they repeat the classes literally, so adding or removing a model means editing
     * this set, the schema map and every chain together.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The sizing hint equals the entry count. Under the default 0.75 load factor the table
        // starts at 16 buckets with a resize threshold of 12, so the thirteenth add grows it to 32
        // buckets once. That rehash happens a single time, while the class is being initialised.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(13);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.RealmString.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class);
        modelClasses.add(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class);
        // Only the unmodifiable view is stored, and the modifiable local set goes out of scope
        // when the initializer ends. Callers holding MODEL_CLASSES therefore cannot add or remove
        // entries; any attempt throws UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call, pairing each of the thirteen model classes with the schema
     * description its proxy reports through a static getExpectedObjectSchemaInfo. Because the map
     * is fresh each time, a caller may change it without affecting later calls, but each call also
     * asks all thirteen proxies again. The keys here are the same classes as in MODEL_CLASSES; a
     * class added only there would have no entry in this map.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Same sizing as the model set: thirteen entries against a hint of 13, so one resize from
        // 16 to 32 buckets happens as the last entry goes in.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(13);
        // Each value comes from the proxy of the same class as its key. HashMap.put would silently
        // replace an earlier value if a key were repeated, but each of the thirteen keys appears
        // exactly once.
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class, tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class, tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class, tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class, tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class, tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class, tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class, tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class, tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.RealmString.class, tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class, tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class, tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class, tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class, tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.getExpectedObjectSchemaInfo());
        // Returned as a plain mutable HashMap, not wrapped the way MODEL_CLASSES is.
        return infoMap;
    }

    /**
     * Creates the column lookup object for one model class by handing the schema info to the
     * static createColumnInfo of that class's proxy. Each branch pairs a model class with its own
     * proxy. copyOrUpdate later casts the column info it gets from the realm's schema to the
     * proxy-specific ColumnInfo subtype for the class it matched, so the two sides refer to the
     * same proxy.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base mediator's check runs before any branch is tested, so a class it rejects fails
        // here rather than at the final else.
        checkClass(clazz);

        // Matching uses Class.equals, so only the exact model class is accepted. A proxy subclass,
        // or any other subclass of a model class, passes none of the thirteen tests and ends in
        // the exception below. hasPrimaryKeyImpl is the only method in this class that also
        // accepts subclasses.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // Returns whatever the proxy's static factory builds from schemaInfo. Nothing is
            // cached here, so repeated calls for one class go to the proxy each time.
            return tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached by a class that the base check lets through but that matches none of the
            // thirteen branches. getMissingProxyClassException only builds the exception and this
            // line throws it, so the method has no fallback value.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to the unqualified name string returned for it. getClazzImpl performs the
     * inverse lookup, so each literal here has to equal the literal there for the same class. For
     * example, ConnectProgram.class gives "ConnectProgram", and passing "ConnectProgram" to
     * getClazzImpl yields ConnectProgram.class again. The strings are literals, not
     * Class.getSimpleName results, so renaming a model class leaves the returned name unchanged
     * until the literal is edited as well.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // As in createColumnInfo, the base check runs first and exact equality picks the branch,
        // so a proxy subclass gets no name here.
        checkClass(clazz);

        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            return "SlendertoneError";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return "AverageIntensityTargets";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return "ConnectTreatmentSummary";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return "OneThousandOhm";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return "ProgramDetails";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return "FiveHundredOhm";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return "SessionGraphData";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return "ConnectCompliancyDataSummary";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return "RatedOutputs";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return "ProgramHeader";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return "OneAndHalfThousandOhm";
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            // Last of the thirteen literals; the chain tests the classes in the same order as
            // MODEL_CLASSES was filled, so a class missing from this chain is easy to spot against
            // that list.
            return "ConnectProgram";
        } else {
            // A class that passes the check but has no literal here is reported as lacking a
            // proxy, the same outcome as in the other class-based dispatchers.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each class literal already has a type that fits the return type, so the explicit casts are
     * redundant. The warning that redundancy raises is what this annotation silences.
     */
    @SuppressWarnings("cast")
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The name is checked before any comparison. After that, String.equals is exact and
        // case-sensitive. A name such as "connectProgram", or "ConnectProgram" with a trailing
        // space, matches no branch and, if the check lets it through, falls to the exception at
        // the end.
        checkClassName(className);

        if (className.equals("SlendertoneError")) {
            // The cast changes only the static type; the Class object returned is the literal
            // itself, so every call for one name returns the identical Class instance.
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class;
        } else if (className.equals("AverageIntensityTargets")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class;
        } else if (className.equals("ConnectTreatmentSummary")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class;
        } else if (className.equals("OneThousandOhm")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class;
        } else if (className.equals("ProgramDetails")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class;
        } else if (className.equals("FiveHundredOhm")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class;
        } else if (className.equals("SessionGraphData")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class;
        } else if (className.equals("ConnectCompliancyDataSummary")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class;
        } else if (className.equals("RealmString")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.RealmString.class;
        } else if (className.equals("RatedOutputs")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class;
        } else if (className.equals("ProgramHeader")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class;
        } else if (className.equals("OneAndHalfThousandOhm")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class;
        } else if (className.equals("ConnectProgram")) {
            return (Class<? extends RealmModel>) tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class;
        } else {
            // Unlike the class-based dispatchers, the exception here is built from the name
            // string, since an unmatched name has no Class object to report.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Reports whether a model class has a primary key. Four of the thirteen models answer true,
     * and every other class, including the nine remaining models, answers false. Nothing is
     * validated first, so a class that belongs to no model still gets false rather than an
     * exception. No other method here with a class chain lacks the throwing fallback.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom accepts the class itself and every subclass of it. A proxy class that
        // extends one of the four keyed models therefore gets true here without first being
        // unwrapped to its superclass, while createColumnInfo would reject that same proxy class.
        // Branch order does not change the result, because each matching branch returns the same
        // value.
        if (SlendertoneError.class.isAssignableFrom(clazz)) {
            return true;

        } else if (ConnectTreatmentSummary.class.isAssignableFrom(clazz)) {
            return true;

        } else if (ConnectCompliancyDataSummary.class.isAssignableFrom(clazz)) {
            return true;

        } else if (ConnectProgram.class.isAssignableFrom(clazz)) {
            // Last of the four keyed models. A class without a primary key is tested against all
            // four classes before reaching false.
            return true;

        } else {
            // Reached by the nine models without a primary key and by any class outside the
            // module.
            return false;
        }
    }

    /**
     * Builds a proxy instance for the requested model class. The realm, row, column info,
     * default-value flag and excluded field names are not passed to the proxy's constructor.
     * Instead, the code places them in a shared context object just before the no-argument
     * constructor runs. The context is emptied in the finally block whatever the outcome, so
     * neither a failed check nor an unknown class leaves this call's row data in the context for
     * the next caller.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched before the try so that the finally block has a reference to clear. If this
        // lookup itself failed, nothing would have been set yet.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives typed as Object and is cast to BaseRealm here. Because the cast
            // sits inside try, a ClassCastException from it still reaches the clear in finally.
            // Setting the context also comes before checkClass, so even an unknown class briefly
            // fills the context before the thrown exception clears it.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            // Each branch constructs the proxy for the exact class matched and passes it through
            // clazz.cast. The caller receives a value typed as E whose runtime class is the proxy.
            if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of the requested
                // class, throwing ClassCastException if not, so the generic return type is backed
                // by a real check.
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy());
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
                return clazz.cast(new tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy());
            } else {
                // Thrown from inside try, so the finally block still clears the context before the
                // exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path, normal return or exception, so the context never keeps this
            // call's realm, row or column info once the method is done.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared read-only set itself rather than a copy; repeated calls yield the same
     * instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj to the copyOrUpdate of its class's proxy, together with the column info for that
     * class, the update flag, the caller's cache and the import flags. The column info is looked
     * up through realm.getSchema() and cast to that proxy's ColumnInfo subtype. No class check
     * runs first, so an object whose type is outside the module passes all thirteen branches and
     * ends in the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // clazz is the model class whether obj is managed or not, because the proxy case takes
        // getSuperclass. A proxy of ConnectProgram yields ConnectProgram.class, and a plain
        // ConnectProgram instance yields the same. A subclass of a model that is not a proxy keeps
        // its own class and so matches no branch.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // The schema lookup, the cast to the nested ColumnInfo type and the proxy call all
            // name the same class. Changing one of the three without the others would make the
            // cast or the proxy call refer to a different class than the branch tested.
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.SlendertoneErrorColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class), (tapadoo.com.slendertoneblelibrary.database.SlendertoneError) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.AverageIntensityTargetsColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class), (tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.ConnectTreatmentSummaryColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class), (tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.OneThousandOhmColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class), (tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.ProgramDetailsColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class), (tapadoo.com.slendertoneblelibrary.database.ProgramDetails) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.FiveHundredOhmColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class), (tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.SessionGraphDataColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class), (tapadoo.com.slendertoneblelibrary.database.SessionGraphData) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.ConnectCompliancyDataSummaryColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class), (tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.RealmStringColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.RealmString.class), (tapadoo.com.slendertoneblelibrary.database.RealmString) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.RatedOutputsColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class), (tapadoo.com.slendertoneblelibrary.database.RatedOutputs) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.ProgramHeaderColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class), (tapadoo.com.slendertoneblelibrary.database.ProgramHeader) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.OneAndHalfThousandOhmColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class), (tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) obj, update, cache, flags));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.copyOrUpdate(realm, (tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.ConnectProgramColumnInfo) realm.getSchema().getColumnInfo(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class), (tapadoo.com.slendertoneblelibrary.database.ConnectProgram) obj, update, cache, flags));
        } else {
            // Thrown for any class not listed, including a non-proxy subclass of a model. Since
            // there is no validation before the chain, this is the only rejection path in the
            // method.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through the static insert of its class's proxy and returns the long that
     * insert produces. The cache maps objects to long values and belongs to the caller; it is
     * passed through unchanged, so the caller decides how long its entries live. The class is
     * resolved as in copyOrUpdate: a proxy is unwrapped to its superclass, and anything else is
     * used as it is.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Exact equality again, with no checkClass call before it, so an unknown class reaches the
        // exception at the end of the chain.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // object is cast to the model type the branch tested. Since clazz was derived from the
            // object itself, the object is an instance of that type whenever the branch matches,
            // so the cast cannot fail.
            return tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.SlendertoneError) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramDetails) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.SessionGraphData) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.RealmString) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.RatedOutputs) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramHeader) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectProgram) object, cache);
        } else {
            // Raised before anything is written, because no proxy was called for an unmatched
            // class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection, choosing the proxy from the first element alone. That element
     * goes through the proxy's single-object insert. If more elements remain, the same proxy
     * receives the iterator itself, already past the first element, and handles the rest. Every
     * remaining element is therefore routed by the first element's class. One cache created here
     * is shared by both calls, so what the first insert records is available to the batch insert.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // Created once and never reset. The first-element step and the batch step advance this
        // same iterator, so no element is handed over twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Starts as null and is assigned only inside the hasNext branch, where it holds the first
        // element.
        RealmModel object = null;
        // Sized from the collection's element count as a hint. The cache is local to this call, so
        // nothing recorded in it survives once the method returns.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is resolved, nothing is inserted, no
        // exception is thrown, and the method simply returns.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // This first chain inserts exactly one element. For example, with a list of three
            // ConnectProgram objects, the ConnectProgram branch inserts the first one and leaves
            // the iterator positioned on the second.
            if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
                tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.SlendertoneError) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
                tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
                tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramDetails) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
                tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.SessionGraphData) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
                tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.RealmString) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
                tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.RatedOutputs) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
                tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramHeader) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insert(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectProgram) object, cache);
            } else {
                // Raised when the first element's class is unknown. At that point this method has
                // written nothing.
                throw getMissingProxyClassException(clazz);
            }
            // Reached only after the first insert returned. For a one-element collection this test
            // is false and the method ends after the single insert. In the three-element example,
            // the iterator-based insert of the ConnectProgram proxy receives the remaining two.
            if (iterator.hasNext()) {
                // The second chain repeats the first with the same clazz and picks the iterator
                // overload of the same proxy. The batch step therefore always goes to the proxy
                // that handled the first element.
                if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
                    // The iterator overload is called with no cast of the remaining elements here;
                    // whatever they are, the proxy receives them as the iterator delivers them.
                    tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
                    tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
                    tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
                    tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
                    tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Routes one object exactly as the single-object insert does, but forwards to each proxy's
     * insertOrUpdate instead. The caller's cache and the returned long pass through in the same
     * way.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // A proxy instance has already been unwrapped to its model class, so managed and unmanaged
        // objects of one model reach the same branch here.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            return tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.SlendertoneError) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramDetails) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.SessionGraphData) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.RealmString) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.RatedOutputs) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramHeader) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) object, cache);
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectProgram) object, cache);
        } else {
            // As in insert, an unknown class is rejected only here, after the full chain, with no
            // earlier check.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, shaped like the collection insert. The first element
     * fixes the class and is written on its own, then the iterator with whatever is left goes to
     * that proxy's iterator-based insertOrUpdate.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Local cache sized from the collection count, shared by the single-object call and the
        // iterator call below and discarded when the method returns.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection nothing is resolved or written and no exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // Chooses the proxy from the first element only. Later elements are never inspected
            // here, so they follow the first element's route.
            if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
                tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.SlendertoneError) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
                tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
                tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramDetails) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
                tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.SessionGraphData) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
                tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.RealmString) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
                tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.RatedOutputs) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
                tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ProgramHeader) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
                tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) object, cache);
            } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
                tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insertOrUpdate(realm, (tapadoo.com.slendertoneblelibrary.database.ConnectProgram) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // False for a one-element collection, which ends after the single call above.
            // Otherwise the iterator, already past the first element, carries the rest.
            if (iterator.hasNext()) {
                if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
                    // Same proxy as the first-element branch, reached through the identical clazz
                    // test, so one proxy handles the entire collection.
                    tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
                    tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
                    tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
                    tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
                    tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
                    tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
                    tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of the requested class from a JSONObject by passing realm, json
     * and update to that class's proxy. The proxy reads the fields; this method only routes. A
     * JSONException from the proxy propagates unchanged. clazz.cast checks the proxy's result
     * against the requested class at run time and throws ClassCastException on a mismatch. The (E)
     * cast after it is redundant, which is why the cast warning is suppressed.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        // Here the caller names the class, instead of it being derived from an object as in
        // copyOrUpdate and insert, so it is validated before the chain.
        checkClass(clazz);

        // Example: clazz ConnectProgram.class fails twelve equality tests and selects the
        // ConnectProgram proxy, whose result must be a ConnectProgram for clazz.cast to accept it.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // json and update are forwarded untouched; this method never reads the JSON itself.
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached by a class that passes validation but has no branch. No proxy has seen the
            // JSON at that point.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads an object of the requested class from an Android JsonReader through the matching
     * proxy's createUsingJsonStream. This variant takes no update flag, unlike the JSONObject one.
     * An IOException from the reader or the proxy is declared and propagates to the caller.
     * clazz.cast guards the result just as it does in the JSONObject path.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // Validates the requested class before any stream data is touched, so a rejected class
        // leaves the reader where the caller left it.
        checkClass(clazz);

        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // The reader is handed over as it is, so the proxy starts reading at whatever position
            // the caller left it in.
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return (E) clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown without reading from the stream, since no proxy was reached.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a detached copy of realmObject through the proxy of its class. It passes the literal
     * 0 as the starting depth, next to the caller's maxDepth and cache. The class is always taken
     * as the superclass of the runtime class, with no instanceof check, so the argument is
     * expected to be a proxy instance. For a proxy of RatedOutputs, that superclass is
     * RatedOutputs.class.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike copyOrUpdate, there is no branch for a non-proxy object here. For a plain model
        // instance, the superclass would be whatever that model extends, which matches none of the
        // thirteen branches.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // The literal 0 is the depth given for realmObject itself. maxDepth and the cache are
            // forwarded unchanged, and the cache belongs to the caller for the whole copy.
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_SlendertoneErrorRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.SlendertoneError) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_AverageIntensityTargetsRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectTreatmentSummaryRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.OneThousandOhm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.ProgramDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.SessionGraphData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectCompliancyDataSummaryRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.RatedOutputs) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.ProgramHeader) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return clazz.cast(tapadoo_com_slendertoneblelibrary_database_ConnectProgramRealmProxy.createDetachedCopy((tapadoo.com.slendertoneblelibrary.database.ConnectProgram) realmObject, 0, maxDepth, cache));
        } else {
            // Reached whenever the superclass is not one of the thirteen models, for example when
            // the argument is not a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers false for each of the thirteen models, so none of them is treated as embedded. A
     * class outside the list gets no answer and is rejected with the missing-proxy exception
     * instead. No checkClass runs first, so equality alone decides.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Exact equality, so a proxy class passed in here does not match its model and reaches the
        // exception, unlike in hasPrimaryKeyImpl.
        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            return false;
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            return false;
        } else {
            // The only path other than false; this method returns true for no class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Never completes normally. Each of the thirteen models throws the not-embedded exception
     * naming its own class, consistent with isEmbedded reporting false for all of them, and any
     * other class throws the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class comes from managedObject's superclass, so a proxy argument is expected here,
        // as in createDetachedCopy. unmanagedObject plays no part in choosing the branch.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SlendertoneError.class)) {
            // The string passed is the fully qualified class name, not the simple name that
            // getSimpleClassNameImpl returns.
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.SlendertoneError");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.AverageIntensityTargets");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneThousandOhm.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.OneThousandOhm");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramDetails.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.ProgramDetails");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.SessionGraphData.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.SessionGraphData");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RealmString.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.RealmString");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.RatedOutputs.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.RatedOutputs");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ProgramHeader.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.ProgramHeader");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm");
        } else if (clazz.equals(tapadoo.com.slendertoneblelibrary.database.ConnectProgram.class)) {
            throw getNotEmbeddedClassException("tapadoo.com.slendertoneblelibrary.database.ConnectProgram");
        } else {
            // Reached when managedObject's superclass is none of the thirteen models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call; this class itself never reads the value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
