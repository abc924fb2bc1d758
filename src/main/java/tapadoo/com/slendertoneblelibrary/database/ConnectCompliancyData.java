/*
 * Parses one compliancy record from a controller's raw bytes into typed fields and flags whether
 * the data can be used. The byte constructor reads each field at a fixed index through ByteUtils
 * and builds a UTC timestamp that also becomes the primary key. It then checks a one-byte additive
 * checksum and rejects blank records that are all zero or all 0xFF. The no-argument constructor
 * leaves every field at its default, to be filled through the setters. setDate keeps id tied to
 * the date, so writing id alone breaks that link.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import tapadoo.com.slendertoneblelibrary.utils.ByteUtils;

import timber.log.Timber;

/**
 * Encapsulates all data associated with a treatment, parsed from its raw bytes.
 * <p/>
 * The checksum byte sits at offset 17.
 */
public class ConnectCompliancyData {
    public static final String CLASS_NAME = "ConnectCompliancyData";

    static final String UTC = "UTC";
    static final int CURRENT_CENTURY = 2000;
    /**
     * These strings match the field names below, so a renamed field needs its string changed too.
     */
    public static final String AVG_INTENSITY_CH1 = "avgIntensityCh1";
    public static final String MAX_INTENSITY_CH1 = "maxIntensityCh1";
    public static final String FIT_SCORE = "fitScore";
    public static final String DATE = "date";
    public static final String SESSION_LENGTH = "sessionLength";
    public static final String PROGRAM_ID = "programId";
    public static final String ID = "id";
    public static final String UPLOAD_REQUIRED = "uploadRequired";
    public static final String TARGET_INTENSITY = "targetIntensity";

    // Indexes of the fields within the compliancy data
    private static final int SESSION_NUMBER_INDEX = 0;
    /**
     * Indexes 2 and 16 have no constant of their own. The two fields just before them, program id
     * and fit score, are the only ones read with 18 rather than 17 as the second ByteUtils
     * argument.
     */
    private static final int PROGRAM_ID_INDEX = 1;

    private static final int YEAR_INDEX = 3;
    private static final int MONTH_INDEX = 4;
    private static final int DAY_INDEX = 5;
    private static final int HOUR_INDEX = 6;
    private static final int MINUTE_INDEX = 7;
    private static final int SECOND_INDEX = 8;

    private static final int SESSION_MINUTES_INDEX = 9;
    private static final int SESSION_SECONDS_INDEX = 10;
    private static final int AVG_INTENSITY_CH1_INDEX = 11;
    private static final int AVG_INTENSITY_CH2_INDEX = 12;
    private static final int MAX_INTENSITY_CH1_INDEX = 13;
    private static final int MAX_INTENSITY_CH2_INDEX = 14;
    private static final int FIT_SCORE_START_INDEX = 15;
    private static final int CHECKSUM_START_INDEX = 17;
    // Primary key, set from the treatment date's time
    @Index
    @PrimaryKey
    private long id;
    // Session number, an identifier for the session
    @Index
    private int sessionNumber;
    // Program Id
    @Index
    private int programId;
    // Date of when the treatment was started
    @Index
    private Date date;
    // Session length in seconds
    private int sessionLength;
    // Average intensity for channel 1 during the session
    private int avgIntensityCh1;
    // Average intensity for channel 2 during the session
    private int avgIntensityCh2;
    // Max intensity for channel 1 during the session
    private int maxIntensityCh1;
    // Max intensity for channel 2 during the session
    private int maxIntensityCh2;
    // Fit Score, the raw value divided by 100
    private double fitScore;
    // Checksum byte of the data
    private byte checksum;

    /**
     * Starts false in the byte constructor and becomes true only when the checksum matches and the
     * data is not blank.
     */
    private boolean isDataValidFlag;
    private boolean isUploadedFlag;

    private int targetIntensity;

    /**
     * True for every record parsed from bytes, and false after the no-argument constructor until
     * it is set.
     */
    private boolean uploadRequired;


    public ConnectCompliancyData() {
    }

