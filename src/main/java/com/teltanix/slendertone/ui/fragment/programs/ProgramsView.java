/*
 * View contract for the programs screen; it adds nothing to the base view.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import com.teltanix.slendertone.base.BaseView;

interface ProgramsView extends BaseView{
}
