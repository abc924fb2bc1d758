/*
 * Marker view contract for the date-of-birth page; it adds nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth;

import com.teltanix.slendertone.base.BaseView;

interface DateOfBirthView extends BaseView {
}
