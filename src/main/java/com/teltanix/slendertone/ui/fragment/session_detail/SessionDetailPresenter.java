/*
 * Declares the detail presenter's one operation: load a session by id, where -1 asks for the
 * latest one.
 */
package com.teltanix.slendertone.ui.fragment.session_detail;

import com.teltanix.slendertone.base.BasePresenter;

interface SessionDetailPresenter extends BasePresenter<SessionDetailView> {

    void getSessionRealmFromDb(long id);
}
