/*
 * Shows the programs list in one RecyclerView, as header rows and program rows. The presenter
 * builds the whole item list once, in the constructor. getItemViewType picks a layout for each
 * item, and onBindViewHolder fills only the views that layout has. A tap on a program row goes
 * back to the presenter, which opens that program's detail. The context captured when holders are
 * created is reused while binding.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.ProgramsListItem;
import com.teltanix.slendertone.utility.ColorUtils;
import com.teltanix.slendertone.utility.RecyclerViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> {

    /**
     * Header and content are the only two view types, and getItemViewType maps each item to one of
     * them.
     */
    private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_CONTENT = 1;
    private List<ProgramsListItem> itemList = new ArrayList<>();
    private ProgramsPresenter presenter;
    /**
     * Set in each onCreateViewHolder from the parent. onBindViewHolder reads it for the icon tint,
     * so binding relies on a holder having been created first.
     */
    private WeakReference<Context> weakContext;


    ProgramsAdapter(@NonNull ProgramsPresenter presenter) {
        // The list is taken from the presenter once and is not refreshed afterwards.
        this.itemList = presenter.createHeaders();
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        weakContext = new WeakReference<>(parent.getContext());
        int layout;
        if (viewType == VIEW_TYPE_HEADER) {
            layout = R.layout.list_item_header_programs;
        }else {
            layout = R.layout.list_layout_programs;
        }
        return new ViewHolder(LayoutInflater.from(weakContext.get()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ProgramsListItem item = itemList.get(position);

        if(item.isHeader()){
            if(holder.tvProgramsHeader != null) {
                holder.tvProgramsHeader.setText(item.getHeaderTitle());
            }
        } else {
            // The separator shows only when the next item is another program row, and it is hidden
            // before a header and on the last row. For example, with items header, A, B, header,
            // C, it shows under A only.
            if((position+1)<itemList.size()){
                if(!itemList.get(position+1).isHeader()){
                    if (holder.viewListSeparator!=null){
                        holder.viewListSeparator.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (holder.viewListSeparator!=null){
                        holder.viewListSeparator.setVisibility(View.GONE);
                    }
                }
            } else {
                if (holder.viewListSeparator!=null){
                    holder.viewListSeparator.setVisibility(View.GONE);
                }
            }
            if(holder.tvProgramTitle != null) {
                holder.tvProgramTitle.setText(item.getTitle());
            }

            if(holder.tvProgramDescription != null) {
                holder.tvProgramDescription.setText(item.getDescriptionList());
            }



            // The icon is chosen by program id and tinted blue.
            if(holder.ivProgramIcon != null){
                holder.ivProgramIcon.setImageResource(Constants.getProgramIcon(item.getId()));
                holder.ivProgramIcon.setColorFilter(ColorUtils.getColourFilter(weakContext.get(), R.color.slendertone_blue));
            }



        }
        // Runs for header rows and program rows alike, every time a row is bound.
        RecyclerViewUtils.runEnterAnimationHorizontal(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (!itemList.get(position).isHeader()) {
            return VIEW_TYPE_CONTENT;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    /**
     * An inner class, so onClick can read the adapter's itemList and presenter.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvProgramsHeader)
        protected TextView tvProgramsHeader;


        @BindView(R.id.ivProgramIcon)
        protected ImageView ivProgramIcon;

        @BindView(R.id.tvProgramTitle)
        protected TextView tvProgramTitle;

        @BindView(R.id.tvProgramDescription)
        protected TextView tvProgramDescription;

        @BindView(R.id.viewListSeparator)
        protected View viewListSeparator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder binds against whichever layout was inflated, so fields that layout lacks
            // stay null.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A tap does nothing on a header or on an item whose id is 0.
            if (!itemList.get(getAdapterPosition()).isHeader() && itemList.get(getAdapterPosition()).getId() != 0){
                presenter.gotoProgramDetail(itemList.get(getAdapterPosition()).getId());
            }
        }
    }
}
