/*
 * Drives the toning home screen for a Bluetooth controller by choosing among no-controller,
 * disconnected, disconnecting, connected and active-session layouts from the bond, connection,
 * controller and stimulation states the host reports. The host context is cast lazily to
 * ToneHomeListener to read state and to ToneHomeEmitter to send commands such as continue, resume,
 * pause and intensity changes, and both references are cleared on detach. A presenter created on
 * first use supplies program names, icons and tone message groups. Shortly after attach, a delayed
 * main-thread task pulls the current state once, and the public setters apply later updates. A
 * help overlay opened from the toolbar action fades out after a countdown, and a text switcher
 * shows toning tips that are loaded by resource name.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.view.BatteryView;
import com.teltanix.slendertone.ui.view.ControlProgressView;
import com.teltanix.slendertone.ui.view.IntensityButton;
import com.teltanix.slendertone.ui.view.IntensitySeekBar;
import com.teltanix.slendertone.ui.view.ToningGraphView;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.DiskUtils;
import com.teltanix.slendertone.utility.FormatUtils;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.UxHelper;

import java.util.List;
import java.util.Locale;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import timber.log.Timber;

/**
 * Fragment side of the presenter pair, which also receives the intensity button's callbacks and
 * forwards them straight to the emitter.
 */
public class ToneHomeFragment extends BaseFragment<ToneHomePresenter>
        implements ToneHomeView, IntensityButton.OnButtonLevelChangedListener {

    /**
     * These fields are null until the bind in onCreateView runs, so several setters below check
     * for null and ignore calls that arrive while no views are bound.
     */
    @BindView(R.id.cpvControlProgress) protected ControlProgressView cpvControlProgress;
    @BindView(R.id.svConnection) protected ScrollView svConnection;
    @BindView(R.id.vBlueLine) protected View vBlueLine;
    @BindView(R.id.pdBlueLine) protected ProgressBar pdBlueLine;
    @BindView(R.id.flToneHomeBleControl) protected FrameLayout flToneHomeBleControl;
    @BindView(R.id.flActiveSessionHolder) protected FrameLayout flActiveSessionHolder;
    @BindView(R.id.rlToningHelp) protected RelativeLayout rlToningHelp;
    @BindView(R.id.tgProgress) protected ToningGraphView tgProgress;
    @BindView(R.id.tgIntensity) protected ToningGraphView tgIntensity;
    @BindView(R.id.tgMaximum) protected ToningGraphView tgMaximum;

    // Default and static views
    @BindView(R.id.tvConnectHeading) protected TextView tvConnectHeading;
    @BindView(R.id.tvConnectSubheading) protected TextView tvConnectSubheading;
    @BindView(R.id.btnConnectController) protected Button btnConnectController;
    @BindView(R.id.btnContinueProgram) protected Button btnContinueProgram;
    @BindView(R.id.ivConnectIcon) protected ImageView ivConnectIcon;
    @BindView(R.id.ibPause) protected ImageButton ibPause;
    @BindView(R.id.ivProgramIcon) protected ImageView ivProgramIcon;
    @BindView(R.id.bvBattery) protected BatteryView bvBattery;
    @BindView(R.id.btnIntensity) protected IntensityButton btnIntensity;
    @BindView(R.id.isbIntensityLevel) protected IntensitySeekBar isbIntensityLevel;
    @BindView(R.id.tsToningTip) protected TextSwitcher tsToningTip;
    @BindView(R.id.tvTimeRemaining) protected TextView tvTimeRemaining;
    @BindView(R.id.tvTimeElapsed) protected TextView tvTimeElapsed;
    /**
     * Margins given to each tip TextView that the switcher factory builds.
     */
    @BindDimen(R.dimen.padding_tiny) protected int paddingTiny;
    @BindDimen(R.dimen.padding_default_half) protected int paddingDefaultHalf;

    /**
     * The help overlay stays up for 6000 ms; the 100 ms tick interval has no effect because onTick
     * does nothing.
     */
    private static final short HELP_OVERLAY_TIMEOUT = 6000;
    private static final short HELP_OVERLAY_INCREMENT = 100;
    /**
     * Delay in ms before the post-attach state sync, so the view can be created and shown and the
     * isVisible check can pass.
     */
    private static final int CONNECTION_HANDLER_TIME = 300;
    /**
     * Alpha targets for the help overlay fade in showHelpView.
     */
    private static final float ALPHA_VISIBLE = 1.0f;
    private static final float ALPHA_GONE = 0.0f;

    /**
     * Only onFinish acts, and it hides the overlay; the timer is started when the overlay is shown
     * and set to null in onDetach.
     */
    private CountDownTimer helpOverlayTimer = new CountDownTimer(HELP_OVERLAY_TIMEOUT, HELP_OVERLAY_INCREMENT) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            showHelpView(false);
        }
    };

    // Interfaces
    private ToneHomeListener listener;
    /**
     * Command interface to the host, resolved lazily by getEmitter in the same way as the
     * listener.
     */
    private ToneHomeEmitter emitter;
    /**
     * Main-thread handler that owns the delayed state sync; onDetach removes its pending
     * callbacks.
     */
    private Handler connectionStateHandler;

    // toning tip array resources are named "toning_tips_<group>"
    private static final String TONING_TIP_RESOURCE_NAME = "toning_tips_%d";
    /**
     * Lowest resource suffix accepted once getToningTipArray has added one to the group index.
     */
    private static final int TONING_TIP_MIN_ARRAY = 0;
    // groups outside the valid range fall back to this one
    private static final int TONING_TIP_MAX_ARRAY = 4;

    public static ToneHomeFragment newInstance() {
        return new ToneHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before setupToningTips and the listener setup below, because both
        // use the bound fields.
        final View view = inflater.inflate(R.layout.fragment_tone_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        setTitle(R.string.title_tone_home);
        enableNavigationDrawer(true);

        setupToningTips();
        // The seek bar only displays the level; changes come from btnIntensity, with this fragment
        // as its listener.
        isbIntensityLevel.setEnabled(false);
        btnIntensity.addListener(this);
        UxHelper.hideKeyboard(getContext());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide and unhook the toolbar info action so it does nothing while this screen is not in
        // front.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(false);
            ((MainActivity) getActivity()).setToolbarActionOnClick(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The info action is wired here but kept hidden; showActiveSessionState and setGraphData
        // reveal it once a session is on screen.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarActionIcon(android.R.drawable.ic_dialog_info);
            ((MainActivity) getActivity()).setToolbarActionOnClick(onToolbarActionClickListener);
            ((MainActivity) getActivity()).showToolbarAction(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The delayed task pulls stimulation, controller and bond/connection state from the host
        // once, so the layout matches it even before any update arrives; isVisible skips the sync
        // if the view is not shown yet.
        connectionStateHandler = new Handler(Looper.getMainLooper());
        connectionStateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    ToneHomeFragment.this.setStimulationState(getListener().getLastStimulationState());
                    ToneHomeFragment.this.setControllerState(getListener().getCurrentControllerState(), getListener().getLastControllerState());
                    ToneHomeFragment.this.isConnected(getListener().isControllerBonded(), getListener().isControllerConnected());
                }
            }
        }, CONNECTION_HANDLER_TIME);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the cached host references makes getListener and getEmitter cast the new host
        // again after a reattach.
        this.listener = null;
        this.emitter = null;

        if (helpOverlayTimer != null) {
            // Cancelling stops a running countdown from hiding views after detach; nulling the
            // timer means it cannot be restarted on this instance.
            helpOverlayTimer.cancel();
            helpOverlayTimer = null;
        }

        if (btnIntensity != null) {
            btnIntensity.removeListener();
        }

        if (connectionStateHandler != null) {
            // Passing null removes every pending callback, including the state sync if it has not
            // run yet.
            connectionStateHandler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick(R.id.btnContinueProgram)
    protected void onContinueProgramClicked() {
        ibPause.setVisibility(View.VISIBLE);
        ivConnectIcon.setVisibility(View.VISIBLE);
        // A paused controller is resumed; in any other controller state the program is continued
        // instead.
        if (getListener().getCurrentControllerState() == ControllerState.PAUSED) {
            getEmitter().resumeSession();
        } else {
            getEmitter().continueProgram();
        }
    }

    @OnClick(R.id.btnConnectController)
    protected void onConnectControllerClicked() {
        // With Bluetooth permission, the bonding flow starts and the host activity finishes, so
        // going back does not return to this screen; without it, the rationale is shown.
        if (PermissionsUtil.isPermissionGranted(getContext(), PermissionsUtil.BLUETOOTH)) {
            startActivity(new Intent(getActivity(), BondPowerOnActivity.class));
            getActivity().finish();
        } else {
            PermissionsUtil.showPermissionRationale(getActivity(), R.string.bluetooth_permission, PermissionsUtil.BLUETOOTH);
        }
    }

    @OnClick(R.id.ibPause)
    protected void onPauseClicked() {
        getEmitter().pauseSession();
    }

    public void setStimulationState(StimulationState state) {
        // A completed session switches to the disconnecting layout; any other state only updates
        // the contraction visuals, which are on only for CONTRACTION.
        if (state == StimulationState.SESSION_COMPLETE) {
            setDisconnectingState();
        } else {
            if (btnIntensity != null) {
                btnIntensity.setContracting(state == StimulationState.CONTRACTION);
            }

            if (ivConnectIcon != null) {
                boolean isContracting = state == StimulationState.CONTRACTION;
                // Animator runs its alpha animation on the connect icon with 0.2f as the first
                // value, switched by whether a contraction is under way.
                Animator.alphaAnimation(ivConnectIcon, 0.2f, isContracting);
            }
        }
    }

    @Override
    public void onIntensityChanged(int level) {
        getEmitter().changeIntensity(level);
    }

    @Override
    public void isButtonActive(boolean isActive) {
        getEmitter().isIntensityButtonActive(isActive);
    }

    @Override
    public void isConnected(boolean isBonded, boolean isConnected) {
        // Debug logging of the connection inputs and the related host states.
        Timber.d("---------");
        Timber.d("Is Bonded : %s", isBonded);
        Timber.d("Is Connected : %s", isConnected);
        Timber.d("Is Bluetooth On : %s", getListener().isBluetoothEnabled());
        Timber.d("Stimulation state : %s", getListener().getLastStimulationState());
        Timber.d("Last known Controller state : %s", getListener().getLastControllerState());
        Timber.d("Current Controller state : %s", getListener().getCurrentControllerState());
        Timber.d("---------");

        // The layout is chosen in priority order: connected outranks bonded, and bonded outranks a
        // stored device address. For example, connected with last stimulation PAUSED shows the
        // active session, bonded but not connected with controller STOPPED shows disconnecting,
        // and neither bonded nor connected with no stored address shows the connect button.
        if (isConnected) {
            // Check if we should be displaying the controller when it is connected. This is set
            // when the session is complete.
            if (getListener().getLastStimulationState() == StimulationState.SESSION_COMPLETE) {
                // Returning here skips showProgress(false), so the progress bar started by
                // setDisconnectingState keeps running.
                setDisconnectingState();
                return;
            } else if (getListener().getLastStimulationState() == StimulationState.PAUSED) {
                showActiveSessionState();
            } else {
                showConnectedView();
            }
        } else if (isBonded) {
            // If controller bonded and not connected then the controller is most probably powered
            // off. Display disconnecting message.
            if (getListener().getCurrentControllerState() == ControllerState.STOPPED) {
                // Same early return as above, so the disconnecting progress bar stays visible.
                setDisconnectingState();
                return;
            } else {
                showDisconnectedView();
            }
        } else if (SlendertoneBLELibraryPreferenceManager.getDeviceAddress(getContext()) == null) {
            // No controller is bonded and no controller is connected. Display default view which
            // allows the user to connect to a controller.
            showNoControllerState();
        } else {
            // Neither bonded nor connected, yet a device address is still stored, so the
            // disconnected layout is shown rather than the connect button.
            showDisconnectedView();
        }

        showProgress(false);
    }

    /**
     * Shows the connected layout with the program name and icon; getCurrentProgramName receives -1
     * here, whereas the other callers pass the treatment program id.
     */
    @Override
    public void showConnectedView() {

        // Hide active session
        flActiveSessionHolder.setVisibility(View.GONE);
        svConnection.setVisibility(View.VISIBLE);
        showHelpView(false);

        //set text for main text views
        tvConnectHeading.setText(R.string.toning_connected_header);
        tvConnectSubheading.setText(String.format(getActivity().getString(R.string.toning_connected_subheading), getPresenter().getCurrentProgramName(-1)));

        //show treatment plan and continue button
        ivProgramIcon.setVisibility(View.VISIBLE);
        ivProgramIcon.setImageResource(getPresenter().getProgramIconId());
        btnContinueProgram.setVisibility(View.VISIBLE);
        btnConnectController.setVisibility(View.GONE);

        // Battery status is applied after the heading texts are set, so a charging state can
        // replace them and hide the continue button.
        setBatteryLevel(getListener().getBatteryLevel());
        setBatteryStatus(getListener().isBatteryCharging());

        // auto continue an active session
        if (getListener().isActiveSession()) {
            ibPause.setVisibility(View.VISIBLE);
            ivConnectIcon.setVisibility(View.VISIBLE);
            setIntensityLevel(getListener().getIntensity());
            getEmitter().continueProgram();
        }
    }

    /**
     * Resets to the disconnected layout: the battery shows empty and not charging, progress on
     * both progress views goes back to zero, and no action button is shown.
     */
    @Override
    public void showDisconnectedView() {

        // Hide active session
        flActiveSessionHolder.setVisibility(View.GONE);
        svConnection.setVisibility(View.VISIBLE);
        ivProgramIcon.setVisibility(View.GONE);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(false);
        }

        showHelpView(false);

        tvConnectHeading.setText(R.string.toning_disconnected_header);
        tvConnectSubheading.setText(R.string.toning_disconnected_subheading);
        btnContinueProgram.setVisibility(View.GONE);
        ibPause.setVisibility(View.GONE);
        ivConnectIcon.setVisibility(View.GONE);

        setBatteryStatus(false);
        setBatteryLevel(0);

        tgProgress.setProgressTime(0);
        cpvControlProgress.setProgressTime(0);

        btnConnectController.setVisibility(View.GONE);
    }

    /**
     * Like the disconnected layout but with the progress bar running and disconnecting texts; it
     * leaves the pause button, connect icon and graph progress as they were.
     */
    @Override
    public void setDisconnectingState() {

        // Hide active session
        flActiveSessionHolder.setVisibility(View.GONE);
        svConnection.setVisibility(View.VISIBLE);
        ivProgramIcon.setVisibility(View.GONE);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(false);
        }

        showHelpView(false);
        showProgress(true);

        tvConnectHeading.setText(R.string.disconnecting);
        tvConnectSubheading.setText(R.string.dusconnecting_subheading);
        btnConnectController.setVisibility(View.GONE);
        btnContinueProgram.setVisibility(View.GONE);
        setBatteryStatus(false);
        setBatteryLevel(0);
    }

    /**
     * The only layout that shows the connect button; it leaves the help overlay and battery as
     * they were.
     */
    @Override
    public void showNoControllerState() {

        // Hide active session
        flActiveSessionHolder.setVisibility(View.GONE);
        svConnection.setVisibility(View.VISIBLE);
        ivProgramIcon.setVisibility(View.GONE);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(false);
        }

        showProgress(false);

        tvConnectHeading.setText(R.string.no_controller);
        tvConnectSubheading.setText(R.string.no_controller_sub_heading);
        btnConnectController.setVisibility(View.VISIBLE);
        btnContinueProgram.setVisibility(View.GONE);
    }

    /**
     * Returns early when the view is not visible, so no layout changes happen off screen.
     */
    private void showActiveSessionState() {
        if (!isVisible()) return;

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(true);
        }

        flActiveSessionHolder.setVisibility(View.VISIBLE);
        svConnection.setVisibility(View.GONE);

        ibPause.setVisibility(View.VISIBLE);
        ivConnectIcon.setVisibility(View.VISIBLE);

        // The tip overlay appears while this preference flag is true, and the flag is then cleared
        // so later sessions skip it until something sets it again.
        if (SharedPrefsUtil.getBoolean(getContext(), "should_show_toning_tip")) {
            showHelpView(true);
            helpOverlayTimer.start();
            SharedPrefsUtil.putBoolean(getContext(), "should_show_toning_tip", false);
        }

        //this will set the title to the selected treatment plan
        if (getListener().getTreatmentProgramId() != 0) {
            setTitle(getPresenter().getCurrentProgramName(getListener().getTreatmentProgramId()));
        }
    }

    @Override
    public void setDefaultToneTip() {
        // The switch happens only when the text differs, so the slide animation does not replay
        // for the same tip.
        if (shouldChangeToningTip(getString(R.string.default_toning_tip))) {
            Timber.e("changing toning tip");
            tsToningTip.setText(getString(R.string.default_toning_tip));
        } else {
            Timber.e("text switcher has same text not changing.");
        }
    }

    // General
    @Override
    public void showHelpView(final boolean shouldShowHelp) {
        // Fades the overlay. It becomes VISIBLE at the start of a fade-in so the fade can be seen,
        // and GONE only at the end of a fade-out so it stops covering the screen. Both actions
        // check the view again because they run later, when it may already be released.
        if (rlToningHelp != null) {
            rlToningHelp.animate()
                    .alpha(shouldShowHelp ? ALPHA_VISIBLE : ALPHA_GONE)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            if (rlToningHelp != null) {
                                if (shouldShowHelp) rlToningHelp.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (rlToningHelp != null) {
                                if (!shouldShowHelp) rlToningHelp.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void setToningTip(int toningOrdinal, int tipIndex) {
        // Out-of-range indices are ignored, and the array is fetched a second time for the lookup
        // using the same group rules as the check; for example, a group with 3 tips accepts
        // indices 0 to 2.
        if (tipIndex >= 0 && tipIndex < getToningTipArray(toningOrdinal).length) {
            final String toningTip = getToningTipArray(toningOrdinal)[tipIndex];
            if (shouldChangeToningTip(toningTip)) {
                Timber.e("changing toning tip");
                tsToningTip.setText(toningTip);
            } else {
                Timber.e("text switcher has same text not changing.");
            }
        }
    }

    /**
     * this method checks the existing text in the text switcher and compares it to the new given text,
     * so the text switcher is only switched when the text actually changes.
     *
     * @param newTextToChangeTo
     * @return true if the new text is different from the current text. False otherwise.
     */
    private boolean shouldChangeToningTip(String newTextToChangeTo) {
        // Returns false when the current child is not a TextView, so nothing switches before the
        // factory has built its views.
        return (tsToningTip.getCurrentView() instanceof TextView && !((TextView) tsToningTip.getCurrentView()).getText().equals(newTextToChangeTo));
    }

    /**
     * Toggles the help overlay: either shows it and starts the 6-second auto-hide, or hides it at
     * once by calling onFinish directly.
     */
    private View.OnClickListener onToolbarActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rlToningHelp.getVisibility() != View.VISIBLE) {
                showHelpView(true);
                helpOverlayTimer.start();
            } else {
                helpOverlayTimer.onFinish();
            }
        }
    };

    private void setupToningTips() {
        // The in-animation starts after the platform's long animation time, so the incoming tip
        // appears only after the outgoing one has slid away.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_in);
        animation.setStartOffset(getResources().getInteger(
                android.R.integer.config_longAnimTime));
        tsToningTip.setInAnimation(animation);
        tsToningTip.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_out));
        tsToningTip.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        // The factory must be set before setDefaultToneTip runs, because shouldChangeToningTip
        // needs a TextView as the switcher's current view.
        tsToningTip.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                // getDimension already returns pixels, which is why the pixel unit is used.
                myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_x_x_small));
                FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                tvParams.setMargins(paddingDefaultHalf, paddingTiny, paddingDefaultHalf, paddingTiny);
                myText.setLayoutParams(tvParams);
                return myText;
            }
        });

        setDefaultToneTip();
    }

    public void setBatteryLevel(int level) {
        if (bvBattery != null) {
            bvBattery.setBatteryLevel(level);
        }
    }

    public void setBatteryStatus(boolean isCharging) {
        // All four views must be bound. When charging, the heading texts are replaced and
        // continuing is blocked; when not charging, the texts and button are left alone, so
        // callers set them themselves.
        if (bvBattery != null && tvConnectHeading != null && tvConnectSubheading != null && btnContinueProgram != null) {
            bvBattery.setCharging(isCharging);
            if (isCharging) {
                tvConnectHeading.setText(R.string.charging);
                tvConnectSubheading.setText(R.string.charging_subheading);

                // Shouldn't be able to continue session while charging
                btnContinueProgram.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes one level to the seek bar, both graphs that show intensity and the button, keeping
     * them in step.
     */
    public void setIntensityLevel(int level) {
        isbIntensityLevel.setProgress(level);
        tgIntensity.setIntensityLevel(level);
        tgProgress.setIntensityLevel(level);
        btnIntensity.setControllerIntensityLevel(level);
    }

    /**
     * Power-off after STOPPED or PAUSED switches to disconnecting; PAUSED stops the contraction
     * visuals and refreshes the time labels; RESUMED continues and shows the active session;
     * STOPPED stops the contraction visuals; any other state resets the title.
     */
    public void setControllerState(ControllerState newState, ControllerState lastControllerState) {
        switch (newState) {
            case POWER_OFF:
                // Power-off from any other last state, such as a running session, leaves the
                // layout unchanged here.
                if (lastControllerState == ControllerState.STOPPED || lastControllerState == ControllerState.PAUSED) {
                    setDisconnectingState();
                }
                break;
            case PAUSED:
                btnIntensity.setContracting(false);
                setActiveSessionTime(getListener().getTimeRemaining(), getListener().getTimeElapsed());
                break;
            case RESUMED:
                getEmitter().continueProgram();
                showActiveSessionState();
                break;
            case STOPPED:
                btnIntensity.setContracting(false);
                break;
            default:
                setTitle(getString(R.string.title_tone_home));
                // Only the default branch guards against an unbound button.
                if (btnIntensity != null) {
                    btnIntensity.setContracting(false);
                }
                break;
        }
    }

    /**
     * Receiving graph data switches to the active-session layout: the toolbar info action appears,
     * the connection scroll view hides, and the same points feed the control progress view and all
     * three graphs.
     */
    public void setGraphData(List<SessionGraphData> graphDataSet) {

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbarAction(true);
        }

        flActiveSessionHolder.setVisibility(View.VISIBLE);
        svConnection.setVisibility(View.GONE);

        cpvControlProgress.setGraphPoints(graphDataSet);

        if (getListener().getTreatmentProgramId() != 0) {
            setTitle(getPresenter().getCurrentProgramName(getListener().getTreatmentProgramId()));
        }

        tgMaximum.setGraphPoints(graphDataSet);
        tgIntensity.setGraphPoints(graphDataSet);
        tgProgress.setGraphPoints(graphDataSet);
    }

    /**
     * Both arguments are seconds, turned into text by FormatUtils.formatSecondsToHhMmSs.
     */
    public void setActiveSessionTime(int timeRemainingSeconds, int timeElapsedSeconds) {
        tvTimeRemaining.setText(FormatUtils.formatSecondsToHhMmSs(timeRemainingSeconds));
        tvTimeElapsed.setText(FormatUtils.formatSecondsToHhMmSs(timeElapsedSeconds));
    }

    /**
     * Moves the progress marker of the progress graph and the control progress view to the elapsed
     * seconds; showDisconnectedView sets both back to zero.
     */
    public void setActiveSessionTimeElapsedSecs(int timeElapsedSeconds) {
        tgProgress.setProgressTime(timeElapsedSeconds);
        cpvControlProgress.setProgressTime(timeElapsedSeconds);
    }

    @Override
    public void showProgress(boolean shouldShow) {
        // INVISIBLE rather than GONE keeps each view's space, so swapping the line and the
        // progress bar does not shift the layout.
        if (shouldShow) {
            vBlueLine.setVisibility(View.INVISIBLE);
            pdBlueLine.setVisibility(View.VISIBLE);
        } else {
            vBlueLine.setVisibility(View.VISIBLE);
            pdBlueLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ToneHomePresenter getPresenter() {
        // The presenter is created on first use and reused after that.
        if (presenter == null) {
            setPresenter(new ToneHomePresenterImp(this));
        }
        return presenter;
    }

    //TOning tip methods
    public void updateToningTip(int toneMessageGroup, int toneMessageItemIndex) {
        // The presenter receives the group, the item index and a tip count; the count comes from
        // the array of the group the presenter already holds, not from toneMessageGroup.
        getPresenter().updateToneMessage(toneMessageGroup, toneMessageItemIndex, getToningTipArray(getPresenter().getToneMessageGroup()).length);
    }

    /**
     * Maps a group to a resource name by adding one and clamping. Group 1 gives toning_tips_2, and
     * group -1 gives toning_tips_0. Group 7 becomes 8, which is outside 0 to 4, so toning_tips_4
     * is used.
     */
    private String[] getToningTipArray(int toningGroupIndex) {
        ++toningGroupIndex;
        final int fixedToningGroupIndex;
        if (toningGroupIndex >= TONING_TIP_MIN_ARRAY && toningGroupIndex <= TONING_TIP_MAX_ARRAY) {
            fixedToningGroupIndex = toningGroupIndex;

        } else {
            fixedToningGroupIndex = TONING_TIP_MAX_ARRAY;
        }

        String[] strArrayRes = null;

        final int resourceId = DiskUtils.getResourceId(getContext(), String.format(Locale.US, TONING_TIP_RESOURCE_NAME, fixedToningGroupIndex), "array");
        // A zero id is treated as missing, and a lookup that still throws is logged and falls
        // through to the default.
        if (resourceId != 0) {
            try {
                strArrayRes = getResources().getStringArray(resourceId);
            } catch (Resources.NotFoundException e) {
                Timber.e(Log.getStackTraceString(e));
            }
        }

        // Returns a non-null array: without a usable resource, a single default tip is used.
        if (strArrayRes == null) {
            strArrayRes = new String[1];
            strArrayRes[0] = getString(R.string.default_toning_tip);
        }

        return strArrayRes;
    }

    /**
     * Gets the {@link ToneHomeListener} this fragment is currently attached to. A
     * {@link ClassCastException} is thrown if the host doesn't implement it.
     *
     * @return The {@link ToneHomeListener} this fragment is currently attached to
     */
    private ToneHomeListener getListener() {
        // The host context is cast once and cached until onDetach clears it; a host without the
        // interface fails at once with a message that names it.
        if (listener == null) {
            Timber.d("listener was null, creating a new one.");
            try {
                this.listener = (ToneHomeListener) getContext();
            } catch (ClassCastException e) {
                throw new ClassCastException(this.getContext().toString() + " must implement ToneHomeListener");
            }
        }
        return listener;
    }

    private ToneHomeEmitter getEmitter() {
        // Same lazy cast as getListener, here for the command interface.
        if (emitter == null) {
            Timber.d("emitter was null, creating a new one.");
            try {
                this.emitter = (ToneHomeEmitter) this.getContext();
            } catch (ClassCastException e) {
                throw new ClassCastException(this.getContext().toString() + " must implement ToneHomeEmitter");
            }
        }
        return emitter;
    }
}
