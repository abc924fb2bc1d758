/*
 * Public contract for driving a controller over Bluetooth LE. It covers turning the adapter on,
 * scanning and connecting, intensity and treatment writes, battery and state queries, and reading
 * compliancy and summary data. Most operations return RxJava 1 Observables, so results and errors
 * reach callers asynchronously through subscriptions. A few commands return void, and callers only
 * see their effects through other observables such as the state and error streams.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import java.util.List;

import rx.Observable;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.BatteryState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

public interface SlendertoneBLEInterface {
    Observable<Integer> getBluetoothConnectionState();
    Observable<ConnectBLE> enableBluetooth();
    void stopScan();
    /**
     * Takes the scan stage to run; stopScan ends a scan that is in progress.
     */
    Observable<ConnectDiscoveredController> startScan(ScanType scanType);
    Observable<Boolean> hasDevice();
    Observable<Boolean> clearStoredDevice();
    Observable<Boolean> checkForBondedDevice();
    /**
     * Emits Void, so subscribers only learn of completion or failure.
     */
    Observable<Void> connectToController(ConnectDiscoveredController discoveredController);
    /**
     * Takes the raw session payload to write to the connected controller.
     */
    Observable<Void> updateTreatmentData(byte[] sessionData);
    Observable<Integer> getIntensityLevel();
    /**
     * Moves the level one step up when higher is true, otherwise down; nothing is returned.
     */
    void changeIntensityLevel(boolean higher);
    Observable<Void> restartScanTimer();
    Observable<Integer> getBatteryPercentage();
    Observable<ConnectCompliancyData> onCompliancyDataRead();
    /**
     * Reads one stored compliancy session chosen by sessionIndex.
     */
    Observable<ConnectCompliancyData> readCompliancyDataSession(int sessionIndex);
    Observable<ConnectCompliancyData> onLastCompliancyDataRead();
    Observable<ConnectTreatmentSummary> getTreatmentSummary();
    Observable<Boolean> isConnectedToDevice();
    Observable<Boolean> isRefreshable();
    Observable<ControllerState[]> getControllerState();
    void setControllerState(ControllerState controllerState);
    Observable<StimulationState> getStimulationState();
    Observable<BatteryState> getBatteryState();
    void clearBleServiceListeners();
    Observable<SlendertoneThrowable> getErrorOccurred();
    /**
     * Emits all read compliancy records together as a single list.
     */
    Observable<List<ConnectCompliancyData>> forceReadCompliancyDataFromController();
    Observable<Integer> getActiveSessionTimeRemaining();
    void getTimeRemaining();
    void debugClearCompliancyData();
    void debugClearSessionData();
    void debugClearSummaryData();

    /**
     * Scan stages passed to startScan.
     */
    enum ScanType {
        STAGE_ONE,
        STAGE_TWO,
        STAGE_THREE
    }
}
