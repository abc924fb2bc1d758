package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

/**
 * Realm record of one error-log entry: a controller or library error, with the time it was logged
 * in milliseconds.
 */
public class SlendertoneError extends RealmObject {
    @PrimaryKey
    private String id;
    private long date;
    private int errorCode;
    private String detailedMessage;

    public SlendertoneError() {
    }

    /**
     * An error without an ErrorState is logged with code 0, UNKNOWN's code.
     */
    public SlendertoneError(SlendertoneThrowable throwable) {
        id = UUID.randomUUID().toString();
        date = System.currentTimeMillis();
        errorCode = throwable.getErrorCode();
        detailedMessage = throwable.getDetailedMessage();
    }

    public long getDate() {
        return date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }
}
