/*
 * Turns a raw compliancy summary record read from the device into an object Realm can store. The
 * byte constructor reads each field at a fixed offset through ByteUtils.getIntValue. It then
 * derives a combined treatment time in seconds, sums the leading bytes and compares that sum with
 * the stored checksum to set the validity flag. Callers read isDataValid to learn whether the
 * parsed values passed that check. The id key is never filled by parsing and is assigned only
 * through setId.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import tapadoo.com.slendertoneblelibrary.utils.ByteUtils;

import timber.log.Timber;

public class ConnectCompliancyDataSummary extends RealmObject {

    /**
     * Byte offsets of the fields in the raw record. The gaps after 5, 7 and 14 fall on the second
     * byte of the two-byte hours, sessions-performed and fit-score fields.
     */
    private static final int VERSION_START_INDEX = 0;

    private static final int SESSION_TOTAL_START_INDEX = 1;

    private static final int MAX_SESSION_TOTAL_START_INDEX = 2;

    private static final int TOTAL_TREATMENT_SECONDS_START_INDEX = 3;

    private static final int TOTAL_TREATMENT_MINUTES_START_INDEX = 4;

    private static final int TOTAL_TREATMENT_HOURS_START_INDEX = 5;

    private static final int SESSION_START_INDEX = 7;

    private static final int MAX_INTENSITY_CH1_START_INDEX = 9;

    private static final int MAX_INTENSITY_CH2_START_INDEX = 10;

    private static final int AVG_INTENSITY_CH1_START_INDEX = 11;

    private static final int AVG_INTENSITY_CH2_START_INDEX = 12;

    private static final int  FIRST_SESSION_INDEX_START_INDEX = 13;

    private static final int FIT_SCORE_START_INDEX = 14;

    private static final int CHECKSUM_START_INDEX = 16;

    /**
     * Multiplier that turns the hours field into seconds for the combined treatment time.
     */
    private static final int SECS_IN_HOUR = 3600;

    /**
     * The byte constructor never sets this, so a parsed summary has a null id until setId is
     * called.
     */
    @Index
    @PrimaryKey
    private String id;

    private int structureVersion;

    private int sessionTotal;
    private int maxSessionTotal;
    private int totalTreatmentSeconds;
    private int totalTreatmentMinutes;
    private int totalTreatmentHours;
    /**
     * Derived rather than read from the record: seconds plus minutes times 60 plus hours times
     * 3600.
     */
    private int totalTreatmentTimeSecs;
    private int totalSessionsPerformed;
    private int maxIntensityChannel1;
    private int maxIntensityChannel2;
    private int averageIntensityChannel1;
    private int averageIntensityChannel2;
    private int firstSessionIndex;
    private int fitScore;

    /**
     * Kept as a signed byte because the constructor compares it with a sum that is also narrowed
     * to a byte.
     */
    private byte checksum;

    /**
     * False unless the constructor's checksum comparison succeeded; the no-arg constructor leaves
     * it false by Java default.
     */
    private boolean isValidFlag;

    /**
     * Realm needs a public no-argument constructor to build instances when reading from the
     * database, and this one leaves every field at its Java default.
     */
    public ConnectCompliancyDataSummary() {
    }

    /**
     * Parse raw byte data into an object
     * @param rawByteData
     */
    public ConnectCompliancyDataSummary(byte[] rawByteData)
    {
        // Cleared first so that every path without a matching checksum leaves the summary marked
        // invalid.
        setDataValidFlag(false);

        // Format 17 reads one byte, format 18 reads two bytes
        setStructureVersion(ByteUtils.getIntValue(rawByteData, 17,0)); //Version
        setSessionTotal(ByteUtils.getIntValue(rawByteData, 17, 1));
        setMaxSessionTotal(ByteUtils.getIntValue(rawByteData, 17,2));
        setTotalTreatmentSeconds(ByteUtils.getIntValue(rawByteData,17,3));
        setTotalTreatmentMinutes(ByteUtils.getIntValue(rawByteData,  17,4));
        // Hours, sessions performed and fit score use the two-byte format. They span offsets 5-6,
        // 7-8 and 14-15, which is why the following reads start at 7, 9 and 16.
        setTotalTreatmentHours(ByteUtils.getIntValue(rawByteData,18,5));
        // Example: 30 seconds, 5 minutes and 2 hours give 30 + 300 + 7200 = 7530 seconds.
        setTotalTreatmentTimeSecs(getTotalTreatmentSeconds() + getTotalTreatmentMinutes()*60 + getTotalTreatmentHours()*SECS_IN_HOUR);
        setTotalSessionsPerformed(ByteUtils.getIntValue(rawByteData,18,7));
        setMaxIntensityChannel1(ByteUtils.getIntValue(rawByteData, 17, 9));
        setMaxIntensityChannel2(ByteUtils.getIntValue(rawByteData, 17, 10));
        setAverageIntensityChannel1(ByteUtils.getIntValue(rawByteData, 17,11));
        setAverageIntensityChannel2(ByteUtils.getIntValue(rawByteData,17,12));
        setFirstSessionIndex(ByteUtils.getIntValue(rawByteData,17,13));
        setFitScore(ByteUtils.getIntValue(rawByteData,18,14));
        // Indexing directly needs at least 17 bytes; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        setChecksum(rawByteData[CHECKSUM_START_INDEX]);

        //Total all but end two bytes and check against checksum
        byte calculatedChecksum = 0;
        // For an 18-byte record this sums offsets 0 to 15, leaving out the checksum at 16 and the
        // last byte. The compound += narrows to a byte on each step, so the sum wraps modulo 256:
        // 0xC8 plus 0x64 (200 and 100) gives 300, which is stored as 44.
        for(int i = 0; i < rawByteData.length-2; i++)
        {
            //Sum the bytes together
            calculatedChecksum += rawByteData[i];
        }

        // Both sides are signed bytes, so the check passes exactly when the low eight bits of the
        // true sum equal the stored checksum byte.
        if(calculatedChecksum == getChecksum())
        {
            //Checksum success
            setDataValidFlag(true);
            Timber.d("Checksum success and did match compliancy summary data");
        }
        else
        {
            Timber.e("Checksum did not match compliancy summary data");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStructureVersion() {
        return structureVersion;
    }

    public void setStructureVersion(int structureVersion) {
        this.structureVersion = structureVersion;
    }

    public int getSessionTotal() {
        return sessionTotal;
    }

    public void setSessionTotal(int sessionTotal) {
        this.sessionTotal = sessionTotal;
    }

    public int getMaxSessionTotal() {
        return maxSessionTotal;
    }

    public void setMaxSessionTotal(int maxSessionTotal) {
        this.maxSessionTotal = maxSessionTotal;
    }

    public int getTotalTreatmentSeconds() {
        return totalTreatmentSeconds;
    }

    public void setTotalTreatmentSeconds(int totalTreatmentSeconds) {
        this.totalTreatmentSeconds = totalTreatmentSeconds;
    }

    public int getTotalTreatmentMinutes() {
        return totalTreatmentMinutes;
    }

    public void setTotalTreatmentMinutes(int totalTreatmentMinutes) {
        this.totalTreatmentMinutes = totalTreatmentMinutes;
    }

    public int getTotalTreatmentHours() {
        return totalTreatmentHours;
    }

    public void setTotalTreatmentHours(int totalTreatmentHours) {
        this.totalTreatmentHours = totalTreatmentHours;
    }

    public int getTotalTreatmentTimeSecs() {
        return totalTreatmentTimeSecs;
    }

    public void setTotalTreatmentTimeSecs(int totalTreatmentTimeSecs) {
        this.totalTreatmentTimeSecs = totalTreatmentTimeSecs;
    }

    public int getTotalSessionsPerformed() {
        return totalSessionsPerformed;
    }

    public void setTotalSessionsPerformed(int totalSessionsPerformed) {
        this.totalSessionsPerformed = totalSessionsPerformed;
    }

    public int getMaxIntensityChannel1() {
        return maxIntensityChannel1;
    }

    public void setMaxIntensityChannel1(int maxIntensityChannel1) {
        this.maxIntensityChannel1 = maxIntensityChannel1;
    }

    public int getMaxIntensityChannel2() {
        return maxIntensityChannel2;
    }

    public void setMaxIntensityChannel2(int maxIntensityChannel2) {
        this.maxIntensityChannel2 = maxIntensityChannel2;
    }

    public int getAverageIntensityChannel1() {
        return averageIntensityChannel1;
    }

    public void setAverageIntensityChannel1(int averageIntensityChannel1) {
        this.averageIntensityChannel1 = averageIntensityChannel1;
    }

    public int getAverageIntensityChannel2() {
        return averageIntensityChannel2;
    }

    public void setAverageIntensityChannel2(int averageIntensityChannel2) {
        this.averageIntensityChannel2 = averageIntensityChannel2;
    }

    public int getFirstSessionIndex() {
        return firstSessionIndex;
    }

    public void setFirstSessionIndex(int firstSessionIndex) {
        this.firstSessionIndex = firstSessionIndex;
    }

    public int getFitScore() {
        return fitScore;
    }

    public void setFitScore(int fitScore) {
        this.fitScore = fitScore;
    }

    public byte getChecksum() {
        return checksum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    /**
     * True only when the constructor's checksum matched, unless setDataValidFlag has changed it
     * since.
     */
    public boolean isDataValid() {
        return isValidFlag;
    }

    public void setDataValidFlag(boolean dataValid) {
        isValidFlag = dataValid;
    }
}
