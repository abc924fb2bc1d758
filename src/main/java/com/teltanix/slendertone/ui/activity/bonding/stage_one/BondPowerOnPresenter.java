/*
 * Actions the power-on screen asks of its presenter: check Bluetooth, run the stage-one scan, stop
 * the scan.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_one;

import com.teltanix.slendertone.base.BasePresenter;

interface BondPowerOnPresenter extends BasePresenter<BondPowerOnView> {
    void checkIfBluetoothEnabled();

    void startStageOneBonding();

    void stopScanning();
}
