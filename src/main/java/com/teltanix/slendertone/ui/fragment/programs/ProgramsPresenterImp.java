/*
 * Builds the programs list and handles navigation from it. createHeaders reads every stored
 * program and the profile's current programme. It adds a current header before the current program
 * and one available header before the first other program, then moves the current-program items to
 * the top. gotoProgramDetail opens the detail screen when the context is the main activity.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.content.Context;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.ProgramsListItem;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

class ProgramsPresenterImp extends BasePresenterImp<ProgramsView> implements ProgramsPresenter{

    ProgramsPresenterImp(ProgramsView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public List<ProgramsListItem> createHeaders() {
        List<ProgramsListItem> programsList = new ArrayList<>();
        List<ConnectProgram> connectProgramList = getModel().getAllConnectProgram();
        // Assumes a profile with a current programme. Its code is compared with each program's id.
        int currentConnectProgram = getModel().getProfile().getCurrentProgramme().getCode();
        // Counts the non-current programs, so only the first one gets the available header.
        int availableProgramsList=0;
        // Alternates 0, 1, 0 for each program kept, and the value is stored on that program's
        // items.
        int sectionManager = -1;
        // Counts the programs kept so far. Added to i, it gives the section first position. With
        // three programs kept, i=0 gives 0, i=1 gives 2 and i=2 gives 4. A skipped program
        // advances i but not this count.
        int tracesAll = 0;
        for(int i=0; i<connectProgramList.size(); i++){
            // The program with id 5 is kept only when the profile's gender matches the female or
            // other non-binary string.
            if (connectProgramList.get(i).getId()==5 && !isUserFemaleOrOtherNonBinary()){
                continue;
            }

            int sectionFirstPosition;
            // A current header is added on every match, and each program still gets its own item
            // below.
            if(connectProgramList.get(i).getId() == currentConnectProgram){
                sectionManager += 1;
                sectionManager %=2;
                sectionFirstPosition = i + tracesAll++;
                programsList.add(new ProgramsListItem.Builder()
                        .setHeaderTitle(context.getString(R.string.current_program))
                        .setCurrentProgramFlag(true)
                        .setHeaderFlag(true)
                        .setSectionManager(sectionManager)
                        .setSectionFirstPosition(sectionFirstPosition)
                        .build());
            }else {
                sectionManager += 1;
                sectionManager %=2;
                sectionFirstPosition = i + tracesAll++;
                if(availableProgramsList==0){
                    programsList.add(new ProgramsListItem.Builder()
                            .setHeaderTitle(context.getString(R.string.available_program))
                            .setCurrentProgramFlag(false)
                            .setHeaderFlag(true)
                            .setSectionManager(sectionManager)
                            .setSectionFirstPosition(sectionFirstPosition)
                            .build());
                }
                availableProgramsList++;
            }

            // Each kept program yields one content item, carrying the section values computed
            // above.
            programsList.add(new ProgramsListItem.Builder().setId(connectProgramList.get(i).getId())
                    .setTitle(getModel().getConnectProgramNameById(connectProgramList.get(i).getId()))
                    .setDescriptionList(getModel().getConnectProgramDescriptionOneById(connectProgramList.get(i).getId()))
                    .setDescriptionDetail(getModel().getConnectProgramDescriptionTwoById(connectProgramList.get(i).getId()))
                    .setHeaderTitle(connectProgramList.get(i).getHeader().getEn().getName())
                    .setCurrentProgramFlag(connectProgramList.get(i).getId()==currentConnectProgram)
                    .setHeaderFlag(false)
                    .setSectionManager(sectionManager)
                    .setSectionFirstPosition(sectionFirstPosition)
                    .build());

        }
        sortItemList(programsList);
        return programsList;
    }

    /**
     * The comparator puts current-program items first. Collections.sort is stable, so the other
     * items keep their order and the available header stays ahead of its programs. For example,
     * [available header, A, current header, C] becomes [current header, C, available header, A].
     */
    private void sortItemList(List<ProgramsListItem> itemList){
        Collections.sort(itemList, new Comparator<ProgramsListItem>() {
            @Override
            public int compare(ProgramsListItem o1, ProgramsListItem o2) {
                return Boolean.valueOf(o2.isCurrentProgram()).compareTo(Boolean.valueOf(o1.isCurrentProgram()));
            }
        });
    }

    @Override
    public void gotoProgramDetail(int id) {
        // Nothing happens unless the context is the main activity.
        if (context!=null && context instanceof MainActivity){
            MainActivity activity = (MainActivity) context;
            activity.loadFragment(ProgramDetailFragment.newInstance(id, false), true);
        }
    }

    /**
     * Returns false when the fragment's context is gone. Otherwise it compares the profile's
     * gender string with the two localized gender strings.
     */
    private boolean isUserFemaleOrOtherNonBinary(){
        Context context = getView().getWeakFragmentContext().get();
        return context!=null && (getModel().getProfile().getGender(context).equals(context.getString(R.string.gender_female))
                || getModel().getProfile().getGender(context).equals(context.getString(R.string.gender_other_non_binary)));
    }
}
