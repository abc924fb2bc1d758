/*
 * A blurred dialog with a switch that turns toning tips on or off, stored through
 * SlendertonePreferenceManager. onCreateView binds the views, sets the switch from the stored
 * preference and gives the root layout to BlurDialog. onResume and dismiss call showDialog with
 * true and false. Each switch change is written to preferences at once. The OK button only
 * dismisses the dialog.
 */
package com.teltanix.slendertone.ui.fragment.toning_tip_alert_dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.fragment.dialog.BlurDialog;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

public class ToningTipAlertDialogFragment extends BlurDialog {

    // Binded views
    @BindView(R.id.swToningTip)
    protected SwitchCompat swToningTip;
    @BindView(R.id.rlDialogRoot)
    protected RelativeLayout rlDialogRoot;

    // Instance creators
    public static ToningTipAlertDialogFragment newInstance() {
        return new ToningTipAlertDialogFragment();
    }

    // Override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toning_tip_alert_dialog, container, false);
        // The stored unbinder is inherited from BlurDialog. Binding attaches the checked-change
        // listener before the switch is restored below, so restoring a true value fires
        // onToningTipSwitchClicked and writes the same value back.
        unbinder = ButterKnife.bind(this, view);

        // restore previous state.
        swToningTip.setChecked(SlendertonePreferenceManager.getShowToningTip(getActivity()));
        // Gives BlurDialog the root layout that showDialog operates on.
        setDialogRootView(rlDialogRoot);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog is shown again after the fragment returns to the
        // foreground.
        showDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the superclass dismissal, for both the OK button and any other caller of
        // dismiss.
        showDialog(false);
    }

    // OnClick methods

    @OnClick(R.id.btnAlertOk)
    protected void onOkClicked() {
        dismiss();
    }

    @OnCheckedChanged(R.id.swToningTip)
    protected void onToningTipSwitchClicked(boolean checked) {
        // Saved on every change with no confirmation step, so the setting stays even if the dialog
        // is closed by other means.
        SlendertonePreferenceManager.setShowToningTip(getActivity(), checked);
    }
}
