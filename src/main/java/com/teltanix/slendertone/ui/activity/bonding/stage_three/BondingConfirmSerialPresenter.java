/*
 * Actions the stage-three screen asks of its presenter: start bonding, stop the scan, reject the
 * shown serial, connect to the found controller.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_three;

import com.teltanix.slendertone.base.BasePresenter;

interface BondingConfirmSerialPresenter extends BasePresenter<BondingConfirmSerialView> {
    void startStageThreeBonding();

    void stopScanning();

    void wrongControllerSerialShown();

    void connectToDiscoveredController();
}
