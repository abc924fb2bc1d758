/*
 * Converts a one-character controller status into a ControllerState, and getCharValue gives the
 * character back. 'P', 'R', 'S' and 'O' pick their states, and any other character, including 'U',
 * yields UNKNOWN.
 */
package tapadoo.com.slendertoneblelibrary.controller.controller_states;

public enum ControllerState
{
    UNKNOWN('U'),
    PAUSED('P'),
    RESUMED('R'),
    STOPPED('S'),
    POWER_OFF('O');

    private char charValue;

    ControllerState(char charValue)
    {
        this.charValue = charValue;
    }

    public static ControllerState fromChar(char charValue)
    {
        switch (charValue)
        {
            case 'P':
                return PAUSED;

            case 'R':
                return RESUMED;

            case 'S':
                return STOPPED;

            case 'O':
                return POWER_OFF;

            default:
                return UNKNOWN;
        }
    }

    public char getCharValue()
    {
        return charValue;
    }

}
