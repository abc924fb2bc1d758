/*
 * Shows one stored session's program name, fit score, intensity figures, date and duration on a
 * detail screen. newInstance packs a transition mode and a session id into the arguments.
 * onCreateView binds the views, tints the figure backgrounds, picks shared-element transition
 * names from the mode, and asks the presenter (created lazily by getPresenter) to load the
 * session. The presenter answers at once through setWidgetsFromLastEntry, which fills each text
 * view and hands the duration to setDurationText, so the views must be bound before the presenter
 * call.
 */
package com.teltanix.slendertone.ui.fragment.session_detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.utility.FormatUtils;
import com.teltanix.slendertone.utility.ViewUtils;

import timber.log.Timber;

public class SessionDetailFragment extends BaseFragment<SessionDetailPresenter> implements SessionDetailView {

    @BindView(R.id.tvAvgIntensity)
    protected TextView tvAvgIntensity;
    @BindView(R.id.tvAvgIntensityDesc)
    protected TextView tvAvgIntensityDesc;
    @BindView(R.id.tvDuration)
    protected TextView tvDuration;
    @BindView(R.id.tvFitPoints)
    protected TextView tvFitPoints;
    @BindView(R.id.tvFitPointsDesc)
    protected TextView tvFitPointsDesc;
    @BindView(R.id.tvMaxIntensity)
    protected TextView tvMaxIntensity;
    @BindView(R.id.tvMaxIntensityDesc)
    protected TextView tvMaxIntensityDesc;
    @BindView(R.id.tvProgramTitle)
    protected TextView tvProgramTitle;
    @BindView(R.id.tvSessionDate)
    protected TextView tvSessionDate;
    @BindView(R.id.tvTargetIntensity)
    protected TextView tvTargetIntensity;
    @BindView(R.id.tvTargetIntensityDesc)
    protected TextView tvTargetIntensityDesc;

    /**
     * transitionMode chooses the branch in onCreateView. A value of 0 loads the most recent
     * session and ignores id, while 1 and 2 load the session with this id. Any other value leaves
     * the views unfilled. The history list passes 2.
     */
    public static SessionDetailFragment newInstance(int transitionMode, long id) {
        SessionDetailFragment fragment = new SessionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_where", transitionMode);
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_detail, container, false);
        // Binding must come before setWidgetBackground, transitionAnimation and the presenter
        // call, because each of them touches the bound text views. The unbinder is kept so the
        // base class can release them.
        unbinder = ButterKnife.bind(this, view);

        setTitle(R.string.title_session_detail);
        setWidgetBackground();

        if (getArguments() == null) {
            Timber.i("getArguments = null");
        } else {
            switch (getArguments().getInt("from_where")) {
                case 0:
                    transitionAnimation(0);
                    // -1 is the value the presenter treats as "latest session" instead of a row
                    // id.
                    getPresenter().getSessionRealmFromDb(-1);
                    break;
                case 1:
                case 2:
                    // Modes 1 and 2 both map to transition mode 1, which names only the fit-point
                    // views as shared elements.
                    transitionAnimation(1);
                    getPresenter().getSessionRealmFromDb(getArguments().getLong("id"));
                    break;
                default:
                    Timber.i("getArguments default case reached");
                    break;
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the drawer stays disabled whenever this screen returns to the
        // front.
        enableNavigationDrawer(false);
    }

    @Override
    public void setDurationText(int timeInSeconds) {
        // The duration string resource is a format pattern whose placeholder receives the text
        // from FormatUtils.formatSecondsToHhMmSs for the given seconds.
        tvDuration.setText(String.format(getString(R.string.duration), FormatUtils.formatSecondsToHhMmSs(timeInSeconds)));
    }

    /**
     * Called by the presenter with either a stored session or the fallback of "", 0.0 and zeros.
     * Every number is shown as a plain integer except the fit score, which goes through the shared
     * decimal formatter.
     */
    @Override
    public void setWidgetsFromLastEntry(String programName, double fitScore, int maxIntensity, int avgIntensity, int intensityTarget, int timeInSeconds, long startTime) {
        tvProgramTitle.setText(programName);
        tvFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(fitScore));
        tvMaxIntensity.setText(String.valueOf(maxIntensity));
        tvAvgIntensity.setText(String.valueOf(avgIntensity));
        tvTargetIntensity.setText(String.valueOf(intensityTarget));
        // A start time of 0 marks the missing-session fallback, so the date is left blank instead
        // of formatting the epoch.
        tvSessionDate.setText((startTime == 0) ? "" : FormatUtils.sessionDetailDateTime(startTime));
        setDurationText(timeInSeconds);
    }

    /**
     * Applies a colour filter from a colour resource to each figure's background. It runs once per
     * view creation, before any data arrives.
     */
    private void setWidgetBackground() {
        ViewUtils.setBackgroundColorFilter(tvFitPoints, R.color.last_session_fit_points_background);
        ViewUtils.setBackgroundColorFilter(tvMaxIntensity, R.color.last_session_max_intensity_background);
        ViewUtils.setBackgroundColorFilter(tvAvgIntensity, R.color.last_session_avg_intensity_background);
        ViewUtils.setBackgroundColorFilter(tvTargetIntensity, R.color.last_session_target_intensity_background);
    }

    /**
     * The fit-point names must match, character for character including the leading space, the
     * names the history presenter pairs with its shared views; otherwise the shared-element
     * transition has no target. Mode 0 also names the intensity views.
     */
    private void transitionAnimation(int transitionMode) {
        ViewCompat.setTransitionName(tvFitPoints, " tv_fit_points");
        ViewCompat.setTransitionName(tvFitPointsDesc, " tv_fit_points_desc");

        if (transitionMode == 0) {
            ViewCompat.setTransitionName(tvMaxIntensity, "tv_max_intensity");
            ViewCompat.setTransitionName(tvMaxIntensityDesc, "tv_max_intensity_desc");
            ViewCompat.setTransitionName(tvAvgIntensity, "tv_avg_intensity");
            ViewCompat.setTransitionName(tvAvgIntensityDesc, "tv_avg_intensity_desc");
            ViewCompat.setTransitionName(tvTargetIntensity, " tv_target_intensity");
            ViewCompat.setTransitionName(tvTargetIntensityDesc, " tv_target_intensity_desc");
        }
    }

    @Override
    public SessionDetailPresenter getPresenter() {
        // Creates the presenter on first use and hands it this fragment as its view. onCreateView
        // relies on this, because it calls getPresenter before anything else sets one.
        if (presenter == null) {
            setPresenter(new SessionDetailPresenterImp(this));
        }
        return presenter;
    }
}