    public ConnectCompliancyData(byte[] theBytes) {
        setDataValidFlag(false);
        setUploadedFlag(false);

        // Parse Session Number
        int theSessionNumber = ByteUtils.getIntValue(theBytes, 17, SESSION_NUMBER_INDEX);
        setSessionNumber(theSessionNumber);

        // Parse Program Id
        int theProgramId = ByteUtils.getIntValue(theBytes, 18, PROGRAM_ID_INDEX);
        setProgramId(theProgramId);

        // Parse Date
        int theYear = ByteUtils.getIntValue(theBytes, 17, YEAR_INDEX);
        // Calendar months start at 0, so the device's month is lowered by one: a month byte of 1
        // becomes Calendar.JANUARY.
        int theMonth = ByteUtils.getIntValue(theBytes, 17, MONTH_INDEX) - 1;
        int theDayOfMonth = ByteUtils.getIntValue(theBytes, 17, DAY_INDEX);
        int thetHour = ByteUtils.getIntValue(theBytes, 17, HOUR_INDEX);
        int theMinute = ByteUtils.getIntValue(theBytes, 17, MINUTE_INDEX);
        int theSecond = ByteUtils.getIntValue(theBytes, 17, SECOND_INDEX);
        // The fields are taken as UTC, so the resulting instant, and the id derived from it, do
        // not depend on the phone's time zone.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(UTC));
        // The year byte is an offset within the century: a value of y becomes year 2000 + y.
        calendar.set((int) theYear + CURRENT_CENTURY, theMonth, theDayOfMonth, thetHour, theMinute, theSecond);
        // The calendar starts at the current time and set(...) leaves milliseconds alone. Without
        // this line the same bytes would give a different millisecond, and so a different id, on
        // each parse.
        calendar.set(Calendar.MILLISECOND, 0);
        Date treatementDate = calendar.getTime();

        // setDate also sets id, so the same session parsed twice gets the same primary key.
        setDate(treatementDate);


        // Parse Session Length (time)
        int sessionMinutes = ByteUtils.getIntValue(theBytes, 17, SESSION_MINUTES_INDEX);
        int sessionSeconds = ByteUtils.getIntValue(theBytes, 17, SESSION_SECONDS_INDEX);
        // For example, 20 minutes and 30 seconds give 20 * 60 + 30 = 1230 seconds.
        int treatmentLength = (sessionMinutes * 60) + sessionSeconds;
        setSessionLength(treatmentLength);

        // Parse Average Intensity Channel 1
        int theAvgIntensityCh1 = ByteUtils.getIntValue(theBytes, 17, AVG_INTENSITY_CH1_INDEX);
        setAvgIntensityCh1(theAvgIntensityCh1);

        // Parse Average Intensity Channel 2
        int theAvgIntensityCh2 = ByteUtils.getIntValue(theBytes, 17, AVG_INTENSITY_CH2_INDEX);
        setAvgIntensityCh2(theAvgIntensityCh2);

        // Parse Max Intensity Channel 1
        int theMaxIntensityCh1 = ByteUtils.getIntValue(theBytes, 17, MAX_INTENSITY_CH1_INDEX);
        setMaxIntensityCh1(theMaxIntensityCh1);

        // Parse Max Intensity Channel 2
        int theMaxIntensityCh2 = ByteUtils.getIntValue(theBytes, 17, MAX_INTENSITY_CH2_INDEX);
        setMaxIntensityCh2(theMaxIntensityCh2);

        // Parse the Fit Score
        int theFitScoreWholeNumbers = ByteUtils.getIntValue(theBytes, 18, FIT_SCORE_START_INDEX);
        // The division is done in float and then widened to double, so a raw 1234 gives about
        // 12.34, with the float rounding carried into the double.
        double theFitScore = theFitScoreWholeNumbers / 100.0F;
        setFitScore(theFitScore);

        // Parse the checksum
        setChecksum(theBytes[CHECKSUM_START_INDEX]);

        //Verify Checksum
        byte checksumCompareValue = 0;
        // Sums every byte except the last two in byte arithmetic, so the total wraps modulo 256:
        // 0x80 + 0x80 gives 0. The data counts as valid only when this sum equals the stored
        // checksum byte.
        for (int ii = 0; ii < theBytes.length - 2; ++ii) {
            checksumCompareValue += theBytes[ii];
        }
        if (checksumCompareValue == checksum) {
            setDataValidFlag(true);
            Timber.d("Checksum success and did match compliancy data");
        } else {
            Timber.e("Checksum did not match compliancy data");
        }

        // Runs after the checksum step because it must override it. An all-zero array sums to 0
        // and so matches its own zero checksum, and without this check it would count as valid.
        if (isAllZero(theBytes) || isAllOnes(theBytes)) {
            setDataValidFlag(false);
        }

        uploadRequired = true;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(int sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        // id holds the date's epoch milliseconds, and a null date throws NullPointerException
        // here.
        this.id = date.getTime();
    }

    public int getSessionLength() {
        return sessionLength;
    }

    public void setSessionLength(int sessionLength) {
        this.sessionLength = sessionLength;
    }

    public int getAvgIntensityCh1() {
        return avgIntensityCh1;
    }

    public void setAvgIntensityCh1(int avgIntensityCh1) {
        this.avgIntensityCh1 = avgIntensityCh1;
    }

    public int getAvgIntensityCh2() {
        return avgIntensityCh2;
    }

    public void setAvgIntensityCh2(int avgIntensityCh2) {
        this.avgIntensityCh2 = avgIntensityCh2;
    }

    public int getMaxIntensityCh1() {
        return maxIntensityCh1;
    }

    public void setMaxIntensityCh1(int maxIntensityCh1) {
        this.maxIntensityCh1 = maxIntensityCh1;
    }

    public int getMaxIntensityCh2() {
        return maxIntensityCh2;
    }

    public void setMaxIntensityCh2(int maxIntensityCh2) {
        this.maxIntensityCh2 = maxIntensityCh2;
    }

    public double getFitScore() {
        return fitScore;
    }

    public void setFitScore(double fitScore) {
        this.fitScore = fitScore;
    }

    public byte getChecksum() {
        return checksum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public boolean isDataValid() {
        return isDataValidFlag;
    }

    public void setDataValidFlag(boolean isDataValidFlag) {
        this.isDataValidFlag = isDataValidFlag;
    }

    public void setUploadedFlag(boolean isUploadedFlag) {
        this.isUploadedFlag = isUploadedFlag;
    }

    public boolean isUploaded() {
        return isUploadedFlag;
    }

    public int getTargetIntensity() {
        return targetIntensity;
    }

    public void setTargetIntensity(int targetIntensity) {
        this.targetIntensity = targetIntensity;
    }

    public boolean isUploadRequired() {
        return uploadRequired;
    }

    public void setUploadRequired(boolean uploadRequired) {
        this.uploadRequired = uploadRequired;
    }

    /**
     * Any byte other than 0xFF ends the scan early with false, and an empty array returns true, as
     * it does in isAllZero.
     */
    private boolean isAllOnes(byte[] theBytes) {
        for (byte aByte : theBytes) {
            if (aByte != (byte) 0xFF) {
                return false;
            }
        }

        return true;
    }

    private boolean isAllZero(byte[] theBytes) {
        for (byte aByte : theBytes) {
            if (aByte != (byte) 0) {
                return false;
            }
        }

        return true;
    }

}
