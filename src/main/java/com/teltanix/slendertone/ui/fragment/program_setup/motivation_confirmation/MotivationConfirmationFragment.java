/*
 * Confirms the user's chosen motivation during program setup. It titles the parent page with a
 * congratulation or change message that carries the user's first name. When the motivation needs
 * an event date, it shows a date input that accepts dates from tomorrow onward. The
 * updating-motivation argument decides whether the presenter reads the temporary or the saved
 * motivation. Each emitted date is stored as the temporary motivation date, and page validity goes
 * out through inputIsValid from refresh and from the date subscriber.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;
import com.teltanix.slendertone.ui.view.DateView;
import com.teltanix.slendertone.utility.FormatUtils;
import com.teltanix.slendertone.utility.UxHelper;

import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;

import timber.log.Timber;

public class MotivationConfirmationFragment extends PageFragment<MotivationConfirmationPresenter> implements MotivationConfirmationView {

    private final static String ARG_UPDATING_MOTIVATION_KEY = "ARG_UPDATING_MOTIVATION_KEY";

    @BindView(R.id.dvDateInputView) protected DateView dvDateInputView;

    public static MotivationConfirmationFragment newInstance() {
        return new MotivationConfirmationFragment();
    }
    public static MotivationConfirmationFragment newInstance(boolean isUpdatingMotivation) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_UPDATING_MOTIVATION_KEY, isUpdatingMotivation);
        MotivationConfirmationFragment fragment = new MotivationConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_input, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The event date must be at least one day in the future.
        Calendar cal = Calendar.getInstance();
        // Adds one calendar day to now, rolling over month and year ends; the time of day is kept,
        // so the minimum is tomorrow at the current clock time.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        dvDateInputView.setMinimumDate(cal.getTime());
        dvDateInputView.setDateValidationCallback(new DateView.DateValidationCallback() {
            @Override
            public void onInvalidMinDate() {
                showError(getString(R.string.event_date_must_be_in_the_future));
            }

            @Override
            public void onInvalidMaxDate() {
            }
        });

        return view;
    }

    @Override
    public int getTitle() {
        return R.string.empty_string;
    }

    @Override
    public void refresh() {
        // Returns only when the page is neither marked visible to the user nor currently visible;
        // either one is enough to proceed.
        if (!getUserVisibleHint() && !isVisible()) {
            return;
        }

        // True while updating fetches the temporary motivation, false the saved profile one; a
        // null result leaves title and validity untouched.
        Motivation motivation = getPresenter().getProfileMotivation(isUpdatingMotivation());
        if (motivation != null) {
            setParentTitleFromMotivation(motivation);
            boolean inputIsValid;
            if (motivation.isRequiresDate() && dvDateInputView != null) {
                dvDateInputView.setVisibility(View.VISIBLE);
                dvDateInputView.subscribeToDateOfBirthSubject(dateInputSubscriber);
                String dateOfEvent;
                // A stored event date is pre-filled, making the page valid at once, only for a new
                // motivation; when updating, the user must pick a date before the page becomes
                // valid.
                if (!isUpdatingMotivation() && !TextUtils.isEmpty(dateOfEvent = getPresenter().getProfileMotivationDate())) {
                    dvDateInputView.setDate(FormatUtils.stringToServerDefault(dateOfEvent));
                    inputIsValid = true;
                }
                else {
                    inputIsValid = false;
                }
                if (getUserVisibleHint()) {
                    UxHelper.showKeyboard(getActivity());
                }
            }
            else if (dvDateInputView != null) {
                dvDateInputView.setVisibility(View.GONE);
                inputIsValid = true;
            }
            else {
                // Reached when the input view is not bound; the page is reported invalid.
                inputIsValid = false;
            }

            inputIsValid(inputIsValid);
        }

    }

    private void setParentTitleFromMotivation(Motivation motivation) {
        String title;
        // Updating shows the change text, falling back to the congratulations text when that is
        // empty.
        if (isUpdatingMotivation()) {
            title = motivation.getMotivationChangeText();
        }
        else {
            title = motivation.getCongratulationsText();
        }

        if (TextUtils.isEmpty(title)) {
            title = motivation.getCongratulationsText();
        }
        // The first placeholder of the title takes the first name; if formatting throws, as for a
        // null title, the error is logged and the unformatted title is still used.
        try {
            title = String.format(title, getPresenter().getUserFirstName());
        }
        catch (Exception e) {
            Timber.e(Log.getStackTraceString(e));
        }

        setParentTitle(title);
    }

    private boolean isUpdatingMotivation() {
        return (getArguments() != null && getArguments().getBoolean(ARG_UPDATING_MOTIVATION_KEY, false));
    }

    @Override
    public MotivationConfirmationPresenter getPresenter() {
        // Creates the presenter on first call and reuses it afterwards.
        if (presenter == null) {
            setPresenter(new MotivationConfirmationPresenterImp(this));
        }
        return presenter;
    }

    /**
     * Subscribed by refresh: a non-null date is stored as the temporary date and marks the page
     * valid, a null date marks it invalid without storing; errors are only logged.
     */
    private final Subscriber<Date> dateInputSubscriber = new Subscriber<Date>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(Log.getStackTraceString(e));
        }

        @Override
        public void onNext(Date s) {
            if (s != null) {
                getPresenter().setTempMotivationDate(s);
            }

            inputIsValid(s != null);
        }
    };
}
