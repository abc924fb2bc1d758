/*
 * An abstract adapter that implements every callback of BLEControlInterfaceListener with an empty
 * body. A subclass overrides only the events it needs, and the remaining events arrive and are
 * ignored. The class is package-private and declares no abstract methods, so a subclass compiles
 * even if it overrides nothing.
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
 * Extending this class rather than the interface means a callback added to the interface also
 * needs an empty body here, or the subclasses stop compiling.
 */
abstract class AbstractBLEControllerListener implements BLEControlInterfaceListener {

    @Override
    public void deviceDisconnected() {

    }

    @Override
    public void deviceRemoved(boolean isOurDevice) {

    }

    @Override
    public void deviceFound(ConnectDiscoveredController device) {

    }

    @Override
    public void treatmentUpdateSucceeded() {

    }

    @Override
    public void onBatteryPercentageChanged(int percentage) {

    }

    @Override
    public void onBatteryStateChanged(BatteryState batteryState) {

    }

    /**
     * Both states are passed through untouched; this adapter gives no meaning to their order.
     */
    @Override
    public void onControllerStateChanged(ControllerState controllerState, ControllerState controllerState2) {

    }

    @Override
    public void onStimulationStateChanged(StimulationState stimulationState) {

    }

    @Override
    public void enableBlueTooth(ConnectBLE bluetoothLE) {

    }

    @Override
    public void onCompliancyDataRead(ConnectCompliancyData compliancyData) {

    }

    @Override
    public void onLastCompliancyDataRead(ConnectCompliancyData compliancyData) {

    }

    @Override
    public void onTreatmentSummaryRead(ConnectTreatmentSummary treatmentSummary) {

    }

    @Override
    public void deviceConnected() {

    }

    @Override
    public void hasDevice(boolean hasAtLeastOneDevice) {

    }

    @Override
    public void onIntensityChanged(int intensity) {

    }

    /**
     * Despite the get prefix this is a void callback: it receives the connection state as an int
     * and returns nothing.
     */
    @Override
    public void getBluetoothConnectionState(int state) {

    }

    @Override
    public void onBondComplete() {

    }

    @Override
    public void onTimeRemainingChanged(int timeRemaining) {

    }

    /**
     * The default swallows the error, so a listener that does not override this never sees
     * failures.
     */
    @Override
    public void errorDidOccur(SlendertoneThrowable error) {

    }
}
