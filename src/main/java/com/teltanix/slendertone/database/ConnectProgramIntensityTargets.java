/*
 * Realm-persisted record, keyed by a week count, that stores intensity targets as one
 * whitespace-separated string tied to a ConnectProgram; getAverageTargetList splits that string
 * into a list each time it is called.
 */
package com.teltanix.slendertone.database;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

public class ConnectProgramIntensityTargets extends RealmObject {

    /**
     * Regex for one or more whitespace characters, so a run of spaces, tabs or newlines between
     * targets counts as a single separator.
     */
    public static final String SPACE = "\\s+";

    /**
     * Primary key, so only one record can exist per week count.
     */
    @PrimaryKey
    @Index
    private int numberOfWeeks;
    private String targets;
    private ConnectProgram connectProgram;

    public int getNumberOfWeeks() {
        return numberOfWeeks;
    }

    public void setNumberOfWeeks(int numberOfWeeks) {
        this.numberOfWeeks = numberOfWeeks;
    }

    public String getTargets() {
        return targets;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public ConnectProgram getConnectProgram() {
        return connectProgram;
    }

    public void setConnectProgram(ConnectProgram connectProgram) {
        this.connectProgram = connectProgram;
    }

    /**
     * Example: "10 12  14" gives ["10", "12", "14"]; a leading space would give an empty first
     * element, and Arrays.asList returns a fixed-size list, so add and remove throw.
     */
    public List<String> getAverageTargetList() {
        return Arrays.asList(getTargets().split(SPACE));
    }

}
