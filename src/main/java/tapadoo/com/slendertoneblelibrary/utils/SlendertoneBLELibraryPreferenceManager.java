/*
 * Keeps the bonded controller's address, serial, firmware and radio-module numbers, and the last
 * session id, in one private SharedPreferences file. Each static helper opens that file from the
 * given Context. Every setter commits with apply, so the next getter sees the new value at once
 * while the disk write happens later. clearDeviceDetails drops the four controller keys but leaves
 * the last session id in place.
 */
package tapadoo.com.slendertoneblelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preference file: the bonded controller's address and details, and the id of
 * the last session read from it.
 */
public class SlendertoneBLELibraryPreferenceManager
{
    /**
     * The file name; changing it would leave values stored under the old name unread.
     */
    private static final String PREFERENCES_NAME = "tapadoo.com.slendertoneblelibrary";

    private static final String DEVICE_ADDRESS = "device_address";
    private static final String DEVICE_SERIAL_NUMBER = "device_serial_number";
    private static final String DEVICE_FIRMWARE_NUMBER = "device_firmware_number";
    private static final String BLE_MODULE_NUMBER = "ble_module_number";
    private static final String LAST_SESSION_ID = "last_session_id";

    /**
     * Only static helpers; no instances are made.
     */
    private SlendertoneBLELibraryPreferenceManager()
    {}

    private static SharedPreferences getPreferences(Context context)
    {
        // MODE_PRIVATE keeps the file readable by this app alone.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when no controller is stored.
     */
    public static String getDeviceAddress(Context context)
    {
        return getPreferences(context).getString(DEVICE_ADDRESS, null);
    }

    public static void setDeviceAddress(Context context, String deviceAddress)
    {
        getPreferences(context).edit().putString(DEVICE_ADDRESS, deviceAddress).apply();
    }

    public static String getDeviceSerialNumber(Context context)
    {
        // Unlike the address, the text details read as an empty string when absent, so callers
        // need no null check.
        return getPreferences(context).getString(DEVICE_SERIAL_NUMBER, "");
    }

    public static void setDeviceSerialNumber(Context context, String serialNumber)
    {
        getPreferences(context).edit().putString(DEVICE_SERIAL_NUMBER, serialNumber).apply();
    }

    public static String getDeviceFirmwareNumber(Context context)
    {
        return getPreferences(context).getString(DEVICE_FIRMWARE_NUMBER, "");
    }

    public static void setDeviceFirmwareNumber(Context context, String firmwareNumber)
    {
        getPreferences(context).edit().putString(DEVICE_FIRMWARE_NUMBER, firmwareNumber).apply();
    }

    public static String getBLEModuleNumber(Context context)
    {
        return getPreferences(context).getString(BLE_MODULE_NUMBER, "");
    }

    public static void setBLEModuleNumber(Context context, String bleModuleNumber)
    {
        getPreferences(context).edit().putString(BLE_MODULE_NUMBER, bleModuleNumber).apply();
    }

    public static long getLastSessionId(Context context)
    {
        // Zero when no session id has ever been stored.
        return getPreferences(context).getLong(LAST_SESSION_ID, 0L);
    }

    public static void setLastSessionId(Context context, long lastSessionId)
    {
        getPreferences(context).edit().putLong(LAST_SESSION_ID, lastSessionId).apply();
    }

    /**
     * Forgets the stored controller: address, serial, firmware and radio-module versions.
     */
    public static void clearDeviceDetails(Context context)
    {
        // All four removals go in one edit, so they are applied together; LAST_SESSION_ID is not
        // among them and survives.
        getPreferences(context).edit()
                .remove(DEVICE_ADDRESS)
                .remove(DEVICE_SERIAL_NUMBER)
                .remove(DEVICE_FIRMWARE_NUMBER)
                .remove(BLE_MODULE_NUMBER)
                .apply();
    }
}
