package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tapadoo.com.slendertoneblelibrary.utils.ByteUtils;

/**
 * Realm record of a treatment summary keyed by program id, filled from a device byte array or left
 * zeroed.
 */
public class ConnectTreatmentSummary extends RealmObject {
    @Index
    @PrimaryKey
    private int programID;
    private int durationMins;
    private int contractionNumber;

    private static final int PROGRAM_ID_INDEX = 0;
    private static final int DURATION_INDEX = 2;
    private static final int CONTRACTIONS_INDEX = 3;

    public ConnectTreatmentSummary() {
        programID = 0;
        durationMins = 0;
        contractionNumber = 0;
    }

    /**
     * Constructor for data sent from the Bluetooth device.
     * @param rawByteData
     */
    public ConnectTreatmentSummary(byte[] rawByteData) {
        programID = 0;
        durationMins = 0;
        contractionNumber = 0;

        /* Create a ByteBuffer from our byte array. */
        ByteBuffer byteBuffer = ByteBuffer.wrap(rawByteData);

        /* Set the byte order to big endian */
        byteBuffer.order(ByteOrder.BIG_ENDIAN);


        // Reads bytes 0 and 1 big-endian as a signed short, e.g. 0x01 0x02 gives 258. Values above
        // 32767 come out negative. Arrays shorter than 2 bytes throw IndexOutOfBoundsException.
        programID = byteBuffer.getShort(PROGRAM_ID_INDEX);
        // Format 17 reads a single byte
        durationMins = ByteUtils.getIntValue(rawByteData, 17, DURATION_INDEX);
        contractionNumber = ByteUtils.getIntValue(rawByteData, 17, CONTRACTIONS_INDEX);
    }

    /**
     * Get the program id of this summary.
     */
    public int getProgramID() { return programID; }
    /**
     * Get the duration in minutes for the treatment summary.
     */
    public int getDurationMins() { return durationMins; }

    /**
     * Get the contraction number of the treatment summary.
     */
    public int getContractionNumber() { return contractionNumber; }
}
