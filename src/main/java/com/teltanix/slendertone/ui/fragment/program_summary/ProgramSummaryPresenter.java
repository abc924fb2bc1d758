/*
 * Contract for the summary presenter: the screen calls updateUI to refresh every summary figure.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import com.teltanix.slendertone.base.BasePresenter;

interface ProgramSummaryPresenter extends BasePresenter<ProgramSummaryView>{

    void updateUI();

}
