package com.teltanix.slendertone.api.model.request;

/**
 * Request for deleting the user's profile and data on the backend API. The server checks the
 * password before deleting.
 */
public class RequestProfileDeletion {

    private String password;
    private boolean deleteData;

    public RequestProfileDeletion(String password, boolean deleteData) {
        this.password = password;
        this.deleteData = deleteData;
    }
}
