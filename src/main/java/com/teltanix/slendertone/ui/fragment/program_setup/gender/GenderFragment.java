/*
 * Shows the gender question page of a setup flow as a single-choice list and hands the picked
 * option to a presenter that stores it in the profile. onCreateView binds the list and sets up its
 * layout. refresh does its work only while the page is visible to the user: it sets the parent
 * title and rebuilds the list from the presenter's three options. Each selection that comes back
 * through the adapter subscription is saved as its displayed text and reported to the host through
 * inputIsValid.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.gender;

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

public class GenderFragment extends PageFragment<GenderPresenter> implements GenderView {

    /**
     * Bound in onCreateView and cleared when the unbinder runs, so it can be null outside that
     * window.
     */
    @BindView(R.id.rvOptions) protected RecyclerView rvOptions;

    public static GenderFragment newInstance() {
        return new GenderFragment();
    }

    public GenderFragment() {
    }

    @Override
    public int getTitle() {
        return R.string.question_select_gender;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_option_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        rvOptions.setHasFixedSize(true);
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOptions.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void refresh() {
        // Both checks keep a page that exists but is not on screen from overwriting the shared
        // parent title.
        if (getUserVisibleHint() && isVisible()) {
            setParentTitle(getString(getTitle()));
            // rvOptions is null until onCreateView binds it, and the context is null once
            // detached. A new adapter is built on each refresh, so every refresh starts with all
            // three options unselected and the page invalid until one is picked.
            if (getContext() != null && rvOptions != null) {
                OptionAdapter optionAdapter = new OptionAdapter(getContext(), getPresenter().createOptionsList());
                optionAdapter.subscribeForUserInput(genderOptionSubscriber);
                rvOptions.setAdapter(optionAdapter);
                inputIsValid(false);
            }
        }
    }

    /**
     * One handler is shared by every adapter built in refresh, so replacing the adapter never
     * needs a new subscriber.
     */
    private final Subscriber<Option> genderOptionSubscriber = new Subscriber<Option>() {
        @Override
        public void onCompleted() {
            Timber.d("Gender option selector subscription complete");
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e, "Gender option selection failed");
        }

        @Override
        public void onNext(Option selectedOption) {
            Timber.d("Successfully selected gender option");
            // A null emission stores nothing but still marks the page invalid below.
            if (selectedOption != null) {
                // The label is resolved through getString, so the saved gender is the localized
                // text for the device language at the moment of selection.
                getPresenter().storeGender(getString(selectedOption.getTextId()));
            }
            inputIsValid(selectedOption != null);
        }
    };

    @Override
    public GenderPresenter getPresenter() {
        // The presenter is created lazily on first use, because refresh can call it before
        // anything else has set it.
        if (presenter == null) {
            setPresenter(new GenderPresenterImp(this));
        }
        return presenter;
    }
}
