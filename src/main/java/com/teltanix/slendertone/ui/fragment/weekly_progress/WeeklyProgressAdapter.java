/*
 * Builds the rows of one program week and shows them in a RecyclerView. The constructor turns the
 * week index into a start date, asks the presenter's model for the sessions in the next seven
 * days, and has the presenter turn them into day header and session items. getItemViewType picks a
 * layout for each item, and onBindViewHolder fills whichever views that layout has. A session
 * row's click hands its id and two fit point views to the presenter for the detail transition. The
 * one presenter also supplies program names and the toned-day text styling.
 */
package com.teltanix.slendertone.ui.fragment.weekly_progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.WeeklyProgressListItem;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;
import com.teltanix.slendertone.utility.FormatUtils;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Flat list of day header rows and session rows for one program week. Tapping a session row opens
 * that session's detail.
 */
class WeeklyProgressAdapter extends RecyclerView.Adapter<WeeklyProgressAdapter.ViewHolder> {

    /**
     * Header rows and session rows inflate different layouts, so each ViewHolder holds only some
     * of its fields.
     */
    private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_CONTENT = 1;
    /**
     * Used for data at construction and for names, styling and navigation while rows are bound and
     * clicked.
     */
    private WeeklyProgressPresenter presenter;
    /**
     * Set only in the constructor, so sessions stored later appear only with a new adapter.
     */
    private List<WeeklyProgressListItem> itemList;

    /**
     * The list is built once, here, from the sessions stored in the seven days from the week's
     * start.
     */
    WeeklyProgressAdapter(WeeklyProgressPresenter presenter, int weekIndex) {
        this.presenter = presenter;
        // The Date(long) constructor reads the returned value as epoch milliseconds.
        Date startDateTime = new Date(ConnectProgressCalculator.dateForWeekOfProgram(weekIndex));
        // LocalDate drops the time of day, so the end is midnight at the start of the eighth day
        // in the default time zone. For example, a start of Monday 09:00 gives an end of the
        // following Monday 00:00.
        Date endDateTime = new LocalDate(startDateTime).plusDays(7).toDate();
        // The week's start is passed as a LocalDate, so createHeaders works from the date alone.
        itemList = presenter.createHeaders(presenter.getModel().getSessionBetweenDates(startDateTime, endDateTime),
                new LocalDate(startDateTime));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Any view type other than VIEW_TYPE_HEADER gets the session row layout.
        if (viewType == VIEW_TYPE_HEADER) {
            layout = R.layout.list_item_header_weekly_progress;
        } else {
            layout = R.layout.list_layout_weekly_progress;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeeklyProgressListItem item = itemList.get(position);

        // The item decides which fields are written. The null checks let a holder skip the fields
        // its layout does not have instead of crashing.
        if (item.isHeader()) {
            if (holder.tvWeeklyProgressDay != null) {
                holder.tvWeeklyProgressDay.setText(item.getDay());
                // The same toned-day styling is applied to a header's day text and to a session's
                // fit points.
                presenter.setTextViewIfTonedOnDay(holder.tvWeeklyProgressDay, item.isHasTonedToday());
            }
            if (holder.tvWeeklyProgressDate != null) {
                holder.tvWeeklyProgressDate.setText(item.getDate());
            }
        } else {
            if (holder.tvDate != null) {
                holder.tvDate.setText(item.getDate());
            }

            // A day without a session has one empty row, with id 0.
            if (holder.tvTitle != null) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                if (item.getId() != 0) {
                    holder.tvTitle.setText(presenter.getConnectProgramNameById(item.getProgramId()));
                } else {
                    holder.tvTitle.setText(R.string.weekly_progress_no_session);
                }
            }

            if (holder.tvDuration != null) {
                // formatSecondsToHhMmSs reads the stored duration as a count of seconds.
                holder.tvDuration.setText(FormatUtils.formatSecondsToHhMmSs(item.getDuration()));
            }

            if (holder.tvFitPoints != null) {
                holder.tvFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(item.getFitPoints()));
                presenter.setTextViewIfTonedOnDay(holder.tvFitPoints, item.isHasTonedToday());
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same isHeader test as onBindViewHolder, so each row's layout and the fields
        // written to it agree.
        return itemList.get(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvWeeklyProgressDay)
        protected TextView tvWeeklyProgressDay;
        @BindView(R.id.tvWeeklyProgressDate)
        protected TextView tvWeeklyProgressDate;
        @BindView(R.id.tvDate)
        protected TextView tvDate;
        @BindView(R.id.tvTitle)
        protected TextView tvTitle;
        @BindView(R.id.tvDuration)
        protected TextView tvDuration;
        @BindView(R.id.tvFitPoints)
        protected TextView tvFitPoints;
        @BindView(R.id.tvFitPointsDesc)
        protected TextView tvFitPointsDesc;

        /**
         * The whole row listens for clicks, and onClick decides which rows navigate.
         */
        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * Header rows and empty rows (id 0) do not navigate.
         */
        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects where this recycled holder
            // currently sits.
            WeeklyProgressListItem item = itemList.get(getAdapterPosition());
            if (!item.isHeader() && item.getId() != 0) {
                // These names must match the ones WeeklyProgressPresenterImp pairs with the views,
                // including the leading space.
                ViewCompat.setTransitionName(tvFitPoints, " tv_fit_points");
                ViewCompat.setTransitionName(tvFitPointsDesc, " tv_fit_points_desc");
                // Only session rows with a stored session reach this call, and both views come
                // from the session layout.
                presenter.gotoSessionDetailView(item.getId(), tvFitPoints, tvFitPointsDesc);
            }
        }
    }
}
