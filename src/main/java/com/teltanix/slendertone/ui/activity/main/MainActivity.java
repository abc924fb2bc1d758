/*
 * Runs the app's main screen: a navigation drawer over one fragment container whose content
 * changes with drawer picks, controller events and back presses. A presenter, made lazily in
 * getPresenter, does the controller and data work and calls back into the view methods here. Each
 * callback updates the activity's own widgets (mini controls, battery view, pause shield, progress
 * view) and, only when the toning home fragment is the visible fragment, passes the same value on
 * to it. Flags for active session, controller connection, toning-screen visibility and open error
 * dialog are shared across these callbacks, and the mini controls are recomputed from them.
 */
package com.teltanix.slendertone.ui.activity.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.web_view.WebViewActivity;
import com.teltanix.slendertone.ui.fragment.dialog.BlurDialog;
import com.teltanix.slendertone.ui.fragment.dialog.ErrorDialogFragment;
import com.teltanix.slendertone.ui.fragment.help.HelpMainFragment;
import com.teltanix.slendertone.ui.fragment.profile.ProfileFragment;
import com.teltanix.slendertone.ui.fragment.program_complete.ProgramCompleteFragment;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;
import com.teltanix.slendertone.ui.fragment.program_summary.ProgramSummaryFragment;
import com.teltanix.slendertone.ui.fragment.programs.ProgramsFragment;
import com.teltanix.slendertone.ui.fragment.purchase_pads.PurchasePadsFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.ui.fragment.session_complete.SessionCompleteFragment;
import com.teltanix.slendertone.ui.fragment.settings.SettingsDebugInterface;
import com.teltanix.slendertone.ui.fragment.settings.SettingsFragment;
import com.teltanix.slendertone.ui.fragment.settings.SettingsInterface;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeEmitter;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeFragment;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeListener;
import com.teltanix.slendertone.ui.fragment.toning_tip_alert_dialog.ToningTipAlertDialogFragment;
import com.teltanix.slendertone.ui.view.BatteryView;
import com.teltanix.slendertone.ui.view.ControlProgressView;
import com.teltanix.slendertone.ui.view.MaterialDrawerToggle;
import com.teltanix.slendertone.utility.AlertDialogUtil;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.LocaleUtil;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;
import com.teltanix.slendertone.utility.UxHelper;
import com.google.android.material.navigation.NavigationView;
import com.tapadoo.alerter.Alerter;

import java.util.List;
import java.util.Locale;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;
import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import timber.log.Timber;

