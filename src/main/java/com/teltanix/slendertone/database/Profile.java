/*
 * Realm-persisted user profile keyed by userId, holding personal details, progress-photo
 * references, a Motivation, the current Programme, reminders and upload flags. Several accessors
 * translate between stored and presented forms: date of birth is kept as a "yyyy-MM-dd" string and
 * parsed to a Date, gender is an int code mapped to localized strings through Context resources, a
 * stored sessionsPerWeek of 0 is reported as 5, and the picture resolves to a file in the app's
 * files directory when that file exists. cloneSelf builds a new, unmanaged Profile from a subset
 * of the fields. The string constants name properties, many of them deprecated.
 */
package com.teltanix.slendertone.database;

import android.content.Context;
import android.text.TextUtils;

import com.teltanix.slendertone.R;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Profile extends RealmObject {

    public static final String CLASS_NAME = Profile.class.getSimpleName();
    /**
     * Identifiers for the four photo slots, matching the beforeFront, beforeSide, afterFront and
     * afterSide image fields.
     */
    public static final int BEFORE_FRONT = 0;
    public static final int BEFORE_SIDE = 1;
    public static final int AFTER_FRONT = 2;
    public static final int AFTER_SIDE = 3;
    /**
     * Returned by getSessionsPerWeek whenever the stored value equals SESSIONS_PER_WEEK_NONE.
     */
    private static final int DEFAULT_SESSIONS_PER_WEEK = 5;
    /**
     * Gender codes kept in gender; 0, the int default, matches none of them and so reads back as
     * other/non-binary.
     */
    private static final int MALE = 1;
    private static final int FEMALE = 2;
    private static final int OTHER_NON_BINARY = 3;
    private static final int SESSIONS_PER_WEEK_NONE = 0;

    /**
     * Name of the picture file inside Context.getFilesDir(), used by getPictureFile.
     */
    public static final String PROFILE_IMAGE_FILE_NAME = "profile_picture.jpg";

        /*
        PROPERTIES
         */

    public static final String SESSIONS_PER_WEEK = "sessionsPerWeek";
    /**
     * Property-name strings; most match a field declared below.
     */
    public static final String USER_ID = "userId";
    public static final String PUBLIC_ID = "publicId";
    public static final String EMAIL = "email";
    public static final String DISPLAY_NAME = "displayName";
    public static final String FIT_SCORE = "fitScore";
    public static final String PICTURE = "picture";
    public static final String PICTURE_PATH = "picturePath";
    public static final String GENDER = "gender";
    public static final String COUNTRY = "country";
    public static final String ACTIVITY_LEVEL = "activityLevel";
    public static final String DATE_MODIFIED = "dateModified";
    public static final String CURRENT_PROGRAMME = "currentProgramme";
    public static final String MOTIVATION = "motivation";

    /**
     * Most deprecated names here have no matching field in this class; SCREEN_NAME still matches
     * screenName.
     */
    @Deprecated
    public static final String CURRENT_PROGRAM_ID = "currentProgramId";
    @Deprecated
    public static final String CURRENT_PROGRAM_START_DATE = "currentProgramStartDate";
    @Deprecated
    public static final String PROGRAM_LENGTH = "programLength";
    @Deprecated
    public static final String HAS_OFFERED_EARLY_FINISH_THIS_PROGRAM = "hasOfferedEarlyFinishThisProgram";
    public static final String MEDAL_SHOWN_FOR_CURRENT_PROGRAM = "medalShownForCurrentProgram";
    @Deprecated
    public static final String EMAIL_ADDRESS = "emailAddress";
    @Deprecated
    public static final String USERNAME = "username";
    @Deprecated
    public static final String OPTIONAL_MOTIVATION_DATE = "optionalMotivationDate";
    @Deprecated
    public static final String OPTIONAL_TEMP_MOTIVATION_DATE = "optionalTempMotivationDate";
    @Deprecated
    public static final String AVATAR_MODIFICATION_REFERENCE = "avatarModificationReference";
    @Deprecated
    public static final String AVATAR = "avatar";
    @Deprecated
    public static final String SCREEN_NAME = "screenName";
    @Deprecated
    public static final String MOTIVATION_CODE = "motivationCode";
    @Deprecated
    public static final String MOTIVATION_CODE_TEMPORARY = "motivationCodeTemporary";
    @Deprecated
    public static final String MOTIVATION_GROUP_NAME = "motivationGroupName";
    /**
     * A date-time pattern, distinct from the "yyyy-MM-dd" pattern used by the date-of-birth
     * accessors.
     */
    @Deprecated
    public static final String OLD_DOB_DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";
    private RealmList<Reminder> reminderDays;
    private String beforeFrontImage;
    private String beforeSideImage;
    private String afterFrontImage;
    private String afterSideImage;
    private String firstName;
    private String lastName;
    private String email;
    private Motivation motivation;

    /**
     * cloneSelf copies this key unchanged, so a clone and its source share one primary key.
     */
    @PrimaryKey
    private int userId;

    private String publicId;
    private int gender;
    private String screenName;
    private int activityLevel;
    private String fitScore;
    private String picture;
    private String picturePath;
    private Date dateModified;
    private String country;
    private Programme currentProgramme;
    private boolean uploadRequired;
    private boolean avatarUploadRequired;
    private boolean medalShownForCurrentProgram;
    /**
     * Holds "yyyy-MM-dd" text when set from a Date, but the String setter stores any text
     * verbatim.
     */
    private String dateOfBirth;
    private boolean error;
    private String message;
    /**
     * 0 means unset; getSessionsPerWeek maps it to the default.
     */
    private int sessionsPerWeek;

    /**
     * picture and picturePath start as empty strings rather than null.
     */
    public Profile() {
        setPicture("");
        setPicturePath("");
    }

    /**
     * Parses with the default locale; a null or empty value returns null, and unparseable text is
     * logged and also yields null. parse reads only a leading match, so "1990-04-17" and
     * "1990-04-17 10:00:00" both give 17 April 1990 at local midnight.
     */
    public Date getDateOfBirth() {
        if (!TextUtils.isEmpty(dateOfBirth)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            try {
                return simpleDateFormat.parse(dateOfBirth);
            } catch (NullPointerException|ParseException e) {
                Timber.e(e, "Failed to parse date of birth");
            }
        }

        return null;
    }

    /**
     * A null Date leaves the stored value unchanged rather than clearing it.
     */
    public void setDateOfBirth(Date dateOfBirth) {
        if (dateOfBirth != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            this.dateOfBirth = simpleDateFormat.format(dateOfBirth);
        }
    }

    /**
     * No format check; text that getDateOfBirth cannot parse makes it return null later.
     */
    public void setDateOfBirth(String dateOfBirthString) {
        this.dateOfBirth = dateOfBirthString;
    }

    /**
     * Any code other than MALE or FEMALE, including an unset 0, gives the other/non-binary string.
     */
    public String getGender(Context context) {
        if (gender == MALE) {
            return context.getString(R.string.gender_male);
        } else if (gender == FEMALE) {
            return context.getString(R.string.gender_female);
        } else {
            return context.getString(R.string.gender_other_non_binary);
        }
    }

    /**
     * Compares case-insensitively against the current locale's strings, so input must use that
     * locale's wording; anything unmatched, null included, becomes OTHER_NON_BINARY.
     */
    public void setGender(Context context, String genderString) {
        if (context.getString(R.string.gender_male).equalsIgnoreCase(genderString)) {
            gender = MALE;
        } else if (context.getString(R.string.gender_female).equalsIgnoreCase(genderString)) {
            gender = FEMALE;
        } else {
            gender = OTHER_NON_BINARY;
        }
    }

    /**
     * Example: a stored 0 returns 5 and a stored 3 returns 3; negative values come back unchanged.
     */
    public int getSessionsPerWeek() {

        // An unset value falls back to the default
        if (sessionsPerWeek == SESSIONS_PER_WEEK_NONE) {
            return DEFAULT_SESSIONS_PER_WEEK;
        }

        return sessionsPerWeek;
    }

    /**
     * Stores the raw value, so setting 0 makes the getter report 5.
     */
    public void setSessionsPerWeek(int sessionsPerWeek) {
        this.sessionsPerWeek = sessionsPerWeek;
    }

    public RealmList<Reminder> getReminderDays() {
        return reminderDays;
    }

    public void setReminderDays(RealmList<Reminder> reminderDays) {
        this.reminderDays = reminderDays;
    }

    public String getBeforeFrontImage() {
        return beforeFrontImage;
    }

    public void setBeforeFrontImage(String beforeFrontImage) {
        this.beforeFrontImage = beforeFrontImage;
    }

    public String getBeforeSideImage() {
        return beforeSideImage;
    }

    public void setBeforeSideImage(String beforeSideImage) {
        this.beforeSideImage = beforeSideImage;
    }

    public String getAfterFrontImage() {
        return afterFrontImage;
    }

    public void setAfterFrontImage(String afterFrontImage) {
        this.afterFrontImage = afterFrontImage;
    }

    public String getAfterSideImage() {
        return afterSideImage;
    }

    public void setAfterSideImage(String afterSideImage) {
        this.afterSideImage = afterSideImage;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Motivation getMotivation() {
        return motivation;
    }

    public void setMotivation(Motivation motivation) {
        this.motivation = motivation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public String getFitScore() {
        return fitScore;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    /**
     * The result is either an absolute local file path or the stored picture value, with null
     * mapped to an empty string.
     */
    public String getPicture(Context context) {
        File pictureFile = getPictureFile(context);

        // A locally stored picture takes precedence over the stored value
        if (pictureFile.exists()) {
            return pictureFile.getAbsolutePath();
        }

        return picture == null ? "" : picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Only builds the path; the file itself is neither created nor checked here.
     */
    public File getPictureFile(Context context) {
        return new File(context.getFilesDir(), PROFILE_IMAGE_FILE_NAME);
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Programme getCurrentProgramme() {
        return currentProgramme;
    }

    public void setCurrentProgramme(Programme currentProgramme) {
        this.currentProgramme = currentProgramme;
    }

    public boolean isUploadRequired() {
        return uploadRequired;
    }

    public void setUploadRequired(boolean uploadRequired) {
        this.uploadRequired = uploadRequired;
    }

    public boolean isAvatarUploadRequired() {
        return avatarUploadRequired;
    }

    public void setAvatarUploadRequired(boolean uploadRequired) {
        this.avatarUploadRequired = uploadRequired;
    }

    public boolean hasMedalShownForCurrentProgram() {
        return medalShownForCurrentProgram;
    }

    public void setMedalShownForCurrentProgram(boolean medalShownForCurrentProgram) {
        this.medalShownForCurrentProgram = medalShownForCurrentProgram;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Copies a subset of fields into a new unmanaged Profile. reminderDays, the four image fields,
     * picturePath, the upload and medal flags, error and message are not copied. The Motivation is
     * copied through its own cloneSelf, which itself keeps only code and date.
     */
    public Profile cloneSelf() {
        Profile clone = new Profile();
        clone.setFirstName(firstName);
        clone.setLastName(lastName);
        clone.setEmail(email);
        if (motivation != null) {
            clone.setMotivation(motivation.cloneSelf());
        }
        clone.setUserId(userId);
        clone.setPublicId(publicId);
        // Passing the raw string selects the String overload, so the text is copied exactly as
        // stored, with no reformatting.
        clone.setDateOfBirth(dateOfBirth);
        clone.setGender(gender);
        clone.setScreenName(screenName);
        clone.setActivityLevel(activityLevel);
        clone.setFitScore(fitScore);
        // Uses the raw field rather than getPicture(context), so a local file path is never
        // written into the copy.
        clone.setPicture(picture);
        clone.setDateModified(dateModified);
        // Copies the raw field, so an unset 0 stays 0 instead of becoming 5.
        clone.setSessionsPerWeek(sessionsPerWeek);
        clone.setCountry(country);
        // Unlike motivation, the same Programme object is shared by reference, not copied.
        if (currentProgramme != null) {
            clone.setCurrentProgramme(currentProgramme);
        }

        return clone;
    }



}
