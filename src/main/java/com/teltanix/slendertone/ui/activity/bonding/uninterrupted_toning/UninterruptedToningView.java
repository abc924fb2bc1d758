/*
 * Callback the presenter uses to leave for the success screen.
 */
package com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning;

import com.teltanix.slendertone.base.BaseView;

interface UninterruptedToningView extends BaseView {

    void goToBondingSuccess();

}
