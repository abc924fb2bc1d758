/*
 * The operations the main screen offers its presenter. Some push state into the UI: controller
 * state, connection and bonding flags, intensity, battery, session timing, stimulation state and
 * graph data. Others show alerts, open bonding or ask to turn on Bluetooth. A few getters let the
 * presenter read back what the screen currently holds.
 */
package com.teltanix.slendertone.ui.activity.main;

import android.content.Intent;

import com.teltanix.slendertone.base.BaseView;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

interface MainView extends BaseView {

    void setupNavDrawer();

    /**
     * Receives both states at once, previous first, matching MainPresenter.setControllerState.
     */
    void setControllerState(ControllerState previousControllerState, ControllerState currentControllerState);

    void setIntensityLevel(final int intensity);

    boolean isControllerConnected();

    void setControllerConnected(boolean isControllerConnected);

    void setIsControllerBonded(boolean isControllerBonded);

    boolean isActiveSession();

    int getIntensityLevel();

    void updateToningTip(final int position, final int size);

    /**
     * Session time as split minutes and seconds; the next method takes the same kind of value as a
     * single count of elapsed seconds.
     */
    void setActiveSessionTime(final int minutes, final int seconds);

    void setActiveSessionTimeElapsedSecs(final int secs);

    void setStimulationState(final StimulationState stimulationState);

    void setGraphData(List<SessionGraphData> graphData);

    int getBatteryLevel();

    ControllerState getCurrentControllerState();

    void showMiniControls(boolean show);

    void setBatteryState(boolean batteryCharging);

    void setBatteryLevel(final int batteryLevel);

    void showToningTip();

    void showPauseShield(final boolean visibilityFlag);

    void showUpdateTreatmentProgramCompleteAlert();

    /**
     * The presenter builds the Intent and passes it in; the screen only launches it.
     */
    void turnOnBluetooth(final Intent turnOnIntent);

    void showLowPowerAlert();

    void handleErrorState(SlendertoneThrowable error);

    void goToBonding();

    void showConnectionFailure();

    /**
     * The finished workout is identified by a long id.
     */
    void sessionHasCompleted(final long workoutId);
}
