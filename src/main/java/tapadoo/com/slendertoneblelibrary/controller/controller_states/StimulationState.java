/*
 * Decodes a raw stimulation phase value from 0 through 6 into a StimulationState, and any value
 * outside that range becomes UNKNOWN.
 */
package tapadoo.com.slendertoneblelibrary.controller.controller_states;

public enum StimulationState
{
    /**
     * UNKNOWN holds 0xff but is reached only through the default branch, so 0xff has no case of
     * its own.
     */
    UNKNOWN((char) 0xff),
    IDLE((char) 0x0),
    PAUSED((char) 0x1),
    RAMP_UP((char) 0x2),
    CONTRACTION((char) 0x3),
    RAMP_DOWN((char) 0x4),
    RELAXATION((char) 0x5),
    SESSION_COMPLETE((char) 0x6);

    /**
     * The case labels are int constants and the char argument is widened to int in the switch, so
     * each label compares directly with the raw value 0 to 6.
     */
    private static final int IDLE_CHAR = 0x0;
    private static final int PAUSED_CHAR = 0x1;
    private static final int RAMP_UP_CHAR = 0x2;
    private static final int CONTRACTION_CHAR = 0x3;
    private static final int RAMP_DOWN_CHAR = 0x4;
    private static final int RELAXATION_CHAR = 0x5;
    private static final int SESSION_COMPLETE_CHAR = 0x6;

    private char charValue;

    StimulationState(char charValue)
    {
        this.charValue = charValue;
    }

    public static StimulationState fromChar(char charValue)
    {
        switch (charValue)
        {
            case IDLE_CHAR:
                return IDLE;

            case PAUSED_CHAR:
                return PAUSED;

            case RAMP_UP_CHAR:
                return RAMP_UP;

            case CONTRACTION_CHAR:
                return CONTRACTION;

            case RAMP_DOWN_CHAR:
                return RAMP_DOWN;

            case RELAXATION_CHAR:
                return RELAXATION;

            case SESSION_COMPLETE_CHAR:
                return SESSION_COMPLETE;

            default:
                return UNKNOWN;
        }
    }

}
