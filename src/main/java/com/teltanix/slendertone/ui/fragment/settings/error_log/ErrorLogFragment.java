/*
 * Screen that lists the stored error log with its own title and the navigation drawer disabled.
 * onCreateView inflates a plain recycler layout and binds it, keeping the unbinder in the
 * inherited field. It then sets up the list, which pulls the current records from the presenter.
 * The presenter is created on the first getPresenter call and later pushes newer lists back
 * through updateRecyclerView.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

public class ErrorLogFragment extends BaseFragment<ErrorLogPresenter> implements ErrorLogView {
    @BindView(R.id.rvRecyclerView) protected RecyclerView rvErrorLog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_empty_recycler_view, container, false);
        // Binding must precede initRecyclerView, because rvErrorLog is null until this call.
        unbinder = ButterKnife.bind(this, view);

        setTitle(R.string.title_error_log);
        enableNavigationDrawer(false);
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        rvErrorLog.setHasFixedSize(true);
        rvErrorLog.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
        // The adapter is attached before updateRecyclerView runs, since that method casts
        // getAdapter() to ErrorLogAdapter.
        rvErrorLog.setAdapter(new ErrorLogAdapter());

        // This first getPresenter call creates the presenter, which registers for database changes
        // and records the current record count.
        updateRecyclerView(getPresenter().getErrorLog());
        rvErrorLog.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateRecyclerView(@NonNull List<SlendertoneError> errorLog) {
        ((ErrorLogAdapter) rvErrorLog.getAdapter()).setErrorLogList(errorLog);
    }

    @Override
    public ErrorLogPresenter getPresenter() {
        if (presenter == null)
            setPresenter(new ErrorLogPresenterImp(this));
        return presenter;
    }
}
