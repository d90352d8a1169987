/*
 * Holds the linked accounts set by setLinkedAccountList and reuses rows through a tag-stored
 * ViewHolder. Each row shows the linked user's name and loads the linked logo url as a round
 * image, with the student role picture as its fallback resource.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账户列表: one cell per linked account, with its photo and name.
 */
public class SwitchAccountListAdapter extends BaseAdapter {

	/**
	 * Kept for the image loader, which takes a context along with the view.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	private List<UserModule.LinkedAccount> linkedAccountList = new ArrayList<UserModule.LinkedAccount>();

	public SwitchAccountListAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setLinkedAccountList(List<UserModule.LinkedAccount> linkedAccountList) {
		this.linkedAccountList = linkedAccountList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return linkedAccountList == null ? 0 : linkedAccountList.size();
	}

	@Override
	public UserModule.LinkedAccount getItem(int position) {
		return linkedAccountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_switch_account_item, null);
			viewHolder = new ViewHolder();
			viewHolder.accountPhoto = (ImageView) convertView.findViewById(R.id.account_photo);
			viewHolder.accountName = (TextView) convertView.findViewById(R.id.account_name);
			// The holder is stored on first inflation so recycled rows reuse the views already
			// found.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserModule.LinkedAccount linkedAccount = linkedAccountList.get(position);
		viewHolder.accountName.setText(CommonUtils.nullToString(linkedAccount.getLinkedUserName()));
		// The url passes through nullToString first, so the loader receives that method's result
		// rather than null.
		UrlImageViewHelper.setUrlDrawable(mContext, viewHolder.accountPhoto,
				CommonUtils.nullToString(linkedAccount.getLinkedLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
		return convertView;
	}

	public class ViewHolder {
		public ImageView accountPhoto;
		public TextView accountName;
	}
}
