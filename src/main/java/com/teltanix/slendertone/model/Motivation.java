/*
 * Describes one motivation choice read by Gson from JSON: its display text, short name,
 * congratulations and change messages, a code, whether a date is needed, a related program number
 * and an image name. It extends Option, so it also carries a text id and a selected flag that the
 * JSON annotations do not cover.
 */
package com.teltanix.slendertone.model;

import com.google.gson.annotations.SerializedName;

public class Motivation extends Option {

    /**
     * Each SerializedName key equals its field name; keep the annotation value if a field is
     * renamed, or the JSON key stops matching.
     */
    @SerializedName("optionText")
    private String optionText;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("congratulationsText")
    private String congratulationsText;

    @SerializedName("motivationChangeText")
    private String motivationChangeText;

    @SerializedName("motivationCode")
    private String motivationCode;

    /**
     * A missing key leaves the Java default: false here, 0 for relatedProgram and null for the
     * strings.
     */
    @SerializedName("requiresDate")
    private boolean requiresDate;

    @SerializedName("relatedProgram")
    private int relatedProgram;

    @SerializedName("imageName")
    private String imageName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getCongratulationsText() {
        return congratulationsText;
    }

    public void setCongratulationsText(String congratulationsText) {
        this.congratulationsText = congratulationsText;
    }

    public String getMotivationChangeText() {
        return motivationChangeText;
    }

    public void setMotivationChangeText(String motivationChangeText) {
        this.motivationChangeText = motivationChangeText;
    }

    public String getMotivationCode() {
        return motivationCode;
    }

    public void setMotivationCode(String motivationCode) {
        this.motivationCode = motivationCode;
    }

    public boolean isRequiresDate() {
        return requiresDate;
    }

    public void setRequiresDate(boolean requiresDate) {
        this.requiresDate = requiresDate;
    }

    public int getRelatedProgram() {
        return relatedProgram;
    }

    public void setRelatedProgram(int relatedProgram) {
        this.relatedProgram = relatedProgram;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
