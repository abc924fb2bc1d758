/*
 * Stage-two pairing screen. Each resume starts the presenter's scan and animates a hint toward the
 * hardware button, and each pause stops the scan. When the presenter reports success, a toast
 * shows and, one second later, the serial confirmation screen opens and the task's activities are
 * finished. The handler's pending launch is cancelled on back and on destroy, so no delayed launch
 * fires after the user leaves.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_two;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_error.BondErrorActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_three.BondingConfirmSerialActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.utility.Animator;

public class BondingModeActivity extends BaseActivity<BondingModePresenter> implements BondingModeView {

    /**
     * Delay, in milliseconds, between the toast and the stage-three launch.
     */
    private static final int DELAY_MILLIS_ONE_SECOND = 1000;

    /**
     * Holds the delayed stage-three launch; clearing with a null token removes every pending
     * callback it has.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.ivBondModeOnIndicationCircle)
    protected ImageView ivBondModeOnIndicationCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonding_mode);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen restarts the scan that onPause
        // stopped.
        getPresenter().startStageTwoBonding();
        indicateToUserWhichButtonToPress();
    }

    @Override
    protected void onPause() {
        getPresenter().stopScanning();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The delayed launch is cancelled first; otherwise it could open stage three after the
        // user has gone back to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        // finishAffinity closes this activity and those below it in the task, leaving MainActivity
        // as the only screen.
        finishAffinity();
    }

    @Override
    public void goToBondStageThree() {
        Toast.makeText(this, R.string.bonding_mode_toast_message, Toast.LENGTH_SHORT).show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BondingModeActivity.this, BondingConfirmSerialActivity.class));
                finishAffinity();
            }
        }, DELAY_MILLIS_ONE_SECOND);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void goToBondError() {
        startActivity(new Intent(this, BondErrorActivity.class));
        finish();
    }

    private void indicateToUserWhichButtonToPress() {
        Animator.indicateHardWareButtonPressToUser(this,
                ivBondModeOnIndicationCircle);

    }

    /**
     * Every finish, including the one in goToBondError, plays the slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public BondingModePresenter getPresenter() {
        // The presenter is created on first use.
        if (presenter == null) {
            setPresenter(new BondingModePresenterImp(this));
        }
        return presenter;
    }
}
