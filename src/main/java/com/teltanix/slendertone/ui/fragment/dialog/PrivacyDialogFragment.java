/*
 * Privacy notice dialog that back press and outside touches cannot cancel; its details button
 * opens the terms screen. It pops in on resume through the blurred base. Starting the terms
 * activity pauses the host, and BlurDialog.onPause then dismisses the dialog.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.terms.TermsActivity;

public class PrivacyDialogFragment extends BlurDialog {

    public PrivacyDialogFragment() {
        // Required empty public constructor
    }

    //Views
    @BindView(R.id.llPrivacyDialogRoot)
    protected LinearLayout llPrivacyDialogRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_privacy, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The LinearLayout root is the card that showDialog animates.
        setDialogRootView(llPrivacyDialogRoot);
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog(true);
    }

    @OnClick(R.id.btnAlertDetails)
    protected void onDetailsClicked() {
        getActivity().startActivity(new Intent(getActivity(), TermsActivity.class));
    }
}
