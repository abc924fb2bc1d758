/*
 * Groups motivations under a name, prompt text and image name read from JSON with Gson, and
 * extends Option for the selected flag. The static getImageIdentified turns an image name string
 * into an Android drawable resource id. It matches the name exactly against the constants below
 * and falls back to a generic drawable for any name it does not list.
 */
package com.teltanix.slendertone.model;

import com.teltanix.slendertone.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotivationGroup extends Option {

    /**
     * Image name keys as they appear in the data; only IMAGE_POST_NATAL can be seen outside this
     * class.
     */
    private static final String IMAGE_HEALTHY_LIFESTYLE = "iconProgHealthyLife";
    private static final String IMAGE_BODY_CONFIDENCE = "iconProgBodyConfidence";
    private static final String IMAGE_PREP_SPORTS_EVENT = "iconProgPrepSportsEvent";
    private static final String IMAGE_COMPLIMENT_EXERCISE = "iconProgComplementExercise";
    private static final String IMAGE_NEW_YEAR = "iconProgNewYear";
    private static final String IMAGE_WEIGHT_MANAGMENT = "iconProgWeightMgmt";
    private static final String IMAGE_SPECIAL_OCCASION = "iconProgSpecialOccasion";
    private static final String IMAGE_WEDDING = "iconProgWedding";
    private static final String IMAGE_HOLIDAY = "iconProgHoliday";
    private static final String IMAGE_TIME_SAVE = "iconProgTimeSave";
    private static final String IMAGE_ADVANCE_TONING = "iconProgAdvancedToning";
    private static final String IMAGE_OLD_CLOTHING = "iconProgOldClothes";
    private static final String IMAGE_PAIN = "iconProgPainOrInjury";
    public static final String IMAGE_POST_NATAL = "iconProgPostNatal";

    /**
     * A string switch compares with equals, so letter case must match, and a null name throws
     * NullPointerException. For example, iconProgWedding gives ic_motivation_marriage.
     */
    public static int getImageIdentified(String imageName) {

        switch (imageName) {
            case IMAGE_HEALTHY_LIFESTYLE:
                return R.drawable.ic_motivation_healthy_lifestyle;
            case IMAGE_BODY_CONFIDENCE:
                return R.drawable.ic_motivation_feel_better;
            case IMAGE_WEIGHT_MANAGMENT:
                return R.drawable.ic_motivation_weight_managment;
            case IMAGE_SPECIAL_OCCASION:
                return R.drawable.ic_motivation_party;
            case IMAGE_PREP_SPORTS_EVENT:
                return R.drawable.ic_motivation_sports_performance;
            case IMAGE_COMPLIMENT_EXERCISE:
                return R.drawable.ic_directions_run;
            case IMAGE_POST_NATAL:
                return R.drawable.ic_post_birth;
            case IMAGE_WEDDING:
                return R.drawable.ic_motivation_marriage;
            case IMAGE_HOLIDAY:
                return R.drawable.ic_motivation_vacation;
            case IMAGE_TIME_SAVE:
                return R.drawable.ic_watch;
            // Shares its drawable with IMAGE_PREP_SPORTS_EVENT, so these two names cannot be told
            // apart by their icon.
            case IMAGE_ADVANCE_TONING:
                return R.drawable.ic_motivation_sports_performance;
            case IMAGE_OLD_CLOTHING:
                return R.drawable.ic_motivation_old_clothes;
            case IMAGE_PAIN:
                return R.drawable.ic_motivation_injury_recovery;
            // Any name not matched above, including a listed key in different letter case, gets
            // this fallback drawable.
            default:
                return R.drawable.ic_motivation_none_of_these;

        }
    }

    /**
     * This field and motivations have no SerializedName, so Gson uses the field names themselves
     * as the JSON keys.
     */
    private String name;

    @SerializedName("imageName")
    private String imageName;

    @SerializedName("promptText")
    private String promptText;

    private List<Motivation> motivations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public List<Motivation> getMotivations() {
        return motivations;
    }

    public void setMotivations(List<Motivation> motivations) {
        this.motivations = motivations;
    }
}
