/*
 * The contract the main screen calls on its presenter, typed to MainView through BasePresenter. It
 * covers Bluetooth checks and observation, starting, pausing, stopping and resuming sessions,
 * intensity changes, data sync and permission checks, plus getters for controller state, battery
 * level and the current program. It also includes three debug methods that clear stored summary,
 * session and compliancy data.
 */
package com.teltanix.slendertone.ui.activity.main;

import com.teltanix.slendertone.base.BasePresenter;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

interface MainPresenter extends BasePresenter<MainView> {

    void checkIfBluetoothEnabled(final boolean turnOnRequest);

    void startBLELibraryObservation();

    void startObservingBluetoothTurnedOn();

    void isIntensityButtonActive(final boolean active);

    /**
     * The intensity is given as a number of bars.
     */
    void changeIntensity(final int numberOfBars);

    void postProgrammeChange();

    void getAllSessions();

    void checkIfNotificationPermissionGranted();

    void checkIfPermissionsGranted();

    void syncSessionData();

    void forceReadCompliancyDataFromController();

    void performDataSync();

    void pauseSession();

    void stopSession();

    void resumeSession();

    ControllerState getPreviousControllerState();

    ControllerState getCurrentControllerState();

    int getIntensityLevel();

    /**
     * Takes the previous and the current state together, in the same order as
     * MainView.setControllerState.
     */
    void setControllerState(ControllerState previousControllerState, ControllerState currentControllerState);

    int getBatteryLevel();

    ConnectProgram getCurrentProgram();

    int getCurrentProgramId();

    void debugClearSummaryData();

    void debugClearSessionData();

    void debugClearCompliancyData();

    boolean isControllerBonded();

    void checkForBondedController();

    boolean isBluetoothEnabled();

    /**
     * Takes the state the controller was in before, so the presenter can decide how to enter the
     * active session.
     */
    void continueToActiveSession(final ControllerState previousState);

    StimulationState getCurrentStimulationState();

    void setCurrentStimulationState(final StimulationState currentStimulationState);
}
