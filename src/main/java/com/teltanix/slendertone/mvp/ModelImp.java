/*
 * Persists and reads the app's local data through Realm: workout sessions, a single user profile
 * with its programme, motivation, reminders and photo paths, Connect programs loaded from raw JSON
 * resources, and an error log capped at 100 entries. Most writes run inside executeTransaction on
 * the instance from getRealm(), while a few profile setters use executeTransactionAsync and work
 * on the background Realm handed to the transaction. getProfile creates and stores a default
 * profile when none exists, so almost every profile or session call makes sure a profile is
 * present. Session queries depend on the profile's current programme, whose code and start date
 * decide which sessions count.
 */
package com.teltanix.slendertone.mvp;

import android.content.Context;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.request.RequestProfile;
import com.teltanix.slendertone.base.BaseModel;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.model.MotivationGroup;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;
import com.teltanix.slendertone.utility.JsonUtils;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

import timber.log.Timber;

/**
 * Implementation of our data layer
 */
public class ModelImp extends BaseModel implements Model {
    /**
     * DAY, MONTH and YEAR build the cutoff date of 1 January 2015 that setOrUpdateSession checks
     * session start dates against.
     */
    private static final int DAY = 1;
    private static final int MONTH = 1;
    private static final int YEAR = 2015;
    /**
     * The prefix is joined with an index from 1 to CONNECT_PROGRAM_LIST_SIZE, so the default load
     * reads the raw resources p001 to p005.
     */
    private static final String CONNECT_PROGRAM_FILE_PREFIX = "p00";
    private static final int CONNECT_PROGRAM_LIST_SIZE = 5;
    /**
     * Resource type name passed to getIdentifier, so program files are looked up under res/raw.
     */
    private static final String RAW = "raw";

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener is registered on the instance from getRealm(), so removeOnChangeListener must
     * be called against the same instance to detach it.
     */
    @Override public void addOnChangeListener(RealmChangeListener<Realm> realmRealmChangeListener) {
        getRealm().addChangeListener(realmRealmChangeListener);
    }

    @Override public void removeOnChangeListener(RealmChangeListener<Realm> realmRealmChangeListener) {
        getRealm().removeChangeListener(realmRealmChangeListener);
    }

    @Override public RealmResults<Session> getAllSessions() {
        // Newest first; the sort is applied to the whole result set, not only the current
        // programme.
        return getRealm().where(Session.class).findAll().sort("dateStarted", Sort.DESCENDING);
    }

    @Override public Session getSessionById(long id) {
        return getSessionById(getRealm(), id);
    }

    /**
     * Takes an explicit Realm so it can run inside a transaction on another instance, as
     * setSessionUploadStatus does; returns null when no session has the id.
     */
    @Override public Session getSessionById(Realm realm, long id) {
        return realm.where(Session.class).equalTo("id", id).findFirst();
    }

    /**
     * Finds the latest dateStarted among the current programme's sessions, then fetches the first
     * session with exactly that date from all sessions. When there is no current programme,
     * getAllSessionsForCurrentProgram returns null, the chained where() throws, and the catch
     * turns that into a null result.
     */
    @Override public Session getLastSession() {
        try {
            return getRealm().where(Session.class).equalTo("dateStarted", getAllSessionsForCurrentProgram().where().maximumDate("dateStarted")).findFirst();
        } catch (NullPointerException npe) {
            Timber.e(npe, "Failed to get last session");
            return null;
        }
    }

    @Override
    public RealmResults<Session> getSessionBetweenDates(Date beforeDate, Date afterDate) {
        // Realm's between is inclusive at both ends; beforeDate is the lower bound and afterDate
        // the upper, despite the names.
        return getRealm().where(Session.class).between("dateStarted", beforeDate, afterDate).findAll();
    }

    /**
     * Keeps sessions of the current programme's code started between the programme's start date
     * and now, both inclusive. A session dated in the future is excluded even if it has the right
     * code. Returns null rather than an empty result when the profile has no programme.
     */
    @Override public RealmResults<Session> getAllSessionsForCurrentProgram() {
        if (getProfile().getCurrentProgramme() != null) {
            return getRealm().where(Session.class)
                    .greaterThanOrEqualTo("dateStarted", getProfile().getCurrentProgramme().getDateStarted())
                    .lessThanOrEqualTo("dateStarted", new DateTime().toDate())
                    .equalTo("programme.code", getProfile().getCurrentProgramme().getCode())
                    .findAll();
        } else {
            return null;
        }
    }

