/*
 * Final bonding screen: both Continue and Back start MainActivity and then call finishAffinity,
 * which closes this activity and the ones below it in the task with the same affinity, so the
 * pairing screens are not left on the back stack.
 */
package com.teltanix.slendertone.ui.activity.bonding.bonding_success;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

/**
 * Last bonding screen. Continue, or Back, opens the main screen and closes the bonding flow.
 */
public class BondingSuccessActivity extends BaseActivity<BasePresenterImp> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonding_success);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as Continue rather than returning to the previous pairing
        // screen.
        onContinueClicked();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide animation replaces the default close transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @OnClick(R.id.btnContinue)
    protected void onContinueClicked() {
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }
}
