/*
 * Holds the fixed identifiers and tuning values for talking to the controller over Bluetooth LE.
 * It covers the standard Bluetooth SIG descriptor, Battery and Device Information UUIDs, and a
 * custom 128-bit service with its characteristics. It also holds timeouts, packet sizes, summary
 * codes and format strings. Everything is package-private and static. Only SERVICE_UUID_BYTES is
 * computed, once, in the static initializer.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import java.nio.ByteBuffer;
import java.util.UUID;

final class Constants {

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902), the descriptor a client
     * writes to turn notifications or indications on for a characteristic.
     */
    static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Custom 128-bit service that owns all the CONNECT_*_CHARACTERISTIC_UUID values below, and the
     * source of SERVICE_UUID_BYTES.
     */
    static final UUID CONNECT_SERVICE_UUID = UUID.fromString("af6024f6-7e25-44a9-8729-7abc5ad5d8e5");

    /**
     * Standard Bluetooth SIG Battery Service (0x180F), home of BATTERY_CHARACTERISTIC_UUID.
     */
    static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Bluetooth SIG Device Information Service (0x180A), home of the serial number,
     * software revision and manufacturer characteristics below.
     */
    static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    static final UUID CONNECT_STATUS_CHARACTERISTIC_UUID = UUID.fromString("95a8039d-e463-48f9-872b-3d2edab6f11c");
    static final UUID CONNECT_INTENSITY_CHARACTERISTIC_UUID = UUID.fromString("8a9201f2-9816-44b3-87c6-80ff40fb4efe");
    static final UUID CONNECT_PLAY_PAUSE_CHARACTERISTIC_UUID = UUID.fromString("10a935e0-f727-4325-8992-783338eb94cf");
    static final UUID CONNECT_GARMENT_DATA_CHARACTERISTIC_UUID = UUID.fromString("23603509-9f4e-42a8-9829-5b9a3ea5c0eb");
    static final UUID CONNECT_ACKNOWLEDGEMENT_CHARACTERISTIC_UUID = UUID.fromString("9093917d-b731-41fa-81a6-7a86542744db");
    static final UUID CONNECT_COMPLIANCY_SUMMARY_CHARACTERISTIC_UUID = UUID.fromString("c364171f-26d9-4d39-bfa8-5c5facb9cc84");
    static final UUID CONNECT_TREATMENT_SUMMARY_CHARACTERISTIC_UUID = UUID.fromString("ec4800f9-289c-4e44-95a8-f5c1f6b60af5");
    static final UUID CONNECT_BATTERY_STATUS_CHARACTERISTIC_UUID = UUID.fromString("8e6386d6-a64a-4e44-878a-1c712dd13516");
    static final UUID CONNECT_GARMENT_SERIAL_CHARACTERISTIC_UUID = UUID.fromString("513a2906-9dea-49ad-a583-99286cc98c7a");
    static final UUID CONNECT_TREATMENT_PARAMETER_UPDATE_CHARACTERISTIC_UUID = UUID.fromString("f8b818bd-198d-47a5-b86f-714d50d42a26");
    static final UUID CONNECT_ERROR_CHARACTERISTIC_UUID = UUID.fromString("4662be82-53a0-4b32-b28a-258b83fc626f");
    static final UUID CONNECT_CONTROLLER_TIME_CHARACTERISTIC_UUID = UUID.fromString("e78d5e68-5d11-47e3-815a-efe8179ab026");
    static final UUID CONNECT_STIM_STATUS_CHARACTERISTIC_UUID = UUID.fromString("ab2c6c84-1396-4a4b-804c-c93a97917bb8");

    /**
     * Standard Battery Level characteristic (0x2A19).
     */
    static final UUID BATTERY_CHARACTERISTIC_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Serial Number String (0x2A25), Software Revision String (0x2A28) and Manufacturer
     * Name String (0x2A29) follow.
     */
    static final UUID SERIAL_NUMBER_CHARACTERISTIC_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");

    static final UUID SOFTWARE_REV_CHARACTERISTIC_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    static final UUID MANUFACTURER_CHARACTERISTIC_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    /**
     * Regex for any single character that is not an ASCII letter or digit, so replacing its
     * matches with an empty string keeps only alphanumerics.
     */
    static final String ALPHA_NUMERIC_CHARS = "[^A-Za-z0-9]";
    static final String DEFAULT_DEVICE_NAME = "Slendertone Connect";

    static final int ERROR_WRITE_TIMEOUT = 1000;
    static final int WRITE_TIMEOUT = 400;

    static final int MAX_INTENSITY_LEVEL = 100;

    /**
     * Evaluates to 30000.
     */
    static final int SCAN_PERIOD = 30 * 1000;

    static final int TREATMENT_UPDATE_PACKET_DATA_SIZE = 10;

    static final int SESSION_DATA_LENGTH = 19;

    static final int SESSION_SUMMARY_LENGTH = 18;

    static final int LAST_SUMMARY = 10;

    static final int OVERALL_SUMMARY = 12;

    static final int HANDSHAKE_SUCCESS_RESPONSE = 13;
    static final long DEVICE_TIME_THRESHOLD = 60L;
    static final int CURRENT_CENTURY = 2000;

    static final String REFRESH_GATT = "refresh";
    static final String REMOVE_BOND = "removeBond";
    static final String UTC = "UTC";
    /**
     * In date-format pattern syntax, MMM gives the abbreviated month name and HH the 24-hour
     * clock.
     */
    static final String YYYY_MMM_DD_HH_MM_SS = "yyyy-MMM-dd HH:mm:ss";

    /**
     * CONNECT_SERVICE_UUID as 16 raw bytes, filled in by the static block below.
     */
    static final byte[] SERVICE_UUID_BYTES;

    static {
        // ByteBuffer is big-endian by default, so the most significant long goes first and the
        // bytes follow the UUID's text order: byte 0 is 0xaf and byte 15 is 0xe5.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.putLong(CONNECT_SERVICE_UUID.getMostSignificantBits());
        byteBuffer.putLong(CONNECT_SERVICE_UUID.getLeastSignificantBits());
        // The two putLong calls fill all 16 bytes, and array() returns that wrapped backing array
        // itself.
        SERVICE_UUID_BYTES = byteBuffer.array();
    }


    /**
     * Empty private constructor to prevent instantiation
     */
    private Constants() {
    }
}
