/*
 * Upgrades the app's Realm database schema step by step, starting from the stored version. A
 * version 0 file gets a ProgramHeader link field and then falls through into the version 1 steps.
 * Those steps reshape Profile, move its program and motivation values into new Programme and
 * Motivation objects, and rebuild each ConnectCompliancyData record as a Session. Version 2 needs
 * no change. The steps depend on order: new fields and types are created before a transform writes
 * to them, and old fields are removed only after every transform has read them.
 */
package com.teltanix.slendertone.utility;

import android.util.Log;

import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * All work goes through the DynamicRealm's schema and DynamicRealmObject access by field-name
 * string, so field names here must match the stored schema exactly.
 */
public class SlendertoneRealmMigration implements RealmMigration {

    /**
     * The old version is compared as text against String.valueOf(oldVersion), so a stored version
     * of 3 or more reaches only the default branch.
     */
    private static final String VERSION_0 = "0";
    private static final String VERSION_1 = "1";
    private static final String VERSION_2 = "2";


    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Timber.i("Beginning RealmMigration");
        Timber.i("oldVersion -> "+oldVersion);
        Timber.i("newVersion -> "+newVersion);
        RealmSchema schema = realm.getSchema();
        // Case 0 has no break and falls into case 1, so a version 0 file runs both steps before
        // the break; a version 2 file runs nothing.
        switch (String.valueOf(oldVersion)){
            case VERSION_0:
                RealmObjectSchema programHeader = schema.get("ProgramHeader");
                // The hasField check stops the step from adding a field that is already present.
                if (!programHeader.hasField("ja"))
                    programHeader.addRealmObjectField("ja",schema.get("ProgramDetails"));
                //Purposely bleeding through switch case
            case VERSION_1:
                /* Profile */
                RealmObjectSchema profile = schema.get(Profile.CLASS_NAME);
                /* Add new fields to Profile */
                profile.addField("publicId",String.class)
                        .addField("fitScore",String.class)
                        .addField("dateModified", Date.class)
                        .addField("country",String.class)
                        .addField("picturePath",String.class)
                        .addField("medalShownForCurrentProgram",boolean.class);
                // Removing these fields drops their stored values for every Profile.
                profile.removeField("username")
                        .removeField("avatarModificationReference")
                        .removeField("hasOfferedEarlyFinishThisProgram");

                // The primary key is dropped before convertStringToInt removes userId and rebuilds
                // it as an int field, and then it is set again on the rebuilt field.
                profile.removePrimaryKey();
                /* Convert to Number */
                convertStringToInt(profile,"userId");
                /* Replace primaryKey */
                profile.addPrimaryKey("userId");


                // Gender goes through convertGender's text match, while the other two are parsed
                // as digits, so empty, null or non-numeric values become 0.
                convertStringToInt(profile,"gender");
                convertStringToInt(profile,"activityLevel");
                convertStringToInt(profile,"sessionsPerWeek");

                /* Rename Fields */
                renameStringField(profile,"emailAddress","email");
                // renameStringField copies each value into the new field before deleting the old
                // one, so a displayName value ends up in screenName.
                renameStringField(profile,"displayName","screenName");
                renameStringField(profile,"avatar","picture");

                /* Add new Programme Object */
                RealmObjectSchema programmeSchema =
                        schema.create(Programme.CLASS_NAME)
                                .addField("code",int.class)
                                .addField("dateStarted",Date.class)
                                .addField("dateFinished",Date.class)
                                .addField("currentWeek",int.class)
                                .addField("length",int.class);
                /* Add new Motivation Object */
                RealmObjectSchema motivationSchema =
                        schema.create(Motivation.CLASS_NAME)
                                .addField("code",int.class)
                                .addField("tempCode",int.class)
                                .addField("dateOfEvent",String.class)
                                .addField("tempDateOfEvent",String.class)
                                .addField("groupName",String.class);

                /** Transform Profile object to merge fields into Programme and Motivation
                 * new relations
                 **/
                profile.addRealmObjectField("currentProgramme", programmeSchema);
                // Both link fields have to exist before the transform below sets them on each
                // object.
                profile.addRealmObjectField("motivation", motivationSchema);
                // For each existing Profile this creates one new Programme and one new Motivation
                // and links them to it, so three profiles give three of each.
                profile.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        /* Programme */
                        DynamicRealmObject programme = realm.createObject(Programme.CLASS_NAME);

                        // The stored string becomes an int through defaultOrReal: "12" gives 12,
                        // and "" or null gives 0.
                        programme.set("code", defaultOrReal(obj.getString("currentProgramId")));

                        try {
                            String currentProgramStartDate = obj.getString("currentProgramStartDate");
                            if (currentProgramStartDate != null) {
                                // The pattern uses hh, the 12-hour field, and the default locale.
                                // A null value skips parsing, and a parse failure is logged and
                                // leaves dateStarted unset.
                                Date parsedCurrentProgramStartDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).parse(currentProgramStartDate);
                                programme.set("dateStarted",parsedCurrentProgramStartDate);
                            }
                        } catch (ParseException e) {
                            Timber.e("parsedCurrentProgramStartDate : onError -> "+ Log.getStackTraceString(e));
                        }
                        programme.set("length",
                                defaultOrReal(obj.getString("programLength")));

                        obj.set("currentProgramme", programme);


                        /* Motivation */
                        DynamicRealmObject motivation = realm.createObject(Motivation.CLASS_NAME);
                        motivation.set("code",defaultOrReal(obj.getString("motivationCode")));

                        motivation.set("tempCode",defaultOrReal(obj.getString("motivationCodeTemporary")));

                        // The motivation dates stay strings and are copied unchanged, nulls
                        // included.
                        motivation.set("dateOfEvent",obj.getString("optionalMotivationDate"));

