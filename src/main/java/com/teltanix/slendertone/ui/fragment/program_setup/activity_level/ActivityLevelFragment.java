/*
 * Runs the setup page where the user picks an activity level from a vertical list. onCreateView
 * inflates the layout and prepares the RecyclerView. refresh only does work while the page is the
 * visible one: it sets the parent title, reports validity from the stored level and attaches a new
 * OptionAdapter built from the presenter's option list. Each option the user picks goes through
 * the shared subscriber, which stores the option's text id through the presenter and updates
 * validity.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.activity_level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.Option;
import com.teltanix.slendertone.ui.fragment.program_setup.OptionAdapter;
import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;

import rx.Subscriber;

import timber.log.Timber;

public class ActivityLevelFragment extends PageFragment<ActivityLevelPresenter> implements ActivityLevelView {

    @BindView(R.id.rvOptions)
    protected RecyclerView rvOptions;

    public static ActivityLevelFragment newInstance() {
        return new ActivityLevelFragment();
    }

    /**
     * A single subscriber instance is handed to every adapter that refresh builds, so selections
     * from whichever adapter is current all land here.
     */
    private final Subscriber<Option> activityLevelOptionSubscriber = new Subscriber<Option>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e, "Error subscribing to activity level option selection");
        }

        @Override
        public void onNext(Option selectedOption) {
            // A null selection stores nothing, so the previously stored level is kept, but input
            // is still reported as invalid.
            if(selectedOption != null)
                getPresenter().storeActivityLevel(selectedOption.getTextId());
            inputIsValid(selectedOption != null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_option_selection, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The list's own size does not change with the adapter's contents, so RecyclerView can
        // skip relayout when items change.
        rvOptions.setHasFixedSize(true);
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOptions.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void refresh() {
        // Pages that are not currently shown skip the refresh entirely, so the title, validity and
        // adapter stay as they were.
        if(getUserVisibleHint() && isVisible()) {
            setParentTitle(getString(getTitle()));
            // A stored level of 0 counts as no choice yet, so the page starts out invalid until
            // the user selects an option.
            inputIsValid(getPresenter().getActivityLevel() != 0);
            // rvOptions is null before ButterKnife binds it and again after unbind clears it, and
            // getContext is null when the fragment is detached, so the list is only rebuilt when
            // both exist.
            if (getContext() != null && rvOptions != null) {
                OptionAdapter activityOptionAdapter = new OptionAdapter(getContext(), getPresenter().createActivityLevelOptionList());
                activityOptionAdapter.subscribeForUserInput(activityLevelOptionSubscriber);
                rvOptions.setAdapter(activityOptionAdapter);
            }
        }
    }

    @Override
    public ActivityLevelPresenter getPresenter() {
        // The presenter is created on first use and bound to this fragment as its view, and later
        // calls reuse it.
        if(presenter == null)
            setPresenter(new ActivityLevelPresenterImp(this));
        return presenter;
    }

    @Override
    public int getTitle() {
        return R.string.question_current_activity_level;
    }
}
