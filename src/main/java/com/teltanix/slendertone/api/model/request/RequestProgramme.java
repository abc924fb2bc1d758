package com.teltanix.slendertone.api.model.request;

/**
 * Request for starting a programme on the backend API
 */
public class RequestProgramme {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
