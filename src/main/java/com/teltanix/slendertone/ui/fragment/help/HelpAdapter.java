/*
 * Shows a list of title strings in a RecyclerView, one row per string, and reports taps by row
 * position to a HelpListener. Each row is inflated from the help list-item layout. Its holder
 * binds the title view and registers itself as the row's click listener. onClick forwards the
 * holder's current adapter position to that listener. The adapter keeps no selection state, so
 * callers map positions back to their own content.
 */
package com.teltanix.slendertone.ui.fragment.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;

import java.util.Arrays;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
	
	protected final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tvTitle) protected TextView tvTitle;

		private ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);

			view.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			listener.onItemClick(getAdapterPosition());
		}

	}
	
	private HelpListener listener;
	private List<String> listTitles;
	
	public HelpAdapter(String[] listTitles, HelpListener listener) {
		// Arrays.asList wraps the array as a fixed-size list backed by it.
		this.listTitles = Arrays.asList(listTitles);
		this.listener = listener;
	}

	public HelpAdapter(List<String> listTitles, HelpListener listener) {
		this.listTitles = listTitles;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_help_main,
				parent, false));
	}
	
	@Override
	public void onBindViewHolder(HelpAdapter.ViewHolder holder, int position) {
		// tvTitle is bound optionally, so a row whose layout lacks it is left without text.
		if (holder.tvTitle != null) {
			holder.tvTitle.setText(listTitles.get(position));
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return listTitles == null ? 0 : listTitles.size();
	}

}
