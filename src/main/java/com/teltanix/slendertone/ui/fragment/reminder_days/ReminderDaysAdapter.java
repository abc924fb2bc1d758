/*
 * Shows the seven days of the week as a list in which a row is checked when that day is saved as a
 * reminder day. The adapter reads the profile's reminder days once, at construction, into a list
 * of day strings. Binding compares each row's label against that list, and tapping a row flips its
 * check and reports the new state to the model.
 */
package com.teltanix.slendertone.ui.fragment.reminder_days;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.utility.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

class ReminderDaysAdapter extends RecyclerView.Adapter<ReminderDaysAdapter.ViewHolder> {
    private Model model;
    private List<String> dayList;

    ReminderDaysAdapter() {
        this.model = new ModelImp();
        // The capacity of 7 allows one entry per weekday; only each reminder's day text is kept,
        // so matching is done on strings.
        this.dayList = new ArrayList<>(7);

        for (Reminder reminder : model.getProfile().getReminderDays()) {
            dayList.add(reminder.getDay());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.list_item_reminder_days, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Joda numbers weekdays 1 (Monday) to 7 (Sunday), so position 0 maps to Monday of the
        // current week and position 6 to Sunday.
        LocalDate localDate = new LocalDate().withDayOfWeek(position + 1);
        holder.tvDay.setText(
                FormatUtils.localDateToDayLong(localDate)
        );

        // Compares the text just set on the label, so a row is checked only when a saved day
        // string equals the formatted day name exactly.
        if (dayList.contains(holder.tvDay.getText().toString())) {
            holder.viewCheck.setVisibility(View.VISIBLE);
        } else {
            holder.viewCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return 7;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvDay)
        protected TextView tvDay;
        @BindView(R.id.viewCheck)
        protected View viewCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The check is flipped before the model call so that the boolean passed below is the
            // new state.
            viewCheck.setVisibility(
                    viewCheck.getVisibility() == View.VISIBLE? View.INVISIBLE : View.VISIBLE
            );

            model.updateProfileReminderDays(
                    viewCheck.getVisibility() == View.VISIBLE,
                    new Reminder(tvDay.getText().toString())
            );
        }
    }
}
