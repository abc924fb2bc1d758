/*
 * Builds the rated-outputs rows for one program from the model's stored rated outputs.
 * getListItems resets the list and appends a header and a section for each of three load
 * resistances (500, 1k and 1k5 ohm), then one footer. Each section adds eight title/value rows
 * whose titles come from a string array resource. Both the titles and the footer text need the
 * view's fragment context to be available while building.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import androidx.fragment.app.FragmentActivity;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.RatedOutputsListItem;

import java.util.ArrayList;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.BaseRatedOutputsOhm;
import tapadoo.com.slendertoneblelibrary.database.RatedOutputs;

class RatedOutputsDetailPresenterImp extends BasePresenterImp<RatedOutputsDetailView> implements RatedOutputsDetailPresenter {

    /**
     * These index the help_rated_outputs_title array, which must hold at least eight entries in
     * this order or a lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final int OUTPUT_RMSV_POSITION = 0;
    private static final int OUTPUT_RMSA_POSITION = 1;
    private static final int OUTPUT_FREQUENCY_POSITION = 2;
    private static final int DC_COMPONENT_POSITION = 3;
    private static final int POSITIVE_PULSE_WIDTH_POSITION = 4;
    private static final int NEGATIVE_PULSE_WIDTH_POSITION = 5;
    private static final int INTER_PHASE_INTERVAL_POSITION = 6;
    private static final int MAX_CURRENT_POSITION = 7;

    private List<RatedOutputsListItem> itemList = new ArrayList<>();

    RatedOutputsDetailPresenterImp(RatedOutputsDetailView view) {
        super(view);
    }

    @Override
    public List<RatedOutputsListItem> getListItems(int programId) {
        // A fresh list on each call keeps repeated calls from stacking rows; the result holds 3
        // headers, 3 × 8 = 24 content rows and 1 footer, 28 items in all.
        itemList = new ArrayList<>();

        RatedOutputs ratedOutputs = getModel().getConnectProgramById(programId).getRatedOutputs();

        // create header of the first section
        buildListHeader("500\u2126");

        // create the section
        buildListSection(ratedOutputs.getFiveHundredOhm());

        // create header of the second section
        buildListHeader("1k\u2126");

        // create the section
        buildListSection(ratedOutputs.getOneThousandOhm());

        // create header of the third section
        buildListHeader("1k5\u2126");

        // create the section
        buildListSection(ratedOutputs.getOneAndHalfThousandOhm());

        // create footer
        RatedOutputsListItem footer = new RatedOutputsListItem.Builder()
                .setFooter(true)
                .setHeaderFooterTitle(((FragmentActivity) getView().getWeakFragmentContext().get()).getResources().getString(R.string.rated_outputs_footer))
                .build();

        itemList.add(footer);

        return itemList;
    }

    @Override
    public String getProgramName(int programId) {
        // Reads the name straight from the model, and the fragment uses it as the screen title.
        return getModel().getConnectProgramNameById(programId);
    }

    /**
     * Content rows set only a title and a value, and the adapter shows any item not flagged as
     * header or footer as a content row.
     */
    private RatedOutputsListItem buildListItem(String title, String body) {
        return new RatedOutputsListItem.Builder()
                .setItemTitle(title)
                .setItemValue(body)
                .build();
    }

    /**
     * Header rows carry only the header title, which the adapter's header layout displays.
     */
    private void buildListHeader(String headerTitle) {
        itemList.add(new RatedOutputsListItem.Builder()
                .setHeader(true)
                .setHeaderFooterTitle(headerTitle)
                .build());
    }

    /**
     * Parses a {@link BaseRatedOutputsOhm} object and creates its items
     *
     * @param baseRatedOutputsOhm a {@link BaseRatedOutputsOhm} object
     */
    private void buildListSection(BaseRatedOutputsOhm baseRatedOutputsOhm) {
        // The titles array is read again for each section, and the position constants pair each
        // title with the matching getter below.
        String[] titleList = ((FragmentActivity) getView().getWeakFragmentContext().get()).getResources().getStringArray(R.array.help_rated_outputs_title);
        itemList.add(buildListItem(titleList[OUTPUT_RMSV_POSITION], baseRatedOutputsOhm.getOutputRMSV()));
        itemList.add(buildListItem(titleList[OUTPUT_RMSA_POSITION], baseRatedOutputsOhm.getOutputRMSA()));
        itemList.add(buildListItem(titleList[OUTPUT_FREQUENCY_POSITION], baseRatedOutputsOhm.getOutputFrequency()));
        itemList.add(buildListItem(titleList[DC_COMPONENT_POSITION], baseRatedOutputsOhm.getDcComponent()));
        itemList.add(buildListItem(titleList[POSITIVE_PULSE_WIDTH_POSITION], baseRatedOutputsOhm.getPositivePulseWidth()));
        itemList.add(buildListItem(titleList[NEGATIVE_PULSE_WIDTH_POSITION], baseRatedOutputsOhm.getNegativePulseWidth()));
        itemList.add(buildListItem(titleList[INTER_PHASE_INTERVAL_POSITION], baseRatedOutputsOhm.getInterPhaseInterval()));
        itemList.add(buildListItem(titleList[MAX_CURRENT_POSITION], baseRatedOutputsOhm.getMaxCurrent()));
    }
}
