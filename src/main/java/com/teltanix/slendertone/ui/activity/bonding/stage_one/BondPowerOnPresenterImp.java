/*
 * Performs the stage-one bonding work for BondPowerOnView through the app's BLE service. One call
 * checks Bluetooth and hands its state and enable intent to the view. Another scans for a
 * controller and moves the view on when the scan completes. Each stream is registered through
 * addSubscription, and stopScanning ends the scan and clears the application's listeners.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_one;

import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BasePresenterImp;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tapadoo.com.slendertoneblelibrary.controller.SlendertoneBLEInterface;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;

import timber.log.Timber;

class BondPowerOnPresenterImp extends BasePresenterImp<BondPowerOnView> implements BondPowerOnPresenter {
    BondPowerOnPresenterImp(final BondPowerOnView view) {
        super(view);
        // Constructing the presenter refreshes the BLE service, so every new presenter starts from
        // a refreshed service.
        SlendertoneApplication.refreshBleService(true, true);
    }

    @Override
    public void checkIfBluetoothEnabled() {
        // Work runs on the io scheduler and callbacks run on the main thread, so view calls are
        // made on the UI thread. An error is logged and sends the view to the error screen.
        addSubscription(SlendertoneApplication.getBleService().enableBluetooth()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<ConnectBLE>() {
                @Override
                public void onCompleted() {
                    Timber.d("Check if Bluetooth is enabled subscription complete");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Failed to check if Bluetooth is enabled");
                    getView().goToBondError();
                }

                @Override
                public void onNext(ConnectBLE connectBLE) {
                    Timber.d("Successfully checked if Bluetooth is enabled");
                    // The intent is passed even when Bluetooth is on; the view only uses it when
                    // Bluetooth is off.
                    getView().turnOnBluetooth(connectBLE.isBluetoothOn(), connectBLE.getIntent());
                }
            }));
    }

    @Override
    public void startStageOneBonding() {
        // Same threading as the Bluetooth check: the scan runs on the io scheduler, and callbacks
        // reach the view on the main thread.
        super.addSubscription(
            SlendertoneApplication.getBleService().startScan(SlendertoneBLEInterface.ScanType.STAGE_ONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ConnectDiscoveredController>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Stage one bonding: BLE start scan has completed");
                        // Stage two is reached when the scan stream completes, not when a device
                        // is discovered. A stream that emits devices but never completes leaves
                        // the screen waiting.
                        getView().goToBondStageTwo();
                    }

                    @Override
                    public void onError(final Throwable error) {
                        Timber.e(error, "Stage one bonding: BLE start scan has failed");
                        getView().goToBondError();
                    }

                    @Override
                    public void onNext(final ConnectDiscoveredController discoveredController) {
                        // Discovered controllers are only logged; the payload is not kept.
                        Timber.d("Stage one bonding: BLE start scan has returned a device");
                    }
                })
        );
    }

    @Override
    public void stopScanning() {
        // Called from the activity's onPause, so leaving the screen both ends the scan and clears
        // the application's listeners.
        SlendertoneApplication.getBleService().stopScan();
        SlendertoneApplication.clearListeners();
    }
}
