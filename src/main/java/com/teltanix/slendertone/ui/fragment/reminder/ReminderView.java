/*
 * Screen's view contract; adds nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import com.teltanix.slendertone.base.BaseView;

interface ReminderView extends BaseView {
}
