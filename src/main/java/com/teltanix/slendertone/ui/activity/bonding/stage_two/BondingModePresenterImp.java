/*
 * Runs the stage-two scan. Unlike stage three, discovered devices are only logged, and it is the
 * scan stream completing that moves the view on to stage three. Any error opens the error screen
 * without a code. stopScanning stops the scan and clears the application's BLE listeners, and the
 * constructor clears them once as well.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_two;

import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BasePresenterImp;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tapadoo.com.slendertoneblelibrary.controller.SlendertoneBLEInterface;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;

import timber.log.Timber;

class BondingModePresenterImp
        extends BasePresenterImp<BondingModeView>
        implements BondingModePresenter {

    BondingModePresenterImp(BondingModeView bondingModeView) {
        super(bondingModeView);
        SlendertoneApplication.clearListeners();
    }

    @Override
    public void startStageTwoBonding() {
        super.addSubscription(SlendertoneApplication.getBleService()
                .startScan(SlendertoneBLEInterface.ScanType.STAGE_TWO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ConnectDiscoveredController>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Stage two bonding: BLE start scan has completed");
                        // Completion, not any single device, is the success signal for this stage.
                        getView().goToBondStageThree();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Stage two bonding: BLE start scan has failed");
                        getView().goToBondError();
                    }

                    @Override
                    public void onNext(ConnectDiscoveredController connectDiscoveredController) {
                        // Devices found here are not kept.
                        Timber.d("Stage two bonding: BLE start scan has returned a device");
                    }
                }));
    }

    @Override
    public void stopScanning() {
        SlendertoneApplication.getBleService().stopScan();
        SlendertoneApplication.clearListeners();
    }

}
