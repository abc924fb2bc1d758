/*
 * Compound date-entry view made of three numeric fields whose order follows the locale:
 * month/day/year for the USA, year/month/day for Japan, and day/month/year otherwise. A
 * combineLatest chain watches all three fields, moves focus forward as fields fill, and validates
 * the date. It then pushes either the Date or null into a PublishSubject, which callers read
 * through subscribeToDateOfBirthSubject. Minimum and maximum dates can bound the input, with
 * DateValidationCallback told when a complete date falls outside them. setDate writes a date back
 * into the fields in the same locale order.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.FormUtils;
import com.teltanix.slendertone.utility.LocaleUtil;
import com.teltanix.slendertone.utility.NumericInputFilter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class DateView extends LinearLayout {

    /**
     * Called from validation each time the fields hold a real date before the minimum or after the
     * maximum, so it can fire repeatedly while the user edits.
     */
    public interface DateValidationCallback {
        void onInvalidMinDate();
        void onInvalidMaxDate();
    }

    @BindView(R.id.etFirst) protected EditText etFirst;
    @BindView(R.id.etSecond) protected EditText etSecond;
    @BindView(R.id.etThird) protected EditText etThird;
    @BindView(R.id.llDateContainer) protected LinearLayout llDateContainer;

    /**
     * Created only outside edit mode; it stays null in layout previews, which makes
     * subscribeToDateOfBirthSubject return null.
     */
    private PublishSubject<Date> dateOfBirthSubject;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    private static final int MONTHS_IN_YEAR = 12;
    private static final int MAX_DAYS_IN_MONTH = 31;
    private static final int CHAR_LIMIT_FOUR = 4;
    private static final int CHAR_LIMIT_TWO = 2;
    /**
     * Null leaves that side of the range unbounded.
     */
    private Date minimumDate;
    private Date maximumDate;

    private DateValidationCallback dateValidationCallback;

    public DateView(Context context) {
        super(context);
        initView(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_date, this);

        ButterKnife.bind(this, view);

        // Maps the three positional fields to their meaning for the locale; setDate must follow
        // the same mapping.
        EditText dayEditText;
        EditText monthEditText;
        EditText yearEditText;

        // Different fields for Japan and USA, default to the uk order
        if (LocaleUtil.isUsa()) {
            dayEditText = etSecond;
            monthEditText = etFirst;
            yearEditText = etThird;
        } else if (LocaleUtil.isJapanese()) {
            dayEditText = etThird;
            monthEditText = etSecond;
            yearEditText = etFirst;
        } else {
            dayEditText = etFirst;
            monthEditText = etSecond;
            yearEditText = etThird;
        }

        dayEditText.setHint(R.string.date_day);
        // Day and month are limited by NumericInputFilter and two characters; the year only gets a
        // four-character length limit.
        dayEditText.setFilters(new InputFilter[]{new NumericInputFilter(0, MAX_DAYS_IN_MONTH), new InputFilter.LengthFilter(CHAR_LIMIT_TWO)});

        monthEditText.setHint(R.string.date_month);
        monthEditText.setFilters(new InputFilter[]{new NumericInputFilter(0, MONTHS_IN_YEAR), new InputFilter.LengthFilter(CHAR_LIMIT_TWO)});

        yearEditText.setHint(R.string.date_year);
        yearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHAR_LIMIT_FOUR)});

        // Skipped in the layout editor, where the Rx chain is not set up.
        if (!isInEditMode()) {
            dateOfBirthSubject = PublishSubject.create();

            final EditText finalMonthEditText = monthEditText;
            final EditText finalDayEditText = dayEditText;
            final EditText finalYearEditText = yearEditText;
            // combineLatest emits only after each field's observable has produced a value, then
            // again on every change to any of them.
            compositeSubscription.add(
                    Observable.combineLatest(
                            FormUtils.createTextChangeObservable(etFirst),
                            FormUtils.createTextChangeObservable(etSecond),
                            FormUtils.createTextChangeObservable(etThird), new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                                @Override
                                public Boolean call(CharSequence firstText, CharSequence secondText, CharSequence thirdText) {
                                    // The first field holds the year in Japan, so it advances
                                    // after four characters instead of two; the second field is
                                    // always day or month and advances at two.
                                    int fieldLimit = LocaleUtil.isJapanese() ? 4 : 2;
                                    if (etFirst.hasFocus() && firstText.length() >= fieldLimit) {
                                        etSecond.requestFocus();
                                    }

                                    if (etSecond.hasFocus() && secondText.length() >= 2) {
                                        etThird.requestFocus();
                                    }

                                    // Validates by meaning rather than position, using the locale
                                    // mapping captured above.
                                    return isValid(finalYearEditText.getText().toString(), finalMonthEditText.getText().toString(), finalDayEditText.getText().toString());
                                }
                            }).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean valid) {
                            if (valid) {
                                dateOfBirthSubject.onNext(asCalender(finalYearEditText, finalMonthEditText, finalDayEditText).getTime());
                            } else {
                                // An invalid or incomplete date emits null, so subscribers see the
                                // date cleared.
                                dateOfBirthSubject.onNext(null);
                            }
                        }
                    })
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(compositeSubscription != null) {
            // Unsubscribes the field watcher. The chain is built only in initView, so after
            // detach, text changes no longer reach the subject.
            compositeSubscription.clear();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner container is hidden or shown along with the view.
        llDateContainer.setVisibility(visibility);
    }
    /**
     * Ignores null. Calendar months are zero-based, hence the +1. Setting the text fires the
     * text-change observables, so the date is validated and emitted like typed input.
     */
    public void setDate(Date date) {
        if (date ==null) {
            return;
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);

        // Work out which field should be filled with what depending on the locale
        if (LocaleUtil.isUsa()) {
            etFirst.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etSecond.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            etThird.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else if (LocaleUtil.isJapanese()) {
            etFirst.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            etSecond.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etThird.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            etFirst.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            etSecond.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etThird.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        }
    }

    /**
     * Calendar.set(year, month, day) keeps the other fields from getInstance, so the result
     * carries the current time of day. Its lenient default rolls out-of-range days into the next
     * month. Integer.parseInt throws NumberFormatException on empty text.
     */
    public Calendar asCalender(CharSequence year, CharSequence month, CharSequence day) {
        Calendar date = Calendar.getInstance(Locale.getDefault());
        date.set(Integer.parseInt(year.toString()), Integer.parseInt(month.toString()) - 1, Integer.parseInt(day.toString()));
        return date;
    }

    public Calendar asCalender(EditText etYear, EditText etMonth, EditText etDay) {
        return asCalender(etYear.getText().toString(), etMonth.getText().toString(), etDay.getText().toString());
    }

    /**
     * distinctUntilChanged drops repeats, so a run of edits that each leave the date incomplete,
     * each emitting null, notifies only once.
     */
    public Subscription subscribeToDateOfBirthSubject(Subscriber<Date> subscription) {
        return dateOfBirthSubject != null ? dateOfBirthSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(subscription) : null;
    }

    /**
     * Requires a four-character year, and checks each field for emptiness before parsing it. Only
     * a fully filled, positive date reaches the calendar.
     */
    private boolean isValid(CharSequence yearText, CharSequence monthText, CharSequence dayText) {
        String[] textArray = new String[]{yearText.toString(), monthText.toString(), dayText.toString()};
        if (yearText.length() != 4) {
            return false;
        }

        for (String number : textArray) {
            if (TextUtils.isEmpty(number) || Integer.parseInt(number) < 1) {
                return false;
            }
        }

        // For example, 31 April becomes 1 May in the calendar; day 1 differs from 31, so the date
        // is rejected below.
        Calendar calender = asCalender(yearText, monthText, dayText);
        // A day past the end of its month rolls over in the Calendar, so it is rejected here.
        if (calender.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(dayText.toString())) {
            return false;
        }
        // The comparison includes the time of day carried by the calendar, not just the date.
        if (getMinimumDate() != null && calender.getTime().before(getMinimumDate())) {
            if (dateValidationCallback != null) {
                dateValidationCallback.onInvalidMinDate();
            }

            return false;
        }
        if (getMaximumDate() != null && calender.getTime().after(getMaximumDate())) {
            if (dateValidationCallback != null) {
                dateValidationCallback.onInvalidMaxDate();
            }

            return false;
        }

        return true;
    }

    public Date getMaximumDate() {
        return maximumDate;
    }

    public void setMaximumDate(Date maximumDate) {
        this.maximumDate = maximumDate;
    }

    public Date getMinimumDate() {
        return minimumDate;
    }

    public void setMinimumDate(Date minimumDate) {
        this.minimumDate = minimumDate;
    }

    public DateValidationCallback getDateValidationCallback() {
        return dateValidationCallback;
    }

    public void setDateValidationCallback(DateValidationCallback dateValidationCallback) {
        this.dateValidationCallback = dateValidationCallback;
    }
}
