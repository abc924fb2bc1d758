/*
 * Supplies one RecyclerView row per program week, from the first week through the current one.
 * Each row shows the week number, a fit-score bar with its target, and seven day labels marked by
 * whether a session started on that day. onBindViewHolder fetches the week's sessions from the
 * presenter's model and reduces them to Joda day-of-week numbers. setDayWeekViews then compares
 * those numbers with the weekday at each offset from programStartDate. Week dates, weekday labels,
 * fit points and targets come from ConnectProgressCalculator, and tapping a row asks the presenter
 * to open that week's detail.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;
import com.teltanix.slendertone.utility.RecyclerViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

class ProgramProgressAdapter extends RecyclerView.Adapter<ProgramProgressAdapter.ViewHolder> {
    /**
     * Held weakly so the adapter does not by itself keep the activity alive; binding reads
     * localized strings through it.
     */
    private WeakReference<FragmentActivity> weakActivity;
    private ProgramProgressPresenter presenter;
    /**
     * Labels for the day columns, read once at construction; setDayWeekViews indexes it from 0
     * upward in column order, so it needs an entry for every bound day view.
     */
    private List<String> daysOfWeek;
    /**
     * Only its day of week is used, to decide which weekday each column stands for; it is computed
     * once and not updated afterwards.
     */
    private LocalDate programStartDate;

    ProgramProgressAdapter(FragmentActivity activity, ProgramProgressPresenter presenter) {
        this.presenter = presenter;
        this.weakActivity = new WeakReference<>(activity);
        daysOfWeek = ConnectProgressCalculator.currentProgramVeryShortWeekdaySymbols();
        programStartDate = new LocalDate(ConnectProgressCalculator.dateForCurrentWeekOfProgram());
    }

    @Override
    public ProgramProgressAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_layout_program_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            ProgramProgressAdapter.ViewHolder viewHolder,
            int position
    ) {
        // Each row covers a seven-day window beginning at that week's start; position 2, for
        // example, queries the third week.
        Date startDateTime = new Date(ConnectProgressCalculator.dateForWeekOfProgram(position));
        // Going through LocalDate drops the time of day, so the end is midnight (default zone)
        // seven days after the start date, while the start keeps its own time.
        Date endDateTime = new LocalDate(startDateTime).plusDays(7).toDate();

        List<Session> weeksSessions = new ArrayList<>(presenter.getModel().getSessionBetweenDates(
                startDateTime,
                endDateTime
        ));

        // Joda numbers days 1 (Monday) to 7 (Sunday). Several sessions on one day add duplicates,
        // which is harmless because only contains is used later. The capacity of 7 is an initial
        // size only, and more sessions grow the list.
        List<Integer> dayOfWeekForSession = new ArrayList<>(7);
        for (int i = 0, l = weeksSessions.size(); i < l; i++) {
            Session session = weeksSessions.get(i);
            LocalDate localDate = new LocalDate(session.getDateStarted());
            int dayOfWeek = localDate.getDayOfWeek();
            dayOfWeekForSession.add(dayOfWeek);
        }

        // Must run after the list is complete, since each column's toned state is decided from it.
        setDayWeekViews(viewHolder, dayOfWeekForSession);

        // Both views are needed together because the target text is read back from the bar after
        // its target is set.
        if (viewHolder.pbFitScore != null && viewHolder.tvFitPointsTarget != null) {
            // The fit score for the week
            viewHolder.pbFitScore.setFitScore(ConnectProgressCalculator.fitPointsEarnedOnWeek(position));
            // The fit score target for the week
            viewHolder.pbFitScore.setFitScoreTarget(
                    ConnectProgressCalculator.targetFitScoreForSessions(presenter.getModel().getProfile().getSessionsPerWeek(),
                            position
                    ));

            viewHolder.pbFitScore.shouldAnimate(true);

            // Set fit score target text
            viewHolder.tvFitPointsTarget.setText(String.format("%s %s",
                    weakActivity.get().getString(R.string.fit_points_target),
                    viewHolder.pbFitScore.getFitScoreTarget()
            ));
        }

        if (viewHolder.tvWeekCount != null) {
            // R.string.week is formatted with the one-based week number, so position 0 displays
            // week 1.
            viewHolder.tvWeekCount.setText(weakActivity.get()
                    .getString(R.string.week, position + 1));
        }

        // Apply animations
        RecyclerViewUtils.runEnterAnimationHorizontal(viewHolder.itemView);
    }

    @Override
    public int getItemCount() {
        // Weeks 0 through the current week inclusive: if currentWeekOfProgram returns 3, four rows
        // are shown.
        return ConnectProgressCalculator.currentWeekOfProgram() + 1;
    }

    /**
     * Labels column i with daysOfWeek[i] and marks it toned when any session started on the
     * weekday of programStartDate plus i days. Example: a start on Wednesday (3) makes column 0
     * check 3 and column 4 check plusDays(4), which is Sunday (7). index advances only past a view
     * that is present.
     */
    private void setDayWeekViews(ViewHolder viewHolder, List<Integer> dayOfWeekForSession) {
        int index = 0;

        if (viewHolder.tvDay0 != null) {
            viewHolder.tvDay0.setText(daysOfWeek.get(index));
            // Column 0 uses the start date itself, which is the same as plusDays(0) in the later
            // columns.
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay0,
                    dayOfWeekForSession.contains(programStartDate.getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay1 != null) {
            viewHolder.tvDay1.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay1,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay2 != null) {
            viewHolder.tvDay2.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay2,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay3 != null) {
            viewHolder.tvDay3.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay3,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay4 != null) {
            viewHolder.tvDay4.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay4,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay5 != null) {
            viewHolder.tvDay5.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay5,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
            index++;
        }

        if (viewHolder.tvDay6 != null) {
            viewHolder.tvDay6.setText(daysOfWeek.get(index));
            presenter.setTextViewIfTonedOnDay(viewHolder.tvDay6,
                    dayOfWeekForSession.contains(programStartDate.plusDays(index).getDayOfWeek())
            );
        }
    }

    /**
     * Row holder: the constructor binds the day labels, week label and score bar, and makes the
     * whole row clickable.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvFitPointsTarget)
        protected TextView tvFitPointsTarget;

        @BindView(R.id.tvWeekCount)
        protected TextView tvWeekCount;
        @BindView(R.id.tvDay0)
        protected TextView tvDay0;
        @BindView(R.id.tvDay1)
        protected TextView tvDay1;
        @BindView(R.id.tvDay2)
        protected TextView tvDay2;
        @BindView(R.id.tvDay3)
        protected TextView tvDay3;
        @BindView(R.id.tvDay4)
        protected TextView tvDay4;
        @BindView(R.id.tvDay5)
        protected TextView tvDay5;
        @BindView(R.id.tvDay6)
        protected TextView tvDay6;

        @BindView(R.id.pbFitScore)
        protected FitScoreProgressBar pbFitScore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is the same week index used while binding, so the detail view
            // opens for the row's week.
            presenter.gotoWeeklyProgressView(getAdapterPosition());
        }
    }
}
