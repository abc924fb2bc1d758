/*
 * Data-access contract that presenters use for the user profile, exercise sessions, connect
 * programs, the error log, motivations and before-and-after photos. Storage goes through Realm, so
 * methods returning RealmResults hand back Realm's live query results, which belong to a Realm
 * instance and the thread that owns it. Some methods take a Realm argument so the caller supplies
 * the instance, while their overloads without it leave the choice to the implementation. Callers
 * can watch data changes with addOnChangeListener and removeOnChangeListener, and onDestroy ends
 * the model's use. Methods marked @WorkerThread must be called off the main thread.
 */
package com.teltanix.slendertone.mvp;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.teltanix.slendertone.api.model.request.RequestProfile;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.model.MotivationGroup;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

public interface Model {
    Profile getProfile();

    @CheckResult
    Profile getProfile(@NonNull Realm realm);

    @WorkerThread
    void setOrUpdateProfile(Profile profile, boolean saveUpdateLiveData);

    /**
     * Takes a Context as well as the gender value and must also run off the main thread.
     */
    @WorkerThread
    void setProfileGender(Context context, String gender);

    void setProfileUploadRequired(boolean required);

    void setProfileActivityLevel(int activityLevel);

    void setProfileDateOfBirth(Date date);

    void updateProfileReminderDays(boolean active, Reminder reminder);

    void updateProfileMotivation(com.teltanix.slendertone.database.Motivation motivation);

    /**
     * Two overloads set the current program, one from a Programme object and one from just its id.
     */
    void updateProfileCurrentProgram(Programme programme);

    void updateProfileCurrentProgram(Integer currentProgramId);

    void updateProfileSessionsPerWeek(Integer sessionPerWeek);

    void setProfileRelatedProgram(int relatedProgramId);

    boolean isProfileComplete();

    void storeProfileAvatar(String filename);

    void setProfileMotivationCode(int motivationType);

    void setProfileTemporaryMotivationCode(int motivationType);

    void setProfileTemporaryMotivationDate(Date date);

    @CheckResult
    int getActivityLevelTextResourceId(int activityLevel);

    Motivation getProfileMotivation(Context context);

    /**
     * Must run on a worker thread like the other bulk profile writes.
     */
    @WorkerThread
    void deleteUserData();

    /**
     * Same lookup as getSessionById(long) below, but through a Realm the caller provides.
     */
    Session getSessionById(Realm realm, long sessionId);

    void setOrUpdateSession(Session session);

    /**
     * Overload that stores a session from a device compliancy record instead of a Session object.
     */
    void setOrUpdateSession(ConnectCompliancyData compliancyData);

    void debugClearLocalSessions();

    RealmResults<Session> getAllSessions();

    RealmResults<Session> getSessionBetweenDates(Date fromDate, Date toDate);

    RealmResults<Session> getAllSessionsForCurrentProgram();

    Session getSessionById(long id);

    void setHasSeenMedalForCurrentProgram(boolean hasSeenMedal);

    /**
     * Listeners receive the Realm on each change; pass the same instance to removeOnChangeListener
     * to stop them.
     */
    void addOnChangeListener(RealmChangeListener<Realm> listener);

    void removeOnChangeListener(RealmChangeListener<Realm> listener);

    void onDestroy();

    void setOrUpdateConnectProgram(ConnectProgram connectProgram);

    RealmResults<ConnectProgram> getAllConnectProgram();

    void saveSessionsFromApi(List<Session> apiSessionArrayList);

    List<Session> getAllSessionsForUpload();

    /**
     * Marks one session's upload status through the caller's Realm.
     */
    void setSessionUploadStatus(Realm realm, long id, boolean status);

    /**
     * Two overloads load connect programs, the second from a file name given by the caller.
     */
    void loadConnectProgramsFromFile(Context context);
    void loadConnectProgramsFromFile(Context context, String file);

    ConnectProgram getConnectProgramById(int connectProgramId);

    String getConnectProgramNameById(int connectProgramId);

    String getConnectProgramDescriptionOneById(int connectProgramId);

    String getConnectProgramDescriptionTwoById(int connectProgramId);

    /**
     * Two overloads copy an error into the Realm, one taking a SlendertoneError and one a
     * SlendertoneThrowable.
     */
    void copyErrorLogToRealm(SlendertoneError error);

    List<SlendertoneError> getErrorLog();

    void copyErrorLogToRealm(SlendertoneThrowable error);

    Session getLastSession();

    List<MotivationGroup> getMotivationGroups(Context context);
    Motivation getMotivationFromFile(Context context, int type);

    Motivation getTempProfileMotivation(Context context);

    RequestProfile getProfileForUpload();

    void updateProfile(String firstName, String lastName, String email);

    void setProfileMotivationGroupName(String motivationGroupName);

    /**
     * Photo paths are stored and read back per bfaPosition, so the same position must be used in
     * both calls.
     */
    void storeBeforeAndAfterPhoto(String filePath, int bfaPosition);

    String getBeforeAndAfterPhotoPath(int bfaPosition);
}
