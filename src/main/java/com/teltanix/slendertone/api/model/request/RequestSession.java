/*
 * Copies a stored Session into a flat, server-bound request when constructed. The programme
 * collapses to its integer code and the fit score becomes text through the shared server
 * formatter, while the dates, duration and intensity figures are taken as they are. Values are
 * read once, at construction, and the setters only change this request, never the Session.
 */
package com.teltanix.slendertone.api.model.request;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.database.Session;

import java.util.Date;

/**
 * Request to send a session to the server
 */
public class RequestSession {

    /**
     * Session details below
     */
    private String publicId;

    /**
     * Programme is sent as its integer code, not the programme object.
     */
    private int programme;

    /**
     * Fit score is held as formatted text, so the server receives the formatter's layout rather
     * than a raw number.
     */
    private String fitScore;

    /**
     * Dates stay Date objects; how they appear on the wire is left to whatever serialises this
     * request.
     */
    private Date dateStarted;

    private Date dateFinished;

    private int duration;

    private int maxIntensity;

    private int avgIntensity;

    private int targetIntensity;

    /**
     * The session and its programme must be non-null, since getCode() is called on the programme
     * directly and would throw NullPointerException otherwise.
     */
    public RequestSession(Session session) {
        this.publicId = session.getPublicId();
        this.programme = session.getProgramme().getCode();
        this.fitScore = Constants.FIT_SCORE_SERVER_FORMATTER.format(session.getFitScore());
        this.dateStarted = session.getDateStarted();
        this.dateFinished = session.getDateFinished();
        this.duration = session.getDuration();
        this.maxIntensity = session.getMaxIntensity();
        this.avgIntensity = session.getAvgIntensity();
        this.targetIntensity = session.getTargetIntensity();
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
    }

    public Date getDateFinished() {
        return dateFinished;
    }

    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    // ******************
    // Getters & Setters
    // ******************

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public int getProgramme() {
        return programme;
    }

    public void setProgramme(int programme) {
        this.programme = programme;
    }

    public String getFitScore() {
        return fitScore;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxIntensity() {
        return maxIntensity;
    }

    public void setMaxIntensity(int maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public int getAvgIntensity() {
        return avgIntensity;
    }

    public void setAvgIntensity(int avgIntensity) {
        this.avgIntensity = avgIntensity;
    }

    public int getTargetIntensity() {
        return targetIntensity;
    }

    public void setTargetIntensity(int targetIntensity) {
        this.targetIntensity = targetIntensity;
    }


}
