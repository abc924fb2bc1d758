/*
 * Decodes a treatment reply into a TreatmentState: the raw values 0 and 1 give OK and SUCCESS, the
 * letters 'I', 'S', 'P' and 'V' give the four INVALID states, and anything else, 0xf included,
 * falls to UNKNOWN.
 */
package tapadoo.com.slendertoneblelibrary.controller.controller_states;

public enum TreatmentState
{
    UNKNOWN((char) 0xf), OK((char) 0x0), INVALID_CHECKSUM((char) 'I'), INVALID_SEQUENCE((char) 'S'), INVALID_PARAMETER((char) 'P'), INVALID_VERSION((char) 'V'), SUCCESS(
            (char) 0x1);

    private char charValue;

    TreatmentState(char charValue)
    {
        this.charValue = charValue;
    }

    public static TreatmentState fromChar(char charValue)
    {
        switch (charValue)
        {
            case 0x0:
                return OK;

            case 'I':
                return INVALID_CHECKSUM;

            case 'S':
                return INVALID_SEQUENCE;

            case 'P':
                return INVALID_PARAMETER;

            case 'V':
                return INVALID_VERSION;

            case 0x1:
                return SUCCESS;

            default:
                return UNKNOWN;
        }
    }

}
