package tapadoo.com.slendertoneblelibrary.utils;

/**
 * Reads unsigned values from controller data, in the little-endian order the controller uses.
 */
public class ByteUtils
{
    /**
     * Same value as BluetoothGattCharacteristic.FORMAT_UINT8: one byte.
     */
    public static final int FORMAT_UINT8 = 17;

    /**
     * Same value as BluetoothGattCharacteristic.FORMAT_UINT16: two bytes, low byte first.
     */
    public static final int FORMAT_UINT16 = 18;

    private ByteUtils()
    {}

    /**
     * Returns the unsigned value of the given format at offset. Example: bytes 34 12 read as
     * format 18 give 0x1234. An unknown format reads as one byte.
     */
    public static int getIntValue(byte[] data, int formatType, int offset)
    {
        if (formatType == FORMAT_UINT16)
            return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);

        return data[offset] & 0xFF;
    }
}
