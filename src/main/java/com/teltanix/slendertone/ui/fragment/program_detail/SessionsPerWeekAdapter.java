/*
 * Spinner adapter over a string array resource whose entries are read as integers for sessions per
 * week. Drop-down rows are inflated fresh on every call and painted with the primary colour. The
 * closed spinner shows a single cached view with a transparent background. The fragment converts
 * between row positions and values through getItemSelected and getPositionForItem.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

import java.util.Arrays;
import java.util.List;

class SessionsPerWeekAdapter extends ArrayAdapter<String> {
    /**
     * One view is reused for every position of the closed spinner. Only its text is replaced on
     * each getView call.
     */
    private View cachedView;
    private Context context;
    private List<String> list;
    private int layoutResource;
    private int tvResource;

    SessionsPerWeekAdapter(Context context,int layoutResource, int arrayRes, int tvResource) {
        // No items are handed to the superclass, so getCount is overridden to report the size of
        // the list.
        super(context, layoutResource);
        this.context = context;
        this.layoutResource = layoutResource;
        this.list = Arrays.asList(context.getResources().getStringArray(arrayRes));
        this.tvResource = tvResource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, layoutResource, null);

        TextView tvSpinnerDropdown = (TextView) view.findViewById(tvResource);
        tvSpinnerDropdown.setText(list.get(position));
        tvSpinnerDropdown.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        return view;
    }

    @Override
    public int getCount() {
        // An empty array gives a count of zero.
        return (list == null) ? 0 : list.size();
    }

    int getItemSelected(int position) {
        // Throws NumberFormatException if an array entry is not an integer string.
        return Integer.parseInt(list.get(position));
    }

    int getPositionForItem(String item) {
        // Matches on exact text. A value not in the array gives -1.
        return list.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (cachedView == null) {
            cachedView = View.inflate(context, layoutResource, null);
            holder = new ViewHolder(cachedView);
            cachedView.setTag(holder);
        } else {
            holder = (ViewHolder) cachedView.getTag();
        }

        holder.tvSpinnerItem.setText(list.get(position));
        // Cleared to transparent so the closed spinner does not show the coloured drop-down
        // background.
        holder.tvSpinnerItem.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        return cachedView;
    }

    private class ViewHolder {
        private TextView tvSpinnerItem;

        public ViewHolder(View view) {
            tvSpinnerItem = (TextView) view.findViewById(tvResource);
        }
    }
}
