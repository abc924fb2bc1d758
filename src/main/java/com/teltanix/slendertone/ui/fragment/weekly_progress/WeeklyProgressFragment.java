/*
 * Shows the days and sessions of one program week in a RecyclerView. newInstance stores the week
 * index in the arguments. onCreateView binds the layout, sets the title to the one-based week
 * number and builds a WeeklyProgressAdapter from the presenter and index. getPresenter creates a
 * WeeklyProgressPresenterImp for this fragment when none is set.
 */
package com.teltanix.slendertone.ui.fragment.weekly_progress;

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

/**
 * Lists the days of one program week, each with its sessions. Reached from program progress,
 * without the navigation drawer.
 */
public class WeeklyProgressFragment extends BaseFragment<WeeklyProgressPresenter> implements WeeklyProgressView {

    /**
     * Bundle key for the zero-based week index.
     */
    private static final String ARG_WEEK_INDEX = "ARG_WEEK_INDEX";

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvWeeklyProgress;

    /**
     * The zero-based program week, the row position in program progress.
     */
    public static WeeklyProgressFragment newInstance(Integer weekIndex) {
        Bundle args = new Bundle();
        // putInt unboxes weekIndex, so passing a null Integer throws NullPointerException here.
        args.putInt(ARG_WEEK_INDEX, weekIndex);
        WeeklyProgressFragment fragment = new WeeklyProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A stored index of 2 gives the title for week 3.
        setTitle(getString(R.string.week, getWeekIndex() + 1));
        // Must come after bind, because it uses rvWeeklyProgress.
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNavigationDrawer(false);
    }

    private void initRecyclerView() {
        rvWeeklyProgress.setHasFixedSize(true);
        // The adapter reads the week's sessions in its constructor, so they are reloaded each time
        // the view is created.
        rvWeeklyProgress.setAdapter(new WeeklyProgressAdapter(getPresenter(), getWeekIndex()));
        rvWeeklyProgress.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
    }

    private int getWeekIndex() {
        // Without arguments the first week, index 0, is shown.
        return getArguments() != null ? getArguments().getInt(ARG_WEEK_INDEX) : 0;
    }

    @Override
    public WeeklyProgressPresenter getPresenter() {
        // Creates the presenter on the first call that finds none, which can happen while
        // onCreateView is building the adapter.
        if (presenter == null) {
            setPresenter(new WeeklyProgressPresenterImp(this));
        }
        return presenter;
    }
}
