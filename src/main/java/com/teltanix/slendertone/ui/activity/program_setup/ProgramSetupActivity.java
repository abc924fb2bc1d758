/*
 * Runs the profile questionnaire as pages in a ValidationViewPager. It runs either the full
 * first-time setup or a short flow that only updates gender or motivation, chosen by a boolean
 * extra on the launching Intent. Pages are rebuilt in every onResume from setupScreens(), and the
 * current page index survives pauses and recreation through currentItemPosition. When Next finds
 * no further page, the presenter uploads the answers and then calls finishToMainActivity, which
 * opens MainActivity after full setup or just closes after an update. Page fragments report
 * validity and titles through the PageListener callbacks, which drive the Next button and the
 * title.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;
import com.teltanix.slendertone.ui.fragment.program_setup.activity_level.ActivityLevelFragment;
import com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth.DateOfBirthFragment;
import com.teltanix.slendertone.ui.fragment.program_setup.gender.GenderFragment;
import com.teltanix.slendertone.ui.fragment.program_setup.motivation.MotivationFragment;
import com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation.MotivationConfirmationFragment;
import com.teltanix.slendertone.ui.view.ValidationViewPager;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.PageInterface;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.UxHelper;

import java.util.ArrayList;
import java.util.List;

public class ProgramSetupActivity extends BaseActivity<ProgramSetupPresenter> implements ProgramSetupView, PageFragment.PageListener {

    private static final String BUNDLE_KEY_UPDATE_MOTIVATION = "BUNDLE_KEY_UPDATE_MOTIVATION";
    private static final String BUNDLE_KEY_UPDATE_GENDER = "BUNDLE_KEY_UPDATE_GENDER";
    private static final String VIEW_PAGER_POSITION = "VIEW_PAGER_POSITION";
    /**
     * DEFAULT puts no extra, so isUpdatingGender() and isUpdatingMotivation() both read false and
     * the full six-page flow runs; UPDATE_GENDER gives a one-page flow.
     */
    public static void createBundleAndStart(final Activity activity, final ACTIVITY_CONFIG activityConfig) {
        Bundle bundle = new Bundle();
        switch (activityConfig) {
            case UPDATE_MOTIVATION:
                bundle.putBoolean(BUNDLE_KEY_UPDATE_MOTIVATION, true);
                break;
            case UPDATE_GENDER:
                bundle.putBoolean(BUNDLE_KEY_UPDATE_GENDER, true);
                break;
        }
        Intent intent = new Intent(activity, ProgramSetupActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @BindView(R.id.vvpValidationViewPager)
    protected ValidationViewPager vvpValidationViewPager;
    /**
     * Page index applied after the pages are rebuilt in onResume; it is 0 on a fresh launch and is
     * updated in onPause and in onRestoreInstanceState.
     */
    private int currentItemPosition;

    public enum ACTIVITY_CONFIG {
        UPDATE_MOTIVATION,
        UPDATE_GENDER,
        DEFAULT
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_program_setup);
        // Must follow setContentView, since the binding looks up the pager and buttons in the
        // window.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so the restored index is the one onResume applies.
        currentItemPosition = savedInstanceState.getInt(VIEW_PAGER_POSITION);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt(VIEW_PAGER_POSITION, vvpValidationViewPager.getCurrentItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fades the pager back in on every resume, undoing the fade-out started when setup is
        // submitted.
        this.showProgress(false);
        vvpValidationViewPager.setFragments(getSupportFragmentManager(), this.setupScreens());
        // Set after setFragments, because the index refers to the list that was just built.
        vvpValidationViewPager.setCurrentItem(currentItemPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentItemPosition = vvpValidationViewPager.getCurrentItem();
    }

    @Override
    public void onBackPressed() {
        UxHelper.hideKeyboard(this);
        // The single & always calls previousPage() first; the activity closes only when that
        // returns false and an update flow is running, so in full setup a back press with no
        // previous page leaves the screen open.
        if (!vvpValidationViewPager.previousPage() & (this.isUpdatingMotivation() || this.isUpdatingGender())) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Every close goes through here, so the exit animation depends on the mode: full setup and
        // update flows use different pairs.
        super.finish(); // call this to finish the current activity
        if (!this.isUpdatingGender() && !this.isUpdatingMotivation()) {
            this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        } else {
            this.overridePendingTransition(R.anim.fade_in_from_half, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        if (show) {
            Animator.fadeView(vvpValidationViewPager, 1, 0, this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        } else {
            Animator.fadeView(vvpValidationViewPager, 0, 1, this.getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }

    @Override
    public ProgramSetupPresenter getPresenter() {
        // Created lazily on first call and reused afterwards.
        if (presenter == null) {
            this.setPresenter(new ProgramSetupPresenterImp(this));
        }
        return presenter;
    }

    @OnClick(R.id.btnNext)
    void onClickNext(View view) {
        Haptic.clickFeedback(view);
        UxHelper.hideKeyboard(this);
        // nextPage() returning false means there is no page to advance to, so setup is submitted;
        // the button is disabled to block a second submission and stays disabled.
        if (!vvpValidationViewPager.nextPage()) {
            view.setEnabled(false);
            this.getPresenter().completeSetup(this.isUpdatingMotivation());
        }
    }

    @OnClick(R.id.btnBack)
    void onClickBack(View view) {
        Haptic.clickFeedback(view);
        this.onBackPressed();
    }

    @Override
    public List<PageInterface> setupScreens() {
        List<PageInterface> pageInterfaceList = new ArrayList<>();
        // Gender is checked first, so if both update extras were set only the gender page would
        // show; only the update flows call setMustFinish(false).
        if (this.isUpdatingGender()) {
            pageInterfaceList.clear();
            pageInterfaceList.add(GenderFragment.newInstance());
            vvpValidationViewPager.setMustFinish(false);
        } else if (this.isUpdatingMotivation()) {
            pageInterfaceList.clear();
            // The motivation update shows the full motivation list, followed by a confirmation
            // page created with true.
            pageInterfaceList.add(MotivationFragment.newInstance(MotivationFragment.MotivationViewToDisplay.MOTIVATION_ALL));
            pageInterfaceList.add(MotivationConfirmationFragment.newInstance(true));
            vvpValidationViewPager.setMustFinish(false);
        } else {
            pageInterfaceList.add(GenderFragment.newInstance());
            pageInterfaceList.add(DateOfBirthFragment.newInstance());
            pageInterfaceList.add(ActivityLevelFragment.newInstance());
            pageInterfaceList.add(MotivationFragment.newInstance(MotivationFragment.MotivationViewToDisplay.MOTIVATION_GROUP));
            pageInterfaceList.add(MotivationFragment.newInstance(MotivationFragment.MotivationViewToDisplay.MOTIVATION));
            // The full flow's confirmation page is created without the flag that the update flow
            // passes.
            pageInterfaceList.add(MotivationConfirmationFragment.newInstance());
        }
        return pageInterfaceList;
    }

    @Override
    public boolean isUpdatingMotivation() {
        // Reads false when there is no Intent or the extra is absent.
        return this.getIntent() != null && this.getIntent().getBooleanExtra(BUNDLE_KEY_UPDATE_MOTIVATION, false);
    }

    @Override
    public boolean isUpdatingGender() {
        return this.getIntent() != null && this.getIntent().getBooleanExtra(BUNDLE_KEY_UPDATE_GENDER, false);
    }

    @Override
    public void finishToMainActivity() {
        // Only the full setup stores the toning-tip flag and passes the completion extra to
        // MainActivity; update flows just close.
        if (!this.isUpdatingMotivation() && !this.isUpdatingGender()) {
            SharedPrefsUtil.putBoolean(this, "should_show_toning_tip", true);
            Bundle args = new Bundle();
            args.putBoolean("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE", true);
            startActivity(new Intent(this, MainActivity.class).putExtras(args));
            this.finish();
            // Called after finish(), which has already chosen a transition; this later call sets
            // the pair used for this exit.
            this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            this.finish();
            this.overridePendingTransition(R.anim.still, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void inputIsValid(boolean valid) {
        // Called by the current page whenever its input validity changes, enabling or disabling
        // Next.
        vvpValidationViewPager.enableNextButton(valid);
    }

    @Override
    public void setPageTitle(String title) {
        vvpValidationViewPager.setTitle(title);
    }
}
