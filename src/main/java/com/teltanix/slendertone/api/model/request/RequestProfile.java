package com.teltanix.slendertone.api.model.request;

import com.teltanix.slendertone.database.Profile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request for updating the profile on the backend API
 */
public class RequestProfile {

    private String firstName;
    private String lastName;
    private String screenName;
    private String email;
    private int gender;
    /**
     * yyyy-MM-dd, for example "1990-04-23". Left out when the profile has none.
     */
    private String dateOfBirth;
    private int activityLevel;
    private int sessionsPerWeek;
    private String country;

    /**
     * Copies plain values out of the profile, which is usually managed by Realm, so this request can
     * be serialised on another thread.
     */
    public RequestProfile(Profile profile) {
        this.firstName = profile.getFirstName();
        this.lastName = profile.getLastName();
        this.screenName = profile.getScreenName();
        this.email = profile.getEmail();
        this.gender = profile.getGender();
        Date dateOfBirth = profile.getDateOfBirth();
        if (dateOfBirth != null) {
            this.dateOfBirth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateOfBirth);
        }
        this.activityLevel = profile.getActivityLevel();
        this.sessionsPerWeek = profile.getSessionsPerWeek();
        this.country = profile.getCountry();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
