package com.teltanix.slendertone.ui.fragment.program_progress;

import com.teltanix.slendertone.base.BaseView;

/**
 * Fragment to display weekly summary of exercise programs
 */
interface ProgramProgressView extends BaseView {
}
