/*
 * Shows one program's details, chosen by the program id in the fragment arguments, and lets the
 * user start toning or set a reminder. The presenter reads the program and the user profile and
 * pushes display strings back through setWidgets. The start button label and whether the spinner
 * is enabled depend on two things: whether this program is the profile's current one, and whether
 * the user arrived from program setup. Pressing start first saves the chosen sessions per week. It
 * then either checks for a paired BLE device (setup flow) or goes to toning, or warns before
 * switching program.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.reminder.ReminderFragment;
import com.teltanix.slendertone.utility.AlertDialogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Implements ProgramDetailView so the presenter can drive widgets and navigation without knowing
 * the hosting activity.
 */
public class ProgramDetailFragment extends BaseFragment<ProgramDetailPresenter> implements ProgramDetailView {
    @BindView(R.id.llProgramDetailsContainer)
    protected LinearLayout llProgramDetailsContainer;

    @BindView(R.id.tvProgramDescription)
    protected TextView tvProgramDescription;
    @BindView(R.id.tvSessionLength)
    protected TextView tvSessionLength;
    @BindView(R.id.tvProgramLength)
    protected TextView tvProgramLength;
    @BindView(R.id.ivProgramIcon)
    protected ImageView ivProgramIcon;

    @BindView(R.id.btnStartToning)
    protected Button btnStartToning;

    @BindView(R.id.spnrSessionPerWeek)
    protected Spinner spnrSessionPerWeek;

    @BindView(R.id.btnSetReminder)
    protected Button btnSetReminder;

    private SessionsPerWeekAdapter sessionsPerWeekAdapter;

    /**
     * Taken from the "program_id" argument. Zero means no program, and the screen stays inert.
     */
    private int programId;

    /**
     * Kept in step with the spinner by its selection listener and by setWidgets. It is written to
     * the profile when start is pressed.
     */
    private int sessionsPerWeek;

