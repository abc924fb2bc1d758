/*
 * Hosts the session history list. onCreateView inflates a plain recycler layout, binds it, and
 * installs a SessionHistoryAdapter built from the lazily created presenter, along with an item
 * decoration. updateSessionList lets the presenter swap the adapter's data later, which works only
 * while the view is bound.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

import java.util.List;

public class SessionHistoryFragment extends BaseFragment<SessionHistoryPresenter> implements SessionHistoryView {

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvSessionHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTitle(R.string.title_session_history);
        initRecyclerView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNavigationDrawer(false);
    }

    private void initRecyclerView() {
        // A fixed size tells RecyclerView that content changes never resize the view itself, so it
        // can skip re-measuring on data updates.
        rvSessionHistory.setHasFixedSize(true);
        // getPresenter here creates the presenter on first use, and the adapter reads sessions
        // from that presenter's model straight away.
        rvSessionHistory.setAdapter(new SessionHistoryAdapter(getPresenter()));
        rvSessionHistory.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
    }

    @Override
    public SessionHistoryPresenter getPresenter() {
        if (presenter == null) {
            setPresenter(new SessionHistoryPresenterImp(this));
        }
        return presenter;
    }

    @Override
    public void updateSessionList(List<Session> sessions) {
        // rvSessionHistory is nulled on unbind, so updates that arrive after the view is destroyed
        // are dropped. The cast relies on initRecyclerView having installed this adapter class.
        if (rvSessionHistory != null) {
            ((SessionHistoryAdapter) rvSessionHistory.getAdapter()).setSessionList(sessions);
        }
    }
}