/**
 * Implements the presenter's view plus the listener interfaces used by the toning, settings and
 * dialog fragments, so those fragments send their requests through this activity to the presenter.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView,
                                                                          ToneHomeListener,
                                                                          ToneHomeEmitter,
                                                                          SettingsInterface,
                                                                          SettingsDebugInterface,
                                                                          NavigationView.OnNavigationItemSelectedListener,
                                                                          BaseFragment.OnFragmentInteractionListener<Object>,
                                                                          BlurDialog.AlertDialogListener {

    /**
     * Request code for the enable-Bluetooth activity started in turnOnBluetooth; onActivityResult
     * matches on it.
     */
    private final static int REQUEST_ENABLE_BT = 123;
    /**
     * Used as the request code that onRequestPermissionsResult matches, and also passed to
     * PermissionsUtil.isPermissionGranted in onResume.
     */
    private final static int REQUEST_ACCESS_FINE_LOCATION = 2;

    @BindView(R.id.tvVersionName)
    protected TextView tvVersionName;
    @BindView(R.id.nvDrawerItemList)
    protected NavigationView nvDrawerItemList;
    @BindView(R.id.ivTwitter)
    protected ImageView ivTwitter;
    @BindView(R.id.dlNavDrawer)
    protected DrawerLayout dlNavDrawer;
    @BindView(R.id.clContainer)
    protected CoordinatorLayout clContainer;
    @BindView(R.id.ibPause)
    protected ImageButton ibPause;
    @BindView(R.id.bvBattery)
    protected BatteryView bvBattery;
    @BindView(R.id.ivConnectIcon)
    protected ImageView ivConnectIcon;
    @BindView(R.id.rlPauseShield)
    protected RelativeLayout rlPauseShield;
    @BindView(R.id.flLoadingBackground)
    protected FrameLayout flLoadingBackground;
    @BindView(R.id.flFragContainer)
    protected FrameLayout flFragContainer;
    @BindView(R.id.flMainBleControl)
    protected FrameLayout flMainBleControl;
    @BindView(R.id.cpvControlProgress)
    protected ControlProgressView cpvControlProgress;
    /**
     * Cached by setActiveSessionTime and returned by getTimeRemaining and getTimeElapsed; both
     * stay 0 until the first call, and setActiveSessionTimeElapsedSecs does not update them.
     */
    private int timeRemaining;
    private int timeElapsed;

    /**
     * Created only when a toolbar exists; enableNavigationDrawer does nothing while it is null.
     */
    private MaterialDrawerToggle toggle;
    /**
     * Set only through setToningFragmentVisible, which also recomputes the mini controls. It
     * records which screen was chosen, not what the fragment manager holds, unlike
     * getToneHomeFragment.
     */
    private boolean isToningFragVisible;
    /**
     * Allows only one error dialog at a time; set when one is shown and cleared only in
     * onDialogDismissed.
     */
    private boolean isShowingErrorAlert = false;
    /**
     * Limits the low-power alert to once; reset on POWER_OFF, on STOPPED and when the controller
     * disconnects.
     */
    private boolean hasShownBatteryAlertThisSession = false;
    /**
     * True while the controller state is PAUSED or RESUMED, as set in setControllerState; set to
     * false again in sessionHasCompleted.
     */
    private boolean isInActiveSession = false;
    /**
     * Kept so an open dialog can be cancelled before a new one replaces it, and again in onPause.
     */
    private AlertDialog bluetoothRequiredDialog;
    private boolean isBatteryCurrentlyCharging;
    /**
     * Stops a second enable-Bluetooth request from starting while one is pending; cleared when its
     * result arrives.
     */
    private boolean turningOnBluetooth;
    /**
     * Last value given to setControllerConnected. That method reads it before overwriting it, to
     * detect a disconnect.
     */
    private boolean isSlendertoneControllerConnected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // tbToolbar is inherited. With no toolbar, setupNavDrawer builds no toggle, so the drawer
        // has no indicator.
        if (tbToolbar != null) {
            setSupportActionBar(tbToolbar);
            if (getSupportActionBar() != null) {
                // The screen content shows its own heading, so the action bar title is hidden.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        setupNavDrawer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading overlay still showing from an earlier showProgress(true).
        showProgress(false);
        dlNavDrawer.closeDrawer(Gravity.START);

        // When launched with the program-setup-complete extra, the current program's detail screen
        // is shown. This is skipped while a reminder fragment is current, so the reminder flow is
        // not replaced on resume.
        if (isStartedFromProgramSetup()) {

            ConnectProgram connectProgram = getPresenter().getCurrentProgram();

            if (connectProgram != null && !isUpdatingRemindersAfterProgramSetup()) {
                loadFragment(ProgramDetailFragment.newInstance(connectProgram.getId(), true));
            }
        } else {
            // On a normal launch the toning screen is the default; otherwise the current fragment
            // is reloaded into the container.
            if (getCurrentFragment() == null) {
                loadToningFragment();
            } else {
                loadFragment(getCurrentFragment());
            }
        }

        SlendertoneApplication.clearListeners();
        // Each resume re-reads compliance data from the controller and reloads all sessions.
        getPresenter().forceReadCompliancyDataFromController();
        getPresenter().getAllSessions();

        // The Bluetooth check is skipped during an active session and until location permission is
        // granted. Here it passes false, while the permission-granted path passes true.
        if (!isInActiveSession) {
            if (PermissionsUtil.isPermissionGranted(this, REQUEST_ACCESS_FINE_LOCATION)) {
                getPresenter().checkIfBluetoothEnabled(false);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. Android calls onStart after onRestart, so on a restart
        // checkIfPermissionsGranted runs twice, while the notification check runs once.
        getPresenter().checkIfPermissionsGranted();
        getPresenter().checkIfNotificationPermissionGranted();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenter().checkIfPermissionsGranted();
    }


    @Override
    protected void onPause() {

        // Pauses the running session when the screen leaves the foreground, unless the
        // uninterrupted-toning preference is on. It runs before super.onPause.
        if (!SlendertonePreferenceManager.getUninterruptedToning(this) && isActiveSession()) {
            getPresenter().pauseSession();
        }

        super.onPause();

        // Cancels and drops the dialog so it does not stay on the paused screen; onActivityResult
        // then builds a new one.
        if (bluetoothRequiredDialog != null) {
            bluetoothRequiredDialog.cancel();
            bluetoothRequiredDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled. A grant re-runs the Bluetooth check with true; a
        // denial is only logged.
        switch (requestCode) {
            case REQUEST_ACCESS_FINE_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("Access Fine Location Granted");
                    getPresenter().checkIfBluetoothEnabled(true);
                } else {
                    Timber.d("Access Fine Location Denied");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first passed to the current fragment, if it is attached, because
        // fragments here do not get results on their own.
        if (getCurrentFragment() != null && getCurrentFragment().isAdded()) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == REQUEST_ENABLE_BT) {
            // Clears the pending flag whatever the outcome, so turnOnBluetooth can ask again.
            turningOnBluetooth = false;

            // RESULT_OK shows a success banner. RESULT_CANCELED replaces any open notice with a
            // new Bluetooth-required dialog whose OK button only dismisses it. Other result codes
            // do nothing.
            if (resultCode == Activity.RESULT_OK) {
                Alerter.create(this)
                        .setText(R.string.alerter_success_ble_enabled)
                        .setIcon(R.drawable.ic_done)
                        .show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (bluetoothRequiredDialog != null) {
                    bluetoothRequiredDialog.cancel();
                }
                bluetoothRequiredDialog = AlertDialogUtil.alertMaker(this,
                        getString(R.string.alert_title_ble_required),
                        getString(R.string.alert_message_ble_required))
                        .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .show();
            }
        }
    }


    @Override
    public void showProgress(boolean show) {
        // Plays the circular reveal or hide on the loading background, then lets the base class
        // update its own progress state.
        if (show) {
            Animator.circularRevealFromCenter(flLoadingBackground);
        } else {
            Animator.circularHideFromCenter(flLoadingBackground);
        }

        super.showProgress(show);
    }


    @Override
    public MainPresenter getPresenter() {
        // The presenter is created on first use, so any lifecycle method or callback can call this
        // without earlier setup.
        if (presenter == null) {
            setPresenter(new MainPresenterImp(this));
        }
        return presenter;
    }


    @OnClick(R.id.ibPause)
    protected void onPauseClicked() {
        // The mini-control pause button goes straight to the presenter. Unlike resumeSession
        // below, onResumeClicked does not check the controller state first.
        getPresenter().pauseSession();
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.ibResume)
    protected void onResumeClicked() {
        getPresenter().resumeSession();
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.ibStop)
    protected void onStopClicked() {

        // Asks for confirmation before stopping; only OK calls stopSession, and Cancel just closes
        // the dialog.
        AlertDialogUtil.alertMaker(this, getString(R.string.alert_message_end_session))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().stopSession();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    /**
     * The empty handler makes the shield clickable, so taps on it are consumed and do not reach
     * the views underneath while paused.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.rlPauseShield)
    protected void onPauseShieldClicked() {
    }


    @Override
    public void onBackPressed() {
        UxHelper.hideKeyboard(this);

        // Checks run in order: a launch from program setup closes with a slide; an open drawer is
        // closed; any screen other than the toning home with an empty back stack returns to the
        // toning screen; otherwise default back runs with a slide-down transition.
        if (isStartedFromProgramSetup()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_right);
        } else if (dlNavDrawer.isDrawerOpen(Gravity.START)) {
            dlNavDrawer.closeDrawer(Gravity.START);
        } else if (!(getCurrentFragment() instanceof ToneHomeFragment) && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            loadToningFragment();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.still, R.anim.slide_out_to_bottom);
        }
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.ivInstagram, R.id.ivFb, R.id.ivTwitter})
    public void onSocialBadgeClick(View view) {
        String url = null;

        // Maps the tapped badge to its locale-specific link. An unmatched id leaves url null, and
        // nothing opens.
        switch (view.getId()) {
            case R.id.ivInstagram:
                url = LocaleUtil.getInstagramLink();
                break;
            case R.id.ivFb:
                url = LocaleUtil.getFacebookLink();
                break;
            case R.id.ivTwitter:
                url = LocaleUtil.getTwitterLink();
                break;
        }

        if (url != null) {

            Uri launchUri = Uri.parse(url);

            try {
                // Tries a Custom Tab styled with the app colours and slide animations. If no
                // activity can handle it, the ActivityNotFoundException path opens the link in the
                // in-app WebViewActivity.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setStartAnimations(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                        .setExitAnimations(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back))
                        .build();
                customTabsIntent.launchUrl(this, launchUri);
            } catch (ActivityNotFoundException ex) {
                Timber.e(ex);
                WebViewActivity.newInstance(this, launchUri.toString(), false);
            }
        }
    }


    @SuppressWarnings("MissingSuperCall")
    @Override
    public void finish() {
        super.finish();
        // Applies the slide-in-from-bottom transition to every finish of this activity.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.still);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        int id = item.getItemId();

        switch (id) {
            // The toolbar Home item calls super.onBackPressed directly. This skips the drawer and
            // toning-screen checks and the transitions in the overridden onBackPressed.
            case android.R.id.home:
                super.onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;

        boolean isToneVisible = false;

        // Each known item loads a new fragment instance through the one-argument loadFragment. The
        // help fragment is told whether a session is active. An unknown id logs, loads nothing and
        // still runs the steps below.
        switch (item.getItemId()) {
            case R.id.nav_tone:
                fragment = ToneHomeFragment.newInstance();
                loadFragment(fragment);
                isToneVisible = true;
                break;
            case R.id.nav_pads:
                fragment = PurchasePadsFragment.newInstance();
                loadFragment(fragment);
                break;
            case R.id.nav_programs:
                fragment = ProgramsFragment.newInstance();
                loadFragment(fragment);
                break;
            case R.id.nav_progress:
                fragment = new ProgramSummaryFragment();
                loadFragment(fragment);
                break;
            case R.id.nav_settings:
                fragment = SettingsFragment.newInstance();
                loadFragment(fragment);
                break;
            case R.id.nav_help:
                fragment = HelpMainFragment.newInstance(isInActiveSession);
                loadFragment(fragment);
                break;
            default:
                Timber.e("No Nav Item Found");
                break;
        }

        // Only the Tone item sets this true, so every other choice marks the toning screen hidden
        // and may bring up the mini controls.
        setToningFragmentVisible(isToneVisible);
        nvDrawerItemList.getMenu().findItem(item.getItemId()).setChecked(true);
        dlNavDrawer.closeDrawer(Gravity.START);
        // Returning true lets the navigation view show the item as selected.
        return true;
    }


    @Override
    public void setupNavDrawer() {
        if (tbToolbar != null) {
            // The open/close callback only acts on the toning screen. Opening shows the mini
            // controls if a session is active and connected; closing hides them. The header click
            // gives haptic feedback and opens the profile.
            toggle = new MaterialDrawerToggle(this, dlNavDrawer, nvDrawerItemList, tbToolbar, clContainer, new MaterialDrawerToggle.DrawOpenCallback() {
                @Override
                public void drawerToggle(boolean isOpen) {
                    if (isOpen && isToningFragmentVisible()) {
                        showMiniControls(isActiveSession() && isControllerConnected());
                    } else if (!isOpen && isToningFragmentVisible()) {
                        showMiniControls(false);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Haptic.clickFeedback(v);
                    loadProfileFragment();
                }
            });
            dlNavDrawer.addDrawerListener(toggle);

            // When the drawer indicator is off, the toolbar shows an up arrow; its clicks go
            // through onBackPressed.
            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Syncs the indicator with the drawer's current open state.
            toggle.syncState();

            nvDrawerItemList.setNavigationItemSelectedListener(this);
            tvVersionName.setText("1.13.483");
        }
    }


    public void loadFragment(Fragment fragment,
                             boolean addToBackStack,
                             boolean shouldAnimate,
                             Pair<View, String>... sharedElements) {
        // Passes any shared-element pairs on to the base loader for fragment transitions.
        super.loadFragment(R.id.flFragContainer, fragment, FragmentLoadType.NORMAL, addToBackStack, shouldAnimate, sharedElements);
    }


    public void loadFragment(Fragment fragment, boolean shouldAnimate) {
        // Same base call as the one-argument overload, except the caller chooses the fourth
        // argument and the fifth is true instead of false.
        super.loadFragment(R.id.flFragContainer, fragment, FragmentLoadType.NORMAL, shouldAnimate, true);
    }


    /**
     * Animates, and keeps the screen off the back stack, so Back returns to the toning screen.
     */
    public void loadFragment(Fragment fragment) {
        super.loadFragment(R.id.flFragContainer, fragment, FragmentLoadType.NORMAL, true, false);
    }


    @Override
    public void enableNavigationDrawer(boolean enable) {
        // Does nothing until the drawer, toggle, action bar and a current fragment all exist.
        if (dlNavDrawer != null && toggle != null && getSupportActionBar() != null && getCurrentFragment() != null) {
            // Disabling locks the drawer closed and swaps the indicator for an up arrow. Enabling
            // unlocks it and restores the indicator. Both branches leave the fragment's options
            // menu on.
            int lockMode = enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
            dlNavDrawer.setDrawerLockMode(lockMode);

            if (enable) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getCurrentFragment().setHasOptionsMenu(true);
                toggle.setDrawerIndicatorEnabled(true);
            } else {
                toggle.setDrawerIndicatorEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getCurrentFragment().setHasOptionsMenu(true);
            }
        }
    }


    private void showQuickStart() {
        // Shown only while the stored has_seen_quick_start flag is false; this method does not set
        // the flag.
        if (!SharedPrefsUtil.getBoolean(getBaseContext(), "has_seen_quick_start")) {
            QuickStartDialog.displayDialog(getSupportFragmentManager());
        }
    }


    @Override
    public void setControllerState(ControllerState state, ControllerState previousState) {

        // Any state other than POWER_OFF counts as connected. This runs before setActiveSession
        // below, so the mini-control check inside setControllerConnected still sees the previous
        // active-session flag.
        setControllerConnected(state != ControllerState.POWER_OFF);

        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setControllerState(state, previousState);
        }

        // The pause shield shows only for PAUSED, and a session counts as active only for PAUSED
        // or RESUMED.
        showPauseShield(state == ControllerState.PAUSED);
        setActiveSession(state == ControllerState.PAUSED || state == ControllerState.RESUMED);

        switch (state) {
            case PAUSED:
                // On pause, asks the BLE service for the remaining time.
                SlendertoneApplication.getBleService().getTimeRemaining();
                break;
            case RESUMED:
                dlNavDrawer.closeDrawer(GravityCompat.START);
                // A new session (RESUMED not coming from PAUSED) takes the user to the toning
                // screen. Un-pausing leaves them on the screen they are on.
                if (!isToningFragmentVisible() && previousState != ControllerState.PAUSED) {
                    loadToningFragment();
                }
                break;
            case POWER_OFF:
                // A power-off or stop resets the battery alert flag, so the next session can warn
                // again.
                hasShownBatteryAlertThisSession = false;
                break;
            case STOPPED:
                hasShownBatteryAlertThisSession = false;
                break;
        }
    }


    public void loadToningFragment() {
        // Goes through the drawer handler, so the checked item, the visibility flag, the mini
        // controls and the drawer stay in step.
        onNavigationItemSelected(nvDrawerItemList.getMenu().findItem(R.id.nav_tone));
    }


    private void loadProfileFragment() {
        dlNavDrawer.closeDrawer(Gravity.START);
        // The profile is not a drawer item. The toning screen is marked hidden, so the mini
        // controls may appear.
        loadFragment(ProfileFragment.newInstance(isInActiveSession));
        setToningFragmentVisible(false);
        // Checking the first item and then unchecking it leaves that item unchecked.
        nvDrawerItemList.getMenu().getItem(0).setChecked(true);
        nvDrawerItemList.getMenu().getItem(0).setChecked(false);
    }


    private boolean isStartedFromProgramSetup() {
        // False when there is no intent, no extras, or the extra is missing.
        return getIntent() != null && getIntent().getExtras() != null &&
            getIntent().getExtras().getBoolean("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE");
    }


    private boolean isUpdatingRemindersAfterProgramSetup() {

        if (getCurrentFragment() == null) {
            return false;
        }

        // Compares simple class names as strings. A null current fragment gives false.
        String name = getCurrentFragment().getClass().getSimpleName();

        return name.equals("ReminderFragment") ||
            name.equals("ReminderDaysFragment");
    }


    @Override
    public void setGraphData(List<SessionGraphData> data) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setGraphData(data);
        }
        // The progress view always gets the points, whichever screen is showing.
        cpvControlProgress.setGraphPoints(data);
    }


    @Override
    public void setStimulationState(StimulationState stimulationState) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setStimulationState(stimulationState);
        } else {
            // Off the toning screen, animates the connect icon's alpha, passing 0.2 and whether
            // the state is CONTRACTION.
            Animator.alphaAnimation(ivConnectIcon, 0.2f, stimulationState == StimulationState.CONTRACTION);
        }
    }


    @Override
    public void setBatteryState(boolean isCharging) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setBatteryStatus(isCharging);
        }

        bvBattery.setCharging(isCharging);
        // Cached so isBatteryCharging can answer without asking the presenter.
        isBatteryCurrentlyCharging = isCharging;
    }


    @Override
    public void showUpdateTreatmentProgramCompleteAlert() {
        AlertDialog.Builder builder = AlertDialogUtil.alertMaker(this,
                getString(R.string.alert_message_update_treatment_program_finished_title),
                getString(R.string.alert_message_update_treatment_program_finished));
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing the alert also hides the loading overlay.
                showProgress(false);
            }
        });
        builder.show();
    }


    @Override
    public void showLowPowerAlert() {
        // Suppressed if already shown this session or if another error dialog is open. Unlike
        // showCustomErrorDialog, the show call is not wrapped in a try.
        if (!hasShownBatteryAlertThisSession && !isShowingErrorAlert) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(
                    getString(R.string.alert_title_low_power),
                    getString(R.string.alert_message_low_power),
                    R.drawable.ic_battery_low);
            dialog.show(fragmentManager, dialog.getClass().getSimpleName());
            isShowingErrorAlert = true;
            hasShownBatteryAlertThisSession = true;
        }
    }


    @Override
    public void showConnectionFailure() {
        showCustomErrorDialog(getString(R.string.alert_title_controller_error),
                getString(R.string.alert_message_controller_error_rebond),
                R.drawable.ic_controller_error);

        // After the rebond message, the presenter checks again whether a controller is still
        // bonded.
        getPresenter().checkForBondedController();
    }


    private void showCustomErrorDialog(String title, String message, int iconResId) {

        if (!isShowingErrorAlert) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(title, message, iconResId);

            try {
                // DialogFragment.show can throw, for example after the state has been saved. The
                // flag is set only after a successful show, so a failed attempt does not block
                // later dialogs.
                dialog.show(fragmentManager, dialog.getClass().getSimpleName());
                isShowingErrorAlert = true;
            } catch (Exception ex) {
                Timber.e(Log.getStackTraceString(ex));
            }
        }
    }


    @Override
    public void handleErrorState(SlendertoneThrowable slendertoneThrowable) {

        // Ignored when there is no throwable, no error state, or no bonded controller.
        if (slendertoneThrowable == null || slendertoneThrowable.getErrorState() == null || !isControllerBonded()) {
            return;
        }

        boolean shouldDisplayErrorToast = true;

        Timber.e(Log.getStackTraceString(slendertoneThrowable));

        // Every listed state suppresses the generic toast. The three bond states show the
        // connection-failure dialog, and load sense, no response and placement show their own
        // dialogs. The data and intensity states are only logged.
        switch (slendertoneThrowable.getErrorState()) {

            case INVALID_TREATMENT_DATA:
                shouldDisplayErrorToast = false;
                break;
            case INVALID_COMPLIANCY_DATA:
                shouldDisplayErrorToast = false;
                break;
            case BOND_FAILURE:
                shouldDisplayErrorToast = false;
                showConnectionFailure();
                break;
            case OBSOLETE_BOND_INFO:
                shouldDisplayErrorToast = false;
                showConnectionFailure();
                break;
            case BOND_INFO_REMOVED:
                shouldDisplayErrorToast = false;
                showConnectionFailure();
                break;
            case INTENSITY_OUT_OF_RANGE:
                shouldDisplayErrorToast = false;
                break;
            case LOAD_SENSE_ERROR:
                shouldDisplayErrorToast = false;
                showCustomErrorDialog(getString(R.string.alert_title_load_sense),
                        getString(R.string.alert_message_load_sense),
                        R.drawable.ic_pad_error);
                break;
            case IDC_NO_RESPONSE:
                shouldDisplayErrorToast = false;
                showCustomErrorDialog(getString(R.string.alert_title_controller_error),
                        getString(R.string.alert_message_controller_error_try_again),
                        R.drawable.ic_controller_error);
                break;
            case CONTROLLER_PLACEMENT_ERROR:
                shouldDisplayErrorToast = false;
                showCustomErrorDialog(getString(R.string.alert_title_controller_placed_incorrectly),
                        getString(R.string.alert_message_controller_placed_incorrectly),
                        R.drawable.ic_placed_error);
                break;
        }

        // Only error states not handled above reach this toast. It shows the error_occurred text
        // followed by the error's code; for code 5 it ends in " 5".
        if (shouldDisplayErrorToast) {
            String text = String.format(Locale.getDefault(), "%s %s",
                    getString(R.string.error_occurred),
                    String.valueOf(slendertoneThrowable.getErrorCode()));

            showError(text);
        }
    }


    @Override
    public void showMiniControls(boolean show) {
        // Acts only on a visibility change. Showing sets the connect icon and pause button visible
        // only during an active session. A repeat show while already visible does not refresh
        // them.
        if (show && flMainBleControl.getVisibility() != View.VISIBLE) {
            flMainBleControl.setVisibility(View.VISIBLE);
            if (isActiveSession()) {
                ivConnectIcon.setVisibility(View.VISIBLE);
                ibPause.setVisibility(View.VISIBLE);
            } else {
                ivConnectIcon.setVisibility(View.GONE);
                ibPause.setVisibility(View.GONE);
            }
        } else if (!show && flMainBleControl.getVisibility() == View.VISIBLE) {
            flMainBleControl.setVisibility(View.GONE);
        }
    }


    @Override
    public void showPauseShield(boolean show) {
        // The shield is revealed and hidden with the same circular animation as the loading
        // overlay.
        if (show) {
            Animator.circularRevealFromCenter(rlPauseShield);
        } else {
            Animator.circularHideFromCenter(rlPauseShield);
        }
    }


    @Override
    public void sessionHasCompleted(long sessionId) {
        // Clears the stored last session id and the per-session toning tip flag, then marks the
        // session inactive before forwarding SESSION_COMPLETE.
        SlendertoneBLELibraryPreferenceManager.setLastSessionId(this, 0L);
        SharedPrefsUtil.putBoolean(this, "has_shown_toning_tip_this_session", false);
        setActiveSession(false);
        setStimulationState(StimulationState.SESSION_COMPLETE);

        // Update session number, to be used to establish when to prompt for the customer review
        SharedPrefsUtil.putLong(this,
                "sessions_since_customer_review_added",
                SharedPrefsUtil.getLong(this, "sessions_since_customer_review_added") + 1);

        // Shows the program-complete screen when the calculator reports the program finished,
        // otherwise the session-complete screen. Both load without adding to the back stack.
        if (ConnectProgressCalculator.isProgramComplete()) {
            // Load Program Complete Fragment
            loadFragment(ProgramCompleteFragment.newInstance(sessionId));
        } else {
            // Load Session Complete Fragment
            loadFragment(SessionCompleteFragment.newInstance(sessionId));
        }
        dlNavDrawer.closeDrawer(GravityCompat.START);
        nvDrawerItemList.getMenu().findItem(R.id.nav_progress).setChecked(true);

        // The session is already inactive at this point, so the recomputed mini controls stay
        // hidden.
        setToningFragmentVisible(false);
    }


    @Override
    public void turnOnBluetooth(Intent intent) {
        Timber.e("turnOnBluetooth");
        // A second call while a request is pending is ignored until onActivityResult clears the
        // flag.
        if (!turningOnBluetooth) {
            turningOnBluetooth = true;
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        }
    }


    @Override
    public void setIsControllerBonded(boolean isBonded) {
        if (isBonded) {
            // Bonding may trigger the one-time quick start dialog.
            showQuickStart();
        }

        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            // Passes the bond result together with the cached connection flag.
            toneHomeFragment.isConnected(isBonded, isControllerConnected());
        }
    }


    @Override
    public void showToningTip() {
        // Shown once per session; the flag is reset in sessionHasCompleted.
        if (!SharedPrefsUtil.getBoolean(this, "has_shown_toning_tip_this_session")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ToningTipAlertDialogFragment dialog = ToningTipAlertDialogFragment.newInstance();
            dialog.show(fragmentManager, dialog.getClass().getSimpleName());

            SharedPrefsUtil.putBoolean(this, "has_shown_toning_tip_this_session", true);
        }
    }


    @Override
    public boolean isControllerBonded() {
        return getPresenter().isControllerBonded();
    }


    @Override
    public boolean isBluetoothEnabled() {
        return getPresenter().isBluetoothEnabled();
    }


    @Override
    public void setActiveSessionTime(int timeRemaining, int elapsedTimeSecs) {
        this.timeElapsed = elapsedTimeSecs;
        this.timeRemaining = timeRemaining;
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setActiveSessionTime(timeRemaining, elapsedTimeSecs);
        }

        // A NullPointerException from updating the tip is caught and logged, so the cached times
        // above are still kept.
        try {
            updateToningTip(elapsedTimeSecs, timeRemaining);
        } catch (NullPointerException ex) {
            Timber.e(Log.getStackTraceString(ex));
        }
    }


    @Override
    public void setActiveSessionTimeElapsedSecs(int elapsedTimeSecs) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setActiveSessionTimeElapsedSecs(elapsedTimeSecs);
        }
        // Updates the progress view but not the cached timeElapsed.
        cpvControlProgress.setProgressTime(elapsedTimeSecs);
    }


    @Override
    public void updateToningTip(int elapsedTimeSecs, int timeRemaining) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.updateToningTip(elapsedTimeSecs, timeRemaining);
        }
    }


    private ToneHomeFragment getToneHomeFragment() {
        ToneHomeFragment fragment = null;
        // Returns the container's fragment only if its tag equals ToneHomeFragment (ignoring case)
        // and it is added and visible. Otherwise it returns null, which is why every forwarder
        // checks the result.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flFragContainer);
        if (currentFragment != null &&
                currentFragment.getTag() != null &&
                currentFragment.getTag().equalsIgnoreCase("ToneHomeFragment") &&
                currentFragment.isAdded() &&
                currentFragment.isVisible()) {
            fragment = (ToneHomeFragment) currentFragment;
        }
        return fragment;
    }


    @Override
    public void pauseSession() {
        getPresenter().pauseSession();
    }


    @Override
    public void resumeSession() {
        // Ignored unless the controller is currently PAUSED.
        if (getCurrentControllerState() == ControllerState.PAUSED) {
            getPresenter().resumeSession();
        }
    }


    @Override
    public void continueProgram() {
        // Lets the presenter choose how to continue based on the current controller state.
        getPresenter().continueToActiveSession(getCurrentControllerState());
    }


    @Override
    public void changeIntensity(int intensity) {
        getPresenter().changeIntensity(intensity);
    }


    @Override
    public boolean isControllerConnected() {
        return isSlendertoneControllerConnected;
    }


    @Override
    public void setControllerConnected(boolean connected) {

        boolean wasConnected = isSlendertoneControllerConnected;

        // Runs only on a connected-to-disconnected change. A dialog appears only if stimulation
        // was in a session phase; the shield is hidden at once without animation; the battery
        // alert flag is reset.
        if (wasConnected && !connected) {

            if (getPresenter().getCurrentStimulationState() == StimulationState.PAUSED ||
                getPresenter().getCurrentStimulationState() == StimulationState.RAMP_UP ||
                getPresenter().getCurrentStimulationState() == StimulationState.CONTRACTION ||
                getPresenter().getCurrentStimulationState() == StimulationState.RAMP_DOWN ||
                getPresenter().getCurrentStimulationState() == StimulationState.RELAXATION) {
                showCustomErrorDialog(getString(R.string.alert_title_controller_disconnected),
                        getString(R.string.alert_message_controller_disconnected),
                        R.drawable.ic_toning_tip);
            }

            if (rlPauseShield.getVisibility() == View.VISIBLE) {
                rlPauseShield.setVisibility(View.INVISIBLE);
            }

            hasShownBatteryAlertThisSession = false;
        }

        // Mini controls need an active session and a connection, and then show either off the
        // toning screen or while the drawer is open over it.
        showMiniControls(isActiveSession() && connected && (!isToningFragmentVisible() || dlNavDrawer.isDrawerOpen(Gravity.START)));

        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.isConnected(isControllerBonded(), connected);
        }

        // Written last, so isControllerConnected returns the previous value until this method
        // finishes.
        isSlendertoneControllerConnected = connected;
    }


    @Override
    public boolean isActiveSession() {
        return isInActiveSession;
    }


    private void setActiveSession(boolean isActive) {
        // Changed only in setControllerState and sessionHasCompleted; it does not refresh the mini
        // controls itself.
        isInActiveSession = isActive;
    }


    private boolean isToningFragmentVisible() {
        return isToningFragVisible;
    }


    private void setToningFragmentVisible(boolean isVisible) {
        isToningFragVisible = isVisible;
        // Mini controls show only away from the toning screen, during an active connected session.
        showMiniControls(isActiveSession() && isControllerConnected() && !isToningFragVisible);
    }


    @Override
    public int getBatteryLevel() {
        return getPresenter().getBatteryLevel();
    }


    @Override
    public void setBatteryLevel(int batteryLevel) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            toneHomeFragment.setBatteryLevel(batteryLevel);
        }
        // The mini-control battery view is always updated.
        bvBattery.setBatteryLevel(batteryLevel);
    }


    @Override
    public int getIntensityLevel() {
        return getPresenter().getIntensityLevel();
    }


    @Override
    public void setIntensityLevel(int intensityLevel) {
        ToneHomeFragment toneHomeFragment = getToneHomeFragment();
        if (toneHomeFragment != null) {
            // Intensity goes only to the toning fragment; nothing else here shows it.
            toneHomeFragment.setIntensityLevel(intensityLevel);
        }
    }


    @Override
    public boolean isBatteryCharging() {
        return isBatteryCurrentlyCharging;
    }


    @Override
    public void isIntensityButtonActive(boolean isActive) {
        getPresenter().isIntensityButtonActive(isActive);
    }


    @Override
    public void goToBonding() {
        // Starts bonding, clears the application listeners, and finishes every activity in this
        // task, so Back does not return here.
        startActivity(new Intent(this, BondPowerOnActivity.class));
        SlendertoneApplication.clearListeners();
        finishAffinity();
    }


    @Override
    public void onDialogDismissed() {
        // Clears the error flag, letting the next low-power or error dialog show.
        isShowingErrorAlert = false;
    }


    @Override
    public void onFragmentInteraction(Object data) {

    }


    @Override
    public ControllerState getLastControllerState() {
        // Returns the presenter's previous controller state; the stimulation getter below returns
        // the current stimulation state.
        return getPresenter().getPreviousControllerState();
    }


    @Override
    public StimulationState getLastStimulationState() {
        return getPresenter().getCurrentStimulationState();
    }


    @Override
    public ControllerState getCurrentControllerState() {
        return getPresenter().getCurrentControllerState();
    }


    public void updateCurrentProgramme() {
        getPresenter().postProgrammeChange();
    }

    @Override
    public int getIntensity() {
         // Gives the same value as getIntensityLevel.
         return getPresenter().getIntensityLevel();
    }

    @Override
    public int getTreatmentProgramId() {
        return getPresenter().getCurrentProgramId();
    }


    @Override
    public int getTimeRemaining() {
        return timeRemaining;
    }


    @Override
    public int getTimeElapsed() {
        return timeElapsed;
    }


    @Override
    public void pairController() {
        // Pairing goes through the same bonding restart as goToBonding.
        goToBonding();
    }


    @Override
    public void checkForBondedController() {
        getPresenter().checkForBondedController();
    }


    @Override
    public void debugClearSummaryData() {
        // Debug actions from settings pass straight to the presenter.
        getPresenter().debugClearSummaryData();
    }


    @Override
    public void debugClearSessionData() {
        getPresenter().debugClearSessionData();
    }


    @Override
    public void debugClearCompliancyData() {
        getPresenter().debugClearCompliancyData();
    }
}
