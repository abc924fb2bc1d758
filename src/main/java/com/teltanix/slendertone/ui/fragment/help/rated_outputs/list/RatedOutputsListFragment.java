/*
 * Lists program names in a RecyclerView and opens a detail screen for the tapped entry.
 * onCreateView inflates the layout and binds the list view. It then fills the list with names from
 * a presenter that getPresenter creates on first use. The adapter gets this fragment as its
 * listener, so taps arrive in onItemClick, which loads the detail fragment with the code shifted
 * by one.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.help.HelpAdapter;
import com.teltanix.slendertone.ui.fragment.help.HelpListener;
import com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail.RatedOutputsDetailFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

import java.util.List;

public class RatedOutputsListFragment extends BaseFragment<RatedOutputsListPresenter>
        implements RatedOutputsListView, HelpListener
{
    /**
     * View binding
     */

    @BindView(R.id.rvRecyclerView)
    protected RecyclerView rvRatedOutputs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        // Binding must happen before initRecyclerView, because rvRatedOutputs stays null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this, root);

        setTitle(R.string.title_select_program);

        // The navigation drawer is turned off while this list is shown.
        enableNavigationDrawer(false);

        // The presenter is created lazily here, on first use.
        initRecyclerView(getPresenter().getProgramNameList());

        return root;
    }

    private void initRecyclerView(List<String> items)
    {
        rvRatedOutputs.setHasFixedSize(true);

        // The divider decoration is added once per onCreateView call.
        rvRatedOutputs.addItemDecoration(new RecyclerViewItemDecoration(getContext()));

        // Passing this as the listener routes item taps back to onItemClick.
        rvRatedOutputs.setAdapter(new HelpAdapter(items, this));
    }

    @Override
    public void onItemClick(int code)
    {
        // Any host other than MainActivity, including a missing activity, makes the tap do
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadFragment(RatedOutputsDetailFragment.newInstance(code + 1), true);
            // The transition is set right after loading, so the detail slides in from the right.
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public RatedOutputsListPresenter getPresenter()
    {
        // A single presenter is kept for the life of the fragment.
        if (presenter == null) {
            setPresenter(new RatedOutputsListPresenterImp(this));
        }

        return presenter;
    }
}
