package com.teltanix.slendertone.api.model.response;

/**
 * Response carrying only a message, for API calls that return no data
 */
public class Response extends BaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
