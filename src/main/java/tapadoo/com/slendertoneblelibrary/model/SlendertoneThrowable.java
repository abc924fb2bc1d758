package tapadoo.com.slendertoneblelibrary.model;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;

/**
 * An error reported by the controller or raised by the library, carrying its {@link ErrorState}.
 */
public class SlendertoneThrowable extends Exception
{
    private final ErrorState errorState;
    /**
     * The code is read when the error is made, because UNKNOWN takes on the number of each
     * unmatched code decoded after it.
     */
    private final int errorCode;

    public SlendertoneThrowable(String message, ErrorState errorState)
    {
        super(message);
        this.errorState = errorState;
        this.errorCode = errorState != null ? errorState.getIntValue() : 0;
    }

    public ErrorState getErrorState()
    {
        return errorState;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * The message together with the error's name and code, as shown in the error log.
     */
    public String getDetailedMessage()
    {
        if (errorState == null)
            return getMessage();

        return getMessage() + " - " + errorState.name() + " (" + errorCode + ")";
    }
}