    /**
     * The two argument keys written here must match those read in onCreateView and
     * isComingFromProgramSetup.
     */
    public static ProgramDetailFragment newInstance(int connectProgramId, boolean comingFromProgramSetup) {
        Bundle args = new Bundle();
        args.putInt("program_id", connectProgramId);
        args.putBoolean("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE", comingFromProgramSetup);
        ProgramDetailFragment fragment = new ProgramDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must run before getDataFromDb, because setWidgets uses sessionsPerWeekAdapter to select
        // the stored value.
        setupSessionsPerWeekSpinner();

        if (getArguments() != null) {
            programId = getArguments().getInt("program_id");

            // With id 0 the buttons are disabled, the spinner is hidden and no data is loaded. If
            // there are no arguments at all, the layout defaults remain.
            if (programId != 0) {
                // Current program and arrived from setup gives "start" with the spinner enabled.
                // Current program otherwise gives "continue" with the spinner locked. A different
                // program always gives "start" with the spinner enabled.
                if (getPresenter().okToTone(programId)) {
                    if (isComingFromProgramSetup()) {
                        btnStartToning.setText(getString(R.string.start));
                    } else {
                        btnStartToning.setText(getString(R.string.continue_text));
                    }

                    spnrSessionPerWeek.setEnabled(isComingFromProgramSetup());
                } else {
                    btnStartToning.setText(getString(R.string.start));
                    spnrSessionPerWeek.setEnabled(true);
                }

                ivProgramIcon.setImageResource(Constants.getProgramIcon(programId));
                getPresenter().getDataFromDb(programId);
            } else {
                btnSetReminder.setEnabled(false);
                btnStartToning.setEnabled(false);
                spnrSessionPerWeek.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the drawer stays disabled whenever this screen is visible
        // again.
        enableNavigationDrawer(false);
    }

    @Override
    public void setWidgets(String programName, String description, String sessionLength, String programLength, String sessionsPerWeek) {
        setTitle(programName);
        tvProgramDescription.setText(description);
        tvSessionLength.setText(sessionLength);
        tvProgramLength.setText(programLength);

        // The value comes from String.valueOf on an int in the presenter, so it parses back. A
        // non-numeric string would throw NumberFormatException.
        this.sessionsPerWeek = Integer.parseInt(sessionsPerWeek);
        // Selects the spinner row whose text equals the stored value, which also fires the
        // selection listener that sets sessionsPerWeek.
        spnrSessionPerWeek.setSelection(sessionsPerWeekAdapter.getPositionForItem(sessionsPerWeek));
    }

    @Override
    public void gotoToneHome() {
        // Does nothing if the host is not MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadToningFragment();
        }
    }

    @Override
    public void goToBonding() {
        Intent intent = new Intent(getContext(), BondPowerOnActivity.class);
        startActivity(intent);
        // Finishing the host activity means Back does not return to this screen after bonding
        // starts.
        getActivity().finish();
    }

    @Override
    public void hasBleDevice() {
        // Emits whether the BLE service already knows a device. Only onNext navigates, so an error
        // is just logged and the user stays here.
        SlendertoneApplication.getBleService().hasDevice()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Check for BLE device subscription complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Failed to check for BLE device");
                    }

                    @Override
                    public void onNext(Boolean hasDevice) {
                        Timber.d("Successfully checked for BLE device: hasDevice: %s", hasDevice);
                        if (hasDevice) {
                            goToMainView();
                        } else {
                            goToBonding();
                        }
                    }
                });
    }

    @Override
    public void goToMainView() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity becomes the only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void showProgramChangeWarning() {
        AlertDialogUtil.alertMaker(getActivity(), getString(R.string.start_new_program_warning))
                .setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On confirm, the profile switches to this program. MainActivity is told
                        // to refresh its current programme, and then toning opens. Cancel changes
                        // nothing further.
                        getPresenter().updateProfileCurrentProgram(programId);

                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateCurrentProgramme();
                        }

                        gotoToneHome();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @OnClick({R.id.btnStartToning, R.id.btnSetReminder})
    protected void butterKnifeOnClick(View view) {
        switch (view.getId()) {
            case R.id.btnStartToning:
                // Saved before any branch, so the sessions per week value is stored even if the
                // user later cancels the program change warning.
                getPresenter().updateProfileSessionsPerWeek(sessionsPerWeek);
                if (isComingFromProgramSetup()) {
                    hasBleDevice();
                } else {
                    // Outside setup, the current program goes straight to toning. Any other
                    // program needs confirmation to replace the current one.
                    if (getPresenter().okToTone(programId)) {
                        gotoToneHome();
                    } else {
                        showProgramChangeWarning();
                    }
                }
                break;
            case R.id.btnSetReminder:
                // The reminder screen is only loaded when the host is MainActivity and is given
                // this program's id.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).loadFragment(ReminderFragment.newInstance(programId), true);
                }
                break;
        }
    }

    private void setupSessionsPerWeekSpinner() {
        sessionsPerWeekAdapter = new SessionsPerWeekAdapter(getContext(), R.layout.spinner_layout_session_per_week,
                R.array.session_per_week, R.id.tvSessionsPerWeek);

        spnrSessionPerWeek.setAdapter(sessionsPerWeekAdapter);
        spnrSessionPerWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the selected row text to an int through the adapter.
                sessionsPerWeek = sessionsPerWeekAdapter.getItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private boolean isComingFromProgramSetup() {
        // Defaults to false when the flag or the arguments are missing.
        return getArguments() != null && getArguments().getBoolean("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE", false);
    }

    @Override
    public ProgramDetailPresenter getPresenter() {
        // The presenter is created lazily on first use, which is why onCreateView can call it
        // before anything else sets it.
        if (presenter == null) {
            setPresenter(new ProgramDetailPresenterImp(this));
        }
        return presenter;
    }
}
