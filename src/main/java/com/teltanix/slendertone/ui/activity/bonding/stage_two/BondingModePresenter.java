/*
 * Presenter contract for stage two: start the bonding scan and stop it.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_two;

import com.teltanix.slendertone.base.BasePresenter;

interface BondingModePresenter extends BasePresenter<BondingModeView> {

    void startStageTwoBonding();

    void stopScanning();

}
