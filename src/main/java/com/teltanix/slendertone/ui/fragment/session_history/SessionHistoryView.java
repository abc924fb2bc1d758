/*
 * Callback through which the history list receives a replacement set of sessions to display.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import com.teltanix.slendertone.base.BaseView;
import com.teltanix.slendertone.database.Session;

import java.util.List;

interface SessionHistoryView extends BaseView {

    void updateSessionList(List<Session> sessions);
}
