/*
 * Presenter for the bonding error screen whose only work happens in its constructor: it stops the
 * BLE scan and clears the BLE service's listeners.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_error;

import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BasePresenterImp;

class BondErrorPresenterImp extends BasePresenterImp<BondErrorView> implements BondErrorPresenter {
    BondErrorPresenterImp(BondErrorView view) {
        super(view);
        // Both calls reach the service through a static accessor on the application.
        SlendertoneApplication.getBleService().stopScan();
        SlendertoneApplication.getBleService().clearBleServiceListeners();
    }
}
