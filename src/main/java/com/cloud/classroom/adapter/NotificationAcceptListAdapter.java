package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for notification conversations. The row at checkedPosition is highlighted.
 */
public class NotificationAcceptListAdapter extends BaseAdapter {
	private List<NotificationChatBean> mNotificationList = new ArrayList<NotificationChatBean>();
	private LayoutInflater inflater;
	private Context context;
	private int checkedPosition = 0;
	
	public NotificationAcceptListAdapter(Context context) {
		inflater = (LayoutInflater) context
	                .getSystemService
	                 (Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	/**
	 * A null list is ignored and the current data stays. A non-null list is kept by reference, not
	 * copied.
	 */
	public void setDataList(List<NotificationChatBean> list)
	{
		if(list != null)
		{
			this.mNotificationList = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount()
	{
		return mNotificationList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		NotificationChatBean mNotificationBean = mNotificationList.get(position);
		ViewHolder viewHolder = null ;
		if(contentView == null)
		{
			contentView = inflater.inflate(R.layout.adapter_notification_accept_list_item,null);		
			viewHolder = new ViewHolder();
			
			viewHolder.userHeader = (ImageView)contentView.findViewById(R.id.user_header);			
			viewHolder.userName= (TextView)contentView.findViewById(R.id.user_name);
			viewHolder.mTime= (TextView)contentView.findViewById(R.id.notification_time);
			viewHolder.mNotificationContent= (TextView)contentView.findViewById(R.id.notification_content);
			viewHolder.mNofiticationReadState = (ImageView)contentView.findViewById(R.id.nofitication_read_state);
			viewHolder.imageIcon = (ImageView)contentView.findViewById(R.id.nofitication_image_icon);
			
			contentView.setTag(viewHolder);
		}else{
			
			viewHolder = ((ViewHolder)contentView.getTag());
		}
		
		viewHolder.userName.setText(CommonUtils.nullToString(mNotificationBean.getUserName()));
		
		UrlImageViewHelper.setUrlDrawable(context, viewHolder.userHeader, mNotificationBean.getLogoUrl(), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
		
		viewHolder.mTime.setText(CommonUtils.nullToString(CommonUtils.dateDifferent(mNotificationBean.getChatTime())));
		//未读标志
		if(mNotificationBean.getNoReadNums() > 0){
			viewHolder.mNofiticationReadState.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mNofiticationReadState.setVisibility(View.GONE);
		}
		
		ArrayList<AttachBean> mAttachList = mNotificationBean.getAttachList();
		if(mAttachList != null && mAttachList.size() > 0)
		{
			viewHolder.imageIcon.setVisibility(View.VISIBLE);
		}else{
		
			viewHolder.imageIcon.setVisibility(View.GONE);
		}
		
		// Non-empty text takes priority: the attachment icon is hidden even when attachments
		// exist.
		String content = CommonUtils.nullToString(mNotificationBean.getContent());
		if(!TextUtils.isEmpty(content))
		{
			viewHolder.imageIcon.setVisibility(View.GONE);
			viewHolder.mNotificationContent.setVisibility(View.VISIBLE);
			viewHolder.mNotificationContent.setText(content);
		}
		
		// Both branches set the background because rows are recycled. Otherwise a reused row would
		// keep the grey highlight.
		if(checkedPosition == position)
		{
			contentView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		}
		else
		{
			contentView.setBackgroundColor(Color.parseColor("#00000000"));
		}	

		return contentView;
	}
	
	public class ViewHolder
	{
		public ImageView userHeader;//头像
		public ImageView mNofiticationReadState;//状态
		public TextView userName;//名称
		public TextView mTime;//时间
		public TextView mNotificationContent;//内容
		public ImageView imageIcon;
	}

	/**
	 * Redraws every row so the old highlight clears. The default of 0 highlights the first row
	 * until this is called.
	 */
	public void setCheckedPosition(int checkedPosition)
	{
		this.checkedPosition = checkedPosition;
		notifyDataSetChanged();
	}

}
