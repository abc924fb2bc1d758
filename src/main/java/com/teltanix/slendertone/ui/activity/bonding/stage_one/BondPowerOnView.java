/*
 * Callbacks the power-on presenter drives: Bluetooth state with its enable intent, then navigation
 * to success or to error.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_one;

import android.content.Intent;

import com.teltanix.slendertone.base.BaseView;

interface BondPowerOnView extends BaseView {
    void turnOnBluetooth(final boolean isAlreadyOn, final Intent intent);

    void goToBondStageTwo();

    void goToBondError();
}
