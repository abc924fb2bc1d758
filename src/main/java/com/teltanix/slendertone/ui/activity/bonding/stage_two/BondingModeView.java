/*
 * Navigation the stage-two presenter calls: go to stage three or to the error screen.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_two;

import com.teltanix.slendertone.base.BaseView;

interface BondingModeView extends BaseView {

    void goToBondStageThree();

    void goToBondError();

}
