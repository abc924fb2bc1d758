/*
 * Runs the setup page that collects the user's date of birth in a DateView. onCreateView bounds
 * the allowed dates from 1900 up to roughly 18 years ago, and it shows an error when a date is too
 * recent. refresh only does work while the page is visible: it sets the title, reports validity
 * from the stored date, loads that date into the view, subscribes the shared subscriber and shows
 * the keyboard. Every emitted date is stored through the presenter, and a null date marks the
 * input invalid.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;
import com.teltanix.slendertone.ui.view.DateView;
import com.teltanix.slendertone.utility.UxHelper;

import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;

import timber.log.Timber;

public class DateOfBirthFragment extends PageFragment<DateOfBirthPresenter> implements DateOfBirthView {

    @BindView(R.id.dvDateInputView)
    protected DateView dvDateOfBirth;

    /**
     * Attaches an empty arguments Bundle; the page reads no arguments and takes its state from the
     * presenter.
     */
    public static DateOfBirthFragment newInstance() {
        DateOfBirthFragment fragment = new DateOfBirthFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One subscriber instance is subscribed to the DateView on every refresh.
     */
    private final Subscriber<Date> dateOfBirthSubscriber = new Subscriber<Date>() {
        @Override
        public void onCompleted() {
            Timber.d("Date of birth selection subscription complete");
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e, "Failed to select date of birth");
        }

        @Override
        public void onNext(Date date) {
            Timber.d("Successfully selected date of birth");
            // A null date leaves the stored value untouched but still marks the input invalid.
            if(date != null)
                getPresenter().setDateOfBirth(date);
            inputIsValid(date != null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_input, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only the year is changed, so the minimum keeps today's month, day and clock time in the
        // year 1900, not the first of January.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1900);
        dvDateOfBirth.setMinimumDate(minDate.getTime());

        Calendar maxDate = Calendar.getInstance();
        // The maximum also keeps the current clock time, so it is the current moment 18 years
        // back, moved forward one day by the next step.
        maxDate.add(Calendar.YEAR , -18);
        // Make sure that 18 is allowed as date of birth
        maxDate.add(Calendar.DATE , 1);
        dvDateOfBirth.setMaximumDate(maxDate.getTime());

        dvDateOfBirth.setDateValidationCallback(new DateView.DateValidationCallback() {
            // A date before the minimum shows no message; only dates after the maximum produce an
            // error.
            @Override
            public void onInvalidMinDate() {

            }

            @Override
            public void onInvalidMaxDate() {
                // Display error message
                showError(getString(R.string.you_must_be_over_18));
            }
        });
        return view;
    }

    @Override
    public void refresh(){
        // Hidden pages skip the refresh, so only the page on screen sets the title and grabs
        // focus.
        if(getUserVisibleHint() && isVisible()) {
            setParentTitle(getString(getTitle()));
            Date dateOfBirth = getPresenter().getDateOfBirth();
            inputIsValid(dateOfBirth != null);
            // dvDateOfBirth is null before binding and after unbind, so the date, subscription and
            // focus are only set when the view exists.
            if (dvDateOfBirth != null) {
                // When no profile or date is stored, null is passed here, and validity was already
                // reported as false above.
                dvDateOfBirth.setDate(dateOfBirth);
                dvDateOfBirth.subscribeToDateOfBirthSubject(dateOfBirthSubscriber);
                dvDateOfBirth.requestFocus();
            }
            if(getUserVisibleHint())
                UxHelper.showKeyboard(getActivity());
        }
    }

    @Override
    public DateOfBirthPresenter getPresenter() {
        if(presenter == null)
            setPresenter(new DateOfBirthPresenterImp(this));
        return presenter;
    }

    @Override
    public int getTitle() {
        return R.string.question_date_of_birth;
    }
}
