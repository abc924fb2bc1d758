/*
 * Shows program progress as a list of weekly rows. onCreateView inflates a layout holding one
 * RecyclerView, binds it, sets the title, and installs a ProgramProgressAdapter backed by this
 * fragment's presenter. The presenter is created lazily on the first getPresenter call, so every
 * caller gets the same instance. onResume turns the navigation drawer off each time the fragment
 * resumes.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

public class ProgramProgressFragment extends BaseFragment<ProgramProgressPresenter> implements ProgramProgressView {

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvProgramProgress;

    public static ProgramProgressFragment newInstance() {
        return new ProgramProgressFragment();
    }

    @Override public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        // Binding must precede initRecyclerView, which uses rvProgramProgress. The unbinder goes
        // into the inherited field so the views can be released later.
        unbinder = ButterKnife.bind(this, view);

        setTitle(R.string.title_program_progress);

        initRecyclerView();

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        enableNavigationDrawer(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout places position 0, the first week, at the bottom, so the most recent week
        // appears at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        rvProgramProgress.setLayoutManager(layoutManager);
        rvProgramProgress.setHasFixedSize(true);
        rvProgramProgress.addItemDecoration(new RecyclerViewItemDecoration(getContext()));

        // Recycler view adapter
        rvProgramProgress.setAdapter(new ProgramProgressAdapter(getActivity(), getPresenter()));
    }

    @Override public ProgramProgressPresenter getPresenter() {
        // Created on first use and then reused, so the adapter and the base class share one
        // presenter.
        if (presenter == null) {
            setPresenter(new ProgramProgressPresenterImp(this));
        }

        return presenter;
    }
}
