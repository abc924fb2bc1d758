/*
 * Screen that lists the programs. It inflates a layout holding one RecyclerView, binds it, enables
 * the navigation drawer, sets the title, and attaches an adapter that gets its items from the
 * presenter. The presenter is created on first request and reused after that.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

public class ProgramsFragment extends BaseFragment<ProgramsPresenter> implements ProgramsView {

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvWeeklyProgress;

    public static ProgramsFragment newInstance()
    {
        return new ProgramsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        // Binding has to come before initRecyclerView, which reads rvWeeklyProgress.
        unbinder = ButterKnife.bind(this, rootView);
        enableNavigationDrawer(true);
        setTitle(R.string.title_programs);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView()
    {
        rvWeeklyProgress.setHasFixedSize(true);
        // The adapter constructor asks the presenter for the item list right away, so the
        // presenter is created here if it does not exist yet.
        rvWeeklyProgress.setAdapter(new ProgramsAdapter(getPresenter()));
        rvWeeklyProgress.addItemDecoration(
                new RecyclerViewItemDecoration(getContext()));
    }

    @Override
    public ProgramsPresenter getPresenter() {
        // Created only once; later calls return the same instance.
        if(presenter == null){
            setPresenter(new ProgramsPresenterImp(this));
        }
        return presenter;
    }

}
