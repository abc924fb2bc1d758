/*
 * Lists stored sessions as rows showing date, programme name, duration and fit score, and sends
 * row taps to the presenter to open the detail screen. The adapter starts from a copy of the
 * model's sessions, fetched through the presenter, and setSessionList can swap that list later.
 * Each view holder listens for clicks on its whole item view and reads the session through the
 * adapter's getItem. Clicks therefore depend on the current list and on a valid adapter position.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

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
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

class SessionHistoryAdapter extends RecyclerView.Adapter<SessionHistoryAdapter.ViewHolder> {

    private SessionHistoryPresenter presenter;
    private List<Session> sessionList;

    SessionHistoryAdapter(SessionHistoryPresenter presenter) {
        this.presenter = presenter;
        // The ArrayList copy means later changes to which sessions the model holds do not reach
        // the adapter until setSessionList is called.
        sessionList = new ArrayList<>(presenter.getModel().getAllSessions());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_weekly_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.tvDate != null) {
            holder.tvDate.setText(FormatUtils.localDateToDayMonthWordYear(new LocalDate(getItem(position).getDateStarted())));
        }

        Programme programmeRealm = getItem(position).getProgramme();
        // Rows are recycled, so the no-programme branch must clear the text and hide the view.
        // Otherwise the title from a previous row would remain.
        if (holder.tvTitle != null && programmeRealm != null) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(presenter.getModel().getConnectProgramNameById(programmeRealm.getCode()));
        } else if (holder.tvTitle != null) {
            holder.tvTitle.setText(null);
            holder.tvTitle.setVisibility(View.GONE);
        }

        if (holder.tvDuration != null) {
            holder.tvDuration.setText(FormatUtils.formatSecondsToHhMmSs(getItem(position).getDuration()));
        }

        if (holder.tvFitPoints != null) {
            holder.tvFitPoints.setText(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(getItem(position).getFitScore()));
            // Hands the fit-score view and true to the shared calculator through the presenter on
            // every bind.
            presenter.setTextViewIfTonedOnDay(holder.tvFitPoints, true);
        }
    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvDate)
        protected TextView tvDate;
        @BindView(R.id.tvDuration)
        protected TextView tvDuration;
        @BindView(R.id.tvFitPoints)
        protected TextView tvFitPoints;
        @BindView(R.id.tvFitPointsDesc)
        protected TextView tvFitPointsDesc;
        @BindView(R.id.tvTitle)
        protected TextView tvTitle;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while a row is being removed or just after the data set is
            // replaced, so this check avoids reading a stale index. Rows whose session id is 0 do
            // not navigate.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getItem(getAdapterPosition()).getId() != 0) {
                // These names must equal the strings paired with these views in the presenter's
                // navigation call, including the leading space, for the shared-element transition
                // to find them.
                ViewCompat.setTransitionName(tvFitPoints, " tv_fit_points");
                ViewCompat.setTransitionName(tvFitPointsDesc, " tv_fit_points_desc");
                presenter.gotoSessionDetailView(getItem(getAdapterPosition()).getId(), tvFitPoints, tvFitPointsDesc);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    private Session getItem(int position) {
        return sessionList.get(position);
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row. Later changes to that
     * list appear only after the next redraw.
     */
    void setSessionList(List<Session> list) {
        sessionList = list;
        notifyDataSetChanged();
    }
}
