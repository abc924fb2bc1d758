/*
 * Fragment that shows a program's rated outputs as a list, titled with the program name. The
 * program id travels in the arguments bundle set by newInstance. onCreateView inflates a layout
 * holding only a recycler view, binds it, turns off the navigation drawer and fills the list from
 * the presenter.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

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

public class RatedOutputsDetailFragment extends BaseFragment<RatedOutputsDetailPresenter> implements RatedOutputsDetailView {

    private static final String PROGRAM_ID = "program_id";

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvRatedOutputs;

    public static RatedOutputsDetailFragment newInstance(int programId) {
        Bundle args = new Bundle();
        args.putInt(PROGRAM_ID, programId);
        RatedOutputsDetailFragment fragment = new RatedOutputsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // disable navigation drawer
        enableNavigationDrawer(false);

        initRecyclerView();

        return rootView;
    }

    private void initRecyclerView() {
        // Missing arguments or an id of 0 fall back to a generic title and leave the list without
        // an adapter; getInt returns 0 when the key is absent.
        if (getArguments() != null && getArguments().getInt(PROGRAM_ID) != 0) {
            setTitle(getPresenter().getProgramName(getArguments().getInt(PROGRAM_ID)));
            rvRatedOutputs.setHasFixedSize(true);
            rvRatedOutputs.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
            rvRatedOutputs.setAdapter(new RatedOutputsDetailAdapter(getPresenter().getListItems(getArguments().getInt(PROGRAM_ID))));
        } else {
            setTitle(R.string.program);
        }
    }

    @Override
    public RatedOutputsDetailPresenter getPresenter() {
        // The presenter is created lazily on first use, so initRecyclerView can call getPresenter
        // without any earlier setup step.
        if (presenter == null) {
            setPresenter(new RatedOutputsDetailPresenterImp(this));
        }

        return presenter;
    }
}
