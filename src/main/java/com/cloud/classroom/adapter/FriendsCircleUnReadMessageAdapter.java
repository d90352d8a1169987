package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCirclrUnReadMessageBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的未读评论适配器
 */
public class FriendsCircleUnReadMessageAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<FriendsCirclrUnReadMessageBean> mUnReplayMessageListData = new ArrayList<FriendsCirclrUnReadMessageBean>();
	
	private OnFriendsCircleUserPhotoItemClickListener mUserPhotoListener;
	
	public void setFriendsCircleUnReadReplayItemClickListener(OnFriendsCircleUnReadReplayItemClickListener listener){
		unReadReplayListener = listener ;
	}
	
	public void setUserPhotoListener(
			OnFriendsCircleUserPhotoItemClickListener userPhotoListener) {
		mUserPhotoListener = userPhotoListener;
	}

	public FriendsCircleUnReadMessageAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mUnReplayMessageListData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private OnFriendsCircleUnReadReplayItemClickListener unReadReplayListener ;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		final FriendsCirclrUnReadMessageBean mUnReplayMessageData = mUnReplayMessageListData.get(position);
		if (convertView == null) {
			// 子项UI
			convertView = inflater.inflate(
					R.layout.adapter_friendscircle_unread_replay_list_item, null);

			// 赋值给View持有者
			viewHolder = new ViewHolder();
			
			viewHolder.replayUserPhoto = (ImageView) convertView
					.findViewById(R.id.replay_user_photo);
			viewHolder.replayUserName = (TextView) convertView
					.findViewById(R.id.replay_user_name);
			viewHolder.replayUserSex = (ImageView) convertView
					.findViewById(R.id.replay_user_sex);
			viewHolder.replayContent = (TextView) convertView
					.findViewById(R.id.replay_content);
			viewHolder.replayTime = (TextView) convertView
					.findViewById(R.id.replay_time);
			viewHolder.replayView = (LinearLayout) convertView.findViewById(R.id.replay_view);
			viewHolder.blogImage = (ImageView) convertView.findViewById(R.id.blog_image);
			viewHolder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);
			
			// 给View持有者添加Tag
			convertView.setTag(viewHolder);

		} else {
			// View持有者
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 性别图标始终隐藏
		CommonUtils.nullToString(mUnReplayMessageData.getSex());
		viewHolder.replayUserSex.setVisibility(View.GONE);
		// 朋友圈的用户名
		viewHolder.replayUserName.setText(CommonUtils
				.nullToString(mUnReplayMessageData.getUserName()));
		// 朋友圈的时间
		viewHolder.replayTime.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(mUnReplayMessageData
						.getCreateTime())));

		viewHolder.replayContent.setText(CommonUtils
				.nullToString(mUnReplayMessageData.getContent()));
		
		UrlImageViewHelper.setUrlDrawable(mContext, viewHolder.replayUserPhoto,
				CommonUtils.nullToString(mUnReplayMessageData.getLogoUrl()),
				R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
		
		// 个人头像点击事件
		viewHolder.replayUserPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserPhotoListener != null) {
					mUserPhotoListener.OnUserPhotoItemClick(mUnReplayMessageData.getUserId());
				}
			}
		});
		
		if(!(mUnReplayMessageData.getPuserId() == null || mUnReplayMessageData
				.getPuserId().equals(""))){
			viewHolder.blogImage.setVisibility(View.GONE);
			String name = mUnReplayMessageData.getPuserName();
			String content = name + ":" +mUnReplayMessageData.getPcontent();
			SpannableString contentStr = new SpannableString(content);
			contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.blogContent.setText(contentStr);
		}else{
			viewHolder.blogImage.setVisibility(View.VISIBLE);
			String name = mUnReplayMessageData.getSendUserName();
			String content = name + ":" +mUnReplayMessageData.getSendContent();
			SpannableString contentStr = new SpannableString(content);
			contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.blogContent.setText(contentStr);
			List<AttachBean> mAttachImageList = mUnReplayMessageData.getImageAttachList();
			List<AttachBean> mAttachAudioList = mUnReplayMessageData.getAudioAttachList();
			if(mAttachImageList.size() > 0){
				AttachBean mAttachBean = mAttachImageList.get(0);
				String pictureUrl = CommonUtils.urlToSmallIcon(mAttachBean);
				UrlImageViewHelper.setUrlDrawable(mContext, viewHolder.blogImage, pictureUrl,
						R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
			}else if(mAttachAudioList.size() > 0){
				viewHolder.blogImage.setImageResource(R.drawable.role_student);
			}else{
				viewHolder.blogImage.setVisibility(View.GONE);
			}
		}
		
		viewHolder.replayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(unReadReplayListener != null){
					unReadReplayListener.OnReplay(mUnReplayMessageData);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {

		public ImageView replayUserPhoto; // 头像
		public TextView replayUserName; // 人名
		public ImageView replayUserSex; // 性别
		public TextView replayContent; // 评论内容
		public ImageView blogImage ; //博客图片
		public TextView blogContent; //博客内容
		public LinearLayout replayView ; //回复按钮
		public TextView replayTime; // 评论时间

	}
	
	public void setDataList(ArrayList<FriendsCirclrUnReadMessageBean> mUnReplayMessageListData){
		this.mUnReplayMessageListData = mUnReplayMessageListData;
		notifyDataSetChanged();
	}
	
	public interface OnFriendsCircleUserPhotoItemClickListener {
		void OnUserPhotoItemClick(String userId);
	}
	
	public interface OnFriendsCircleUnReadReplayItemClickListener{
		void OnReplay(FriendsCirclrUnReadMessageBean mUnReplayMessageData);
	}
}
