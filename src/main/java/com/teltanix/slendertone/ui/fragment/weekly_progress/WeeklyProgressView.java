/*
 * View contract for the weekly progress screen, adding nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.weekly_progress;

import com.teltanix.slendertone.base.BaseView;

interface WeeklyProgressView extends BaseView {

}
