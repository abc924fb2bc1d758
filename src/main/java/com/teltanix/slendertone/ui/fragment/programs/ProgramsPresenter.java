/*
 * Contract for the programs presenter: it builds the list items and opens one program's detail by
 * id.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.ProgramsListItem;

import java.util.List;

interface ProgramsPresenter extends BasePresenter<ProgramsView>{

    List<ProgramsListItem> createHeaders();

    void gotoProgramDetail(int id);
}
