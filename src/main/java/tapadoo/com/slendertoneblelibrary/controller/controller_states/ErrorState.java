/*
 * Translates numeric error codes into ErrorState constants through fromInt, and reports a
 * constant's code through getIntValue. Each listed code maps to its own constant, and any other
 * code comes back as UNKNOWN, whose stored number setIntValue overwrites in place. An enum
 * constant is a single shared instance, so that number is shared by every holder of UNKNOWN, and
 * getIntValue on it reports the most recent unmatched code.
 */
package tapadoo.com.slendertoneblelibrary.controller.controller_states;

public enum ErrorState
{
    /**
     * UNKNOWN starts at 0 and has no case of its own, so fromInt(0) also lands in the default
     * branch and returns UNKNOWN carrying 0.
     */
    UNKNOWN(0),
    CONTROLLER_PLACEMENT_ERROR(3),
    LOAD_SENSE_ERROR(4),
    IDC_NO_RESPONSE(40),
    BOND_FAILURE(175),
    OBSOLETE_BOND_INFO(112),
    BOND_INFO_REMOVED(113),
    BONDING_CANCELLED(114),
    BOND_TIMING_ERROR(115),
    BOND_CHECK_FAILURE(116),
    INTENSITY_OUT_OF_RANGE(117),
    BOND_NONE(800),
    BONDING_ERROR(999),
    INVALID_COMPLIANCY_DATA(998),
    ZERO_COMPLIANCY_DATA(997),
    INVALID_COMPLIACNY_DATA_SUMMARY(996),
    NO_BLUETOOTH(995),
    SCAN_TIME_OUT(994),
    INVALID_TREATMENT_DATA(993),
    DEVICE_REMOVAL_ERROR(990);

    /**
     * These constants repeat the numbers given to the constants above because switch case labels
     * must be compile-time constants and the enum's own intValue cannot serve as a label, so a
     * code changed above must be changed here as well.
     */
    private static final int CONTROLLER_PLACEMENT_ERROR_NUM = 3;
    private static final int LOAD_SENSE_ERROR_NUM = 4;
    private static final int IDC_NO_RESPONSE_ERROR_NUM = 40;
    private static final int BOND_FAILURE_ERROR_NUM = 175;
    private static final int OBSOLETE_BOND_INFO_ERROR_NUM = 112;
    private static final int BOND_INFO_REMOVED_ERROR_NUM = 113;
    private static final int BONDING_CANCELLED_ERROR_NUM = 114;
    private static final int BOND_TIMING_ERROR_NUM = 115;
    private static final int BOND_CHECK_FAILURE_ERROR_NUM = 116;
    private static final int INTENSITY_OUT_OF_RANGE_ERROR_NUM = 117;
    private static final int BOND_NONE_NUM = 800;
    private static final int BONDING_ERROR_NUM = 999;
    private static final int INVALID_COMPLIANCY_DATA_ERROR_NUM = 998;
    private static final int ZERO_COMPLIANCY_DATA_ERROR_NUM = 997;
    private static final int INVALID_COMPLIACNY_DATA_SUMMARY_ERROR_NUM = 996;
    private static final int NO_BLUETOOTH_ERROR_NUM = 995;
    private static final int SCAN_TIME_OUT_ERROR_NUM = 994;
    private static final int INVALID_TREATMENT_DATA_ERROR_NUM = 993;


    private int intValue;

    ErrorState(int value)
    {
        intValue = value;
    }

    /**
     * Matches the code against each case in turn: 117 returns INTENSITY_OUT_OF_RANGE with
     * getIntValue 117, while 5 returns UNKNOWN with getIntValue 5.
     */
    public static ErrorState fromInt(int value)
    {
        switch (value)
        {
            case CONTROLLER_PLACEMENT_ERROR_NUM:
                return CONTROLLER_PLACEMENT_ERROR;

            case LOAD_SENSE_ERROR_NUM:
                return LOAD_SENSE_ERROR;

            case IDC_NO_RESPONSE_ERROR_NUM:
                return IDC_NO_RESPONSE;

            case BOND_FAILURE_ERROR_NUM:
                return BOND_FAILURE;

            case OBSOLETE_BOND_INFO_ERROR_NUM:
                return OBSOLETE_BOND_INFO;

            case BOND_INFO_REMOVED_ERROR_NUM:
                return BOND_INFO_REMOVED;

            case BONDING_CANCELLED_ERROR_NUM:
                return BONDING_CANCELLED;

            case BOND_TIMING_ERROR_NUM:
                return BOND_TIMING_ERROR;

            case BOND_CHECK_FAILURE_ERROR_NUM:
                return BOND_CHECK_FAILURE;

            case INTENSITY_OUT_OF_RANGE_ERROR_NUM:
                return INTENSITY_OUT_OF_RANGE;

            case BOND_NONE_NUM:
                return BOND_NONE;

            case BONDING_ERROR_NUM:
                return BONDING_ERROR;

            case INVALID_COMPLIANCY_DATA_ERROR_NUM:
                return INVALID_COMPLIANCY_DATA;

            case ZERO_COMPLIANCY_DATA_ERROR_NUM:
                return ZERO_COMPLIANCY_DATA;

            case INVALID_COMPLIACNY_DATA_SUMMARY_ERROR_NUM:
                return INVALID_COMPLIACNY_DATA_SUMMARY;

            case NO_BLUETOOTH_ERROR_NUM:
                return NO_BLUETOOTH;

            case SCAN_TIME_OUT_ERROR_NUM:
                return SCAN_TIME_OUT;

            case INVALID_TREATMENT_DATA_ERROR_NUM:
                return INVALID_TREATMENT_DATA;

            // An unmatched value still returns UNKNOWN, but carrying the number that was received
            // until the next one; a SlendertoneThrowable keeps the number it was made with.
            default:
                return UNKNOWN.setIntValue(value);
        }
    }

    public int getIntValue()
    {
        return intValue;
    }

    /**
     * Writes straight into the constant and returns that same constant, so it can be chained as
     * fromInt does. The write is seen through every reference to that constant.
     */
    public ErrorState setIntValue(int intValue)
    {
        this.intValue = intValue;
        return this;
    }
}
