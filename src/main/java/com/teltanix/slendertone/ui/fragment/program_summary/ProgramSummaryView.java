/*
 * Calls the summary presenter makes to display figures, implemented by the screen that shows them.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import com.teltanix.slendertone.base.BaseView;

interface ProgramSummaryView extends BaseView{


    void setSessionFitPoints(double fitPoints);

    void setSessionMaxIntensity(int intensity);

    void setSessionAvgIntensity(int intensity);

    void setSessionTargetIntensity(int intensity);

    void setWeeksCompleted(int weeksCompleted, int programLength);

    /**
     * The bar receives this week's points and the week's target as separate values, not as a
     * ratio.
     */
    void setWeeksProgressBar(float fitPoints, float target);

    void setHistoryTimeToning(int duration);

    void setHistoryFitPoint(float totalFitPoints);

    void setHistorySessions(int size);
}
