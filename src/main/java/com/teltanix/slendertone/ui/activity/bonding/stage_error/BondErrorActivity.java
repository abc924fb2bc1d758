/*
 * Screen shown when bonding with the device fails, choosing its content and its retry action from
 * an error code passed in the launching intent. For ErrorState.BOND_NONE it swaps in its own
 * title, message, image and a go-to-settings button text, and its retry opens the system Bluetooth
 * settings, returning to MainActivity once that settings screen comes back. Any other code keeps
 * the layout's defaults, and its retry restarts bonding at BondPowerOnActivity and clears the
 * task. Back always goes to MainActivity.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_error;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;

public class BondErrorActivity extends BaseActivity<BondErrorPresenter> implements BondErrorView {
    /**
     * Intent extra key for the error code; when the extra is absent, both reads below fall back to
     * -1.
     */
    public static final String ARG_ERROR_CODE = "arg.error_code";

    /**
     * Matched in onActivityResult to know the user came back from Bluetooth settings.
     */
    private static final int REQUEST_CODE_SETTINGS = 42;

    @BindView(R.id.btnTryAgain)
    protected Button btnTryBondingAgain;
    @BindView(R.id.tvErrorTitle)
    protected AppCompatTextView tvErrorTitle;
    @BindView(R.id.tvErrorMessage)
    protected AppCompatTextView tvErrorMessage;
    @BindView(R.id.ivErrorImage)
    protected ImageView ivErrorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bond_error);
        ButterKnife.bind(this);

        // Builds the presenter now; its constructor stops the BLE scan and clears the BLE
        // listeners as soon as this screen opens.
        getPresenter();

        int errorCode = getIntent().getIntExtra(ARG_ERROR_CODE, -1);

        // Only BOND_NONE changes the views; every other code keeps the text and image from
        // activity_bond_error.
        if (errorCode == ErrorState.BOND_NONE.getIntValue()) {
            tvErrorTitle.setText(R.string.bonding_error_title_bond_none);
            tvErrorMessage.setText(R.string.bonding_error_message_bond_none);
            ivErrorImage.setImageResource(R.drawable.ic_bond_none);
            btnTryBondingAgain.setText(R.string.bonding_error_go_to_settings);
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before finishAffinity, which then closes this activity and the
        // ones below it in the same affinity, so the bonding screens are gone from the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide animation to every finish call on this activity.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored: coming back from the settings screen for any reason leads to
        // MainActivity through onBackPressed.
        if (requestCode == REQUEST_CODE_SETTINGS){
            onBackPressed();
        }
    }

    @OnClick(R.id.btnTryAgain)
    protected void onTryAgainClicked() {
        // Reads the code again from the intent instead of keeping it from onCreate, so both places
        // decide the same way.
        int errorCode = getIntent().getIntExtra(ARG_ERROR_CODE, -1);
        if (errorCode == ErrorState.BOND_NONE.getIntValue()) {
            startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_CODE_SETTINGS);
        } else {
            startActivity(new Intent(this, BondPowerOnActivity.class));
            finishAffinity();
        }
    }

    @Override
    public BondErrorPresenter getPresenter() {
        // Lazy creation, so the presenter and its BLE side effects happen once per activity
        // instance however often this is called.
        if (presenter == null) {
            setPresenter(new BondErrorPresenterImp(this));
        }
        return presenter;
    }
}
