package com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning;

import com.teltanix.slendertone.base.BasePresenter;

interface UninterruptedToningPresenter extends BasePresenter<UninterruptedToningView> {

    /**
     * Stores the choice, then moves on to the success screen.
     */
    void setUninterruptedToning(boolean uninterruptedToning);

}
