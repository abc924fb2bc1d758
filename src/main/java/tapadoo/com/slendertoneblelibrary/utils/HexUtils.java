package tapadoo.com.slendertoneblelibrary.utils;

/**
 * Conversions between bytes and hex text, and byte-array searches used on scan records.
 */
public class HexUtils
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils()
    {}

    /**
     * Upper-case hex digits without separators, e.g. {0x0A, 0xFF} gives "0AFF". Null gives "".
     */
    public static String byteArrayToHex(byte[] bytes)
    {
        if (bytes == null)
            return "";

        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
        {
            builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Decodes an even-length hex string in either case, e.g. "0aFF" gives {0x0A, 0xFF}.
     */
    public static byte[] hexToByteArray(String hex)
    {
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * True when needle appears as a contiguous run inside haystack.
     */
    public static boolean arrayContainsArray(byte[] haystack, byte[] needle)
    {
        if (haystack == null || needle == null || needle.length > haystack.length)
            return false;

        for (int start = 0; start <= haystack.length - needle.length; start++)
        {
            int matched = 0;
            while (matched < needle.length && haystack[start + matched] == needle[matched])
            {
                matched++;
            }
            if (matched == needle.length)
                return true;
        }
        return false;
    }

    /**
     * Returns a reversed copy; the given array is left unchanged.
     */
    public static byte[] reverseArray(byte[] bytes)
    {
        if (bytes == null)
            return null;

        final byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
        {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }
}
