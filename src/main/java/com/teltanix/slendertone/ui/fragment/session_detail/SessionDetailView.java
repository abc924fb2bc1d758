/*
 * Callbacks the detail presenter uses to fill the screen. setWidgetsFromLastEntry receives every
 * figure at once, and a dateInMillis of 0 means no date.
 */
package com.teltanix.slendertone.ui.fragment.session_detail;

import com.teltanix.slendertone.base.BaseView;

interface SessionDetailView extends BaseView {

    void setDurationText(int timeInSeconds);

    void setWidgetsFromLastEntry(String programName, double fitScore, int maxIntensity, int avgIntensity, int intensityTarget, int timeInSeconds, long dateInMillis);
}
