/*
 * Contract the rated-outputs fragment uses to get a program's display name and its list rows, both
 * looked up by program id.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.RatedOutputsListItem;

import java.util.List;

interface RatedOutputsDetailPresenter extends BasePresenter<RatedOutputsDetailView> {

    List<RatedOutputsListItem> getListItems(int programId);

    String getProgramName(int programId);
}
