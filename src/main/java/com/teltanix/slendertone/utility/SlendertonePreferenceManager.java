package com.teltanix.slendertone.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the same preferences file as SharedPrefsUtil.
 */
public final class SlendertonePreferenceManager {

    private static final String PREFS_NAME = "com.teltanix.slendertone";

    private static final String UNINTERRUPTED_TONING = "uninterruptedToning";
    private static final String TONING_TIP = "toningTip";
    private static final String PREFS_KEY_CURRENT_TREATMENT_PROGRAM_ID = "treatmentProgramID";


    private SlendertonePreferenceManager() {
    }

    public static void setUninterruptedToning(Context context, boolean metric) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        settings.edit().putBoolean(UNINTERRUPTED_TONING, metric).apply();
    }

    public static boolean getUninterruptedToning(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(UNINTERRUPTED_TONING, false);
    }

    public static void setShowToningTip(Context context, boolean toningTip){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,0);
        settings.edit().putBoolean(TONING_TIP,toningTip).apply();
    }

    /**
     * When nothing has been stored yet, the tip is shown (defaults to true).
     */
    public static boolean getShowToningTip(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(TONING_TIP,true);
    }

    /**
     * Saves the treatment program ID.
     *
     * @param context         The application context.
     * @param treatmentCodeId The treatment program id.
     */
    public static void setTreatmentProgramID(Context context, String treatmentCodeId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        settings.edit().putString(PREFS_KEY_CURRENT_TREATMENT_PROGRAM_ID, treatmentCodeId).apply();
    }

    /**
     * Gets the saved treatment program ID.
     *
     * @param context The application context.
     * @return The current treatment program ID, NULL if one isn't set.
     */
    public static String getTreatmentProgramID(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Unlike SharedPrefsUtil.getString, a missing value comes back as null, not an empty
        // string.
        return settings.getString(PREFS_KEY_CURRENT_TREATMENT_PROGRAM_ID, null);
    }

    /**
     * Clear all saved data for a device.
     *
     * @param context The application context.
     */
    public static void clearDeviceDetails(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Clears the whole shared file, including SharedPrefsUtil keys such as accepted terms and
        // the permission-asked flags.
        settings.edit().clear().apply();
    }

}
