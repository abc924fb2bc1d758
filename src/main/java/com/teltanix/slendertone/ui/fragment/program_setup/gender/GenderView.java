/*
 * Gender page view; it adds nothing to the base view contract.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.gender;

import com.teltanix.slendertone.base.BaseView;

interface GenderView extends BaseView {
}
