/*
 * Hosts the reminder-days list: it inflates a plain RecyclerView layout, binds the view, turns off
 * the navigation drawer, sets the title and then attaches a ReminderDaysAdapter.
 */
package com.teltanix.slendertone.ui.fragment.reminder_days;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

public class ReminderDaysFragment extends BaseFragment {

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvSessionHistory;

    public static ReminderDaysFragment newInstance() {
        return new ReminderDaysFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        // The binder is kept in the inherited unbinder field; initRecyclerView below needs
        // rvSessionHistory, which is only set by this bind.
        unbinder = ButterKnife.bind(this, rootView);
        enableNavigationDrawer(false);
        setTitle(R.string.title_days);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        // A fixed size is declared because the adapter always reports seven rows.
        rvSessionHistory.setHasFixedSize(true);
        rvSessionHistory.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
        rvSessionHistory.setAdapter(new ReminderDaysAdapter());
    }
}
