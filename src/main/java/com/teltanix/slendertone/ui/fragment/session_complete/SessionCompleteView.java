/*
 * Operations the session-complete presenter calls on its screen: setting the three session values,
 * the week bars, the weekly fit-point progress and the header name.
 */
package com.teltanix.slendertone.ui.fragment.session_complete;

import com.teltanix.slendertone.base.BaseView;

interface SessionCompleteView extends BaseView {
    void setSessionFitPoints(double sessionFitPoints);
    void setSessionMaxIntensity(int sessionMaxIntensity);
    void setSessionAvgIntensity(int sessionAvgIntensity);
    void setWeeksCompleted(int currentWeek, int programLength);
    void setWeeksProgressBar(float fitPointsEarnedThisWeek, float maxFitPoints);
    void setHeaderText(String name);

}
