/*
 * Flattens a list of member categories into one ListView sequence in which each category gives a
 * header row followed by its members, and lets the host approve, reject or remove members.
 * getCount, getItem and getItemViewType each walk the categories with a running start index to
 * turn a flat position into a category and an offset inside it. Pending members show approve and
 * reject buttons, and approved ones show a delete button. Approve and reject go straight to the
 * listener given to the constructor, while delete first asks for confirmation in a dialog.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.CMNumberBriefBean;
import com.cloud.classroom.ui.CommonDialog;
import com.melvoza.phone.R;

import java.util.List;

public class CMNumberManagementCategoryAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<CMNumberBriefBean> mListData;

	/**
	 * View type ids must stay within 0 to getViewTypeCount()-1, because ListView uses them to pick
	 * a pool of recycled views.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	/**
	 * May be null, so every callback checks it before use.
	 */
	private CMNumberManagementListener listener;
	private Context context;
	public CMNumberManagementCategoryAdapter(Context context,CMNumberManagementListener listener){
		mInflater = LayoutInflater.from(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and redraws; passing null makes getCount return 0 and
	 * the list empty.
	 */
	public void setListData(List<CMNumberBriefBean> pData){
		mListData = pData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The flat row count is the sum of every category's getItemCount. Offset 0 inside each
		// category is drawn as its header, so those counts are taken to cover the header row too.
		int result = 0;
		if(mListData != null){
			for(CMNumberBriefBean category:mListData){
				result += category.getItemCount();
			}
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		if(mListData != null && position >= 0 && position <= getCount()){
			int categroyFirstIndex = 0;

			// Example: categories of sizes 3 and 2 give rows 0 to 4. For position 4 the first
			// category yields offset 4, which is not below 3, so the start moves to 3 and the
			// second category returns its item at offset 1.
			for (CMNumberBriefBean category : mListData)
			{
				int size = category.getItemCount();
				//在当前分类中的索引值
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < size)
				{
					return category.getItem(categoryIndex);
				}
				//索引移动到当前分类结尾，即下一个分类第一个元素索引
				categroyFirstIndex += size;
			}
		}
		return result;
	}

	@Override
	public int getItemViewType(int position)
	{
		int typeResult = TYPE_ITEM;

		if(mListData != null && position >= 0 && position <= getCount())
		{
			int categroyFirstIndex = 0;
			for (CMNumberBriefBean category : mListData)
			{
				int size = category.getItemCount();
				//在当前分类中的索引值
				int categoryIndex = position - categroyFirstIndex;
				// A position is a header only when it equals some category's start index. With
				// sizes 3 and 2, position 3 gives offset 3 in the first category and 0 in the
				// second, so it is a header. Position 1 gives 1 and then -2, never 0, so it stays
				// TYPE_ITEM.
				if (categoryIndex == 0)
				{
					return TYPE_CATEGORY_ITEM;
				}
				//索引移动到当前分类结尾，即下一个分类第一个元素索引
				categroyFirstIndex += size;
			}
		}
		return typeResult;
	}

	@Override
	public int getViewTypeCount()
	{
		// With two pools, a recycled convertView always comes from the same layout as the type
		// being drawn, so the ViewHolder taken from its tag has the fields that branch uses.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder = null;
		switch (type)
		{
			case TYPE_CATEGORY_ITEM:
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.adapter_cm_number_category_title_item, null);

					viewHolder = new ViewHolder();
					viewHolder.catagoryTitle = (TextView) convertView.findViewById(R.id.catagory_text);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// A header row expects the category's item at offset 0 to be its title String.
				String itemValue = (String) getItem(position);
				viewHolder.catagoryTitle.setText(itemValue);
				break;
			case TYPE_ITEM:
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.adapter_cm_number_category_detail_item, null);
					viewHolder = new ViewHolder();
					viewHolder.numberName =  (TextView) convertView.findViewById(R.id.cm_number_name);
					viewHolder.agreeView = (LinearLayout) convertView.findViewById(R.id.agree_view);
					viewHolder.agreeButton = (Button) convertView.findViewById(R.id.agree_button);
					viewHolder.disAgreeButton = (Button) convertView.findViewById(R.id.disagree_button);
					viewHolder.deleteButton = (Button) convertView.findViewById(R.id.delete_button);

					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}

				final CMNumberBriefBean.CMNumberBean mCMNumberBean = (CMNumberBriefBean.CMNumberBean) getItem(position);
				// An audit value of "1" hides the approve/reject area and shows delete; any other
				// value shows approve/reject and hides delete.
				if(mCMNumberBean.getIsAudit().equals("1")){//通过
					viewHolder.agreeView.setVisibility(View.GONE);
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
				}else{//未审核
					viewHolder.agreeView.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.GONE);

				}

				viewHolder.numberName.setText(mCMNumberBean.getUserName());
				// Listeners are reassigned on every bind because a recycled row would otherwise
				// still act on the member it showed before.
				viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onNumberAgree(mCMNumberBean);
						}
					}
				});

				viewHolder.disAgreeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onNumberDisagree(mCMNumberBean);
						}
					}
				});

				viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletion goes through a confirmation dialog instead of calling the
						// listener directly.
						showDeleteDialog(mCMNumberBean);
					}
				});

				break;
		}
		return convertView;
	}

	private class ViewHolder
	{
		public TextView catagoryTitle;
		public TextView numberName;
		public LinearLayout agreeView;
		public Button agreeButton;
		public Button disAgreeButton;
		public Button deleteButton;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Must return false, or ListView will not ask isEnabled about the header rows.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Header rows cannot be selected or clicked; member rows can.
		return getItemViewType(position) == TYPE_CATEGORY_ITEM ? false : true;
	}

	public void showDeleteDialog(final CMNumberBriefBean.CMNumberBean mCMNumberBean){
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle("提示");
		dialog.setMsg("是否要移除该成员");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog() {

			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				// The dialog is dismissed on either answer, and only OK forwards the delete to the
				// listener.
				dialog.dismiss();
				if(isOk){
					if(listener != null){
						listener.onNumberDelete(mCMNumberBean);
					}
				}
			}
		});

		if(!dialog.isShowing()){
			dialog.show();
		}

	}

	public interface CMNumberManagementListener{
		public void onNumberAgree(CMNumberBriefBean.CMNumberBean mCMNumberBean);
		public void onNumberDisagree(CMNumberBriefBean.CMNumberBean mCMNumberBean);
		public void onNumberDelete(CMNumberBriefBean.CMNumberBean mCMNumberBean);
	}
}