    @Override public List<Session> getAllSessionsForUpload() {
        // copyFromRealm returns detached objects, so the list can be handed to upload code and
        // read after the Realm changes or closes.
        return getRealm().copyFromRealm(getRealm().where(Session.class).equalTo("uploadRequired", true).findAll());
    }

    @Override public RealmResults<ConnectProgram> getAllConnectProgram() {
        return getRealm().where(ConnectProgram.class).findAll();
    }

    @Override public ConnectProgram getConnectProgramById(int id) {
        return getRealm().where(ConnectProgram.class).equalTo("id", id).findFirst();
    }

    /**
     * Picks the header entry matching the device language, for example "de" reads getDe(). Any
     * language outside the six handled falls back to English. Spanish is compared against
     * Constants.SPANISH because java.util.Locale has no Spanish constant. A missing program or
     * missing translation throws inside the try, and the method then logs and returns an empty
     * string.
     */
    @Override public String getConnectProgramNameById(int id) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        try {
            // Get localised name
            if (deviceLanguage.equals(Locale.ENGLISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEn().getName();
            } else if (deviceLanguage.equals(Locale.GERMAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getDe().getName();
            } else if (deviceLanguage.equals(Locale.FRENCH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getFr().getName();
            } else if (deviceLanguage.equals(Constants.SPANISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEs().getName();
            } else if (deviceLanguage.equals(Locale.ITALIAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getIt().getName();
            } else if (deviceLanguage.equals(Locale.JAPANESE.getLanguage())) {
                return getConnectProgramById(id).getHeader().getJa().getName();
            } else {
                return getConnectProgramById(id).getHeader().getEn().getName();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Failed to get Program Name by ID : Ensure JSON data is being read into Realm correctly");
            return "";
        }
    }

    /**
     * Same language selection and fallback as getConnectProgramNameById, returning the first
     * description. Any failure yields an empty string.
     */
    @Override public String getConnectProgramDescriptionOneById(int id) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        try {
            // Get localised description
            if (deviceLanguage.equals(Locale.ENGLISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEn().getDescription();
            } else if (deviceLanguage.equals(Locale.GERMAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getDe().getDescription();
            } else if (deviceLanguage.equals(Locale.FRENCH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getFr().getDescription();
            } else if (deviceLanguage.equals(Constants.SPANISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEs().getDescription();
            } else if (deviceLanguage.equals(Locale.ITALIAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getIt().getDescription();
            } else if (deviceLanguage.equals(Locale.JAPANESE.getLanguage())) {
                return getConnectProgramById(id).getHeader().getJa().getDescription();
            } else {
                return getConnectProgramById(id).getHeader().getEn().getDescription();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Failed to get Program Description by ID : Ensure JSON data is being read into Realm correctly");
            return "";
        }
    }

    /**
     * Same language selection and fallback as getConnectProgramNameById, returning the second
     * description field.
     */
    @Override public String getConnectProgramDescriptionTwoById(int id) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        try {
            // Get localised second description
            if (deviceLanguage.equals(Locale.ENGLISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEn().getDescription2();
            } else if (deviceLanguage.equals(Locale.GERMAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getDe().getDescription2();
            } else if (deviceLanguage.equals(Locale.FRENCH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getFr().getDescription2();
            } else if (deviceLanguage.equals(Constants.SPANISH.getLanguage())) {
                return getConnectProgramById(id).getHeader().getEs().getDescription2();
            } else if (deviceLanguage.equals(Locale.ITALIAN.getLanguage())) {
                return getConnectProgramById(id).getHeader().getIt().getDescription2();
            } else if (deviceLanguage.equals(Locale.JAPANESE.getLanguage())) {
                return getConnectProgramById(id).getHeader().getJa().getDescription2();
            } else {
                return getConnectProgramById(id).getHeader().getEn().getDescription2();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Failed to get Program Description Two by ID : Ensure JSON data is being read into Realm correctly");
            return "";
        }
    }

    @Override public void setOrUpdateConnectProgram(ConnectProgram connectProgram) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A null program still opens and commits an empty transaction, and only logs a
                // warning.
                if (connectProgram != null) {
                    realm.insertOrUpdate(connectProgram);
                } else {
                    Timber.w("Unable to set or update program in DB since program is null");
                }
            }
        });
    }

    /**
     * The cutoff is built from today's UTC date with year, month and day overwritten. The session
     * date is converted with LocalDate(long) in the default zone. isBefore is strict, so a session
     * dated on 1 January 2015 itself is rejected.
     */
    @Override public void setOrUpdateSession(Session session) {
        // Only sessions started after 1 January 2015 are considered valid
        if (new LocalDate(DateTimeZone.UTC).withYear(YEAR).withMonthOfYear(MONTH).withDayOfMonth(DAY)
                .isBefore(new LocalDate(session.getDateStarted().getTime()))) {
            Timber.d("Session is valid, persisting to Realm");
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // If there's no target intensity value already specified, fetch the target intensity for given date and program
                    if (session.getTargetIntensity() == 0) {
                        Session persistedSession = realm.where(Session.class).equalTo("id", session.getId()).findFirst();
                        if (persistedSession == null) {
                            // Only calculate target intensity on the fly for sessions completed on current program
                            final Programme currentProfileProgramme = getProfile().getCurrentProgramme();
                            // A new session gets a calculated target only if it belongs to the
                            // current programme's code and started after that programme began.
                            // Otherwise it is stored with 0.
                            if (session.getProgramme().getCode() == currentProfileProgramme.getCode()
                                    && session.getDateStarted().getTime() > currentProfileProgramme.getDateStarted().getTime()) {
                                session.setTargetIntensity(ConnectProgressCalculator.getTargetIntensityForDate(session.getDateStarted(), session.getProgramme().getCode()));
                            }
                        } else {
                            session.setTargetIntensity(persistedSession.getTargetIntensity());
                        }
                    }
                    // copyToRealmOrUpdate replaces any stored session with the same primary key,
                    // so all fields come from the incoming object apart from the intensity
                    // restored above.
                    realm.copyToRealmOrUpdate(session);
                }
            });
        } else {
            Timber.w("Session is invalid, not persisting to Realm");
        }
    }

    @Override public void setOrUpdateSession(ConnectCompliancyData sessionData) {
        // Converts raw compliancy data from the device into a Session and applies the same date
        // check and intensity rules.
        setOrUpdateSession(new Session(sessionData));
    }

    /**
     * Runs on the Realm passed in rather than getRealm(). An unknown sessionId is silently
     * ignored.
     */
    @Override public void setSessionUploadStatus(Realm realm, long sessionId, boolean uploadRequired) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                if (getSessionById(realm, sessionId) != null) {
                    getSessionById(realm, sessionId).setUploadRequired(uploadRequired);
                }
            }
        });
    }

    @Override public Profile getProfile() {
        return getProfile(getRealm());
    }

    @Override
    public RequestProfile getProfileForUpload() {
        return new RequestProfile(getProfile());
    }

    /**
     * Returns the first stored Profile. When none exists, it builds one with an empty Programme
     * and Motivation and stores it marked for upload. The returned object is then the unmanaged
     * instance, not the managed copy written to Realm. setOrUpdateProfile writes through
     * getRealm(), whatever Realm was passed here.
     */
    @Override public Profile getProfile(Realm realm) {
        Profile currentProfile = realm.where(Profile.class).findFirst();
        if (currentProfile == null) {
            Timber.d("Profile is null, creating default empty profile");
            currentProfile = new Profile();
            currentProfile.setCurrentProgramme(new Programme());
            currentProfile.setMotivation(new Motivation());
            setOrUpdateProfile(currentProfile, true);
        }
        return currentProfile;
    }

    /**
     * Replaces the stored profile with the incoming one. Fields kept only on the device are
     * carried over from the existing row: the four photo paths, reminder days and the medal flag.
     * The motivation is also kept when its code is not -1.
     */
    @Override public void setOrUpdateProfile(Profile profile, boolean uploadRequired) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (realm.where(Profile.class).findFirst() != null) {
                    // A detached copy is taken because the deleteAllFromRealm below would
                    // invalidate a managed reference before its values are read.
                    Profile existingProfile = realm.copyFromRealm(realm.where(Profile.class).findFirst());
                    profile.setBeforeFrontImage(existingProfile.getBeforeFrontImage());
                    profile.setBeforeSideImage(existingProfile.getBeforeSideImage());
                    profile.setAfterFrontImage(existingProfile.getAfterFrontImage());
                    profile.setAfterSideImage(existingProfile.getAfterSideImage());
                    profile.setReminderDays(existingProfile.getReminderDays());
                    profile.setMedalShownForCurrentProgram(existingProfile.hasMedalShownForCurrentProgram());
                    if (existingProfile.getMotivation() != null && existingProfile.getMotivation().getCode() != -1) {
                        profile.setMotivation(existingProfile.getMotivation());
                        // tempCode is set to the kept code, so getTempProfileMotivation starts
                        // from the saved motivation.
                        profile.getMotivation().setTempCode(existingProfile.getMotivation().getCode());
                    }
                }
                profile.setUploadRequired(uploadRequired);
                Timber.i("Deleting old profile models from Realm before inserting new profile model");
                // Every Profile row is deleted before the insert, so at most one profile remains
                // after each call. This holds even if the new profile's primary key differs from
                // the old one.
                realm.where(Profile.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(profile);
            }
        });
    }

    /**
     * nickName is stored as the screen name. The profile comes from getProfile(), so it is the row
     * read through getRealm().
     */
    @Override public void updateProfile(final String firstName, final String lastName, final String nickName) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Profile profile = getProfile();
                profile.setFirstName(firstName);
                profile.setLastName(lastName);
                profile.setScreenName(nickName);
                realm.copyToRealmOrUpdate(profile);
            }
        });
    }

    @Override
    public void updateProfileReminderDays(final boolean isUpdate, final Reminder reminder) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // When isUpdate is true, the reminder is appended with no check for an existing
                // entry on the same day, so two calls add two entries. When it is false, only the
                // first reminder whose day matches is deleted, and nothing happens if none
                // matches.
                if (isUpdate) {
                    getProfile().getReminderDays().add((reminder));
                } else {
                    RealmObject reminderObject = getProfile().getReminderDays().where().equalTo("day", reminder.getDay()).findFirst();
                    if (reminderObject != null) {
                        reminderObject.deleteFromRealm();
                    }
                }
            }
        });
    }

    /**
     * Starts the given programme code now. Because the start date becomes the current time,
     * getAllSessionsForCurrentProgram afterwards only returns sessions from this moment on.
     */
    @Override
    public void updateProfileCurrentProgram(Integer programCode) {
        Programme currentProgram = new Programme();
        currentProgram.setCode(programCode);
        currentProgram.setDateStarted(new DateTime().toDate());
        updateProfileCurrentProgram(currentProgram);
    }

    /**
     * Stores the programme as a new managed object and makes it current. The medal flag is reset
     * so the medal can be shown again for the new programme, and the profile is flagged for
     * upload.
     */
    @Override
    public void updateProfileCurrentProgram(final Programme currentProgram) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Programme programmeFromRealm = getRealm().copyToRealm(currentProgram);
                getProfile(realm).setCurrentProgramme(programmeFromRealm);
                getProfile(realm).setMedalShownForCurrentProgram(false);
                getProfile(realm).setUploadRequired(true);
            }
        });
    }

    @Override
    public void updateProfileSessionsPerWeek(final Integer sessionsPerWeek) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The profile is flagged for upload along with the new weekly target.
                getProfile(realm).setSessionsPerWeek(sessionsPerWeek);
                getProfile(realm).setUploadRequired(true);
            }
        });
    }

    /**
     * Async transactions run on a background thread with their own Realm, so only the realm
     * argument is used. The change reaches getRealm() only after it refreshes.
     */
    @Override
    public void setProfileGender(final Context context, final String gender) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getProfile(realm).setGender(context, gender);
            }
        });
    }

    @Override
    public void setProfileDateOfBirth(final Date dateOfBirth) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getProfile(realm).setDateOfBirth(dateOfBirth);
            }
        });
    }

    /**
     * Runs asynchronously like the setters above. The success callback only logs.
     */
    @Override
    public void setProfileUploadRequired(final boolean uploadRequired) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getProfile(realm).setUploadRequired(uploadRequired);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.d("Profile has been updated, sync required.");
            }
        });
    }

    @Override
    public void setProfileMotivationGroupName(final String motivationGroupName) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A Motivation is created first when the profile has none, so the group name
                // always has an object to go on.
                if (getProfile(realm).getMotivation() == null) {
                    getProfile(realm).setMotivation(realm.createObject(Motivation.class));
                }
                getProfile(realm).getMotivation().setGroupName(motivationGroupName);
            }
        });
    }

    @Override
    public void setProfileMotivationCode(final int motivationId) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Assumes the profile already has a Motivation. If it does not, the call throws
                // and Realm cancels the transaction.
                getProfile(realm).getMotivation().setCode(motivationId);
            }
        });
    }

    @Override
    public void setProfileRelatedProgram(final int program) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A missing programme is created first. The start date is reset to now whenever
                // the code is set, even if the code is unchanged.
                if (getProfile(realm).getCurrentProgramme() == null) {
                    getProfile(realm).setCurrentProgramme(realm.createObject(Programme.class));
                }
                getProfile(realm).getCurrentProgramme().setCode(program);
                getProfile(realm).getCurrentProgramme().setDateStarted(new DateTime().toDate());
            }
        });
    }

    /**
     * activityLevel is a string resource id, not a level. The four known ids map to levels 1 to 4,
     * and any other id stores 0, which isProfileComplete treats as not set.
     * getActivityLevelTextResourceId maps the levels back to these ids.
     */
    @Override
    public void setProfileActivityLevel(final int activityLevel) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                int activityLevelInt = 0;
                switch (activityLevel) {
                    case R.string.activity_level_sedentary:
                        activityLevelInt = 1;
                        break;
                    case R.string.activity_level_lightly_active:
                        activityLevelInt = 2;
                        break;
                    case R.string.activity_level_moderately_active:
                        activityLevelInt = 3;
                        break;
                    case R.string.activity_level_very_active:
                        activityLevelInt = 4;
                        break;

                }
                getProfile(realm).setActivityLevel(activityLevelInt);
            }
        });
    }

    /**
     * Parses the bundled motivation JSON on every call, with no caching.
     */
    @Override
    public List<MotivationGroup> getMotivationGroups(Context context) {
        String rawJson = JsonUtils.loadRawJson(context, R.raw.motivation);
        return BaseApiClient.getGson().fromJson(rawJson, new TypeToken<List<MotivationGroup>>() {
        }.getType());
    }

    /**
     * Returns null only when the profile has no Motivation. An unknown code gives an empty
     * Motivation from getMotivationFromFile.
     */
    @Override
    public com.teltanix.slendertone.model.Motivation getProfileMotivation(Context context) {
        if (getProfile().getMotivation() == null) {
            return null;
        }
        return getMotivationFromFile(context, getProfile().getMotivation().getCode());
    }

    /**
     * Same as getProfileMotivation but looks up tempCode, the choice not yet committed to the
     * saved code.
     */
    @Override
    public com.teltanix.slendertone.model.Motivation getTempProfileMotivation(Context context) {
        if (getProfile().getMotivation() == null) {
            return null;
        }
        return getMotivationFromFile(context, getProfile().getMotivation().getTempCode());
    }

    /**
     * Walks every group and motivation, comparing codes as strings, so 12 matches "12" but not
     * "012". Null groups, lists and codes are skipped. If several entries match, the last one
     * wins. With no match, or no groups, it returns a new empty Motivation rather than null.
     */
    @Override
    public com.teltanix.slendertone.model.Motivation getMotivationFromFile(Context context, int motivationCode) {
        List<MotivationGroup> groups = getMotivationGroups(context);
        com.teltanix.slendertone.model.Motivation selectedMotivation = new com.teltanix.slendertone.model.Motivation();
        if (groups != null) {
            for (MotivationGroup group : groups) {
                if (group != null && group.getMotivations() != null) {
                    for (com.teltanix.slendertone.model.Motivation motivation : group.getMotivations()) {
                        if (motivation != null && motivation.getMotivationCode() != null && motivation.getMotivationCode().equals(String.valueOf(motivationCode))) {
                            selectedMotivation = motivation;
                        }
                    }
                }
            }
        }
        return selectedMotivation;
    }


    @Override
    public void setProfileTemporaryMotivationDate(final Date date) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Creates the Motivation when missing so the temporary date can be stored before
                // any code is chosen.
                if (getProfile().getMotivation() == null) {
                    getProfile().setMotivation(realm.createObject(Motivation.class));
                }
                getProfile().getMotivation().setTempDateOfEvent(date);
            }
        });
    }

    @Override
    public void setProfileTemporaryMotivationCode(final int motivationCode) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The temporary code is kept apart from the saved code until
                // updateProfileMotivation or setProfileMotivationCode commits a choice.
                if (getProfile().getMotivation() == null) {
                    getProfile().setMotivation(realm.createObject(Motivation.class));
                }
                getProfile().getMotivation().setTempCode(motivationCode);
            }
        });
    }

    /**
     * Reads our connect programs from raw json resources and saves them to Realm.
     */
    @Override public void loadConnectProgramsFromFile(Context context) {
        loadConnectProgramsFromFile(context, CONNECT_PROGRAM_FILE_PREFIX);
    }

    /**
     * For each index from 1 to 5 it builds a name such as "p001", resolves it to a raw resource id
     * and parses the JSON into a ConnectProgram. Each program is saved in its own transaction.
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    @Override public void loadConnectProgramsFromFile(Context context, String filePrefix) {
        ConnectProgram connectProgram;
        for (int i = 1; i <= CONNECT_PROGRAM_LIST_SIZE; i++) {
            String filename = String.format(Locale.US, "%s%d", filePrefix, i);
            String rawJson = JsonUtils.loadRawJson(context, context.getResources().getIdentifier(filename, RAW, context.getPackageName()));
            connectProgram = SlendertoneApiClient.getGson().fromJson(rawJson, ConnectProgram.class);
            setOrUpdateConnectProgram(connectProgram);
        }
    }

    /**
     * Removes compliancy summaries and sessions only; the profile, programs and error log stay.
     */
    @Override public void debugClearLocalSessions() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ConnectCompliancyDataSummary.class).findAll().deleteAllFromRealm();
                realm.where(Session.class).findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * Saves an error log to Realm.
     */
    @Override public void copyErrorLogToRealm(final SlendertoneError realmObject) {
        // The size is read on the calling thread before the async transaction starts, so entries
        // written in between are not counted.
        final int errorLogSize = getErrorLog().size();
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                int numberToDelete = 0;
                Timber.d("ErrorLog.size() = " + errorLogSize);
                // Keeps the log at 100 entries. With 105 stored, 6 are deleted to leave 99, and
                // the insert brings it back to 100. Below 100 nothing is deleted.
                if (errorLogSize >= 100) {
                    numberToDelete = errorLogSize - 99;
                }
                for (int i = 0; i < numberToDelete; i++) {
                    // Each pass re-queries and sorts oldest first, then deletes index 0, so the
                    // oldest entries go first.
                    realm.where(SlendertoneError.class).findAll().sort("date", Sort.ASCENDING).deleteFromRealm(0);
                }
                Timber.d("ErrorLog.size() = " + realm.where(SlendertoneError.class).findAll().size());
                realm.insertOrUpdate(realmObject);
            }
        });
    }

    @Override public void copyErrorLogToRealm(SlendertoneThrowable t) {
        copyErrorLogToRealm(new SlendertoneError(t));
    }

    @Override public List<SlendertoneError> getErrorLog() {
        // Newest first; copyErrorLogToRealm relies on the size of this result.
        return getRealm().where(SlendertoneError.class).findAll().sort("date", Sort.DESCENDING);
    }

    /**
     * Positions 0 to 3 are before-front, before-side, after-front and after-side. Any other
     * position changes nothing. setOrUpdateProfile carries these paths over when the profile is
     * replaced.
     */
    @Override
    public void storeBeforeAndAfterPhoto(final String imageUri, final int position) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                switch (position) {
                    case 0:
                        getProfile(realm).setBeforeFrontImage(imageUri);
                        break;
                    case 1:
                        getProfile(realm).setBeforeSideImage(imageUri);
                        break;
                    case 2:
                        getProfile(realm).setAfterFrontImage(imageUri);
                        break;
                    case 3:
                        getProfile(realm).setAfterSideImage(imageUri);
                        break;
                }
            }
        });
    }

    /**
     * Uses the same position mapping as storeBeforeAndAfterPhoto. Unknown positions return an
     * empty string, while a known slot that is unset returns whatever the profile holds.
     */
    @Override
    public String getBeforeAndAfterPhotoPath(int position) {
        String imageUri;
        switch (position) {
            case 0:
                imageUri = getProfile().getBeforeFrontImage();
                break;
            case 1:
                imageUri = getProfile().getBeforeSideImage();
                break;
            case 2:
                imageUri = getProfile().getAfterFrontImage();
                break;
            case 3:
                imageUri = getProfile().getAfterSideImage();
                break;
            default:
                imageUri = "";
                break;
        }
        return imageUri;
    }

    @Override public void storeProfileAvatar(final String imagePath) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getProfile(realm).setPicturePath(imagePath);
            }
        });
    }

    /**
     * The profile counts as complete only with a date of birth, a non-zero activity level, and a
     * motivation and programme whose codes are not -1.
     */
    @Override public boolean isProfileComplete() {
        final Profile currentProfile = getProfile();
        return currentProfile.getDateOfBirth() != null
                && currentProfile.getActivityLevel() != 0
                && currentProfile.getMotivation() != null
                && currentProfile.getMotivation().getCode() != -1
                && currentProfile.getCurrentProgramme() != null
                && currentProfile.getCurrentProgramme().getCode() != -1;
    }

    /**
     * With no existing Motivation, the given one is copied in whole. Otherwise only code and
     * dateOfEvent are copied, so the temporary code and date stay as they were.
     */
    @Override public void updateProfileMotivation(final Motivation motivation) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (getProfile().getMotivation() == null) {
                    getProfile().setMotivation(realm.copyToRealm(motivation));
                } else {
                    getProfile().getMotivation().setCode(motivation.getCode());
                    getProfile().getMotivation().setDateOfEvent(motivation.getDateOfEvent());
                }
            }
        });
    }

    /**
     * Server sessions take their start time in milliseconds as id, so a session received twice
     * updates one row. They are marked as needing no upload. They skip the date cutoff and
     * target-intensity logic of setOrUpdateSession.
     */
    @Override
    public void saveSessionsFromApi(final List<Session> sessions) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                for (Session session : sessions) {
                    session.setId(session.getDateStarted().getTime());
                    session.setUploadRequired(false);
                    realm.copyToRealmOrUpdate(session);
                }
            }
        });
    }

    @Override public void setHasSeenMedalForCurrentProgram(final boolean hasSeenMedalForCurrentProgram) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                getProfile(realm).setMedalShownForCurrentProgram(hasSeenMedalForCurrentProgram);
            }
        });
    }

    /**
     * Deletes all data from Realm, retrying once if the first attempt fails.
     */
    @Override public void deleteUserData() {
        try {
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });

        } catch (Exception e) {
            Timber.e(e);
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        }
    }

    /**
     * Inverse of the mapping in setProfileActivityLevel: 0 gives the empty string resource, and
     * any value above 4 or below 0 falls back to sedentary.
     */
    @Override public int getActivityLevelTextResourceId(int activityLevel) {
        int textRes;
        switch (activityLevel) {
            case 0:
                textRes = R.string.empty_string;
                break;
            case 1:
                textRes = R.string.activity_level_sedentary;
                break;
            case 2:
                textRes = R.string.activity_level_lightly_active;
                break;
            case 3:
                textRes = R.string.activity_level_moderately_active;
                break;
            case 4:
                textRes = R.string.activity_level_very_active;
                break;
            default:
                textRes = R.string.activity_level_sedentary;
                break;
        }
        return textRes;
    }

}
