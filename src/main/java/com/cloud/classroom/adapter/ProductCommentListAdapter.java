/*
 * Keeps the comment list handed in by setDataList. Each row is a recycled or newly inflated view,
 * filled through a tag-stored ViewHolder with the comment's user name and text.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductComment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a product's comments: the commenting user's name and the comment text.
 */
public class ProductCommentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty so the list can be shown before the first setDataList call.
	 */
	private List<ProductComment> commentList = new ArrayList<ProductComment>();

	public ProductCommentListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<ProductComment> commentList) {
		// The list is kept by reference, not copied, and the redraw follows at once.
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public ProductComment getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The comment is read before the view is set up, and the same object fills both text views
		// below.
		ProductComment comment = commentList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_product_comment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields go through nullToString before reaching setText, so a missing name or
		// content is converted first.
		viewHolder.userName.setText(CommonUtils.nullToString(comment.getUserName()));
		viewHolder.content.setText(CommonUtils.nullToString(comment.getContent()));
		return convertView;
	}

	public class ViewHolder {
		public TextView userName;
		public TextView content;
	}
}
