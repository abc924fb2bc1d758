/*
 * Marker view contract; declares nothing beyond BaseView.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation;

import com.teltanix.slendertone.base.BaseView;

interface MotivationConfirmationView extends BaseView {
}
