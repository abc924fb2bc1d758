/*
 * Alert dialog with a title, message, image and OK button, built on the blurred dialog base.
 * newInstance stores the three values in the fragment arguments, and onCreate reads them back.
 * onCreateView binds the views, fills them and registers the layout root as the animated card;
 * onResume pops it in, and OK dismisses it.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;

public class ErrorDialogFragment extends BlurDialog {

    //Consts
    private static final String ALERT_TITLE = "Alert_title";
    /**
     * Bundle keys shared by newInstance and onCreate. Keeping the values in the arguments means
     * they are restored when the fragment is recreated.
     */
    private static final String ALERT_MESSAGE = "Alert_message";
    private static final String ALERT_IMAGE = "Alert_image";

    private String alertTitle;
    private String alertMessage;
    /**
     * Drawable resource id. It is 0 when the arguments lack the key, because getInt defaults to 0.
     */
    private int alertImageResource;

    //Views
    @BindView(R.id.llDialogRoot)
    protected LinearLayout llDialogRoot;

    @BindView(R.id.tvAlertTitle)
    protected TextView tvAlertTitle;

    @BindView(R.id.tvAlertMessage)
    protected TextView tvAlertMessage;

    @BindView(R.id.ivAlertImage)
    protected AppCompatImageView ivAlertImage;

    @BindView(R.id.btnAlertOk)
    protected Button btnAlertOk;

    public static ErrorDialogFragment newInstance(String alertTitle, String alertMessage, int alertImage) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ALERT_TITLE, alertTitle);
        args.putString(ALERT_MESSAGE, alertMessage);
        args.putInt(ALERT_IMAGE, alertImage);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            alertTitle = getArguments().getString(ALERT_TITLE);
            alertMessage = getArguments().getString(ALERT_MESSAGE);
            alertImageResource = getArguments().getInt(ALERT_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_error, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The title is shown upper-cased with the default locale.
        tvAlertTitle.setText(alertTitle.toUpperCase());
        tvAlertMessage.setText(alertMessage);
        ivAlertImage.setImageResource(alertImageResource);
        // The LinearLayout root is the card that showDialog animates.
        setDialogRootView(llDialogRoot);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the card's pop-in animation.
        showDialog(true);
    }

    @OnClick(R.id.btnAlertOk)
    protected void onOkClicked() {
        // Goes through BlurDialog.dismiss, so the card slides out before the dialog closes.
        dismiss();
    }
}
