/*
 * Builds the list of program names from the model, one name per connect program id.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.list;

import com.teltanix.slendertone.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

class RatedOutputsListPresenterImp extends BasePresenterImp<RatedOutputsListView>
        implements RatedOutputsListPresenter
{
    RatedOutputsListPresenterImp(RatedOutputsListView view)
    {
        super(view);
    }

    @Override
    public List<String> getProgramNameList()
    {
        List<String> programNameList = new ArrayList<>(5);

        // Ids run from 1 up to the program count, so five programs put the names for ids 1 to 5 at
        // indexes 0 to 4.
        for (int i = 1; i <= getModel().getAllConnectProgram().size(); i++) {
            programNameList.add(getModel().getConnectProgramNameById(i));
        }

        return programNameList;
    }
}
