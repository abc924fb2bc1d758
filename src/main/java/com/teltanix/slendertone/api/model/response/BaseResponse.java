package com.teltanix.slendertone.api.model.response;

/**
 * Base response for REST API responses. Other responses should extend this to keep with our REST API response standard.
 */
public class BaseResponse {

    /**
     * Server error information. Should only be non-null when there has been a error
     */
    private ServerError serverError;

    /**
     * @return Server error information. Should only be non-null when there has been a error
     */
    public ServerError getServerError() {
        // Every subclass inherits this slot, so all responses carry errors in the same field
        // whatever their payload.
        return serverError;
    }

    /**
     * @param serverError Server error information. Should only be non-null when there has been a error
     */
    public void setServerError(ServerError serverError) {
        this.serverError = serverError;
    }
}
