/*
 * Shows attachments as tiles in a RecyclerView. An audio attachment gets a fixed icon, an image
 * loads from its web URL, and a tap on a tile reports the attachment's type and URL to the
 * listener. setUrlList swaps in a new list and clearData empties the current one, and both trigger
 * a redraw.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业评价 附件 Adapter
 */
public class DataBaseAttachRecyclerAdapter extends RecyclerView.Adapter<DataBaseAttachRecyclerAdapter.AdapterViewHolder> {
	/**
	 * Starts empty, so getItemCount is 0 until setUrlList supplies data.
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	private LayoutInflater mLayoutInflater;
	private OnDoEvaluatingAttachListener listener;
	private Context context;
	
	// 构造方法
	public DataBaseAttachRecyclerAdapter(Context context, OnDoEvaluatingAttachListener listener) {
		// The listener may be null; the tile click checks it before calling.
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.context = context;
	}
	
	// 对外提供设置集合的方法
	public void setUrlList(List<AttachBean> mAttachList){
		// Null is ignored, keeping the previous list with no redraw; a non-null list is stored by
		// reference.
		if(mAttachList != null){
			this.mAttachList = mAttachList; 
			notifyDataSetChanged();
		}
	}
	// 清除数据
	public void clearData() {
		// Clears the stored list in place, which empties the list the caller passed to setUrlList.
		mAttachList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parentView,int viewType) {
		// viewType is always 0 here, because getItemViewType is not overridden.
		LogUtil.v("onCreateViewHolder"+viewType);
		// 提供根View
		View rootView = mLayoutInflater.inflate(R.layout.adapter_homework_attachment_grid_item, parentView, false);
		
	    return new AdapterViewHolder(rootView);
	}
		
	@Override
	public int getItemCount() {
		return mAttachList.size();
	}
	
	@Override
	public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
		if(viewHolder instanceof AdapterViewHolder){
			final AttachBean mAttachBean = mAttachList.get(position);
			// 重置ui效果
			viewHolder.attachmentImageDownload.setVisibility(View.GONE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.GONE);
			viewHolder.attachmentProgressBar.setVisibility(View.GONE);
			viewHolder.attachmentBoard.setVisibility(View.GONE);
			viewHolder.attachmentProgressText.setVisibility(View.GONE);
			viewHolder.attachmentProgressText.setText("");
			viewHolder.attachmentFileName.setVisibility(View.GONE);
			// 绑定数据
			if("audio".equals(mAttachBean.getFileType())){
				// Only "audio" and "image" set the tile image; any other file type leaves the
				// image view as the recycled holder had it.
				viewHolder.attachmentImage.setImageResource(R.drawable.mp3);
			} else if("image".equals(mAttachBean.getFileType())){
				UrlImageViewHelper.setUrlDrawable(context, viewHolder.attachmentImage,
						mAttachBean.getFileWebUrl(), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
			}
			// 点击事件
			viewHolder.attachmentImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type and URL are read at tap time from the bean captured for this position.
					String attachType = mAttachBean.getFileType();
					String attachUrl = mAttachBean.getFileWebUrl();
					if(listener != null){
						listener.onAttachClick(attachType, attachUrl);
					}
				}
			});
		}
	}
	
	public final class AdapterViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.attachment_file_name)
		public TextView attachmentFileName;

		@ViewInject(R.id.attachment_image)
		public ImageView attachmentImage;

		@ViewInject(R.id.attachment_uploadfile_download)
		public ImageView attachmentImageDownload;

		@ViewInject(R.id.attachment_progress)
		public ProgressBar attachmentProgressBar;

		@ViewInject(R.id.attachment_progress_text)
		public TextView attachmentProgressText;

		@ViewInject(R.id.attachment_uploadfile_error)
		public ImageView attachmentUpLoadFileError;

		@ViewInject(R.id.attachment_image_bard)
		public View attachmentBoard;

		@ViewInject(R.id.attachment_file_name_layout)
		public RelativeLayout attachmentFileNameLayout;

		public AdapterViewHolder(View convertView) {
			super(convertView);
			// Injection runs in the constructor, so every field is bound before onBindViewHolder
			// reads it.
			ViewUtils.inject(this, convertView);
		}
	}

}
