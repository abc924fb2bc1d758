/*
 * Shows the quick start steps in a blurred dialog. displayDialog creates and shows an instance,
 * and onCreate records in shared preferences that the steps were seen. onCreateView binds the
 * layout and passes llDialogRoot to setDialogRootView, onResume calls showDialog(true), and the OK
 * button dismisses the dialog.
 */
package com.teltanix.slendertone.ui.fragment.quick_start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.fragment.dialog.BlurDialog;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

/**
 * Blurred dialog with the quick start steps. Once shown, it is marked as seen, so MainActivity no
 * longer opens it after a bond.
 */
public class QuickStartDialog extends BlurDialog {

    //Views
    @BindView(R.id.llDialogRoot)
    protected LinearLayout llDialogRoot;

    /**
     * Each call creates and shows a new instance; nothing here checks for one already showing
     * under the same tag.
     */
    public static void displayDialog(FragmentManager fragmentManager) {
        QuickStartDialog quickStartDialog = new QuickStartDialog();
        // The fragment tag is the class's simple name.
        quickStartDialog.show(fragmentManager, quickStartDialog.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when the dialog is created, before the user has read or dismissed it,
        // and again whenever the fragment is recreated.
        SharedPrefsUtil.putBoolean(getContext(), SharedPrefsUtil.HAS_SEEN_QUICK_START, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_quick_start, container, false);
        // Binding must come before setDialogRootView, which otherwise would receive a null
        // llDialogRoot.
        unbinder = ButterKnife.bind(this, rootView);
        setDialogRootView(llDialogRoot);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showDialog(true) runs on every resume, not only the first.
        showDialog(true);
    }

    @OnClick(R.id.btnAlertOk)
    protected void onOkClicked() {
        dismiss();
    }
}
