/*
 * Shows the program summary screen: the last session's fit points and intensities, a row of bars
 * for weeks completed against the week goal, the weekly fit score progress bar and history totals.
 * On every resume the presenter's updateUI pushes values into the view setters, which write into
 * views bound by ButterKnife in onCreateView. Most setters skip silently when their view is not
 * bound. Taps on the three panels open the program progress screen or the session history screen.
 * They can also run a shared element transition of the last session values into a session detail
 * screen.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_progress.ProgramProgressFragment;
import com.teltanix.slendertone.ui.fragment.session_detail.SessionDetailFragment;
import com.teltanix.slendertone.ui.fragment.session_history.SessionHistoryFragment;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;
import com.teltanix.slendertone.utility.FormatUtils;
import com.teltanix.slendertone.utility.GeneralUtil;
import com.teltanix.slendertone.utility.ViewUtils;

import timber.log.Timber;

public class ProgramSummaryFragment extends BaseFragment<ProgramSummaryPresenter> implements ProgramSummaryView {

    // - UI Components
    @BindView(R.id.tvProgressWeekTarget) protected TextView tvProgressWeekTarget;
    @BindView(R.id.tvSessionFitPoints) protected TextView tvSessionFitPoints;
    @BindView(R.id.tvSessionMaxIntensity) protected TextView tvSessionMaxIntensity;
    @BindView(R.id.tvSessionAvgIntensity) protected TextView tvSessionAvgIntensity;
    @BindView(R.id.tvSessionTargetIntensity) protected TextView tvSessionTargetIntensity;
    @BindView(R.id.tvSessionFitPointsDesc) protected TextView tvSessionFitPointsDesc;
    @BindView(R.id.tvSessionMaxIntensityDesc) protected TextView tvSessionMaxIntensityDesc;
    @BindView(R.id.tvSessionAvgIntensityDesc) protected TextView tvSessionAvgIntensityDesc;
    @BindView(R.id.tvSessionTargetIntensityDesc) protected TextView tvSessionTargetIntensityDesc;
    @BindView(R.id.pbFitScore) protected FitScoreProgressBar pbFitScore;
    @BindView(R.id.tvWeeksCompleted) protected TextView tvWeeksCompleted;
    /**
     * Filled at runtime by setWeeksCompleted with one bar per week of the goal.
     */
    @BindView(R.id.llWeeksComplete) protected LinearLayout llWeeksComplete;
    @BindView(R.id.tvHistoryFitPoints) protected TextView tvHistoryFitPoints;
    @BindView(R.id.tvHistorySessions) protected TextView tvHistorySessions;
    @BindView(R.id.tvHistoryTimeToning) protected TextView tvHistoryTimeToning;
    /**
     * Also a click target handled in butterKnifeOnClick.
     */
    @BindView(R.id.llSessionHistory) protected LinearLayout llSessionHistory;
    @BindView(R.id.viewHistorySeparator) protected View viewHistorySeparator;

    // - Variables
    private static final int ZERO = 0;
    /**
     * Bars get zero width and weight 1, so the row's width is split equally among them; height and
     * right margin are in dp, converted to pixels against the activity.
     */
    private static final int WEEK_COMPLETE_VIEW_WEIGHT = 1;
    private static final float WEEK_COMPLETE_VIEW_HEIGHT = 30;
    private static final float WEEK_COMPLETE_VIEW_PADDING = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_summary, container, false);
        unbinder = ButterKnife.bind(this, view);

        enableNavigationDrawer(true);
        // Runs after binding because it tints the bound session views.
        setWidgetBackground();
        setTitle(R.string.title_program_summary);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are pushed again on every resume, before the entry animations start.
        getPresenter().updateUI();

        // Text animation fade & slide up.
        Animation fadeInSlideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);

        // One animation instance is shared by all four values; the first starts without an offset,
        // then the offset is set to the platform's long animation time before each of the others
        // starts.
        tvSessionFitPoints.startAnimation(fadeInSlideUpAnimation);
        fadeInSlideUpAnimation.setStartOffset(this.getResources().getInteger(android.R.integer.config_longAnimTime));
        tvSessionMaxIntensity.startAnimation(fadeInSlideUpAnimation);
        fadeInSlideUpAnimation.setStartOffset(this.getResources().getInteger(android.R.integer.config_longAnimTime));
        tvSessionAvgIntensity.startAnimation(fadeInSlideUpAnimation);
        fadeInSlideUpAnimation.setStartOffset(this.getResources().getInteger(android.R.integer.config_longAnimTime));
        tvSessionTargetIntensity.startAnimation(fadeInSlideUpAnimation);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-enables the navigation drawer whenever the page becomes visible to the user; becoming
        // hidden leaves the drawer state alone.
        if (isVisibleToUser) {
            enableNavigationDrawer(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only delegates to the base class, as onDetach does.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // ==
    // Method Position: Implementations for ProgramSummaryView.
    // ==

    // Sets the Fit points recorded for a single session.
    @Override
    public void setSessionFitPoints(double fitPoints) {
        // Null checks let the presenter call these setters while the views are not bound, such as
        // before onCreateView or after unbinding; the call is then ignored.
        if (tvSessionFitPoints != null)
            tvSessionFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(fitPoints));
    }

    // Sets the max intensity of a single session.
    @Override
    public void setSessionMaxIntensity(int maxIntensity) {
        if (tvSessionMaxIntensity != null)
            tvSessionMaxIntensity.setText(String.valueOf(maxIntensity));
    }

    // Sets the Avg intesity of a single session.
    @Override
    public void setSessionAvgIntensity(int avgIntensity) {
        if (tvSessionAvgIntensity != null)
            tvSessionAvgIntensity.setText(String.valueOf(avgIntensity));
    }

    // Sets the Target intesity of a single session.
    @Override
    public void setSessionTargetIntensity(int targetIntensity) {
        if (tvSessionTargetIntensity != null)
            tvSessionTargetIntensity.setText(String.valueOf(targetIntensity));
    }

    // Sets the amount of weeks complete.
    @Override
    public void setWeeksCompleted(final int weeksComplete, final int weekGoal) {
        // Clearing first keeps repeated calls from stacking bars. Example: weeksComplete 3 and
        // weekGoal 8 give 3 primary bars, 5 light ones and the text 3/8; a weekGoal of 0 adds no
        // bars.
        llWeeksComplete.removeAllViews();
        // One params object is shared by every bar.
        LinearLayout.LayoutParams weekCompleteCheckMarkParam = new LinearLayout.LayoutParams(
                ZERO,
                GeneralUtil.dpToPx(WEEK_COMPLETE_VIEW_HEIGHT, getActivity()),
                WEEK_COMPLETE_VIEW_WEIGHT);
        // The 16 dp right margin spaces the bars, and the last bar keeps it too.
        weekCompleteCheckMarkParam.setMargins(ZERO, ZERO, GeneralUtil.dpToPx(WEEK_COMPLETE_VIEW_PADDING, getActivity()), ZERO);

        for (int i = ZERO; i < weekGoal; i++) {
            View weekCompleteCheckMark = new View(getActivity());
            weekCompleteCheckMark.setLayoutParams(weekCompleteCheckMarkParam);
            // Bars with an index below weeksComplete count as done, so a weeksComplete above
            // weekGoal colors every bar.
            if (i < weeksComplete) {
                weekCompleteCheckMark.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
            else {
                weekCompleteCheckMark.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
            }
            llWeeksComplete.addView(weekCompleteCheckMark);
        }

        if (tvWeeksCompleted != null) {
            tvWeeksCompleted.setText(String.format("%s/%s", weeksComplete, weekGoal));
        }
        // The bars slide in slightly to the right as a layout animation on the container.
        Animation w = AnimationUtils.loadAnimation(getContext(), R.anim.slight_slide_right);
        // A delay of 0.2 staggers the bars, each starting a fifth of the animation's duration
        // after the previous one.
        LayoutAnimationController wL = new LayoutAnimationController(w, 0.2f);
        llWeeksComplete.setLayoutAnimation(wL);
    }

    // Sets the fit points for history
    @Override
    public void setHistoryFitPoint(float fitPoints) {
        // Uses the same decimal formatter as the last session's fit points.
        if (tvHistoryFitPoints != null)
            tvHistoryFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(fitPoints));
    }

    // Sets the sessions completed for history
    @Override
    public void setHistorySessions(int sessions) {
        if (tvHistorySessions != null)
            tvHistorySessions.setText(String.valueOf(sessions));
    }

    // Sets the time toning for history
    @Override
    public void setHistoryTimeToning(int totalTimeToned) {
        // totalTimeToned is in seconds; for example, 3725 is 1 hour, 2 minutes and 5 seconds.
        if (tvHistoryTimeToning != null)
            tvHistoryTimeToning.setText(FormatUtils.formatSecondsToHhMmSs(totalTimeToned));
    }

    @Override
    public void setWeeksProgressBar(float userWeeklyFitScore, float weekGoal) {
        // Nothing is updated unless both the bar and its label are bound, so the two never show
        // different goals.
        if (pbFitScore == null || tvProgressWeekTarget == null)
            return;

        pbFitScore.setFitScoreTarget(weekGoal);
        pbFitScore.setFitScore(userWeeklyFitScore);
        pbFitScore.shouldAnimate(true);
        // The label is the fit points target text, a space, then the goal formatted like the fit
        // scores.
        tvProgressWeekTarget.setText(String.format("%s %s", getString(R.string.fit_points_target), Constants.FIT_SCORE_DECIMAL_FORMATTER.format(weekGoal)));
    }

    // For single showing onClick
    @OnClick({R.id.llLastSession, R.id.llProgramProgress, R.id.llSessionHistory})
    protected void butterKnifeOnClick(View view) {
        // Progress and session history open new fragments through MainActivity, so the host must
        // be a MainActivity or the cast throws.
        switch (view.getId()) {
            case R.id.llProgramProgress:
                ((MainActivity) getActivity()).loadFragment(new ProgramProgressFragment(), true);
                break;
            case R.id.llSessionHistory:
                ((MainActivity) getActivity()).loadFragment(new SessionHistoryFragment(), true);
                break;
            case R.id.llLastSession:
                // - Transition animation triggered.
                transitionAnimation();
                break;
            default:
                // Logged only; reaching it means a clicked id has no case here.
                Timber.e("Default reached");
                break;
        }
    }

    // Sets the widgets background color.
    private void setWidgetBackground() {
        // - Last Session
        ViewUtils.setBackgroundColorFilter(tvSessionFitPoints, R.color.last_session_fit_points_background);
        ViewUtils.setBackgroundColorFilter(tvSessionMaxIntensity, R.color.last_session_max_intensity_background);
        ViewUtils.setBackgroundColorFilter(tvSessionAvgIntensity, R.color.last_session_avg_intensity_background);
        ViewUtils.setBackgroundColorFilter(tvSessionTargetIntensity, R.color.last_session_target_intensity_background);
    }

    // ==
    // Method Position: Shared Element implementations of an animation. ( Transition to a session detail ).
    // ==

    // Triggers the transition to a new fragment that contains result cards.
    private void transitionAnimation() {
        // Set transition name for all textView before transitioning/animating.
        ViewCompat.setTransitionName(tvSessionFitPoints, " tv_fit_points");
        // Each name set here must equal the name paired with the same view below, character for
        // character including leading spaces, because the transition matches shared views by name.
        ViewCompat.setTransitionName(tvSessionFitPointsDesc, " tv_fit_points_desc");
        ViewCompat.setTransitionName(tvSessionMaxIntensity, "tv_max_intensity");
        ViewCompat.setTransitionName(tvSessionMaxIntensityDesc, "tv_max_intensity_desc");
        ViewCompat.setTransitionName(tvSessionAvgIntensity, "tv_avg_intensity");
        ViewCompat.setTransitionName(tvSessionAvgIntensityDesc, "tv_avg_intensity_desc");
        ViewCompat.setTransitionName(tvSessionTargetIntensity, " tv_target_intensity");
        ViewCompat.setTransitionName(tvSessionTargetIntensityDesc, " tv_target_intensity_desc");

        // - Fragment Transition: Animation. (Text view transition).
        ((MainActivity) getActivity()).loadFragment(
                SessionDetailFragment.newInstance(0, 0L),
                true,
                true,           // Shared elements follow, paired with their transition names.
                Pair.create(tvSessionFitPoints, " tv_fit_points"),
                Pair.create(tvSessionFitPointsDesc, " tv_fit_points_desc"),
                Pair.create(tvSessionMaxIntensity, "tv_max_intensity"),
                Pair.create(tvSessionMaxIntensityDesc, "tv_max_intensity_desc"),
                Pair.create(tvSessionAvgIntensity, "tv_avg_intensity"),
                Pair.create(tvSessionAvgIntensityDesc, "tv_avg_intensity_desc"),
                Pair.create(tvSessionTargetIntensity, " tv_target_intensity"),
                Pair.create(tvSessionTargetIntensityDesc, " tv_target_intensity_desc"));

    }

    // ==
    // Method Position: Default implementations towards the presenter. MVP.
    // ==
    @Override
    public ProgramSummaryPresenter getPresenter() {
        // Creates the presenter on first call with this fragment as its view and reuses it
        // afterwards.
        if (presenter == null) {
            setPresenter(new ProgramSummaryPresenterImp(this));
        }
        return presenter;
    }


}
