/*
 * Converts a one-character battery status into a BatteryState: 'A' gives ACTIVE, 'C' gives
 * CHARGING, and every other character, 'U' included, falls to UNKNOWN.
 */
package tapadoo.com.slendertoneblelibrary.controller.controller_states;

public enum BatteryState
{
    UNKNOWN('U'),
    ACTIVE('A'),
    CHARGING('C');

    private final char charValue;

    BatteryState(char charValue)
    {
        this.charValue = charValue;
    }

    public static BatteryState fromChar(char charValue)
    {
        switch (charValue)
        {
            case 'A':
                return ACTIVE;

            case 'C':
                return CHARGING;

            default:
                return UNKNOWN;
        }
    }

}
