/*
 * Runs the stage-three bonding screen. As soon as it is created it asks the presenter to start,
 * and the presenter fills the screen through updateUI, first with a locating state and then with
 * the last four serial digits of the controller it found. The user either confirms through a
 * pairing dialog, which asks the presenter to connect, or reports the wrong controller with the
 * not-mine button. The presenter ends the screen by calling goToUninterruptedActivity or
 * goToBondError, each of which clears the task, and the presenter's view is detached in onDestroy.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_three;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_error.BondErrorActivity;
import com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning.UninterruptedToningActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.utility.AlertDialogUtil;

public class BondingConfirmSerialActivity extends BaseActivity<BondingConfirmSerialPresenter> implements BondingConfirmSerialView {
    /**
     * Kept in its own field and built on the first getPresenter call, which onCreate makes.
     */
    private BondingConfirmSerialPresenter bondConfirmPresenter = null;

    @BindView(R.id.rlBondConfirmContent) protected RelativeLayout rlBondConfirmContent;
    @BindView(R.id.tvSerialTitle) protected TextView tvSerialTitle;
    @BindView(R.id.tvSerialNumber) protected TextView tvSerialNumber;
    @BindView(R.id.btnConfirm) protected Button btnConfirm;
    @BindView(R.id.btnNotMine) protected Button btnNotMine;
    @BindView(R.id.flBondingSerialNumber) protected FrameLayout flBondingSerialNumber;
    @BindView(R.id.tvSerialNumberSmall) protected TextView tvSerialNumberSmall;

    /* LIFECYCLE --------------------------------------------------------------------------------- */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonding_confirm_serial);
        // Binding first fills the fields that updateUI and showProgress use, so it must come
        // before the presenter is started.
        ButterKnife.bind(this);
        getPresenter().startStageThreeBonding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /* ACTION --------------------------------------------------------------------------------- */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    /* PROGRESS VIEW --------------------------------------------------------------------------------- */

    @Override
    public void showProgress(final boolean show) {
        super.showProgress(show);
        // INVISIBLE keeps the serial frame's space in the layout while the progress shows, so the
        // layout does not shift when the frame comes back.
        flBondingSerialNumber.setVisibility((show) ? View.INVISIBLE : View.VISIBLE);
    }

    /* PROVIDERS --------------------------------------------------------------------------------- */

    @Override
    public BondingConfirmSerialPresenter getPresenter() {
        if (bondConfirmPresenter == null) {
            bondConfirmPresenter = new BondingConfirmSerialPresenterImp(this);
        }
        return bondConfirmPresenter;
    }

    /* CONFIRM --------------------------------------------------------------------------------- */

    @OnClick(R.id.btnConfirm)
    protected void onConfirmClicked() {
        AlertDialogUtil.alertMaker(this,
            getString(R.string.ble_pairing_request),
            getString(R.string.pairing_request_text))
            .setPositiveButton(getString(R.string.ble_pair), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Both buttons are disabled while connecting, so a second tap cannot start
                    // another connection or report a wrong controller. updateUI with a serial
                    // enables them again.
                    getPresenter().connectToDiscoveredController();
                    btnConfirm.setEnabled(false);
                    btnNotMine.setEnabled(false);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Cancelling leaves the buttons enabled, so the user can confirm again after
                    // reading the notice.
                    showCanceledDialog();
                }
            })
            .show();
    }

    /* NOT MINE --------------------------------------------------------------------------------- */

    @OnClick(R.id.btnNotMine)
    protected void onClickNotMine() {
        // No local state changes here; the presenter decides what follows.
        getPresenter().wrongControllerSerialShown();
    }

    /* FLEXIBLE UI ---------------------------------------------------------------------------------- */

    @Override
    public void updateUI(final String serialLastFourDigits) {
        // TextUtils.isEmpty treats null and "" alike, so either one shows the locating state.
        if (TextUtils.isEmpty(serialLastFourDigits)) {
            // View for finding controller
            tvSerialTitle.setText(R.string.bonding_confirm_serial_locating_controller);
            flBondingSerialNumber.setVisibility(View.GONE);
            tvSerialNumber.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            btnNotMine.setVisibility(View.GONE);
            // showProgress(true) sets the serial frame to INVISIBLE, overriding the GONE set
            // above. In this state the frame ends up invisible but still takes up space.
            showProgress(true);
        } else {
            // Controller found
            tvSerialTitle.setText(R.string.bonding_confirm_serial_confirm_last_four_digits);
            tvSerialNumber.setVisibility(View.VISIBLE);
            flBondingSerialNumber.setVisibility(View.VISIBLE);
            // The same digits go to both the small and the large text view, each with a shrink
            // animation.
            tvSerialNumberSmall.setText(serialLastFourDigits);
            tvSerialNumberSmall.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shrink_to_original_size));
            tvSerialNumber.setText(serialLastFourDigits);
            tvSerialNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shrink_to_original_size));
            btnConfirm.setVisibility(View.VISIBLE);
            btnNotMine.setVisibility(View.VISIBLE);
            showProgress(false);
            // Re-enabling here undoes the disabling done when the user chose to pair, so a newly
            // shown serial can be confirmed again.
            btnConfirm.setEnabled(true);
            btnNotMine.setEnabled(true);
        }
    }

    @Override
    public void goToUninterruptedActivity() {
        startActivity(new Intent(this, UninterruptedToningActivity.class));
        // finishAffinity clears the bonding screens, so back from the next screen does not return
        // here.
        finishAffinity();
    }

    @Override
    public void goToBondError(final int errorCode) {
        final Intent intent = new Intent(this, BondErrorActivity.class);
        // The error activity has to read the code under this same key.
        intent.putExtra("arg.error_code", errorCode);
        startActivity(intent);
        finishAffinity();
    }

    /* UTIL ----------------------------------------------------------------------------------------------- */

    private void showCanceledDialog() {
        // OK only dismisses the notice; nothing about bonding changes.
        AlertDialogUtil.alertMaker(this, getString(R.string.pairing_cancelled), getString(R.string.pairing_cancelled_text))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }
}
