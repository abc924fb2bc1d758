package tapadoo.com.slendertoneblelibrary.model;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;

/**
 * An error reported by the controller or raised by the library, carrying its {@link ErrorState}.
 */
public class SlendertoneThrowable extends Exception
{
    private final ErrorState errorState;

    public SlendertoneThrowable(String message, ErrorState errorState)
    {
        super(message);
        this.errorState = errorState;
    }

    public ErrorState getErrorState()
    {
        return errorState;
    }

    /**
     * The message together with the error's name and code, as shown in the error log.
     */
    public String getDetailedMessage()
    {
        if (errorState == null)
            return getMessage();

        return getMessage() + " - " + errorState.name() + " (" + errorState.getIntValue() + ")";
    }
}
