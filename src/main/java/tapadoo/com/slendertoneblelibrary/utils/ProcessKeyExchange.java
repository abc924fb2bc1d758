package tapadoo.com.slendertoneblelibrary.utils;

/**
 * Answers the key-exchange challenge the controller puts on its acknowledgement characteristic
 * after bonding. The answer has the challenge's length; each byte is the challenge byte XORed with
 * the shared key byte at the same position (the key repeats), then rotated left by one bit.
 * The controller replies 13 on its next acknowledgement read when the answer is right.
 */
public class ProcessKeyExchange
{
    private static final byte[] SHARED_KEY = {(byte) 0x5A, (byte) 0xC3, (byte) 0x1F, (byte) 0x77,
            (byte) 0x08, (byte) 0xE4, (byte) 0x92, (byte) 0x3D};

    private final byte[] valueToPassBackToDevice;

    public ProcessKeyExchange(byte[] challenge)
    {
        valueToPassBackToDevice = new byte[challenge.length];
        for (int i = 0; i < challenge.length; i++)
        {
            final int mixed = (challenge[i] ^ SHARED_KEY[i % SHARED_KEY.length]) & 0xFF;
            valueToPassBackToDevice[i] = (byte) ((mixed << 1) | (mixed >>> 7));
        }
    }

    public byte[] getValueToPassBackToDevice()
    {
        return valueToPassBackToDevice;
    }
}
