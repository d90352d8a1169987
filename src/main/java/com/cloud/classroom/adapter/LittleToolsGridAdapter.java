/*
 * A RecyclerView grid of tool beans with a simple edit mode held in each bean's edit flag. A long
 * press clears any other edit flag and marks that item, which shows an add mark; while any item is
 * marked, tapping an unmarked item clears all marks instead of opening it. Tapping the add mark
 * clears the item's flag and passes it to onItemAdd, and a normal tap outside edit mode goes to
 * onItemClick. The flags live on the caller's beans, held by reference, so they are shared with
 * the caller.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LittleToolsGridAdapter extends RecyclerView.Adapter<LittleToolsGridAdapter.ToolsAdapterViewHolder> {
	private List<ProductResourceBean> littleToolBeanList = new ArrayList<ProductResourceBean>();
	private Context context;
	private OnLittleToolsGridListener onLittleToolsGridListener;
	private LayoutInflater mLayoutInflater;

	public LittleToolsGridAdapter(Context context, OnLittleToolsGridListener onLittleToolsGridListener) {
		super();
		this.context = context;
		this.onLittleToolsGridListener = onLittleToolsGridListener;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return littleToolBeanList.size();
	}

	@Override
	public void onBindViewHolder(ToolsAdapterViewHolder holder, final int position) {
		if (holder instanceof ToolsAdapterViewHolder) {
			final ProductResourceBean littleToolBean = littleToolBeanList.get(position);
			UrlImageViewHelper.setUrlDrawable(context, holder.toolIcon, littleToolBean.getShowPicUrl(), R.drawable.little_tool_default_icon, UrlImageViewHelper.ImageNormalType);

			holder.toolName.setText(littleToolBean.getProductName());

			holder.toolView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In edit mode a tap only leaves edit mode, e.g. with A marked, tapping B
					// clears all marks; tapping A itself does nothing.
					if (hasEditStateInList()) {
						if (!littleToolBean.isEdit()) {
							retAllEditState();
						}
					} else {
						if (onLittleToolsGridListener != null) {
							onLittleToolsGridListener.onItemClick(littleToolBean);
						}
					}
				}
			});

			holder.toolView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Clearing first keeps at most one item in edit state. Returning false leaves
					// the long press unconsumed, so a click can follow on release; that click
					// finds this item already marked and does nothing.
					if (hasEditStateInList()) {
						retAllEditState();
					}
					setEditState(position);
					return false;
				}
			});

			// The add mark and its click handler are set only for the marked item, and unmarked
			// items hide the mark.
			if (littleToolBean.isEdit()) {
				holder.editTool.setVisibility(View.VISIBLE);
				holder.editTool.setImageResource(R.drawable.little_tools_add);
				holder.editTool.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onLittleToolsGridListener != null) {
							// The flag is cleared before the listener runs, so onItemAdd sees the
							// item out of edit state; this happens only when a listener is set.
							littleToolBean.setEdit(false);
							onLittleToolsGridListener.onItemAdd(littleToolBean);
						}
					}
				});
			} else {
				// INVISIBLE keeps the mark's space so marked and unmarked cells line up.
				holder.editTool.setVisibility(View.INVISIBLE);
			}
			// The add mark's word shows with the mark.
			holder.itemView.findViewById(R.id.tool_edit_word).setVisibility(holder.editTool.getVisibility());
		}
	}

	@Override
	public ToolsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = mLayoutInflater.inflate(R.layout.adapter_tools_grid_item, parent, false);
		return new ToolsAdapterViewHolder(rootView);
	}

	public void setLittleToolBeanList(List<ProductResourceBean> littleToolBeanList) {
		this.littleToolBeanList = littleToolBeanList;
		notifyDataSetChanged();
	}

	public void clearData() {
		littleToolBeanList.clear();
		notifyDataSetChanged();
	}

	/**
	 * -1 means no item and is ignored; any other index outside the list throws.
	 */
	public void setEditState(int position) {
		if (position != -1) {
			littleToolBeanList.get(position).setEdit(true);
			notifyDataSetChanged();
		}
	}

	/**
	 * Redraws even when no item was marked, so each call forces a full rebind.
	 */
	public void retAllEditState() {
		for (ProductResourceBean littleToolBean : littleToolBeanList) {
			littleToolBean.setEdit(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Scans the whole list without stopping early; the result is true if any item is marked, and
	 * false for an empty list.
	 */
	public boolean hasEditStateInList() {
		boolean hasEditState = false;
		for (ProductResourceBean littleToolBean : littleToolBeanList) {
			if (littleToolBean.isEdit()) {
				hasEditState = true;
			}
		}
		return hasEditState;
	}

	public interface OnLittleToolsGridListener {
		public void onItemClick(ProductResourceBean littleToolBean);

		public void onItemAdd(ProductResourceBean littleToolBean);
	}

	public final class ToolsAdapterViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.tool_view)
		public RelativeLayout toolView;
		@ViewInject(R.id.tool_icon)
		public ImageView toolIcon;
		@ViewInject(R.id.tool_name)
		public TextView toolName;
		@ViewInject(R.id.tool_edit_state)
		public ImageView editTool;

		public ToolsAdapterViewHolder(View itemView) {
			super(itemView);
			ViewUtils.inject(this, itemView);
		}
	}

}
