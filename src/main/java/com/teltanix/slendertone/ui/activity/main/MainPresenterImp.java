/*
 * Runs the main screen's side of a Bluetooth-connected stimulation controller and keeps profile,
 * programme and session data in step with the API. The constructor starts the API syncs. The view
 * then drives a chain: checkIfPermissionsGranted leads to checkIfBluetoothEnabled, then
 * startBLELibraryObservation, then checkForBondedController, which finally calls
 * startConnectedSubscriptions. Each observer delivers its values on the main thread into private
 * setters that mirror the value in a field and push it to the view. The intensity fields let
 * changeIntensity and the intensity observer step the controller one level at a time, and
 * treatmentSummary decides what continueToActiveSession can do. A timer retries the BLE service
 * while a controller is bonded but not connected, and detachView stops that timer and cancels any
 * open dialogs.
 */
package com.teltanix.slendertone.ui.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.request.RequestProgramme;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.AlertDialogUtil;
import com.teltanix.slendertone.utility.GeneralUtil;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.BatteryState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import timber.log.Timber;

class MainPresenterImp extends BasePresenterImp<MainView> implements MainPresenter {

    private static final int REFRESH_TIME_PRE_LOLLIPOP = 7000;
    private static final int REFRESH_TIME = 5000;
    /**
     * Serves as both the first delay and the period of the refresh timer, so the first
     * bonded-but-not-connected check runs 5000 ms after the timer starts.
     */
    private static final int REFRESH_BLE_TIMER_INTERVAL = REFRESH_TIME; //Only allow refresh BLE every 5 seconds

    /**
     * Last battery percentage shown. It is forced to 0 on disconnect, on power off, while charging
     * and after a treatment update.
     */
    private int batteryLevel;
    private int intensityLevel;
    /**
     * Target intensity chosen through the session button, kept in 1 to 100 by changeIntensity. The
     * intensity observer keeps stepping the controller toward it until the reported level matches.
     */
    private int buttonIntensityLevel = 0;
    /**
     * Set from the controller programme's graph data in continueToActiveSession. While it is 0 the
     * session time observer reports zero time instead of computing elapsed time.
     */
    private int totalSessionTime;

    private boolean isBonded;
    /**
     * Set when a step command is sent so changeIntensity sends no second step while one is in
     * flight. It is cleared when the observed level reaches the target or when the button is
     * deactivated.
     */
    private boolean isAlteringIntensity;
    private boolean isSessionIntensityButtonActive;
    private boolean isConnected;
    /**
     * Updated only from adapter state events. Because it starts false, the first STATE_ON seen
     * after subscribing also reruns the permission check.
     */
    private boolean isBluetoothEnabled;
    /**
     * Any battery state other than CHARGING clears this. While true, the low-power alert is
     * suppressed and controller state changes blank the battery display.
     */
    private boolean isBatteryCurrentlyCharging;

    /**
     * Shared by the Bluetooth and notification permission checks. Each new rationale first cancels
     * the dialog held here, and detachView cancels it too.
     */
    private AlertDialog permissionRationaleDialog = null;
    private AlertDialog treatmentUpdateDialog = null;

    /**
     * All three states stay UNKNOWN until the controller or adapter observers report a value.
     */
    private StimulationState currentStimulationState = StimulationState.UNKNOWN;
    private ControllerState currentControllerState = ControllerState.UNKNOWN;
    private ControllerState previousControllerState = ControllerState.UNKNOWN;

    /**
     * Latest non-null summary from the controller. While null, continueToActiveSession only
     * resubscribes, and getCurrentProgramId falls back to the profile's programme.
     */
    private ConnectTreatmentSummary treatmentSummary;

    /**
     * Null whenever no refresh timer is running.
     */
    private Timer bleRefreshTimer;

    /**
     * Building the presenter clears the application's listeners, loads the controller programs
     * from file, starts the profile upload if one is flagged, and posts each pending session.
     */
    MainPresenterImp(MainView view) {
        super(view);

        /* Clear Subscriber listeners */
        SlendertoneApplication.clearListeners();

        /* Read ConnectPrograms from file */
        getModel().loadConnectProgramsFromFile(context);

        // Sync profile data with API
        performDataSync();

        syncSessionData();
    }

    @Override
    public void detachView() {
        // The timer must be stopped here, or its background task would keep refreshing the BLE
        // service after the view is gone. Both dialogs are cancelled so none outlives the
        // activity.
        super.detachView();

        /* Reset timer */
        stopBleRefreshTimer();

        /* Reset permission rationale dialog */
        if (permissionRationaleDialog != null) {
            permissionRationaleDialog.cancel();
        }

        /* Reset treatment update dialog */
        if (treatmentUpdateDialog != null) {
            treatmentUpdateDialog.cancel();
        }
    }

