/*
 * Declares read-only queries the tone home screen uses to read model state: session activity,
 * Bluetooth, controller connection and bonding, battery, intensity, program id, elapsed and
 * remaining time, and current and last controller and stimulation states.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;

/**
 * Interface to pass the model state to ToneHome View.
 */
public interface ToneHomeListener {
    boolean isActiveSession();
    boolean isBluetoothEnabled();
    boolean isControllerConnected();
    boolean isControllerBonded();
    int getBatteryLevel();
    boolean isBatteryCharging();
    int getIntensity();
    int getTreatmentProgramId();
    int getTimeRemaining();
    int getTimeElapsed();
    ControllerState getCurrentControllerState();
    StimulationState getLastStimulationState();
    ControllerState getLastControllerState();
}
