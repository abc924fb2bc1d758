/*
 * Marker view contract for the activity-level page; it adds nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.activity_level;

import com.teltanix.slendertone.base.BaseView;

interface ActivityLevelView extends BaseView {
}
