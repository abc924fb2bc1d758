/*
 * Shows the summary after a training session: fit points, maximum and average intensity, progress
 * toward this week's fit-point target, and one bar per programme week. During onCreateView the
 * fragment asks its lazily created presenter to fill the screen with updateUI, and the presenter
 * calls back the setter methods here. Because those setters use the bound view fields, binding
 * must come before that call. On each resume the three session values animate in, and the button
 * opens the programme summary when the host is MainActivity.
 */
package com.teltanix.slendertone.ui.fragment.session_complete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_summary.ProgramSummaryFragment;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;
import com.teltanix.slendertone.utility.CustomerReviewUtil;
import com.teltanix.slendertone.utility.GeneralUtil;
import com.teltanix.slendertone.utility.ViewUtils;

public class SessionCompleteFragment extends BaseFragment<SessionCompletePresenter> implements SessionCompleteView {
    /**
     * Argument key under which newInstance stores the session id.
     */
    private static final String SESSION_ID = "session_id";
    private static final int ZERO = 0;
    /**
     * Each week bar gets equal weight so the bars share the row width evenly; padding and height
     * are in dp and converted on each call.
     */
    private static final int WEEK_COMPLETE_VIEW_WEIGHT = 1;
    private static final float WEEK_COMPLETE_VIEW_PADDING = 16;
    private static final float WEEK_COMPLETE_VIEW_HEIGHT = 30;

    @BindView(R.id.tvSessionFitPoints)
    protected TextView tvSessionFitPoints;
    @BindView(R.id.tvSessionMaxIntensity)
    protected TextView tvSessionMaxIntensity;
    @BindView(R.id.tvSessionAvgIntensity)
    protected TextView tvSessionAvgIntensity;
    @BindView(R.id.llLastSession)
    protected LinearLayout llLastSession;
    @BindView(R.id.pbFitScore)
    protected FitScoreProgressBar pbFitScore;
    @BindView(R.id.tvProgressWeekTarget)
    protected TextView tvProgressWeekTarget;
    @BindView(R.id.llWeeksComplete)
    protected LinearLayout llWeeksComplete;
    @BindView(R.id.tvWeeksCompleted)
    protected TextView tvWeeksCompleted;
    @BindView(R.id.llProgramProgress)
    protected LinearLayout llProgramProgress;
    @BindView(R.id.tvHeader)
    protected TextView tvHeader;
    @BindView(R.id.llWeeksProgress)
    protected LinearLayout llWeeksProgress;

