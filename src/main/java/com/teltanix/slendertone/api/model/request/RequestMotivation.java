/*
 * Mutable bean of an integer code and a date string; the date stays raw text, so its format is set
 * by whoever fills it.
 */
package com.teltanix.slendertone.api.model.request;

/**
 * Request for updating a motivation on the backend API
 */
public class RequestMotivation {

    private int code;
    private String dateOfEvent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDateOfEvent() {
        return dateOfEvent;
    }

    public void setDateOfEvent(String dateOfEvent) {
        this.dateOfEvent = dateOfEvent;
    }
}
