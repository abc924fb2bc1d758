/*
 * Asks, after pairing, whether toning may continue while the app is in the background. Yes and No
 * pass the choice to a presenter that getPresenter creates on first use. The presenter stores the
 * choice and calls goToBondingSuccess back, which opens the success screen and finishes this one.
 * Back skips the question and goes to MainActivity instead.
 */
package com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.bonding.bonding_success.BondingSuccessActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

/**
 * Shown after a successful pairing. Asks whether toning may go on while the app is in the
 * background, then moves to the success screen.
 */
public class UninterruptedToningActivity extends BaseActivity<UninterruptedToningPresenter> implements UninterruptedToningView {

    @BindView(R.id.iBtnYes)
    protected AppCompatButton iBtnYes;
    @BindView(R.id.iBtnNo)
    protected AppCompatButton iBtnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninterrupted_toning);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves the choice unchanged and lands on MainActivity, like the other bonding
        // screens.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish of this screen, including the one in goToBondingSuccess, so the
        // slide replaces the default transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @OnClick(R.id.iBtnYes)
    protected void onYesClicked() {
        // Both buttons go through the same presenter call and differ only in the flag.
        getPresenter().setUninterruptedToning(true);
    }

    @OnClick(R.id.iBtnNo)
    protected void onNoClicked() {
        getPresenter().setUninterruptedToning(false);
    }

    @Override
    public void goToBondingSuccess() {
        startActivity(new Intent(this, BondingSuccessActivity.class));
        // Finished so this question is not left behind the success screen.
        finish();
    }

    @Override
    public UninterruptedToningPresenter getPresenter() {
        // Created on the first call and kept with setPresenter, so later calls return the same
        // presenter.
        if (presenter == null) {
            setPresenter(new UninterruptedToningPresenterImp(this));
        }
        return presenter;
    }
}
