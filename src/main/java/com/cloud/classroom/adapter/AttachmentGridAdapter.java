/*
 * Shows attachment beans in a grid. Each cell picks an icon or thumbnail from the bean's file type
 * and overlays upload or download progress based on the bean's numeric file state. getView first
 * hides every overlay, because cells are recycled. It then runs checkUpLoadState for every item
 * and checkDownLoadState only for "file" and "video" items. Both checks can write a resolved state
 * back to the bean: 5 becomes 4 or 0, and -12 becomes -11 or 12. Taps and long presses go to an
 * optional AttachBeanGridLayout listener. A tap on an image or sound also passes a list built from
 * all attachments and that type.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.util.fileutil.FileIconHelper;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件网格显示的Attachment的adapter
 * 
 */
public class AttachmentGridAdapter extends BaseAdapter {
	/**
	 * Held by reference: setUrlList stores the caller's list object, and clearData empties that
	 * same object.
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	private boolean showFileName = false;
	/**
	 * Combined with an attachment's web URL in checkDownLoadState to build the path of its local
	 * cache file.
	 */
	private String modularName = "";// 缓存的模块名称
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Drawable resource shown for every "sound" attachment instead of a thumbnail.
	 */
	private int audioResource;

	public AttachmentGridAdapter(Context context, boolean showFileName, int audioResource,
			String modularName) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showFileName = showFileName;
		this.audioResource = audioResource;
		this.modularName = modularName;
		this.context = context;
	}

	/**
	 * 设置是否显示文件名称
	 */
	public void setShowFileName(boolean showFileName) {
		this.showFileName = showFileName;
		notifyDataSetChanged();
	}

	private AttachBeanGridLayout.OnAttachBeanClickListener mOnAttachBeanClickListener;

	/**
	 * 设置AttachBean点击监听器
	 */
	public void setOnAttachBeanClickListener(
			AttachBeanGridLayout.OnAttachBeanClickListener mOnAttachBeanClickListener) {
		this.mOnAttachBeanClickListener = mOnAttachBeanClickListener;
	}

	/**
	 * 设置List列表
	 */
	public void setUrlList(List<AttachBean> mAttachList) {
		// A null list is ignored, and the items already shown stay in place.
		if (mAttachList != null) {
			this.mAttachList = mAttachList;
			notifyDataSetChanged();
		}

	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		mAttachList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAttachList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AttachBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AttachBean mAttachBean = mAttachList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// With a null root, the layout params declared on the item XML's root are not applied,
			// and the grid gives the cell default params.
			convertView = inflater.inflate(
					R.layout.adapter_homework_attachment_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.attachmentImage = (ImageView) convertView
					.findViewById(R.id.attachment_image);
			viewHolder.attachmentProgressBar = (ProgressBar) convertView
					.findViewById(R.id.attachment_progress);
			viewHolder.attachmentUpLoadFileError = (ImageView) convertView
					.findViewById(R.id.attachment_uploadfile_error);
			viewHolder.attachmentBoard = convertView
					.findViewById(R.id.attachment_image_bard);
			viewHolder.attachmentFileName = (TextView) convertView
					.findViewById(R.id.attachment_file_name);
			viewHolder.attachmentFileNameLayout = (RelativeLayout) convertView
					.findViewById(R.id.attachment_file_name_layout);
			viewHolder.attachmentProgressText = (TextView) convertView
					.findViewById(R.id.attachment_progress_text);
			viewHolder.attachmentImageDownload = (ImageView) convertView
					.findViewById(R.id.attachment_uploadfile_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置附件样式
		viewHolder.attachmentImageDownload.setVisibility(View.GONE);
		viewHolder.attachmentUpLoadFileError.setVisibility(View.GONE);
		viewHolder.attachmentProgressBar.setVisibility(View.GONE);
		viewHolder.attachmentBoard.setVisibility(View.GONE);
		viewHolder.attachmentProgressText.setVisibility(View.GONE);
		viewHolder.attachmentProgressText.setText("");
		if (showFileName) {
			viewHolder.attachmentFileName.setVisibility(View.VISIBLE);
			viewHolder.attachmentFileName.setText(mAttachBean.getFileDes());
		} else {
			viewHolder.attachmentFileName.setVisibility(View.GONE);
		}

		// 检查上传状态
		checkUpLoadState(mAttachBean, viewHolder);

		// The upload state has already been applied at this point. For files and videos,
		// checkDownLoadState runs after it and can change the same views again.
		final String fileType = mAttachBean.getFileType();
		// Sound uses the fixed audio drawable. File and video use an icon chosen from the suffix
		// of the browse URL. Image loads the small-icon URL from CommonUtils, with that suffix
		// icon as its placeholder.
		if (fileType.equals("sound")) {
			viewHolder.attachmentImage.setImageResource(audioResource);
		} else if (fileType.equals("file")) {
			String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean
					.getBrowFileUrl());
			int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
			viewHolder.attachmentImage.setImageResource(defaultIcon);
			checkDownLoadState(mAttachBean, viewHolder);
		} else if (fileType.equals("video")) {
			String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean
					.getBrowFileUrl());
			int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
			viewHolder.attachmentImage.setImageResource(defaultIcon);
			checkDownLoadState(mAttachBean, viewHolder);
		} else if (fileType.equals("image")) {
			String fileUrl = CommonUtils.urlToSmallIcon(mAttachBean);

			String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean
					.getBrowFileUrl());
			int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);

			UrlImageViewHelper.setUrlDrawable(context,
					viewHolder.attachmentImage, fileUrl, defaultIcon,
					UrlImageViewHelper.ImageNormalType);
		}

		// The listeners are set again on every bind so they capture the current bean, not the bean
		// the recycled cell first showed.
		viewHolder.attachmentImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAttachBeanClick(mAttachBean);
			}
		});
		viewHolder.attachmentImage
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (mOnAttachBeanClickListener != null)
							mOnAttachBeanClickListener.onAttachItemLongClick(
									v, mAttachBean);
						// Returning true consumes the long press even when no listener is set, so
						// no click is delivered after it.
						return true;
					}
				});

		return convertView;
	}

	/**
	 * Caches a cell's child views so findViewById runs only when the cell is first inflated.
	 */
	public class ViewHolder {
		public ImageView attachmentImage;
		public ProgressBar attachmentProgressBar;
		public ImageView attachmentUpLoadFileError;
		// 覆盖板
		public View attachmentBoard;
		public TextView attachmentFileName;// 文件名称
		public RelativeLayout attachmentFileNameLayout;
		public TextView attachmentProgressText;// 进度
		public ImageView attachmentImageDownload;
	}

	/**
	 * Download states map to overlays as follows: 1 shows the board and progress bar and presets
	 * the text to 0%; 2 also shows the progress text with the bean's percentage; 0, 3 and 6 show
	 * the download icon; 4 hides it; 5 is resolved from the disk cache. The progress bar and text
	 * start INVISIBLE, so states 0, 3, 4 and 6 show no progress.
	 */
	public void checkDownLoadState(AttachBean mAttachBean, ViewHolder viewHolder) {
		viewHolder.attachmentProgressBar.setVisibility(View.INVISIBLE);
		viewHolder.attachmentProgressText.setVisibility(View.INVISIBLE);
		if (mAttachBean.getFileState() == 1) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText("0%");
		} else if (mAttachBean.getFileState() == 2) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText(mAttachBean
					.getFileProgress() + "%");
		} else if (mAttachBean.getFileState() == 6) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 4) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
		} else if (mAttachBean.getFileState() == 3) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 0) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 5) {
			// 文件从本地缓存中获取，如果不存在就显示下载按钮
			String filePath = CommonUtils.getLocalCacheFilePath(
					mAttachBean.getFileWebUrl(), modularName);
			// The result is written back to the bean so the disk lookup runs only once. For
			// example, a cached file turns state 5 into 4, and later binds take the state 4 branch
			// directly.
			if (CommonUtils.isFileExist(filePath)) {
				mAttachBean.setFileState(4);
				viewHolder.attachmentImageDownload
						.setVisibility(View.INVISIBLE);

			} else {
				mAttachBean.setFileState(0);
				viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 检查上传的状态
	 */
	public void checkUpLoadState(AttachBean mAttachBean, ViewHolder viewHolder) {
		// Upload states map to overlays as follows: 10 and 11 show the board and progress bar and
		// write the percentage into the progress text; 13 shows the board and the error icon; 12
		// and -11 hide the error and download icons; -12 is resolved below. Any other state
		// changes nothing here, which leaves getView's reset in place.
		if (mAttachBean.getFileState() == 10) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText(mAttachBean
					.getFileProgress() + "%");
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 11) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText(mAttachBean
					.getFileProgress() + "%");
		} else if (mAttachBean.getFileState() == 13) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 12) {
			viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
		} else if (mAttachBean.getFileState() == -11) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
		} else if (mAttachBean.getFileState() == -12) {
			// State -12 is rewritten on the bean: an empty or null web url becomes -11,
			// otherwise 12.
			if (TextUtils.isEmpty(mAttachBean.getFileWebUrl())) {
				mAttachBean.setFileState(-11);
				viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
				viewHolder.attachmentUpLoadFileError
						.setVisibility(View.INVISIBLE);
			} else {
				mAttachBean.setFileState(12);
				viewHolder.attachmentUpLoadFileError
						.setVisibility(View.INVISIBLE);
				viewHolder.attachmentImageDownload
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 处理附件点击，按类型分发给监听器
	 */
	public void onAttachBeanClick(AttachBean mAttachBean) {
		// Image and sound taps pass the listener the result of CommonUtils.getAttachTypeList on
		// the full list with that type string, together with the tapped bean. Every other type
		// goes to onFileAttachBean with only the tapped bean. Nothing happens when no listener is
		// set.
		if (mAttachBean.getFileType().equals("image")) {
			if (mOnAttachBeanClickListener != null)
				mOnAttachBeanClickListener
						.onImgaeAttachBean(CommonUtils.getAttachTypeList(
								mAttachList, "image"), mAttachBean);
		} else if (mAttachBean.getFileType().equals("sound")) {
			if (mOnAttachBeanClickListener != null)
				mOnAttachBeanClickListener
						.onAudioAttachBean(CommonUtils.getAttachTypeList(
								mAttachList, "sound"), mAttachBean);
		} else {
			if (mOnAttachBeanClickListener != null)
				mOnAttachBeanClickListener.onFileAttachBean(mAttachBean);
		}
	}
}