    @Override
    public void checkIfPermissionsGranted() {
        // With the permission granted, Bluetooth is checked with shouldTurnOnBluetooth true, so
        // the view may be asked to switch the adapter on. Without it, a fresh rationale replaces
        // any earlier one.
        if (PermissionsUtil.isPermissionGranted(getView().getWeakActivityContext().get(), PermissionsUtil.BLUETOOTH)) {
            checkIfBluetoothEnabled(true);
        } else {
            if (permissionRationaleDialog != null) {
                permissionRationaleDialog.cancel();
            }
            permissionRationaleDialog = PermissionsUtil.showPermissionRationale(getView().getWeakActivityContext().get(), R.string.bluetooth_permission, PermissionsUtil.BLUETOOTH);
        }
    }

    @Override
    public void checkIfNotificationPermissionGranted() {
        // Notification permission is only requested on Android 13 (TIRAMISU) or later. On older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionsUtil.isPermissionGranted(getView().getWeakActivityContext().get(), PermissionsUtil.POST_NOTIFICATIONS)) {
                if (permissionRationaleDialog != null) {
                    permissionRationaleDialog.cancel();
                }
                permissionRationaleDialog = PermissionsUtil.showPermissionRationale(getView().getWeakActivityContext().get(), R.string.notification_permission, PermissionsUtil.POST_NOTIFICATIONS);
            }
        }
    }

    @Override
    public void checkIfBluetoothEnabled(final boolean shouldTurnOnBluetooth) {
        // The check subscribes after a 300 ms delay, and both subscription and delivery happen on
        // the main thread.
        super.addSubscription(SlendertoneApplication.getBleService().enableBluetooth()
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConnectBLE>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Check if Bluetooth is enabled subscription complete");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "Failed to check if Bluetooth is enabled");
                    }

                    @Override
                    public void onNext(ConnectBLE connectBLE) {
                        Timber.d("Successfully checked if Bluetooth is enabled");

                        // Every result starts the adapter state observer, whether the adapter is
                        // on or off, so later on/off changes are tracked either way.
                        startObservingBluetoothTurnedOn();

                        if (connectBLE.isBluetoothOn()) {
                            startBleRefreshTimer();
                            startBLELibraryObservation();

                        } else {
                            // When the adapter is off and the caller did not ask to turn it on,
                            // nothing happens here beyond the adapter observer started above.
                            if (shouldTurnOnBluetooth) {
                                getView().turnOnBluetooth(connectBLE.getIntent());
                                stopBleRefreshTimer();
                            }
                        }
                    }
                }));
    }

    @Override
    public void startObservingBluetoothTurnedOn() {
        Timber.d("Observing Bluetooth connection state");
        // Adapter state events drive the on/off transitions below. isBluetoothEnabled makes each
        // transition act only once.
        super.addSubscription(SlendertoneApplication.getBleService().getBluetoothConnectionState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onCompleted() {
                        Timber.d("Bluetooth connection state subscription complete");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t, "Failed to observe Bluetooth connection state");
                    }

                    @Override
                    public void onNext(Integer state) {
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF -> {
                                Timber.d("Bluetooth connection state updated: STATE_OFF");

                                // Only a change from enabled to off resets the controller to
                                // POWER_OFF, marks it disconnected and clears the application
                                // listeners. This observer is then registered again.
                                if (isBluetoothEnabled) {
                                    setControllerState(ControllerState.POWER_OFF, ControllerState.UNKNOWN);
                                    setConnected(false);
                                    SlendertoneApplication.clearListeners();
                                    startObservingBluetoothTurnedOn();
                                }

                                // The flag is written after the check above, so repeated STATE_OFF
                                // events do not repeat the reset.
                                isBluetoothEnabled = false;
                            }
                            case BluetoothAdapter.STATE_TURNING_OFF -> {
                                Timber.d("Bluetooth connection state updated: STATE_TURNING_OFF");

                                // Turning off only marks the controller disconnected. The full
                                // reset waits for STATE_OFF.
                                if (isBluetoothEnabled) {
                                    setConnected(false);
                                }
                            }
                            case BluetoothAdapter.STATE_ON -> {
                                Timber.d("Bluetooth connection state updated: STATE_ON");

                                // Only an off-to-on change restarts the permission check, which
                                // goes on to re-check Bluetooth and start BLE observation.
                                if (!isBluetoothEnabled) {
                                    checkIfPermissionsGranted();
                                }

                                isBluetoothEnabled = true;
                            }
                            case BluetoothAdapter.STATE_TURNING_ON -> Timber.d("Bluetooth connection state updated: STATE_TURNING_ON");

                            default -> Timber.d("Bluetooth connection state updated: [%s]", state);
                        }
                    }
                }));
    }

    /* START BLE LIBRARY OBSERVATION */

    @Override
    public void startBLELibraryObservation() {
        // Only errors and the bond check start here. Once a bond is found,
        // checkForBondedController adds the full connected set of observers.
        startObservingErrors();
        checkForBondedController();
    }

    /**
     * The error observer is added again because checkForBondedController calls clearSubscriptions
     * just before this method.
     */
    private void startConnectedSubscriptions() {
        startObservingErrors();
        startObservingConnection();
        startObservingTreatmentSummary();
        startObservingControllerState();
        startObservingBatteryStatus();
        startObservingBatteryLevel();
        startObservingIntensity();
        startObservingActiveSessionTime();
        startObservingStimulationStatus();
        startObservingDidReadCompliancyData();
        startObservingDidReadLastCompliancyData();
    }

    private void startObservingConnection() {
        Timber.d("Observing device connection state");
        // distinctUntilChanged drops consecutive equal values, so setConnected runs only when the
        // connection state actually changes.
        super.addSubscription(SlendertoneApplication.getBleService().isConnectedToDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Device connection state subscription complete");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t, "Failed to observe device connection state");
                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        Timber.d("Device connection state updated: isConnected=%s", isConnected);
                        setConnected(isConnected);
                    }
                }));
    }

    private void startObservingErrors() {
        Timber.d("Observing Bluetooth error state");
        super.addSubscription(SlendertoneApplication.getBleService().getErrorOccurred()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SlendertoneThrowable>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Bluetooth error state subscription complete");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t, "Failed to observe Bluetooth error state");
                    }

                    @Override
                    public void onNext(SlendertoneThrowable slendertoneThrowable) {
                        // Each controller error is logged, copied into the Realm error log through
                        // the model, and handed to the view.
                        Timber.w(slendertoneThrowable, "Bluetooth error received: %s", slendertoneThrowable.getErrorState().name());
                        getModel().copyErrorLogToRealm(slendertoneThrowable);
                        getView().handleErrorState(slendertoneThrowable);
                    }
                }));
    }

    private void startObservingBatteryStatus() {
        super.addSubscription(SlendertoneApplication.getBleService().getBatteryState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BatteryState>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getBatteryState Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getBatteryState onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(BatteryState batteryState) {
                Timber.d("-----getBatteryState OnNext Battery status: %s", batteryState.toString());
                setBatteryState(batteryState);
            }
        }));
    }

    private void startObservingDidReadLastCompliancyData() {
        // A finished session's record is stored and the view is told that session completed.
        // distinctUntilChanged drops a consecutive repeat of an equal record.
        super.addSubscription(SlendertoneApplication.getBleService().onLastCompliancyDataRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Subscriber<ConnectCompliancyData>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("-----onLastCompliancyDataRead Complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("-----onLastCompliancyDataRead onError: %s", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(ConnectCompliancyData connectCompliancyData) {
                        Timber.d("-----onLastCompliancyDataRead OnNext Compliancy Data ID: %d", connectCompliancyData.getId());
                        getModel().setOrUpdateSession(connectCompliancyData);
                        getView().sessionHasCompleted(connectCompliancyData.getId());
                    }
                }));
    }

    private void startObservingDidReadCompliancyData() {
        // Records read during normal operation are only stored or updated, with no completion
        // notice to the view.
        super.addSubscription(SlendertoneApplication.getBleService().onCompliancyDataRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConnectCompliancyData>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("-----onCompliancyDataRead Complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("-----onCompliancyDataRead onError: %s", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(ConnectCompliancyData connectCompliancyData) {
                        Timber.d("-----onCompliancyDataRead OnNext Compliancy Data ID: %d", connectCompliancyData.getId());
                        getModel().setOrUpdateSession(connectCompliancyData);
                    }
                }));
    }

    private void startObservingStimulationStatus() {
        super.addSubscription(SlendertoneApplication.getBleService().getStimulationState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StimulationState>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getStimulationState Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getStimulationState onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(StimulationState stimulationState) {
                Timber.d("-----getStimulationState OnNext Stimulation State: %s", stimulationState.toString());
                setCurrentStimulationState(stimulationState);
            }
        }));
    }

    private void startObservingControllerState() {
        // Each emission is a pair: index 0 is the current controller state, index 1 the previous
        // one.
        super.addSubscription(SlendertoneApplication.getBleService().getControllerState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Subscriber<ControllerState[]>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getControllerState Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getControllerState onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(ControllerState[] controllerState) {
                Timber.d("-----getControllerState OnNext ControllerState Current: %1$s, ControllerState Previous: %2$s",
                        controllerState[0].toString(), controllerState[1].toString());
                setControllerState(controllerState[0], controllerState[1]);

                // While charging or powered off, the battery display is switched off and the level
                // is shown as 0.
                if (isBatteryCurrentlyCharging || controllerState[0] == ControllerState.POWER_OFF) {
                    getView().setBatteryState(false);
                    setBatteryLevel(0);
                }

                // A pause re-evaluates the active session, which can ask the controller for the
                // time remaining.
                if (controllerState[0] == ControllerState.PAUSED) {
                    continueToActiveSession(ControllerState.PAUSED);
                }
            }
        }));
    }

    private void startObservingBatteryLevel() {
        super.addSubscription(SlendertoneApplication.getBleService().getBatteryPercentage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getBatteryPercentage Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getBatteryPercentage onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(Integer battery) {
                Timber.d("-----getBatteryPercentage OnNext: %d", battery);
                setBatteryLevel(battery);

                // The low-power alert fires only for levels 1 to 25 while not charging. For
                // example, 25 alerts, while 26 and 0 do not, and 0 is also the value used for a
                // disconnected controller.
                if (!isBatteryCurrentlyCharging && battery > 0 && battery <= 25 ) {
                    getView().showLowPowerAlert();
                }
            }
        }));
    }

    private void startObservingIntensity() {
        super.addSubscription(SlendertoneApplication.getBleService().getIntensityLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getIntensityLevel Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getIntensityLevel onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(Integer intensityLevel) {
                Timber.d("-----getIntensityLevel OnNext Intensity Level: %d", intensityLevel);
                setIntensityLevel(intensityLevel);

                // Each reported level is compared with the view's level against the target, and
                // one more step is sent until they match. For example, with a target of 10, a
                // report of 8 sends an increase, 9 sends another, and 10 reaches the else branch
                // and releases the lock.
                if (isSessionIntensityButtonActive && getView().getIntensityLevel() < buttonIntensityLevel) {
                    SlendertoneApplication.getBleService().changeIntensityLevel(true);

                } else if (isSessionIntensityButtonActive && getView().getIntensityLevel() > buttonIntensityLevel) {
                    SlendertoneApplication.getBleService().changeIntensityLevel(false);

                } else {
                    isAlteringIntensity = false;
                }
            }
        }));
    }

    private void startObservingActiveSessionTime() {
        super.addSubscription(SlendertoneApplication.getBleService().getActiveSessionTimeRemaining()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getActiveSessionTimeRemaining Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getActiveSessionTimeRemaining onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(Integer timeRemaining) {
                Timber.d(String.format(Locale.getDefault(), "-----getActiveSessionTimeRemaining onNext: %d remaining", timeRemaining));

                // Elapsed time is the total minus the time remaining. For example, a total of 1200
                // with 900 remaining gives 300 elapsed. With no known total, both displays get
                // zero.
                if (totalSessionTime != 0) {
                    getView().setActiveSessionTimeElapsedSecs(totalSessionTime - timeRemaining);
                    getView().setActiveSessionTime(timeRemaining, totalSessionTime - timeRemaining);
                } else {
                    getView().setActiveSessionTimeElapsedSecs(0);
                    getView().setActiveSessionTime(0, 0);
                }
            }
        }));
    }

    private void startObservingTreatmentSummary() {
        super.addSubscription(SlendertoneApplication.getBleService().getTreatmentSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConnectTreatmentSummary>() {
            @Override
            public void onCompleted() {
                Timber.d("-----getTreatmentSummary Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----getTreatmentSummary onError: %s", Log.getStackTraceString(e));
            }

            @Override
            public void onNext(ConnectTreatmentSummary connectTreatmentSummary) {
                Timber.d("-----getTreatmentSummary OnNext");

                // A null summary is ignored and the previous summary is kept.
                if(connectTreatmentSummary != null) {

                    Timber.d("Program ID: %d", connectTreatmentSummary.getProgramID());
                    treatmentSummary = connectTreatmentSummary;

                    // This only re-evaluates while the view reports an active session, and it uses
                    // the view's controller state.
                    if (getView().isActiveSession())
                        continueToActiveSession(getView().getCurrentControllerState());
                }
            }
        }));
    }

    @Override
    public void forceReadCompliancyDataFromController() {
        // A forced read stores every record the controller returns. It then handles the last
        // session id saved in the library preferences.
        super.addSubscription(SlendertoneApplication.getBleService().forceReadCompliancyDataFromController()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Subscriber<List<ConnectCompliancyData>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("-------getConnectCompliancyDataFromController onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "-------getConnectCompliancyDataFromController onError");
                    }

                    @Override
                    public void onNext(List<ConnectCompliancyData> connectCompliancyDatas) {
                        Timber.d("-------getConnectCompliancyDataFromController onNext");
                        for (ConnectCompliancyData connectCompliancyData :
                                connectCompliancyDatas) {
                            getModel().setOrUpdateSession(connectCompliancyData);
                        }

                        // A non-zero saved id is looked up, then reset to 0 so the same session is
                        // reported only once. The view hears of it only if the session exists
                        // locally.
                        if (SlendertoneBLELibraryPreferenceManager.getLastSessionId(getView().getWeakActivityContext().get()) != 0) {
                            Session session = getModel().getSessionById(SlendertoneBLELibraryPreferenceManager.getLastSessionId(getView().getWeakActivityContext().get()));
                            SlendertoneBLELibraryPreferenceManager.setLastSessionId(getView().getWeakActivityContext().get(), 0L);
                            if (session != null) {
                                getView().sessionHasCompleted(session.getId());
                            }
                        }
                    }
                }));
    }

    /* END BLE LIBRARY OBSERVATION */

    /* CONTROLLER CONTROLS */
    @Override
    public void pauseSession() {
        // Each of the three session commands goes to the controller only while the view reports it
        // connected. Otherwise the call is silently ignored.
        if (getView().isControllerConnected())
            SlendertoneApplication.getBleService().setControllerState(ControllerState.PAUSED);
    }

    @Override
    public void resumeSession() {
        if (getView().isControllerConnected())
            SlendertoneApplication.getBleService().setControllerState(ControllerState.RESUMED);
    }

    @Override
    public void stopSession() {
        if (getView().isControllerConnected())
            SlendertoneApplication.getBleService().setControllerState(ControllerState.STOPPED);
    }

    @Override
    public void changeIntensity(int buttonIntensityLevel) {
        // Out-of-range targets are ignored without being stored. 0 and 101 are both rejected.
        if (buttonIntensityLevel < 1 || buttonIntensityLevel > 100)
            return;

        // The target is stored before the lock check, so a step already in flight carries on
        // toward the newest target through the intensity observer.
        this.buttonIntensityLevel = buttonIntensityLevel;

        if (isAlteringIntensity)
            return;

        // Nothing is sent when the button is not active or the level already matches the target.
        if (!isSessionIntensityButtonActive || getView().getIntensityLevel() == this.buttonIntensityLevel)
            return;

        // The lock is set before sending, so a second call cannot send a step before the
        // controller reports back.
        isAlteringIntensity = true;

        // True when the level is below the target; otherwise it is above and a decrease step is
        // sent.
        boolean increase = getView().getIntensityLevel() < this.buttonIntensityLevel;

        SlendertoneApplication.getBleService().changeIntensityLevel(increase);
    }

    /* GETTERS / SETTERS */

    private void setConnected(boolean connected) {
        // The battery level is zeroed based on the view's connection flag, which was just set from
        // the same value.
        this.isConnected = connected;
        getView().setControllerConnected(connected);

        if (!getView().isControllerConnected()) {
            setBatteryLevel(0);
        }
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Each private setter stores the value and pushes it straight to the view, so field and
     * display stay equal.
     */
    private void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        getView().setBatteryLevel(batteryLevel);
    }

    @Override
    public int getIntensityLevel() {
        return intensityLevel;
    }

    private void setIntensityLevel(int intensityLevel) {
        this.intensityLevel = intensityLevel;
        getView().setIntensityLevel(intensityLevel);
    }

    @Override
    public StimulationState getCurrentStimulationState() {
        return currentStimulationState;
    }

    @Override
    public void setCurrentStimulationState(StimulationState currentStimulationState) {
        this.currentStimulationState = currentStimulationState;
        getView().setStimulationState(currentStimulationState);
    }

    @Override
    public ControllerState getPreviousControllerState() {
        return previousControllerState;
    }

    @Override
    public ControllerState getCurrentControllerState() {
        return currentControllerState;
    }

    @Override
    public void setControllerState(ControllerState currentControllerState, ControllerState previousControllerState) {
        // The previous state is supplied by the caller rather than taken from the old current
        // state. For example, a Bluetooth reset passes POWER_OFF with UNKNOWN.
        this.currentControllerState = currentControllerState;
        this.previousControllerState = previousControllerState;
        getView().setControllerState(currentControllerState, previousControllerState);
    }

    @Override
    public boolean isControllerBonded() {
        return isBonded;
    }

    @Override
    public boolean isBluetoothEnabled() {
        return isBluetoothEnabled;
    }

    @Override
    public void syncSessionData() {
        // Sends one POST per session the model marks for upload. A failed post leaves the session
        // pending for the next sync.
        final List<Session> allSessions = getModel().getAllSessionsForUpload();
        for (Session session : allSessions) {
            super.addSubscription(SlendertoneApiClient.getInstance(context)
                    .postSession(session.getRequestSession())
                    .observeOn( Schedulers.io() )
                    .subscribe(new Subscriber<Session>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("----------postSession onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("----------postSession onError");
                            Timber.e( Log.getStackTraceString(e) );
                        }

                        @Override
                        public void onNext(Session uploadedSession) {
                            // On success the session's upload status is set to false, keyed by its
                            // start time, in a Realm instance opened and closed here. Results are
                            // observed on the io scheduler, so that Realm work runs off the main
                            // thread.
                            Timber.d("----------postFinishWorkout onNext");
                            Realm realm = Realm.getDefaultInstance();
                            getModel().setSessionUploadStatus(realm, session.getDateStarted().getTime(), false);
                            realm.close();
                        }
                    }));
        }
    }

    private void setIsBonded(boolean isBonded) {
        // The view is only told when the bond state actually changes, but the field is always
        // written.
        if (this.isBonded != isBonded)
            getView().setIsControllerBonded(isBonded);

        this.isBonded = isBonded;
    }

    /**
     * Reads the field that setConnected writes. The refresh timer's background thread also calls
     * it.
     */
    public boolean isControllerConnected() {
        return isConnected;
    }

    private void setBatteryState(BatteryState batteryState) {
        this.isBatteryCurrentlyCharging = batteryState == BatteryState.CHARGING;
        getView().setBatteryState(isBatteryCurrentlyCharging);
    }

    @Override
    public void continueToActiveSession(ControllerState controllerState) {
        // Needs a treatment summary from the controller first. Without one, it subscribes to the
        // summary and takes no further action.
        if (treatmentSummary != null) {
            Timber.e("Treatment Summary is not Null");

            // Check for current program id
            Programme programme = getModel().getProfile().getCurrentProgramme();
            int codeId;

            // If there is no current program set -1 as a flag
            if (programme == null) {
                // With no profile programme, the profile is marked with -1 and the lookup below
                // uses -1 as well.
                getModel().updateProfileCurrentProgram(-1);
                codeId = -1;
            } else {
                codeId = programme.getCode();
            }

            ConnectProgram connectProgram;
            // A NullPointerException from the lookup is treated like an unknown program, which
            // sends the flow to the else branch.
            try {
                connectProgram = getModel().getConnectProgramById(codeId);
            } catch (NullPointerException exception) {
                Timber.e(exception, "No Program");
                connectProgram = null;
            }

            // An update is offered only when the profile has a known program, the controller is
            // stopped, and the controller's program id differs. For example, profile code 3
            // against controller program 5 while STOPPED shows the dialog, while the same ids
            // while PAUSED take the else branch.
            if (connectProgram != null && controllerState == ControllerState.STOPPED && codeId != treatmentSummary.getProgramID()) {

                AlertDialog.Builder builder = AlertDialogUtil
                        .alertMaker(context,
                                context.getString(R.string.alert_message_update_treatment_program
                                        , getModel().getConnectProgramNameById(connectProgram.getId())));
                // The anonymous click listener needs a final reference, so the program is copied
                // here.
                ConnectProgram finalProgram = connectProgram;
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getView().showProgress(true);
                                startObservingTreatmentProgramUpdate(finalProgram);
                            }
                        });
                // Cancel only closes the dialog, and the controller keeps its current program.
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                /* Reset treatment update dialog */
                if (treatmentUpdateDialog != null) {
                    // Any earlier update dialog is cancelled so only the newest is held and shown.
                    treatmentUpdateDialog.cancel();
                }

                treatmentUpdateDialog = builder.show();
            } else {
                // This branch follows the controller's program, not the profile's, for the graph
                // and the total session time.
                int programId = treatmentSummary.getProgramID();

                ConnectProgram controllerProgram = getModel().getConnectProgramById(programId);
                if(controllerProgram != null) {
                    getView().setGraphData(controllerProgram.getGraphData());
                    // If the controller program is unknown, totalSessionTime keeps whatever value
                    // it had before.
                    totalSessionTime = GeneralUtil.getTotalSessionTime(controllerProgram.getGraphData());
                } else {
                    Timber.w("Unable to set graph data, treatment program with ID [%s] is null", programId);
                }


                // A paused session with a known total asks the controller for the time remaining,
                // which arrives through the active session time observer.
                if (totalSessionTime != 0 && controllerState == ControllerState.PAUSED) {
                    SlendertoneApplication.getBleService().getTimeRemaining();
                }

                // Continue on a stopped controller starts its next session. The stop that ends a
                // session passes here too, while the view still counts the session as active.
                if (controllerState == ControllerState.STOPPED && !getView().isActiveSession()) {
                    resumeSession();
                }

                // The toning tip shows each time this branch runs while the preference allows it.
                if (SlendertonePreferenceManager.getShowToningTip(context))
                    getView().showToningTip();

            }
        } else {
            Timber.e("Treatment Summary is Null");
            // The summary observer calls back into this method only if the view is in an active
            // session.
            startObservingTreatmentSummary();
        }
    }

    private void startObservingTreatmentProgramUpdate(final ConnectProgram connectProgram) {
        // Sends the program content to the controller. On completion the controller is treated as
        // powered off with battery 0, and the view shows the completion alert.
        super.addSubscription(SlendertoneApplication.getBleService()
                .updateTreatmentData(connectProgram.getContent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Timber.d("-----updateTreatmentData Complete");
                setControllerState(ControllerState.POWER_OFF, ControllerState.UNKNOWN);
                setBatteryLevel(0);
                getView().showUpdateTreatmentProgramCompleteAlert();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("-----updateTreatmentData onError: %s", Log.getStackTraceString(e));
                // On failure the view shows an error and hides the progress spinner that the OK
                // button turned on.
                getView().showError(R.string.treatment_update_failed);
                getView().showProgress(false);
            }

            @Override
            public void onNext(Void voids) {
                Timber.d("-----updateTreatmentData successful");
            }
        }));
    }

    @Override
    public void checkForBondedController() {
        // The bond check decides between the connected observer set and a refresh of the BLE
        // service.
        super.addSubscription(SlendertoneApplication.getBleService().checkForBondedDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Timber.d("-----checkForBondedController Complete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "-----checkForBondedController onError = ");
            }

            @Override
            public void onNext(Boolean hasBondedDevice) {
                Timber.d("-----checkForBondedController onNext : hasBondedDevice - %s", hasBondedDevice);
                setIsBonded(hasBondedDevice);

                if (hasBondedDevice) {
                    // clearSubscriptions runs first, and startConnectedSubscriptions then adds the
                    // full connected set, including the error observer.
                    clearSubscriptions();
                    startConnectedSubscriptions();

                } else { //No Bonded Device
                    // With no bonded controller, the view is marked disconnected and the BLE
                    // service is refreshed.
                    setConnected(false);
                    SlendertoneApplication.refreshBleService(false);
                }
            }
        }));
    }

    @Override
    public void performDataSync() {
        // Uploads only when the profile is flagged. A failure sets the flag again, so the next
        // call retries, and a success stores the server's profile through the model.
        if (getModel().getProfile().isUploadRequired()) {
            super.addSubscription(SlendertoneApiClient.getInstance(getView().getWeakActivityContext().get())
                    .putProfile(getModel().getProfileForUpload())
                    .subscribe(new Subscriber<Profile>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("------------performDataSync onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e("------------performDataSync onError");
                            Timber.e(Log.getStackTraceString(e));

                            // Set upload required flag
                            getModel().setProfileUploadRequired(true);
                        }

                        @Override
                        public void onNext(Profile profile) {
                            Timber.d("------------performDataSync -> onNext");
                            getModel().setOrUpdateProfile(profile, false);
                        }
                    }));
        }
    }

    @Override
    public void postProgrammeChange() {
        // Requires the profile to have a current programme, because getCode is called on it
        // directly.
        RequestProgramme requestProgramme = new RequestProgramme();
        requestProgramme.setCode(getModel().getProfile().getCurrentProgramme().getCode());

        super.addSubscription(SlendertoneApiClient.getInstance(getView().getWeakActivityContext().get())
                .postProgramme(requestProgramme)
                .subscribe(new Subscriber<Programme>() {
            @Override
            public void onCompleted() {
                Timber.i("updateProfileCurrentProgram -> onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.i("updateProfileCurrentProgram -> onError");
                Timber.e(Log.getStackTraceString(e));
            }

            @Override
            public void onNext(Programme programme) {
                Timber.i("updateProfileCurrentProgram -> onNext");
                // The server's programme is stored first, then the profile sync runs so the change
                // is uploaded if flagged.
                getModel().updateProfileCurrentProgram(programme);
                // Perform Data Sync
                performDataSync();
            }
        }));
    }

    @Override
    public void getAllSessions() {
        // Sessions are fetched only when none were fetched yet or the last fetch is over three
        // hours old. For example, 2 hours ago skips, and 4 hours ago fetches.
        long lastUpdated = SharedPrefsUtil.getLong(getView().getWeakActivityContext().get(), "session_history_update");
        if (lastUpdated == 0 || System.currentTimeMillis() - lastUpdated > TimeUnit.HOURS.toMillis(3)) {
            super.addSubscription(SlendertoneApiClient.getInstance(getView().getWeakActivityContext().get())
                    .getSessions()
                    .subscribe(new Subscriber<List<Session>>() {
                        @Override
                        public void onCompleted() {
                            Timber.i("apiGetAllSessions : onComplete");
                            // The timestamp is written only on completion, so a failed fetch is
                            // retried on the next call.
                            SharedPrefsUtil.putLong(getView().getWeakActivityContext().get(), "session_history_update", System.currentTimeMillis());

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.i("apiGetAllSessions : onError");
                        }

                        @Override
                        public void onNext(List<Session> sessions) {
                            Timber.i("apiGetAllSessions : onNext -> %d", sessions.size());
                            getModel().saveSessionsFromApi(sessions);
                        }
                    }));
        }
    }

    @Override
    public void debugClearSummaryData() {
        // The three debug methods pass straight through to the BLE service.
        SlendertoneApplication.getBleService().debugClearSummaryData();
    }

    @Override
    public void debugClearSessionData() {
        SlendertoneApplication.getBleService().debugClearSessionData();
    }

    @Override
    public void debugClearCompliancyData() {
        SlendertoneApplication.getBleService().debugClearCompliancyData();
    }

    @Override
    public int getCurrentProgramId() {

        // The controller's summary wins. Without it the profile programme's code is used, and 0 is
        // returned when neither exists.
        if(treatmentSummary == null) {
            if(getModel().getProfile().getCurrentProgramme() == null)
                return 0;

            return getModel().getProfile().getCurrentProgramme().getCode();
        }

        return treatmentSummary.getProgramID();
    }

    @Override
    public ConnectProgram getCurrentProgram() {
        // The program is looked up with the id chosen by getCurrentProgramId, so it follows the
        // controller when a summary exists.
        return getModel().getConnectProgramById(getCurrentProgramId());
    }

    @Override
    public void isIntensityButtonActive(boolean isActive) {
        // Deactivating the button also releases the stepping lock, so the next activation can
        // start a new change.
        isSessionIntensityButtonActive = isActive;

        if (!isActive) {
            isAlteringIntensity = false;
        }
    }

    private void startBleRefreshTimer() {
        // Any running timer is cancelled first, so repeated Bluetooth checks leave only one timer
        // running.
        if (bleRefreshTimer != null) {
            bleRefreshTimer.cancel();
            bleRefreshTimer.purge();
            bleRefreshTimer = null;
        }

        Timber.d("STARTING REFRESH TIMER");
        bleRefreshTimer = new Timer();
        // The task runs on the Timer's own background thread and reads flags that main-thread
        // observers write.
        bleRefreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if ( isControllerBonded() && !isControllerConnected() ) { //Only refresh service if a controller is bonded but not connected
                    SlendertoneApplication.refreshBleService(false);
                }
            }
        }, REFRESH_BLE_TIMER_INTERVAL, REFRESH_BLE_TIMER_INTERVAL );
    }

    private void stopBleRefreshTimer() {
        Timber.d("STOPPING REFRESH TIMER");
        // Calling this method with no timer running is harmless. It only logs.
        if (bleRefreshTimer != null) {
            bleRefreshTimer.cancel();
            bleRefreshTimer.purge();
            bleRefreshTimer = null;
        }
    }

}
