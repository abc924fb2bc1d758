package tapadoo.com.slendertoneblelibrary.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class ProcessKeyExchangeTest {

    /**
     * Each answer byte is the challenge byte XOR the key byte at its position (the 8-byte key
     * repeats), rotated left by one bit. Worked by hand: 0x00 ^ 0x5A = 0x5A, rotated 0xB4;
     * 0xFF ^ 0xC3 = 0x3C, rotated 0x78; ... the ninth byte meets the key's first byte again.
     */
    @Test
    public void answersTheChallengeByteForByte() {
        byte[] challenge = {0x00, (byte) 0xFF, 0x12, (byte) 0x80, 0x01, 0x10, 0x00, 0x3D, 0x5A};
        byte[] expected = {(byte) 0xB4, 0x78, 0x1A, (byte) 0xEF, 0x12, (byte) 0xE9, 0x25, 0x00, 0x00};

        assertArrayEquals(expected, new ProcessKeyExchange(challenge).getValueToPassBackToDevice());
    }
}
