/*
 * Presenter for the uninterrupted toning question: it saves the user's yes or no to preferences,
 * then tells the view to move on.
 */
package com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

class UninterruptedToningPresenterImp
        extends BasePresenterImp<UninterruptedToningView>
        implements UninterruptedToningPresenter {

    UninterruptedToningPresenterImp(UninterruptedToningView view) {
        super(view);
    }

    @Override
    public void setUninterruptedToning(boolean uninterruptedToning) {
        // MainActivity.onPause reads this to decide whether leaving the app pauses a session.
        SlendertonePreferenceManager.setUninterruptedToning(context, uninterruptedToning);
        // Navigation comes only after the preference call returns, so the next screens see the new
        // value.
        getView().goToBondingSuccess();
    }

}
