/*
 * Shows a list of Resource entries as colored cards in a RecyclerView, each inflated from the
 * dialog row layout. Binding sets the card background from the entry's color string and renders
 * its name as HTML, hiding the text view when the name is null.
 */
package com.melnotro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotro.R;
import com.melnotro.common.Resource;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ModelViewHolder> {
	List<Resource> Models;
	Context mContext;

	public class ModelViewHolder extends RecyclerView.ViewHolder {
		CardView cv;
		TextView mName;

		ModelViewHolder(View itemView) {
			super(itemView);
			cv = (CardView) itemView.findViewById(R.id.cardview_resource);
			mName = (TextView) itemView.findViewById(R.id.name);
		}
	}

	public ResourceAdapter(List<Resource> Models, Context context) {
		this.Models = Models;
		this.mContext = context;
	}

	@Override
	public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_row_item, parent, false);
		ModelViewHolder holder = new ModelViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(ModelViewHolder holder, final int position) {
		if(Models.get(position).getName() != null){
			// Html.fromHtml turns markup in the name into styled text, so <b>Stone</b> is shown in
			// bold.
			holder.mName.setText(Html.fromHtml(Models.get(position).getName()));
			holder.mName.setVisibility(View.VISIBLE);
		}else{
			holder.mName.setVisibility(View.GONE);
		}
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for other strings, so each Resource color must use such a form.
		holder.cv.setCardBackgroundColor(Color.parseColor(Models.get(position).getColor()));
	}

	@Override
	public int getItemCount() {
		return Models.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

}
