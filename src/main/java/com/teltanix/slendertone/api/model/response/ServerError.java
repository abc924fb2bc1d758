package com.teltanix.slendertone.api.model.response;

/**
 * Server error information, read from a response's "server_error" object
 */
public class ServerError {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
