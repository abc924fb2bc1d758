/*
 * Adapter for a flat list of rated-output items, where each item is a header, a footer or a
 * title/value content row. getItemViewType picks the row type from the item's flags, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills whichever text
 * views that layout contains, and header and footer rows both show the item's header/footer title.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.RatedOutputsListItem;

import java.util.ArrayList;
import java.util.List;

class RatedOutputsDetailAdapter extends RecyclerView.Adapter<RatedOutputsDetailAdapter.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount then
     * reports zero.
     */
    private List<RatedOutputsListItem> ratedOutputsListItems = new ArrayList<>();

    RatedOutputsDetailAdapter(List<RatedOutputsListItem> ratedOutputsListItems) {
        this.ratedOutputsListItems = ratedOutputsListItems;
    }

    @Override
    public RatedOutputsDetailAdapter.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId;
        // Any type other than header or footer, content included, falls through to the content row
        // layout.
        if (viewType == VIEW_TYPE_HEADER) {
            resId = R.layout.list_item_header_rated_outputs;
        } else if (viewType == VIEW_TYPE_FOOTER) {
            resId = R.layout.list_item_footer_rated_outputs;
        } else {
            resId = R.layout.list_item_rated_outputs;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatedOutputsDetailAdapter.ViewHolder holder, int position) {
        // These null checks stand in for a view-type switch: each row layout holds only some of
        // these views, and the holder's optional bindings leave the rest null.
        if (holder.tvHeader != null){
            holder.tvHeader.setText(getListItem(position).getHeaderFooterTitle());
        }

        if (holder.tvTitle != null) {
            holder.tvTitle.setText(getListItem(position).getItemTitle());
        }

        if (holder.tvValue != null) {
            holder.tvValue.setText(getListItem(position).getItemValue());
        }

        if (holder.tvFooter != null) {
            holder.tvFooter.setText(getListItem(position).getHeaderFooterTitle());
        }
    }

    @Override
    public int getItemCount() {
        return ratedOutputsListItems == null ? 0 : ratedOutputsListItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested first, so an item flagged as both header and footer is shown as a
        // header.
        if (ratedOutputsListItems.get(position).isHeader()) {
            return VIEW_TYPE_HEADER;
        } else if (ratedOutputsListItems.get(position).isFooter()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    private RatedOutputsListItem getListItem(int position) {
        return ratedOutputsListItems.get(position);
    }

    protected final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        protected TextView tvTitle;

        @BindView(R.id.tvValue)
        protected TextView tvValue;

        @BindView(R.id.tvHeader)
        protected TextView tvHeader;

        @BindView(R.id.tvFooter)
        protected TextView tvFooter;

        private ViewHolder(View itemView) {
            super(itemView);
            // Binding here fills the four fields once per inflated row, and views missing from
            // that row's layout stay null.
            ButterKnife.bind(this, itemView);
        }
    }
}
