/*
 * Presenter contract for the program list: supplies the names shown as rows.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.list;

import com.teltanix.slendertone.base.BasePresenter;

import java.util.List;

interface RatedOutputsListPresenter extends BasePresenter<RatedOutputsListView>
{
    List<String> getProgramNameList();
}
