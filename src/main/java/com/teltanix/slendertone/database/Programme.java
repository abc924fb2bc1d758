/*
 * Stores one user's toning programme as a Realm object: a numeric code, start and finish dates,
 * the current week and a length. The no-argument constructor marks the record as having no
 * programme (code -1) with a length of 6. The second constructor starts from the same defaults and
 * then replaces the code with the program id read from ConnectCompliancyData. The string constants
 * give the field names as text.
 */
package com.teltanix.slendertone.database;

import io.realm.RealmObject;

import java.util.Date;

import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;

/**
 *
 * Contains the data of a user's toning programme
 *
 */
public class Programme extends RealmObject {

    public static final int DEFAULT_PROGRAMME_LENGTH = 6;
    public static final int NO_TONING_PROGRAM = -1;
    public static final int POST_NATAL_ID = 5;

    /**
     * Each string equals the name of a field below, so a field and its constant must be renamed
     * together.
     */
    public static final String CODE = "code";
    public static final String CURRENT_WEEK = "currentWeek";
    public static final String DATE_STARTED = "dateStarted";
    public static final String DATE_FINISHED = "dateFinished";
    public static final String LENGTH = "length";
    public static final String CLASS_NAME = Programme.class.getSimpleName();

    @SuppressWarnings("NullableProblems")
    private int code;
    @SuppressWarnings("NullableProblems")
    private Date dateStarted;
    @SuppressWarnings({"NullableProblems", "unused"})
    private Date dateFinished;
    @SuppressWarnings({"NullableProblems", "unused"})
    private int currentWeek;
    @SuppressWarnings("NullableProblems")
    private int length;

    public Programme() {
        setCode(NO_TONING_PROGRAM);
        setLength(DEFAULT_PROGRAMME_LENGTH);
    }

    /**
     * Only the code comes from the device data; the dates stay null, the current week stays 0 and
     * the length stays 6 until they are set.
     */
    public Programme(ConnectCompliancyData connectCompliancyData) {
        setCode(NO_TONING_PROGRAM);
        setLength(DEFAULT_PROGRAMME_LENGTH);
        setCode(connectCompliancyData.getProgramId());
    }

    //<editor-fold desc="Getter/Setter">
    public int getCode() {
        return code;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(final Date startDate) {
        this.dateStarted = startDate;
    }

    public Date getDateFinished() {
        return dateFinished;
    }

    public void setDateFinished(final Date finishDate) {
        this.dateFinished = finishDate;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(final int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getLength() {
        return length;
    }

    public void setLength(final int length) {
        this.length = length;
    }
    //</editor-fold>
}
