package com.teltanix.slendertone.api.model.request;

/**
 * Request for creating a new user on the backend API
 */
public class NewUser {

    /**
     * Sent as given, without trimming.
     */
    private String screenName;
    private String firstName;
    private String lastName;
    private String email;
    private String password;

    public NewUser(String screenName, String firstName, String lastName, String email, String password) {
        this.screenName = screenName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }
}
