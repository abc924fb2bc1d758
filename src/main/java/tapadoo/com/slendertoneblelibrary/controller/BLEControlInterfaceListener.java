/*
 * The package-private callback contract through which the controller reports connection,
 * discovery, bonding, device state, battery, intensity, timer, stored data and errors. Every
 * method returns void, so information flows only from the controller to the listener.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.BatteryState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

/**
 * Implementers that need only a few events can extend AbstractBLEControllerListener instead of
 * implementing all nineteen methods.
 */
interface BLEControlInterfaceListener {
    void enableBlueTooth(ConnectBLE bluetoothLE);

    void deviceConnected();

    void treatmentUpdateSucceeded();

    void deviceDisconnected();

    void errorDidOccur(SlendertoneThrowable error);

    /**
     * The flag tells whether at least one device is present, not which one.
     */
    void hasDevice(boolean hasAtLeastOneDevice);

    /**
     * The two ControllerState arguments share one type; callers and implementers must agree on
     * which is which.
     */
    void onControllerStateChanged(ControllerState controllerState, ControllerState controllerState2);

    void onStimulationStateChanged(StimulationState stimulationState);

    void onIntensityChanged(int intensity);

    void onBatteryPercentageChanged(int percentage);

    void onTimeRemainingChanged(int timeRemaining);

    void onBatteryStateChanged(BatteryState batteryState);

    void onLastCompliancyDataRead(ConnectCompliancyData compliancyData);

    /**
     * Named like a getter but used as a notification carrying the state as an int.
     */
    void getBluetoothConnectionState(int state);

    void onCompliancyDataRead(ConnectCompliancyData compliancyData);

    void deviceFound(ConnectDiscoveredController device);

    void onTreatmentSummaryRead(ConnectTreatmentSummary summaryOfTreatment);

    void onBondComplete();

    /**
     * The flag separates removal of this listener's own device from removal of any other device.
     */
    void deviceRemoved(boolean isOurDevice);
}
