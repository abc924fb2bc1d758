package com.teltanix.slendertone.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.ui.activity.login.LoginActivity;
import com.teltanix.slendertone.ui.activity.signup.SignUpActivity;
import com.teltanix.slendertone.ui.fragment.dialog.PrivacyDialogFragment;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

/**
 * Start screen for logged-out users, leading to log in or sign up. Until the terms are accepted,
 * the privacy dialog covers it.
 */
public class WelcomeActivity extends BaseActivity<BasePresenterImp> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.btnWelcomeLogin).setOnClickListener(this);
        findViewById(R.id.btnWelcomeSignUp).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: the dialog closes itself when TermsActivity opens, and comes
        // back on return unless the terms were accepted there.
        if (!SharedPrefsUtil.getBoolean(getApplicationContext(), SharedPrefsUtil.SHARED_PREFS_TERMS_ACCEPTED_KEY)) {
            new PrivacyDialogFragment().show(getSupportFragmentManager(), PrivacyDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        // Log in and sign up close with still/slide_out_to_bottom, so they open from the bottom.
        switch (v.getId()) {
            case R.id.btnWelcomeLogin:
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.still);
                break;
            case R.id.btnWelcomeSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.still);
                break;
        }
    }
}
