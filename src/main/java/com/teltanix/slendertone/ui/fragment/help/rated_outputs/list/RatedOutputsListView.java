/*
 * View contract for the program list; adds nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.list;

import com.teltanix.slendertone.base.BaseView;

interface RatedOutputsListView extends BaseView
{
}
