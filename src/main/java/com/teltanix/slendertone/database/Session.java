/*
 * Records one toning session as a Realm object keyed by its start time, with its programme,
 * intensities, duration, fit score and an upload flag. The usual path starts from
 * ConnectCompliancyData. The constructor copies the device record's id, programme id, fit score,
 * length, date and channel-1 intensities, works out the finish time, and carries over whether an
 * upload is needed. setDateStarted also sets the primary key, so any code that sets a start date
 * changes the id as well. getRequestSession hands the session to RequestSession to build a request
 * object.
 */
package com.teltanix.slendertone.database;

import com.teltanix.slendertone.api.model.request.RequestSession;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;

import timber.log.Timber;

/**
 * Class which represents a toning session
 */
public class Session extends RealmObject {

    /**
     * Field-name strings for this class; PROGRAMME_CODE reaches through the programme link to
     * Programme's code field using a dotted path.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String ID = "id";
    public static final String PUBLIC_ID = "publicId";
    public static final String PROGRAMME = "programme";
    public static final String PROGRAMME_CODE = PROGRAMME + ".code";
    public static final String FIT_SCORE = "fitScore";
    public static final String DATE_STARTED = "dateStarted";
    public static final String DATE_FINISHED = "dateFinished";
    public static final String DURATION = "duration";
    public static final String MAX_INTENSITY = "maxIntensity";
    public static final String AVG_INTENSITY = "avgIntensity";
    public static final String TARGET_INTENSITY = "targetIntensity";
    public static final String UPLOAD_REQUIRED = "uploadRequired";
    public static final String CLASS_NAME = Session.class.getSimpleName();
    /**
     * Holds dateStarted in epoch milliseconds, written by setDateStarted; two sessions that start
     * in the same millisecond get the same key.
     */
    @PrimaryKey
    private long id;
    @SuppressWarnings("NullableProblems")
    private String publicId;
    @SuppressWarnings({"NullableProblems", "unused"})
    private Programme programme;
    @SuppressWarnings("NullableProblems")
    private Date dateStarted;
    @SuppressWarnings({"NullableProblems", "unused"})
    private Date dateFinished;
    @SuppressWarnings("NullableProblems")
    private int duration;
    @SuppressWarnings("NullableProblems")
    private int maxIntensity;
    @SuppressWarnings({"NullableProblems", "unused"})
    private int avgIntensity;
    @SuppressWarnings({"NullableProblems", "unused"})
    private int targetIntensity;
    /**
     * Boxed Double filled directly in the constructor from the device data; there is no setter for
     * it.
     */
    @SuppressWarnings({"NullableProblems", "unused"})
    private Double fitScore;
    @SuppressWarnings({"NullableProblems", "unused"})
    private boolean uploadRequired;

    public Session() {
    }

    public Session(final ConnectCompliancyData connectCompliancyData) {

        // With null data the error is logged and the object keeps Java defaults: id 0, null dates
        // and programme, zero intensities and no upload.
        if (connectCompliancyData == null) {
            Timber.e("Unable to create Session since connect compliancy data is null");
        } else {
            // Set the publicId as string version of reference to ConnectCompliancyData.id.
            setPublicId(String.valueOf(connectCompliancyData.getId()));

            // Extract session data from {@link ConnectCompliancyData}
            setProgramme(new Programme(connectCompliancyData));
            fitScore = connectCompliancyData.getFitScore();
            // The duration must be set before the finish time is worked out, because calendar.add
            // below reads getDuration.
            setDuration(connectCompliancyData.getSessionLength());

            // The finish time is the start plus the duration taken as seconds: a start of 10:00:00
            // with a duration of 1800 gives 10:30:00.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(connectCompliancyData.getDate());

            // This call also sets the id from the date, so the device date must not be null here.
            setDateStarted(connectCompliancyData.getDate());
            calendar.add(Calendar.SECOND, getDuration());
            setDateFinished(calendar.getTime());
            setMaxIntensity(connectCompliancyData.getMaxIntensityCh1());
            setAvgIntensity(connectCompliancyData.getAvgIntensityCh1());
            setUploadRequired(connectCompliancyData.isUploadRequired());
        }
    }

    //<editor-fold desc="Getter/Setter">
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getPublicId() {
        return publicId;
    }

    /**
     * Initial and public identification of a Session
     *
     * @param publicId the public id
     */
    public void setPublicId(final String publicId) {
        this.publicId = publicId;
    }

    public Programme getProgramme() {
        return programme;
    }

    public void setProgramme(final Programme programme) {
        this.programme = programme;
    }

    public double getFitScore() {
        return fitScore;
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(final Date dateStarted) {
        this.dateStarted = dateStarted;
        // A null date throws NullPointerException here, after the field has already been assigned.
        setId(dateStarted.getTime()); // Use unix time stamp as identifier
    }

    public Date getDateFinished() {
        return dateFinished;
    }

    public void setDateFinished(final Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public int getMaxIntensity() {
        return maxIntensity;
    }

    public void setMaxIntensity(final int maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public int getAvgIntensity() {
        return avgIntensity;
    }

    public void setAvgIntensity(final int avgIntensity) {
        this.avgIntensity = avgIntensity;
    }

    public int getTargetIntensity() {
        return targetIntensity;
    }

    public void setTargetIntensity(final int targetIntensity) {
        this.targetIntensity = targetIntensity;
    }

    /**
     * Determine if this entry needs to be uploaded to the remote service
     *
     * @return True indicates that the entry needs to be uploaded
     */
    public boolean isUploadRequired() {
        return uploadRequired;
    }

    /**
     * Marks whether this entry needs to be uploaded to the remote service
     */
    public void setUploadRequired(final boolean uploadRequired) {
        this.uploadRequired = uploadRequired;
    }
    //</editor-fold>

    public RequestSession getRequestSession() {
        // Each call creates a new RequestSession and passes this session to it.
        return new RequestSession(this);
    }
}
