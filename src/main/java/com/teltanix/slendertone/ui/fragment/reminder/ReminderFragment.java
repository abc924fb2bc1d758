/*
 * Lets the user pick a time and save reminders for a program as recurring events in Google
 * Calendar, on the profile's reminder days. Tapping save checks the accounts permission and the
 * day text, asks the presenter for the Event, then refreshResults makes sure a credential with a
 * selected account exists, opening the account picker if not. When online, the inner CalendarAsync
 * task finds or creates the app's calendar and writes events off the UI thread. Failures reach
 * onCancelled, which may open a Play services dialog or an authorization screen; their results
 * return through onActivityResult, which rechecks Play services, reopens the picker or reruns the
 * save.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.reminder_days.ReminderDaysFragment;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.Events;
import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class ReminderFragment extends BaseFragment<ReminderPresenter> implements ReminderView {

    /**
     * Request codes for the screens started for a result; onActivityResult switches on them, so
     * they must stay distinct from each other and from PermissionsUtil.GET_ACCOUNTS.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    private static final int REQUEST_AUTHORIZATION = 1001;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /**
     * Full read/write Calendar scope, which the task needs because it creates a calendar and
     * inserts, updates and deletes events.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR};
    @BindView(R.id.btnSave)
    protected Button btnSave;
    @BindView(R.id.llReminder)
    protected LinearLayout llReminder;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.timePicker)
    protected TimePicker timePicker;
    @BindView(R.id.tvDay)
    protected TextView tvDay;

    /**
     * Null until the first save; refreshResults creates it once and it then lives as long as the
     * fragment, so an account picked in the account picker is kept for later saves.
     */
    private GoogleAccountCredential credential;
    /**
     * Most recent save task, held only so onDestroyView can cancel it; each save replaces it with
     * a new instance.
     */
    private CalendarAsync calendarAsyncTask = null;

    /**
     * saveReminderToCalendar reads the program id back from the arguments under "program_id", so
     * the fragment should be created through this method.
     */
    public static ReminderFragment newInstance(int programId) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putInt("program_id", programId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles clicks on both bound views; the binding class wraps it in a debouncing listener.
     */
    @butterknife.OnClick({
            R.id.btnSave,
            R.id.llReminder
    })
    protected void butterKnifeOnClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // The request code is also the one handled in onRequestPermissionsResult, so
                // both must match.
                if (PermissionsUtil.isPermissionGranted(getContext(), PermissionsUtil.GET_ACCOUNTS)) {
                    // The day text comes from getReminderDays, which returns an empty string when
                    // the profile has no reminder days, so an empty label means there is nothing
                    // to schedule.
                    if (TextUtils.isEmpty(tvDay.getText())) {
                        Alerter.create(getActivity()).setText(R.string.reminder_day_not_selected).show();
                    } else {
                        // Stays disabled until the task finishes or is cancelled, the account
                        // picker is cancelled, or no network is available. This stops duplicate saves.
                        btnSave.setEnabled(false);
                        saveReminderToCalendar();
                    }
                } else {
                    // onRequestPermissionsResult only reports a denial, so after a grant the user
                    // has to tap save again.
                    PermissionsUtil.showPermissionRationale(getActivity(), R.string.reminder_account_permission,
                            PermissionsUtil.GET_ACCOUNTS);
                }
                break;
            case R.id.llReminder:
                // Days are edited on a separate screen; tvDay is refilled from the presenter when
                // this fragment's view is created again.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).loadFragment(ReminderDaysFragment.newInstance(), true);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ButterKnife.bind fills the @BindView fields and wires the click handler, so it must run
        // before timePicker or tvDay is used below; unbinder is inherited and later clears these
        // fields.
        View view = inflater.inflate(R.layout.fragment_reminders, container, false);
        unbinder = ButterKnife.bind(this, view);

        enableNavigationDrawer(false);
        setTitle(R.string.title_reminder);

        // Show the time picker in 24-hour format
        timePicker.post(new Runnable() {
            @Override
            public void run() {
                if (timePicker != null) {
                    timePicker.setIs24HourView(true);
                }
            }
        });

        // Besides the label, this call makes the presenter build its recurrence rule and first
        // day, which getReminderEvent uses, so it must happen before any save.
        tvDay.setText(getPresenter().getReminderDays());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps a running save from updating a view that is gone; onCancelled checks
        // getView and getActivity for this case.
        super.onDestroyView();
        try {
            if (calendarAsyncTask != null) {
                calendarAsyncTask.cancel(true);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Creates the presenter on first use, so it can be called from any lifecycle point; the one
     * instance keeps the rule and first day built by getReminderDays.
     */
    @Override
    public ReminderPresenter getPresenter() {
        if (presenter == null) {
            setPresenter(new ReminderPresenterImp(this));
        }
        return presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtil.GET_ACCOUNTS:
                // An empty result array is returned when the permission request is interrupted, so
                // it is treated the same as a denial.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showError(R.string.error_manifest_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps today's date and the current seconds and millis but sets the picker's hour and minute,
     * returning epoch millis; e.g. 07:30 picked at 14:12:05 gives today 07:30:05. The presenter
     * uses only the local time of day from it.
     */
    private long getTimeFromTimePicker() {
        int hour = timePicker.getHour();
        int min = timePicker.getMinute();
        DateTime time = new DateTime().withHourOfDay(hour).withMinuteOfHour(min);
        return time.getMillis();
    }

    /**
     * deleteEvent is true only when tvDay is empty; the click handler calls this only with days
     * set, and onActivityResult calls it again after an account is picked.
     */
    private void saveReminderToCalendar() {
        Bundle args = getArguments();
        int programId = args.getInt("program_id");
        Event event = getPresenter().getReminderEvent(programId, getTimeFromTimePicker());
        refreshResults(event, tvDay.getText().length() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches below touch views or start activities, so results that arrive while the
        // fragment is detached, not added or hidden are ignored.
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        } switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Rechecking shows the Play services dialog again when the problem is still one
                // the user can resolve.
                if (resultCode != Activity.RESULT_OK) {
                    isGooglePlayServicesAvailable();
                }
                break;
            case REQUEST_AUTHORIZATION:
                // A declined authorization reopens the account picker so another account can be
                // chosen; a granted one triggers nothing here.
                if (resultCode != Activity.RESULT_OK) {
                    chooseAccount();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The chosen name is stored under "account_name" so refreshResults can restore it
                // on later saves, then the save runs again with the account set.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName == null) {
                        Timber.w("Unable to save reminder to selected Google Account since account name is null");
                    } else if (credential == null) {
                        Timber.w("Unable to save reminder to selected Google Account since GoogleAccountCredential is null");
                    } else {
                        credential.setSelectedAccountName(accountName);
                        SharedPrefsUtil.putString(getContext(), "account_name", accountName);
                        saveReminderToCalendar();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Views may already be unbound by the time the picker returns, so each is
                    // null-checked.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (btnSave != null) {
                        btnSave.setEnabled(true);
                    }
                    Timber.e("Account unspecified.");
                }
                break;
            default:
                Timber.e("onActivityResult default clause reached");
        }
    }

    private void refreshResults(Event event, boolean deleteEvent) {
        // The credential is built once, restoring the stored account name; if no usable name is
        // stored, no account is selected and the picker opens instead of the task.
        if (credential == null) {
            credential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(SCOPES))
                    .setBackOff(new ExponentialBackOff())
                    .setSelectedAccountName(SharedPrefsUtil.getString(getContext(), "account_name"));
        }
        if (credential.getSelectedAccountName() == null) {
            // The event built for this attempt is dropped; once an account is picked,
            // onActivityResult calls saveReminderToCalendar, which builds it again.
            chooseAccount();
        } else {
            // When offline, the save is logged, the button is re-enabled and an error is shown.
            if (isDeviceOnline()) {
                // A new task is needed for each save because an AsyncTask instance can be executed
                // only once.
                calendarAsyncTask = new CalendarAsync(credential, event, deleteEvent);
                calendarAsyncTask.execute();
            } else {
                Timber.e("No network connection available.");
                if (btnSave != null) {
                    btnSave.setEnabled(true);
                }
                showError(R.string.error_something_went_wrong);
            }
        }
    }

    /**
     * Uses credential without a check; its callers reach this only after refreshResults has
     * created it.
     */
    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * A null NetworkInfo, meaning no active network, counts as offline, as does a network that is
     * not yet connected.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private boolean isGooglePlayServicesAvailable() {
        // Returns true only for SUCCESS; a user-resolvable status shows the fix-it dialog and
        // returns false, and any other failure returns false without showing anything.
        final int connectionStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (GoogleApiAvailability.getInstance().isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        } else return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // The dialog is tied to the host activity and uses REQUEST_GOOGLE_PLAY_SERVICES as its
        // request code.
        GoogleApiAvailability.getInstance().getErrorDialog(ReminderFragment.this.getActivity(),
                connectionStatusCode, REQUEST_GOOGLE_PLAY_SERVICES).show();
    }

    /**
     * Inner, non-static task so it can reach the fragment's views and helpers; the Calendar calls
     * run in doInBackground and the outcome is shown by onPostExecute or onCancelled.
     */
    class CalendarAsync extends AsyncTask<Void, Void, Void> {

        private static final String SLENDERTONE_CALENDAR = "Slendertone Calendar";
        /**
         * Set only when doInBackground fails; onCancelled uses it to choose a recovery, and a null
         * value there means the task was cancelled from outside.
         */
        private Exception lastError;
        private Calendar service;
        private Event event;
        private boolean deleteEvent;

        /**
         * Builds the Calendar client on the calling thread; getString needs the fragment attached.
         * The system property app.calendar.root.url, when set, replaces the default API root URL.
         */
        CalendarAsync(GoogleAccountCredential googleAccountCredential, Event event, boolean deleteEvent) {
            this.event = event;
            this.deleteEvent = deleteEvent;
            HttpTransport transport = new NetHttpTransport.Builder().build();
            JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
            service = new Calendar.Builder(transport, jsonFactory, googleAccountCredential)
                    .setApplicationName(getString(R.string.app_name))
                    .setRootUrl(System.getProperty("app.calendar.root.url", Calendar.DEFAULT_ROOT_URL))
                    .build();
        }

        @Override
        protected Void doInBackground(Void... ignored) {
            // Any failure is stored and turned into a cancellation, so AsyncTask runs onCancelled
            // instead of onPostExecute and the error can be handled on the UI thread.
            try {
                if (!isCancelled()) {
                    updateCalendar();
                }
            } catch (Exception e) {
                Timber.e(e);
                lastError = e;
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; onPostExecute and onCancelled both hide
            // the spinner again.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Void output) {
            super.onPostExecute(output);
            // A null activity means the fragment was detached during the request, so nothing is
            // shown.
            if (getActivity() != null) {
                if (btnSave != null) {
                    btnSave.setEnabled(true);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Alerter.create(getActivity()).setText(R.string.your_reminder_has_been_saved)
                        .setIcon(android.R.drawable.ic_popup_reminder).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Reached after cancel from doInBackground or onDestroyView; a missing view or
            // activity means there is nothing left to update.
            if (getView() == null || getActivity() == null) {
                Timber.d("View or Activity was null, Fragment has probably been closed.");
                return;
            }
            if (btnSave != null) {
                btnSave.setEnabled(true);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (lastError != null) {
                // A Play services error reopens the resolution dialog, and a recoverable auth
                // error starts the consent screen, whose result comes back as
                // REQUEST_AUTHORIZATION.
                if (lastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) lastError).getConnectionStatusCode());
                } else if (lastError instanceof UserRecoverableAuthIOException) {
                    ReminderFragment.this.startActivityForResult(
                            ((UserRecoverableAuthIOException) lastError).getIntent(), REQUEST_AUTHORIZATION);
                } else {
                    Timber.e("The following error occurred:\n" + lastError.getMessage());
                    showError(R.string.error_something_went_wrong);
                }
            } else {
                Timber.e("Request cancelled.");
            }
        }

        /**
         * Finds the app's calendar by exact summary match in the user's calendar list, creates it
         * when absent, and then edits events in it; e.g. with calendars "Work" and the app's
         * calendar, the loop stops at the second and takes its id.
         */
        private void updateCalendar() throws IOException {
            com.google.api.services.calendar.model.Calendar calendar =
                    new com.google.api.services.calendar.model.Calendar();
            calendar.setSummary(SLENDERTONE_CALENDAR);
            CalendarList calendarList = service.calendarList().list().execute();
            boolean found = false;
            String calendarId = null;
            // The first entry whose summary matches wins, so any later calendars with the same
            // name are not used.
            for (CalendarListEntry c : calendarList.getItems()) {
                if (c.getSummary().equals(calendar.getSummary())) {
                    found = true;
                    calendarId = c.getId();
                    break;
                }
            }
            if (!found) {
                calendarId = service.calendars().insert(calendar).execute().getId();
            }
            if (calendarId != null) {
                insertOrUpdateEvent(calendarId, deleteEvent);
            } else {
                Timber.e("calendarId = null");
            }
        }

        /**
         * Inserts the new event only when the calendar has no events; otherwise each existing
         * event is deleted, or overwritten with this.event. E.g. with three existing events and
         * deleteEvent false, all three get the new event's fields; with it true, all three are
         * removed and nothing is inserted.
         */
        private void insertOrUpdateEvent(String calendarId, boolean deleteEvent) throws IOException {
            if (event != null) {
                Events existingEvents = service.events().list(calendarId).execute();
                List<Event> google_events = existingEvents.getItems();
                if (google_events.isEmpty()) {
                    service.events().insert(calendarId, event).execute();
                } else {
                    // Inside the loop, event is the existing calendar entry and this.event is the
                    // one built by the presenter.
                    for (Event event : google_events) {
                        if (deleteEvent) {
                            service.events().delete(calendarId, event.getId()).execute();
                        } else {
                            service.events().update(calendarId, event.getId(), this.event).execute();
                        }
                    }
                }
            }
        }
    }
}
