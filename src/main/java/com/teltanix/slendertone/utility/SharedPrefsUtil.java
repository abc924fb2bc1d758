package com.teltanix.slendertone.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class to interact with shared prefs.
 */

public final class SharedPrefsUtil {

    /**
     * SlendertonePreferenceManager uses the same file name, so both classes share one store.
     * Clearing it from either class wipes the keys of both.
     */
    private static final String PREFS_NAME = "com.teltanix.slendertone";

    public static final String SHARED_PREFS_TERMS_ACCEPTED_KEY = "has_accepted_terms";
    public static final String SESSION_HISTORY_UPDATE = "session_history_update";
    public static final String IS_USER_SOFT_LOGGED_OUT = "is_user_soft_logged_out";
    public static final String HAS_SEEN_QUICK_START = "has_seen_quick_start";



    public static final String HAS_SHOWN_TONING_TIP_THIS_SESSION = "has_shown_toning_tip_this_session";
    public static final String TEST_DATA_SET = "test_data_set";

    public static final String  SHOULD_SHOW_TONING_TIP = "should_show_toning_tip";
    public static final String SESSIONS_SINCE_CUSTOMER_REVIEW_ADDED = "sessions_since_customer_review_added";


    public static final String ACCOUNT_NAME = "account_name";
    public static final String SOFT_LOGGED_ACCOUNT = "soft_logged_account";



    private SharedPrefsUtil() {
    }

    /**
     * Flushes the shared preferences
     *
     * @param context The application context
     */
    public static void flushPreferences(Context context){
        // Mode 0 is MODE_PRIVATE. apply() writes to disk asynchronously, but reads in this process
        // see the cleared state at once.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        settings.edit().clear().apply();
    }

    /**
     * Saves String to SharedPrefs under provided key
     *
     * @param context      The application context
     * @param key          The key to store the data under
     * @param stringObject The object to store under the key provided
     */
    public static void putString(Context context, String key, String stringObject) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, stringObject).apply();
    }

    /**
     * Gets a String from Shared Prefs for a given key
     *
     * @param context The application context
     * @param key     The key that the date is stored under
     * @return a string containing the data requested. Empty if no object stored under key
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key returns an empty string, never null.
        return settings.getString(key, "");
    }

    /**
     * Saves boolean to SharedPrefs under provided key
     *
     * @param context     The application context
     * @param key         The key to store the data under
     * @param booleanitem The data to store under the key provided
     */
    public static void putBoolean(Context context, String key, boolean booleanitem) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, booleanitem).apply();
    }

    /**
     * Gets a boolean from Shared Prefs for a given key
     *
     * @param context The application context
     * @param key     The key that the date is stored under
     * @return a boolean containing the data requested, defaults to false is not stored or is
     * originally stored as false
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(key, false);
    }


    /**
     * Gets a long from Shared Prefs for a given key
     *
     * @param context The application context
     * @param key     The key that the date is stored under
     * @return a long containing the data requested. Defaults to 0 if no data stored against key
     */
    public static long getLong(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getLong(key, 0);
    }


    /**
     * Saves a long to Shared Prefs for a given key
     *
     * @param context     The application context
     * @param key         The key that the date is stored under
     * @param longItem The object to store under the key provided
     */
    public static void putLong(Context context, String key, long longItem) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, longItem).apply();
    }

    /**
     * Return whether the user has already been asked for particular permission.
     *
     * @param context        The application context
     * @param permissionType The permission code
     */
    public static boolean hasRuntimePermissionBeenAsked(Context context, int permissionType) {
        // Permission flags are keyed by the code's decimal text: CAMERA (7) is stored under "7".
        // These keys must not clash with other keys in the shared file, and flushPreferences
        // resets them.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(String.valueOf(permissionType), false);
    }

    /**
     * Mark the particular permission as asked.
     *
     * @param context        The application context
     * @param permissionType The permission code
     */
    public static void permissionRequested(Context context, int permissionType) {
        SharedPrefsUtil.putBoolean(context, String.valueOf(permissionType), true);
    }
}
