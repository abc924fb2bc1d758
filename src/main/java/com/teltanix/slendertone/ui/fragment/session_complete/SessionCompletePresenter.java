/*
 * Presenter contract: updateUI loads a session by id and fills the view.
 */
package com.teltanix.slendertone.ui.fragment.session_complete;

import com.teltanix.slendertone.base.BasePresenter;

interface SessionCompletePresenter extends BasePresenter<SessionCompleteView> {
    void updateUI(long sessionId);
}
