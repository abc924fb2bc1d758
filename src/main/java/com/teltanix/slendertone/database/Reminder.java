package com.teltanix.slendertone.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 *
 * Class which represents when a user wants to be reminded about their toning session
 *
 */
public class Reminder extends RealmObject {

    /**
     * Because day is the primary key, at most one Reminder is stored for each day string.
     */
    @PrimaryKey
    private String day;
    public static final String DAY = "day";

    public Reminder(String day) {
        this.day = day;
    }

    /**
     * Realm requires this no-argument constructor.
     */
    public Reminder() {
    }

    //<editor-fold desc="Getter/Setter">
    public String getDay() {
        return day;
    }

    public void setDay(final String day) {
        this.day = day;
    }
    //</editor-fold>
}
