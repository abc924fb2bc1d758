/*
 * Builds a version-0 database by hand with DynamicRealm under the name slendertone.realm and
 * closes it. It then lets a new ModelImp open that file, so the upgrade runs as the app opens the
 * database. The test checks that the old Profile's flat text fields come back as typed values and
 * as nested Programme and Motivation objects.
 */
package com.teltanix.slendertone.utility;

import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.mvp.ModelImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import static org.junit.Assert.assertEquals;

/**
 * Upgrading a local database of schema version 0, as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlendertoneRealmMigrationTest {

    /**
     * The loop below adds each listed field as a String column, so the migration must turn text
     * such as "42", "8" and "female" into the values asserted at the end.
     */
    private static final String[] VERSION_0_PROFILE_FIELDS = {"userId", "username", "avatarModificationReference",
            "hasOfferedEarlyFinishThisProgram", "gender", "activityLevel", "sessionsPerWeek", "emailAddress", "displayName",
            "avatar", "currentProgramId", "currentProgramStartDate", "programLength", "motivationCode",
            "motivationCodeTemporary", "optionalMotivationDate", "optionalTempMotivationDate", "motivationGroupName"};

    @Test
    public void migratesAVersion0ProfileIntoProgrammeAndMotivation() {
        // The file the application's configuration opens, as version 0 of the app left it.
        DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder().name("slendertone.realm").schemaVersion(0).build());
        old.beginTransaction();
        RealmSchema schema = old.getSchema();
        // ProgramDetails, ProgramHeader and ConnectCompliancyData are created with no fields, so
        // the migration finds these class names present but empty.
        schema.create("ProgramDetails");
        schema.create("ProgramHeader");
        schema.create("ConnectCompliancyData");
        RealmObjectSchema profileSchema = schema.create("Profile");
        for (String field : VERSION_0_PROFILE_FIELDS) {
            profileSchema.addField(field, String.class);
        }
        // userId becomes the primary key, which is why createObject below passes "42" as the key
        // value; the migrated profile must report it as the number 42.
        profileSchema.addPrimaryKey("userId");
        DynamicRealmObject profile = old.createObject("Profile", "42");
        profile.setString("gender", "female");
        profile.setString("emailAddress", "ann@example.com");
        // The programme id, programme length and motivation code are stored as text and are
        // expected back as 3, 8 and 4 through getCurrentProgramme and getMotivation.
        profile.setString("currentProgramId", "3");
        profile.setString("currentProgramStartDate", "2017-03-01 10:00:00");
        profile.setString("programLength", "8");
        profile.setString("motivationCode", "4");
        old.commitTransaction();
        // Closing ends this schema-version-0 handle before ModelImp opens the same file with the
        // app's configuration.
        old.close();

        ModelImp model = new ModelImp();
        Profile migrated = model.getProfile();
        assertEquals(42, migrated.getUserId());
        // The text "female" is expected to come back as gender code 2.
        assertEquals(2, migrated.getGender());
        assertEquals("ann@example.com", migrated.getEmail());
        assertEquals(3, migrated.getCurrentProgramme().getCode());
        assertEquals(8, migrated.getCurrentProgramme().getLength());
        assertEquals(4, migrated.getMotivation().getCode());
        model.onDestroy();
    }
}
