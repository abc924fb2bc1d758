/*
 * Realm-persisted motivation choice holding a code and an event date, each with a temporary
 * counterpart, plus a group name. Both codes start at DEFAULT_CODE. The Date-taking setters turn
 * the date into a string with FormatUtils.dateToServerDefault, so every date is stored as text.
 * cloneSelf copies only the confirmed code and date.
 */
package com.teltanix.slendertone.database;

import com.teltanix.slendertone.utility.FormatUtils;

import io.realm.RealmObject;

import java.util.Date;

public class Motivation extends RealmObject {

    public static final int DEFAULT_CODE = -1;
    /**
     * String form of DEFAULT_CODE, i.e. "-1".
     */
    public static final String DEFAULT_CODE_STRING = String.valueOf(DEFAULT_CODE);
    public static final String CLASS_NAME = Motivation.class.getSimpleName();

    /**
     * These strings match the field names declared below.
     */
    public static final String CODE = "code";
    public static final String TEMP_CODE = "tempCode";
    public static final String DATE_OF_EVENT = "dateOfEvent";
    public static final String TEMP_DATE_OF_EVENT = "tempDateOfEvent";
    public static final String GROUP_NAME = "groupName";

    private int code;
    private int tempCode;
    private String dateOfEvent;
    private String tempDateOfEvent;
    private String groupName;

    /**
     * Both codes are set to DEFAULT_CODE so a fresh instance does not carry the int default 0.
     */
    public Motivation() {
        setCode(DEFAULT_CODE);
        setTempCode(DEFAULT_CODE);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTempCode() {
        return tempCode;
    }

    public void setTempCode(int tempCode) {
        this.tempCode = tempCode;
    }

    public String getDateOfEvent() {
        return dateOfEvent;
    }

    public void setDateOfEvent(String dateOfEvent) {
        this.dateOfEvent = dateOfEvent;
    }

    /**
     * Converts through the Date's millisecond time; a null Date throws NullPointerException at
     * getTime().
     */
    public void setDateOfEvent(Date dateOfEvent) {
        this.dateOfEvent = FormatUtils.dateToServerDefault(dateOfEvent.getTime());
    }

    public String getTempDateOfEvent() {
        return tempDateOfEvent;
    }

    /**
     * The temporary date has only this Date-taking setter, so it is always written through the
     * server-default formatting.
     */
    public void setTempDateOfEvent(Date tempDateOfEvent) {
        this.tempDateOfEvent = FormatUtils.dateToServerDefault(tempDateOfEvent.getTime());
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The copy gets code and dateOfEvent only; its tempCode is DEFAULT_CODE from the constructor,
     * and tempDateOfEvent and groupName stay null.
     */
    public Motivation cloneSelf() {
        Motivation clone = new Motivation();
        clone.setCode(getCode());
        clone.setDateOfEvent(getDateOfEvent());
        return clone;
    }

}
