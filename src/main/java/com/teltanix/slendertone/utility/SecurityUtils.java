package com.teltanix.slendertone.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtils {

    private static final String CRYPTO_ALGORITHM_SHA_ONE = "SHA-1";
    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final String ENCODING_ISO_8859 = "iso-8859-1";

    private static final char CHAR_A = 'a';
    private static final char CHAR_ZERO = '0';

    private static final int HEX_FIFTEEN = 0x0f;
    private static final int DECIMAL_TEN = 10;
    private static final int DECIMAL_NINE = 9;
    private static final int DECIMAL_FOUR = 4;

    private static final int BYTE_ARRAY_SIZE = 8192;

    private SecurityUtils() {
    }

    /**
     * Generates SHA1 hash from string passed in
     *
     * @param string  String to hash
     * @return hex string representing SHA1 hash of passed in string
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String shaOne(String string) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        MessageDigest crypt = MessageDigest.getInstance(CRYPTO_ALGORITHM_SHA_ONE);
        // A fixed UTF-8 encoding makes the same string hash the same on every device, whatever the
        // default charset.
        crypt.update(string.getBytes(ENCODING_UTF_8));
        return convertToHex(crypt.digest());
    }

    /**
     * Generates sha-1 hash of file passed in
     *
     * @param file File to have hash generated for
     * @return hex string representing SHA-1 hash of file
     * @throws Exception if there is an error either generating hash or reading the file
     */
    public static String shaOneFile(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance(CRYPTO_ALGORITHM_SHA_ONE);
        try (InputStream fis = new FileInputStream(file)) {

            int n = 0;
            byte[] buffer = new byte[BYTE_ARRAY_SIZE];

            // read returns -1 at end of stream. A zero-length read just loops again.
            while (n != -1) {
                n = fis.read(buffer);
                if (n > 0) {
                    md.update(buffer, 0, n);
                }
            }
        }

        return convertToHex(md.digest());
    }

    /**
     * Produces lowercase hex, two characters per byte, high nibble first. A SHA-1 digest of 20
     * bytes gives 40 characters, and byte 0x3F becomes "3f".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buffer = new StringBuilder();

        for (byte messageData : data) {
            // >>> on a byte first sign-extends it to an int, so the mask is required. 0xF0 (-16)
            // >>> 4 is 0x0FFFFFFF, which masks down to 0xF.
            int halfA = (messageData >>> DECIMAL_FOUR) & HEX_FIFTEEN;
            int twoHalfs = 0;

            // The body runs exactly twice: twoHalfs is 0, then 1. The first pass writes the high
            // nibble and the second the low one.
            do {
                if (0 <= halfA && halfA <= DECIMAL_NINE) {
                    buffer.append((char) (CHAR_ZERO + halfA));
                } else {
                    buffer.append((char) (CHAR_A + (halfA - DECIMAL_TEN)));
                }
                halfA = messageData & HEX_FIFTEEN;
            } while (twoHalfs++ < 1);
        }

        return buffer.toString();
    }
}
