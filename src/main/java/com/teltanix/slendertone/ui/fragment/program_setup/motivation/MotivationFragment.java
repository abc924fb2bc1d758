/*
 * Shows one step of the motivation questions as a single-choice list, with the step chosen by an
 * enum argument set in newInstance. refresh asks the presenter for that step's options: the
 * motivation groups, the motivations in the profile's chosen group, or every motivation at once.
 * For the first two steps it also pre-sets page validity from what the profile already holds.
 * Selections come back through one subscriber, which writes a group name, a full motivation or
 * only a temporary motivation code, depending on the option type and mode. While building
 * motivation options, the presenter may also retitle the parent page.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.model.MotivationGroup;
import com.teltanix.slendertone.model.Option;
import com.teltanix.slendertone.ui.fragment.program_setup.OptionAdapter;
import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

public class MotivationFragment extends PageFragment<MotivationPresenter> implements MotivationView {

    /**
     * Bundle key for the step enum, read both in refresh and in isUpdatingMotivation.
     */
    private static final String ARG_MOTIVATION_VIEW_TO_DISPLAY = "ARG_MOTIVATION_VIEW_TO_DISPLAY";

    /**
     * MOTIVATION_GROUP picks a group, MOTIVATION picks within the stored group, and MOTIVATION_ALL
     * lists all motivations and saves only a temporary code.
     */
    public enum MotivationViewToDisplay {
        MOTIVATION_GROUP, MOTIVATION, MOTIVATION_ALL
    }

    @BindView(R.id.rvOptions) protected RecyclerView rvOptions;

    /**
     * The mode goes into the arguments Bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static MotivationFragment newInstance(MotivationViewToDisplay motivationViewToDisplay) {
        MotivationFragment motivationFragment = new MotivationFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MOTIVATION_VIEW_TO_DISPLAY, motivationViewToDisplay);

        motivationFragment.setArguments(bundle);
        return motivationFragment;
    }

    public MotivationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_option_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvOptions.setHasFixedSize(true);
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOptions.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void refresh() {
        // Without arguments nothing is shown, and the list keeps whatever adapter it already had.
        if (getUserVisibleHint() && isVisible() && getArguments() != null) {
            setParentTitle(getString(getTitle()));

            MotivationViewToDisplay motivationViewToDisplay = (MotivationViewToDisplay) getArguments().getSerializable(ARG_MOTIVATION_VIEW_TO_DISPLAY);
            List<Option> options;

            switch (motivationViewToDisplay) {
                case MOTIVATION_ALL:
                    // In this mode validity is not set here, so it stays as it was until the user
                    // picks.
                    options = getPresenter().getAllMotivations();
                    break;

                case MOTIVATION_GROUP:
                    String motivationGroupName = getPresenter().getMotivationGroupName();
                    Timber.d("Motivation Group Name: %s", motivationGroupName);
                    // A stored group name lets the user go forward without touching the list
                    // again.
                    inputIsValid(!TextUtils.isEmpty(motivationGroupName));
                    options = getPresenter().getMotivationGroupOptions();
                    break;

                case MOTIVATION:
                    String motivationCode = getPresenter().getMotivationCode();
                    Timber.d("Motivation Code: %s", motivationCode);
                    // The code read from the profile counts only if it is non-empty and differs
                    // from the database default code string.
                    inputIsValid(!TextUtils.isEmpty(motivationCode) && !motivationCode.equals(com.teltanix.slendertone.database.Motivation.DEFAULT_CODE_STRING));
                    // This call can retitle the parent with the group's prompt via
                    // setContainerTitle, replacing the title set above.
                    options = getPresenter().getMotivationOptions();
                    break;

                default:
                    options = new ArrayList<>();
                    break;
            }

            if (getContext() != null && rvOptions != null) {
                // The third argument tells the adapter whether this is the all-motivations mode.
                OptionAdapter optionAdapter = new OptionAdapter(getContext(), options, isUpdatingMotivation());
                optionAdapter.subscribeForUserInput(motivationOptionSubscriber);
                rvOptions.setAdapter(optionAdapter);
            }
        }
    }

    @Override
    public void setContainerTitle(String title) {
        setParentTitle(title);
    }

    private final Subscriber<Option> motivationOptionSubscriber = new Subscriber<Option>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Timber.e(Log.getStackTraceString(e));
        }

        @Override
        public void onNext(Option selectedOption) {
            if (selectedOption != null) {
                // Groups and motivations share the Option type, so the concrete class decides what
                // is saved.
                if (selectedOption instanceof MotivationGroup) {
                    getPresenter().setMotivationGroupName((MotivationGroup) selectedOption);
                } else if (selectedOption instanceof Motivation) {
                    // The all-motivations mode writes only the temporary code; otherwise the code,
                    // the temporary code and the related program are all set.
                    if (isUpdatingMotivation()) {
                        getPresenter().saveTmpMotivation((Motivation) selectedOption);
                    } else {
                        getPresenter().setMotivation((Motivation) selectedOption);
                    }
                }
            }

            // Validity follows the emission itself, even when the option is neither a group nor a
            // motivation.
            inputIsValid(selectedOption != null);
        }
    };

    @Override
    public MotivationPresenter getPresenter() {
        if (presenter == null) {
            setPresenter(new MotivationPresenterImp(this));
        }
        return presenter;
    }

    @Override
    public int getTitle() {
        return R.string.question_motivation;
    }

    private boolean isUpdatingMotivation() {
        // True only for MOTIVATION_ALL, and false when arguments are missing.
        return getArguments() != null && getArguments().getSerializable(ARG_MOTIVATION_VIEW_TO_DISPLAY) == MotivationViewToDisplay.MOTIVATION_ALL;
    }
}
