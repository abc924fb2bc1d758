/*
 * Runs stage three of pairing: it scans for controllers, queues each one it has not seen before,
 * and shows one candidate's serial at a time through the view. If the user rejects the serial, the
 * next queued controller is shown, or a new scan starts once the queue is used up. If the user
 * accepts, the scan stops, the BLE timer restarts and the presenter connects to the controller on
 * screen. deviceQueue, devicePosition and candidateController are shared by the scan callback and
 * both user actions. Every failure goes to the error screen with a code from parseErrorCode.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_three;

import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tapadoo.com.slendertoneblelibrary.controller.SlendertoneBLEInterface;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

import timber.log.Timber;

class BondingConfirmSerialPresenterImp
        extends BasePresenterImp<BondingConfirmSerialView>
        implements BondingConfirmSerialPresenter {

    /**
     * Sent to updateUI whenever no candidate serial is on screen, both at construction and after a
     * rejection.
     */
    private static final String NO_CONNECT_CONTROLLER_ID = "";
    /**
     * Index in deviceQueue of the controller being offered or offered next; only
     * wrongControllerSerialShown moves it, always forward.
     */
    private int devicePosition;
    /**
     * Controller whose serial is on screen; null means none is offered, which is the signal
     * processQueue needs to pick a new one.
     */
    private ConnectDiscoveredController candidateController;
    /**
     * Controllers in order of first discovery. Nothing removes entries, so rejected controllers
     * keep their indices and devicePosition stays valid across rescans.
     */
    private List<ConnectDiscoveredController> deviceQueue = new ArrayList<>();

    BondingConfirmSerialPresenterImp(BondingConfirmSerialView bondingModeView) {
        super(bondingModeView);
        SlendertoneApplication.clearListeners();
        getView().updateUI(NO_CONNECT_CONTROLLER_ID);
    }

    @Override
    public void detachView() {
        super.detachView();
        SlendertoneApplication.clearListeners();
    }

    @Override
    public void startStageThreeBonding() {
        SlendertoneApplication.clearListeners();
        Timber.d("Stage three bonding: Starting BLE scan");
        // distinct() only filters repeats within this one subscription, so deviceFound still
        // deduplicates against the queue across rescans. Results arrive on the main thread, so the
        // queue is only changed there.
        super.addSubscription(SlendertoneApplication.getBleService()
                .startScan(SlendertoneBLEInterface.ScanType.STAGE_THREE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .distinct()
                .subscribe(new Subscriber<ConnectDiscoveredController>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Stage three bonding: BLE start scan has completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Stage three bonding: BLE start scan has failed");
                        getView().goToBondError(parseErrorCode(e));
                    }

                    @Override
                    public void onNext(ConnectDiscoveredController connectDiscoveredController) {
                        Timber.d("Stage three bonding: BLE start scan has returned a device");
                        deviceFound(connectDiscoveredController);
                    }
                }));
    }

    @Override
    public void connectToDiscoveredController() {
        getView().showProgress(true);
        // Scanning is stopped before connecting, which also clears listeners left from the scan.
        stopScanning();
        startBLETimeOut();
        super.addSubscription(SlendertoneApplication.getBleService()
                .connectToController(candidateController)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Connect to controller subscription complete");
                        // Only completion moves on to the next screen; onNext below just logs.
                        getView().goToUninterruptedActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Failed to connect to controller");
                        getView().goToBondError(parseErrorCode(e));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Timber.d("Successfully connected to controller");
                    }
                }));
    }

    @Override
    public void wrongControllerSerialShown() {
        // Rejection: clear the serial, advance past this controller, and null the candidate so
        // processQueue will take the next one. With queue [A, B] showing A at position 0, a
        // rejection shows B; a second rejection makes position 2, which is not less than the size
        // 2, so a new scan starts.
        getView().updateUI(NO_CONNECT_CONTROLLER_ID);
        devicePosition++;
        candidateController = null;
        if (deviceQueue.size() > devicePosition) {
            processQueue(devicePosition);
        } else {
            startStageThreeBonding();
        }
    }

    private void deviceFound(ConnectDiscoveredController discoveredController) {
        if (discoveredController != null) {
            // indexOf matches by equals, so a rediscovered controller is found at its old index.
            int position = deviceQueue.indexOf(discoveredController);

            // A known controller keeps its place in the queue but is replaced by the latest instance
            if (position >= 0) {
                deviceQueue.remove(position);
                deviceQueue.add(position, discoveredController);
            } else {
                deviceQueue.add(discoveredController);
            }

            // This only shows something if no candidate is on screen. After the rescan above, a
            // rediscovered A replaces index 0 but shows nothing; a new C lands at index 2 and is
            // shown.
            processQueue(devicePosition);
        }
    }

    private void processQueue(int queuePosition) {
        // Both checks are needed: an offered candidate is never replaced by new results, and a
        // position past the end waits for more devices.
        if (candidateController == null && deviceQueue.size() > queuePosition) {
            candidateController = deviceQueue.get(queuePosition);
            getView().updateUI(candidateController.getSerialNumber());
        }
    }

    private void startBLETimeOut() {
        super.addSubscription(SlendertoneApplication.getBleService()
                .restartScanTimer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Restart BLE scan timer subscription is complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Failed to restart BLE scan timer");
                        getView().goToBondError(parseErrorCode(e));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Timber.d("Successfully restarted BLE scan timer");
                    }
                }));
    }

    @Override
    public void stopScanning() {
        SlendertoneApplication.getBleService().stopScan();
        SlendertoneApplication.clearListeners();
    }

    private int parseErrorCode(Throwable e) {
        // Errors other than SlendertoneThrowable are reported as -1.
        return e instanceof SlendertoneThrowable ? ((SlendertoneThrowable) e).getErrorCode() : -1;
    }
}
