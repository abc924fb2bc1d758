/*
 * Screen actions the stage-three presenter calls: show a serial, open the error screen with a
 * code, or continue.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_three;

import com.teltanix.slendertone.base.BaseView;

interface BondingConfirmSerialView extends BaseView {
    void goToUninterruptedActivity();
    void goToBondError(int errorCode);
    void updateUI(String serialNumber);
}