    public static SessionCompleteFragment newInstance(long sessionId) {
        Bundle args = new Bundle();
        // The id travels in the arguments bundle, so it is still available when the system
        // recreates the fragment.
        args.putLong(SESSION_ID, sessionId);

        SessionCompleteFragment fragment = new SessionCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_complete, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setTitle(R.string.title_session_summary);
        enableNavigationDrawer(true);
        // Without arguments, id 0 is passed; the presenter falls back to the last session whenever
        // no session is found for the id.
        if (getArguments() == null) {
            getPresenter().updateUI(ZERO);
        } else {
            getPresenter().updateUI(getArguments().getLong(SESSION_ID, ZERO));
        }
        // Tints the backgrounds of the three value views; this needs the bound fields, so it runs
        // after bind.
        setWidgetBackground();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests a review prompt each time the view is created, using the hosting activity.
        CustomerReviewUtil.requestReviewPrompt(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so the three values animate each time the screen returns. Each
        // view gets its own Animation instance so the start offsets stagger.
        Animation fadeInSlower = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);
        tvSessionFitPoints.startAnimation(fadeInSlower);
        fadeInSlower = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);
        fadeInSlower.setStartOffset(getResources().getInteger(android.R.integer.config_longAnimTime));
        tvSessionMaxIntensity.startAnimation(fadeInSlower);
        fadeInSlower = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_in);
        fadeInSlower.setStartOffset(2L * getResources().getInteger(android.R.integer.config_longAnimTime));
        tvSessionAvgIntensity.startAnimation(fadeInSlower);
    }

    @OnClick(R.id.btnViewProgress)
    public void onClick(View view) {
        if (view.getId() == R.id.btnViewProgress) {
            // Navigation happens only when the host is a MainActivity; otherwise the tap does
            // nothing.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).loadFragment(new ProgramSummaryFragment());
            }
        }
    }

    @Override
    public void setSessionFitPoints(double sessionFitPoints) {
        // Fit points are a double and go through Constants.FIT_SCORE_DECIMAL_FORMATTER, while the
        // intensities below are shown as plain integers.
        tvSessionFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(sessionFitPoints));
    }

    @Override
    public void setSessionMaxIntensity(int sessionMaxIntensity) {
        tvSessionMaxIntensity.setText(String.valueOf(sessionMaxIntensity));
    }

    @Override
    public void setSessionAvgIntensity(int sessionAvgIntensity) {
        tvSessionAvgIntensity.setText(String.valueOf(sessionAvgIntensity));
    }

    @Override
    public void setWeeksCompleted(int currentWeek, int programLength) {
        // Old bars are removed first, so repeated calls rebuild the row instead of appending to
        // it.
        llWeeksComplete.removeAllViews();
        // When currentWeek exceeds programLength, the row stays empty and the counter text keeps
        // its previous value.
        if (programLength >= currentWeek) {
            // A width of 0 with weight 1 splits the row evenly; each bar is 30 dp tall with a 16
            // dp right margin, and one params object serves all bars.
            LinearLayout.LayoutParams weeksCompleteLayoutParams = new LinearLayout.LayoutParams(ZERO,
                    GeneralUtil.dpToPx(WEEK_COMPLETE_VIEW_HEIGHT, getActivity()), WEEK_COMPLETE_VIEW_WEIGHT);
            weeksCompleteLayoutParams.setMargins(ZERO, ZERO, GeneralUtil.dpToPx(WEEK_COMPLETE_VIEW_PADDING, getActivity()), ZERO);
            for (int i = 0; i < programLength; i++) {
                View view = new View(getActivity());
                view.setLayoutParams(weeksCompleteLayoutParams);
                // Example: currentWeek 3 and programLength 8 give three colorPrimary bars followed
                // by five colorPrimaryLight bars, and the label reads "3/8".
                if (i < currentWeek) {
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                }
                llWeeksComplete.addView(view);
            }
            tvWeeksCompleted.setText(String.format("%s/%s", currentWeek, programLength));
        }
    }

    @Override
    public void setWeeksProgressBar(float fitPointsEarnedThisWeek, float maxFitPoints) {
        // pbFitScore is null after unbind clears it; in that case the whole update, including the
        // target text, is skipped.
        if (pbFitScore != null) {
            pbFitScore.setFitScoreTarget(maxFitPoints);
            pbFitScore.setFitScore(fitPointsEarnedThisWeek);
            pbFitScore.shouldAnimate(true);
            // The label is the fit_points_target string, a space, then the formatted maximum.
            tvProgressWeekTarget.setText(String.format("%s %s", getString(R.string.fit_points_target), Constants.FIT_SCORE_DECIMAL_FORMATTER.format(maxFitPoints)));
        }
    }

    @Override
    public void setHeaderText(String name) {
        // Inserts name into the good_job string; the presenter passes an empty string when there
        // is no session.
        tvHeader.setText(getString(R.string.good_job, name));
    }

    private void setWidgetBackground() {
        ViewUtils.setBackgroundColorFilter(tvSessionFitPoints, R.color.last_session_fit_points_background);
        ViewUtils.setBackgroundColorFilter(tvSessionMaxIntensity, R.color.last_session_max_intensity_background);
        ViewUtils.setBackgroundColorFilter(tvSessionAvgIntensity, R.color.last_session_avg_intensity_background);
    }

    @Override
    public SessionCompletePresenter getPresenter() {
        // The presenter is created on first use, so the updateUI call in onCreateView gets a
        // presenter tied to this view.
        if (presenter == null) {
            setPresenter(new SessionCompletePresenterImp(this));
        }
        return presenter;
    }
}