                        motivation.set("tempDateOfEvent",obj.getString("optionalTempMotivationDate"));

                        motivation.set("groupName",obj.getString("motivationGroupName"));

                        obj.set("motivation", motivation);
                    }
                });
                // These fields are removed only after the transform has copied their values;
                // removing them earlier would leave nothing to read.
                profile.removeField("currentProgramId")
                        .removeField("currentProgramStartDate")
                        .removeField("programLength")
                        .removeField("motivationCode")
                        .removeField("motivationCodeTemporary")
                        .removeField("optionalMotivationDate")
                        .removeField("optionalTempMotivationDate")
                        .removeField("motivationGroupName");

                /* Create Session Object */
                schema.create(Session.CLASS_NAME)
                        .addField("id",long.class,FieldAttribute.PRIMARY_KEY)
                        .addField("publicId",String.class)
                        .addRealmObjectField("programme",programmeSchema)
                        .addField("fitScore",Double.class)
                        .addField("dateStarted",Date.class)
                        .addField("dateFinished",Date.class)
                        .addField("duration",int.class)
                        .addField("maxIntensity",int.class)
                        .addField("avgIntensity",int.class)
                        .addField("targetIntensity",int.class)
                        .addField("uploadRequired",boolean.class);

                /** Transform previous sessions into new Session objects.
                 */
                schema.get("ConnectCompliancyData").transform(new RealmObjectSchema.Function() {
                    // Each record becomes a Session keyed by the record's own id, with the
                    // remaining fields copied or derived below.
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        /* Add a new Session to the realm */
                        DynamicRealmObject session =
                                realm.createObject(Session.CLASS_NAME,obj.getLong("id"));

                        // Each session gets its own new Programme that holds only the code; the
                        // other Programme fields keep their defaults.
                        DynamicRealmObject programme = realm.createObject(Programme.CLASS_NAME);
                        programme.set("code",obj.getInt("programId"));
                        session.set("programme",programme);

                        // The stored float score is widened to the Double the Session field
                        // expects.
                        session.set("fitScore",Double.valueOf(obj.getFloat("fitScore")));

                        int sessionLength = obj.getInt("sessionLength");
                        session.set("duration",sessionLength);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(obj.getDate("date"));
                        // getTime returns a new Date, so the add below does not change the stored
                        // start.
                        session.set("dateStarted",calendar.getTime());
                        /* Calendar already set to session started */
                        calendar.add(Calendar.SECOND, sessionLength);
                        // The finish time is the start plus sessionLength seconds: a 10:00:00
                        // start with a length of 1800 gives 10:30:00.
                        session.set("dateFinished",calendar.getTime());
                        // Only the channel 1 intensities are carried into the session.
                        session.set("maxIntensity",obj.getInt("maxIntensityCh1"));
                        session.set("avgIntensity",obj.getInt("avgIntensityCh1"));
                        session.set("targetIntensity",obj.getInt("targetIntensity"));
                        // Set if session data is needed to be uploaded
                        session.set("uploadRequired",obj.getBoolean("uploadRequired"));

                    }
                });
                // The break keeps the version 1 path from running into the version 2 case.
                break;
            case VERSION_2:
                break;
            default:
                // Any other version is only logged, and the schema is left unchanged.
                Timber.e("Migration default case reached. Realm schema version not found");
        }
    }

    /**
     * Converts value in field to integer value and overrides original field with converted value
     * */
    private void convertStringToInt(RealmObjectSchema schema,final String key){
        // The int value is built in a side field named key plus "Temp"; the old field is then
        // removed and the side field renamed back, so userId ends up as an int field named userId.
        // The side field's name must not already exist.
        final String tempKey = key + "Temp";
        schema.addField(tempKey,int.class)
                .transform (new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // The field name decides the conversion: only gender gets text matching,
                        // and every other key is parsed as a number.
                        if(key.equals("gender"))
                            obj.setInt(tempKey, convertGender(obj.getString(key)));
                        else
                            obj.setInt(tempKey, defaultOrReal(obj.getString(key)));
                    }
                })
                .removeField(key)
                .renameField(tempKey,key);
    }

    private void renameStringField(RealmObjectSchema schema,final String oldKey,final String newKey){
        // If the target field already exists it is reused, and its values are overwritten with the
        // old field's values.
        if(!schema.hasField(newKey))
            schema.addField(newKey,String.class);

        schema.transform(new RealmObjectSchema.Function() {
            @Override
            public void apply(DynamicRealmObject obj) {
                 // The value is copied for each object, null included.
                 obj.setString(newKey,obj.getString(oldKey));
            }
        }).removeField(oldKey);
    }


    /**
     * Returns the String's converted Integer value or defaults to 0
     */
    private int defaultOrReal(String s){
        // 0 is what callers get for null, empty or unparsable input.
        int retValue = 0;
        try {
            // parseInt rejects surrounding spaces and values outside the int range, so " 7" or
            // "99999999999" is logged and returns 0.
            if(s != null && !s.isEmpty())
                retValue = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            Timber.e(e,"defaultOrReal : onError -> ");
        }
        return retValue;
    }

    /**
     * Returns gender as 1 for male and 2 for female, Profile's codes, otherwise default conversion
     * is returned
     */
    private int convertGender(String s){
        // The match ignores case, so "Female" gives 2. Anything else is parsed: "2" gives 2 and
        // null gives 0.
        if("male".equalsIgnoreCase(s))
            return 1;
        else if("female".equalsIgnoreCase(s))
            return 2;
        // Text that is neither gender word is parsed as a number, so "2" gives 2 and "unknown"
        // gives 0.
        return defaultOrReal(s);
    }

}
