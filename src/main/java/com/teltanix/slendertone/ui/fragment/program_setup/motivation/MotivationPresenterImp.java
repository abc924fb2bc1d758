/*
 * Builds the option lists for the motivation pages from the model's motivation groups, and reads
 * and writes the chosen motivation on the profile. The profile gender, compared against localized
 * label strings, decides whether the group whose image name is iconProgPostNatal and the
 * motivations with related program 5 are offered. Options that match the current profile are
 * marked selected before they are returned, so the list shows the stored choice.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation;

import android.content.Context;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.model.MotivationGroup;
import com.teltanix.slendertone.model.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MotivationPresenterImp extends BasePresenterImp<MotivationView> implements MotivationPresenter {

    MotivationPresenterImp(MotivationView view) {
        super(view);
    }

    @Override
    public List<Option> getMotivationGroupOptions() {
        List<MotivationGroup> motivationGroups = getModel().getMotivationGroups(context);
        List<Option> options = new ArrayList<>();

        if (motivationGroups != null && !motivationGroups.isEmpty()) {

            // Female and other/non-binary users see every group; other users do not see the group
            // whose image name is iconProgPostNatal.
            if (isUserFemaleOrOtherNonBinary()) {
                options.addAll(motivationGroups);
            } else {
                for (MotivationGroup motivationGroup : motivationGroups) {
                    if (!motivationGroup.getImageName().equals("iconProgPostNatal")) {
                        options.add(motivationGroup);
                    }
                }
            }

            // Loops over every group, including any filtered out above, and marks the one whose
            // name equals the profile's group name.
            for (MotivationGroup motivationGroup : motivationGroups) {
                // The profile group name is read again for each group; it is empty when the
                // profile has no motivation.
                if (motivationGroup.getName().equals(getMotivationGroupName())) {
                    motivationGroup.setSelected(true);
                }
            }
        }

        return options;
    }

    @Override
    public List<Option> getMotivationOptions() {
        List<MotivationGroup> motivationGroups = getModel().getMotivationGroups(context);
        List<Option> motivationOptions = new ArrayList<>();

        if (motivationGroups != null) {
            for (MotivationGroup motivationGroup : motivationGroups) {
                List<Motivation> motivations = motivationGroup.getMotivations();
                // Only the group matching the stored name contributes, so with no match the list
                // is empty and the title is left alone.
                if (motivationGroup.getName().equals(getMotivationGroupName())) {
                    for (Motivation motivation : motivations) {
                        if (motivation.getMotivationCode().equals(getMotivationCode())) {
                            motivation.setSelected(true);
                        }
                    }
                    motivationOptions.addAll(motivations);
                    // The prompt is a format string: for example, a prompt "%s, why?" with the
                    // first name Ann becomes "Ann, why?".
                    getView().setContainerTitle(String.format(motivationGroup.getPromptText(), getUserFirstName()));
                }
            }
        }

        return motivationOptions;
    }

    @Override
    public String getMotivationGroupName() {
        com.teltanix.slendertone.database.Motivation motivation = getModel().getProfile().getMotivation();
        // A profile with no motivation yields an empty name, which the fragment treats as no valid
        // input.
        return motivation == null ? "" : motivation.getGroupName();
    }

    @Override
    public void setMotivationGroupName(MotivationGroup motivationGroup) {
        getModel().setProfileMotivationGroupName(motivationGroup.getName());
    }

    @Override
    public String getMotivationCode() {
        // Turns the numeric code into its decimal string so it can be compared with each
        // motivation's string code.
        return String.valueOf(getModel().getProfile().getMotivation().getCode());
    }

    @Override
    public void setMotivation(Motivation motivation) {
        // Motivation codes must be decimal strings; a non-numeric one throws NumberFormatException
        // here.
        getModel().setProfileMotivationCode(Integer.parseInt(motivation.getMotivationCode()));
        // Whenever the real code is set, the temporary code is kept equal to it.
        getModel().setProfileTemporaryMotivationCode(Integer.parseInt(motivation.getMotivationCode()));
        getModel().setProfileRelatedProgram(motivation.getRelatedProgram());
    }

    @Override
    public boolean isUserFemaleOrOtherNonBinary() {
        Context context = (Context) getView().getWeakFragmentContext().get();

        // Requires exact string equality with the current localized female or other/non-binary
        // label; a null context gives false.
        return context != null && (getModel().getProfile().getGender(context).equals(context.getString(R.string.gender_female)) || getModel().getProfile().getGender(context).equals(context.getString(R.string.gender_other_non_binary)));
    }

    @Override
    public String getUserFirstName() {
        return getModel().getProfile().getFirstName();
    }

    @Override
    public List<Option> getAllMotivations() {
        // Copy-on-write so entries can be removed while iterating below
        List<Option> allMotivations = new CopyOnWriteArrayList<>();
        List<MotivationGroup> motivationGroups = getModel().getMotivationGroups(context);

        // Flattens the motivations of every group, in group order.
        for (MotivationGroup motivationGroup : motivationGroups) {
            List<Motivation> motivations = motivationGroup.getMotivations();
            for (Motivation motivation : motivations) {
                allMotivations.add(motivation);
            }
        }

        // For users who are not female or other/non-binary, motivations whose related program is 5
        // are dropped.
        if (!isUserFemaleOrOtherNonBinary()) {
            for (Option option : allMotivations) {
                Motivation motivation = (Motivation) option;
                if (motivation.getRelatedProgram() == 5) {
                    allMotivations.remove(option);
                }
            }
        }

        // Drops repeated short names so each short name is listed once.
        List<String> shortNames = new ArrayList<>();
        for (Option option : allMotivations) {
            Motivation motivation = (Motivation) option;
            if(!shortNames.contains(motivation.getShortName())) {
                shortNames.add(motivation.getShortName());
            } else {
                allMotivations.remove(option);
            }
        }

        return allMotivations;
    }

    @Override
    public void saveTmpMotivation(Motivation motivation) {
        // Changes only the temporary code; the profile's motivation code and related program stay
        // as they were.
        getModel().setProfileTemporaryMotivationCode(Integer.parseInt(motivation.getMotivationCode()));
    }
}
