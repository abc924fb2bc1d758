/*
 * Feeds a RecyclerView with stored error records, one row per record. Each row shows a formatted
 * code, a timestamp, the detailed message and a 1-based running number. The fragment supplies the
 * list through setErrorLogList, which replaces the reference and forces a full redraw.
 * onCreateViewHolder inflates the row layout, and the nested ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills whichever views were found. At most the first 100
 * records are shown.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

class ErrorLogAdapter extends RecyclerView.Adapter<ErrorLogAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until a list arrives.
     */
    private List<SlendertoneError> errorLog = new ArrayList<>();

    void setErrorLogList(@NonNull List<SlendertoneError> list) {
        // The caller's list is kept by reference.
        errorLog = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ErrorLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_error_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorLogAdapter.ViewHolder holder, int position) {
        if (holder.tvErrorCode != null)
            holder.tvErrorCode.setText(String.format(Locale.getDefault(),
                    holder.itemView.getContext().getString(R.string.error_log_code_format),
                    errorLog.get(position).getErrorCode()));

        if (holder.tvDateTime != null)
            holder.tvDateTime.setText(FormatUtils.dateToDateTimeAmPmSec(errorLog.get(position).getDate()));

        if (holder.tvErrorDescription != null)
            holder.tvErrorDescription.setText(errorLog.get(position).getDetailedMessage());

        // The number is position+1, so the first row reads 1 and the last row that can be shown
        // reads 100.
        if (holder.tvErrorCount != null)
            holder.tvErrorCount.setText(holder.tvErrorCount.getContext().getString(R.string.error_count, position+1));
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 100. With 250 records, only positions 0 to 99 are ever bound, and
        // an empty list gives 0.
        return (errorLog.size() <= 100) ? errorLog.size() : 100;
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvErrorCode) protected TextView tvErrorCode;
        @BindView(R.id.tvDateTime) protected TextView tvDateTime;
        @BindView(R.id.tvErrorDescription) protected TextView tvErrorDescription;
        @BindView(R.id.tvErrorCount) protected TextView tvErrorCount;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
