/*
 * Shows attachment beans in a grid, each cell with an icon or thumbnail, an optional name, and
 * overlay views for upload and download progress. onBindViewHolder first hides every overlay.
 * checkUpLoadState then runs for every bean, and checkDownLoadState runs only for file and video
 * beans; each turns on the overlays that match the bean's numeric file state. Both checks may also
 * write a new state onto the bean when they settle a pending value. Taps go through
 * onAttachBeanClick to the listener, which gets the bean plus, for image and sound, every bean of
 * that type in the list. setUrlList keeps the passed list by reference, so a later clearData
 * empties the caller's list.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cloud.classroom.utils.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentRecyclerAdapter extends RecyclerView.Adapter<AttachmentRecyclerAdapter.AdapterViewHolder>{

	private LayoutInflater mLayoutInflater;
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	/**
	 * When true, each cell shows the bean's file description under the image; when false, the name
	 * view is gone.
	 */
	private boolean showFileName = false;
	private AttachBeanGridLayout.OnAttachBeanClickListener mOnAttachBeanClickListener;
	/**
	 * Passed with the web url to CommonUtils.getLocalCacheFilePath to locate a cached copy of a
	 * downloaded attachment.
	 */
	private String modularName = "";
	/**
	 * Drawable resource id used as the image for every "sound" bean.
	 */
	private int audioResource;
	private Context context;

	public AttachmentRecyclerAdapter(Context c, boolean showFileName,
			int audioResource, String modularName){
		super();
		
		mLayoutInflater = (LayoutInflater) c.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.showFileName = showFileName;
		this.audioResource = audioResource;
		this.modularName = modularName;
		this.context = c;
		
	}
	
	public void setShowFileName(boolean showFileName){
		this.showFileName = showFileName;
		// Rebinds every row so that visible cells pick up the new name setting at once.
		notifyDataSetChanged();
	}
	
	public void setOnAttachBeanClickListener(
			AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener) {
		this.mOnAttachBeanClickListener = onAttachBeanClickListener;
	}
	
	public void setUrlList(List<AttachBean> urlList){
		// A null list is ignored and the current one is kept; otherwise the list is stored as
		// given, not copied.
		if(urlList != null){
			mAttachList = urlList;
			notifyDataSetChanged();
		}
	}
	
	public void clearData() {
		mAttachList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 检查下载状态
	 * @param mAttachBean
	 * @param viewHolder
	 */
	public void checkDownLoadState(AttachBean mAttachBean, AdapterViewHolder viewHolder) {
		// Progress bar and text start hidden here. States 1 and 2 show the board and bar, and only
		// state 2 also shows the text, e.g. a progress of 45 gives "45%". States 0, 3 and 6 show
		// the download mark, and 4 hides it.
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
			viewHolder.attachmentProgressText
					.setText(mAttachBean.getFileProgress() + "%");
		} else if (mAttachBean.getFileState() == 6) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} 
		else if (mAttachBean.getFileState() == 4) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
		} else if (mAttachBean.getFileState() == 3) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 0) {
			viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
		} else if (mAttachBean.getFileState() == 5) {
			// State 5 is settled against the local cache. If a file exists at the cache path for
			// this url and modularName, the bean becomes 4 and the mark is hidden; otherwise it
			// becomes 0 and the mark is shown. Later binds then take the 4 or 0 branch directly,
			// and any other state leaves the views unchanged.
			String filePath = CommonUtils.getLocalCacheFilePath(
					mAttachBean.getFileWebUrl(), modularName);
			if (CommonUtils.isFileExist(filePath)) {
				mAttachBean.setFileState(4);
				viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			} else {
				mAttachBean.setFileState(0);
				viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	public void checkUpLoadState(AttachBean mAttachBean, AdapterViewHolder viewHolder) {
		// Nothing is reset here; this relies on onBindViewHolder having set every overlay to GONE
		// first. States 10 and 11 show the board and bar and write the progress into the text.
		if (mAttachBean.getFileState() == 10) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText(mAttachBean.getFileProgress() + "%");
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
		}  else if (mAttachBean.getFileState() == 11) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
			viewHolder.attachmentProgressText.setText(mAttachBean.getFileProgress() + "%");
		}  else if (mAttachBean.getFileState() == 13) {
			viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.VISIBLE);
		}  else if (mAttachBean.getFileState() == 12) {
			viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
		}  else if (mAttachBean.getFileState() == -11) {
			viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
		}  else if (mAttachBean.getFileState() == -12) {
			// State -12 is settled by the web url: an empty url makes the bean -11, any other url
			// makes it 12, and both hide the two marks.
			if (TextUtils.isEmpty(mAttachBean.getFileWebUrl())) {
				mAttachBean.setFileState(-11);
				viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
				viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
			} else {
				mAttachBean.setFileState(12);
				viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
				viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void onAttachBeanClick(AttachBean mAttachBean) {
		// getFileType must not be null, since equals is called on it. Image and sound beans send
		// the listener the clicked bean along with the beans of the same type taken from
		// mAttachList. Every other type, file and video included, sends only the bean. With no
		// listener set, a tap does nothing.
		if(mAttachBean.getFileType().equals("image")){
			if (mOnAttachBeanClickListener != null) {
				mOnAttachBeanClickListener.onImgaeAttachBean(CommonUtils.getAttachTypeList(mAttachList,"image"),mAttachBean);
			}
		} else if (mAttachBean.getFileType().equals("sound")) {
			if (mOnAttachBeanClickListener != null) {
				mOnAttachBeanClickListener.onAudioAttachBean(CommonUtils.getAttachTypeList(mAttachList,"sound"),mAttachBean);
			}
		} else {
			if (mOnAttachBeanClickListener != null) {
				mOnAttachBeanClickListener.onFileAttachBean(mAttachBean);
			}
		}
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is only logged, and every cell uses the same layout.
		LogUtil.v("onCreateViewHolder" + viewType);
		
			// Passing the parent with attachToRoot false gives the cell the RecyclerView's layout
			// params and leaves adding the view to RecyclerView.
			View rootView = mLayoutInflater.inflate(R.layout.adapter_homework_attachment_grid_item,
					parent, false);
			return new AdapterViewHolder(rootView);
	}
	
	@Override
	public int getItemCount() {
		return mAttachList.size();
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder viewHolder,
			int position) {
		if (viewHolder instanceof AdapterViewHolder) {
			final AttachBean mAttachBean = mAttachList.get(position);
			// Recycled holders keep the visibility settings of the bean they last showed.
			// Resetting every overlay to GONE and clearing the text lets the state checks below
			// turn on only what applies to this bean.
			viewHolder.attachmentImageDownload.setVisibility(View.GONE);
			viewHolder.attachmentUpLoadFileError.setVisibility(View.GONE);
			viewHolder.attachmentProgressBar.setVisibility(View.GONE);
			viewHolder.attachmentBoard.setVisibility(View.GONE);
			viewHolder.attachmentProgressText.setVisibility(View.GONE);
			viewHolder.attachmentProgressText.setText("");
			
			if(showFileName){
				viewHolder.attachmentFileName.setVisibility(View.VISIBLE);
				viewHolder.attachmentFileName.setText(mAttachBean.getFileDes());
			} else {
				viewHolder.attachmentFileName.setVisibility(View.GONE);
			}
			
			// Upload state is checked for every type, before the type-specific image is set.
			checkUpLoadState(mAttachBean, viewHolder);

			String fileType = mAttachBean.getFileType();
			if (fileType.equals("sound")) {
				viewHolder.attachmentImage
						.setImageResource(audioResource);
			} else if (fileType.equals("file")) {
				// File and video beans get a static icon that FileIconHelper picks from the suffix
				// of the browse url, then have their download state checked.
				String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
				int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
				viewHolder.attachmentImage.setImageResource(defaultIcon);
				checkDownLoadState(mAttachBean, viewHolder);
			} else if (fileType.equals("video")) {
				String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
				int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
				viewHolder.attachmentImage.setImageResource(defaultIcon);
				checkDownLoadState(mAttachBean, viewHolder);
			} else if (fileType.equals("image")) {
				// Image beans load a small-icon url through UrlImageViewHelper, with the
				// suffix-based icon as the default drawable. Types other than these four set no
				// image here.
				String fileUrl = CommonUtils.urlToSmallIcon(mAttachBean);
				String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
				int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
				UrlImageViewHelper.setUrlDrawable(context, viewHolder.attachmentImage, fileUrl,
						defaultIcon, UrlImageViewHelper.ImageNormalType);
			}
			
			// Listeners are set again on every bind so that they capture the bean now at this
			// position, not the one the recycled view showed before.
			viewHolder.attachmentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAttachBeanClick(mAttachBean);
				}
			});
			viewHolder.attachmentImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mOnAttachBeanClickListener != null) {
						mOnAttachBeanClickListener.onAttachItemLongClick(v, mAttachBean);
					}
					// Returns true even with no listener set, consuming the long press so no plain
					// click follows it.
					return true;
				}
			});
			
		}	
	}

	public final class AdapterViewHolder extends RecyclerView.ViewHolder {
		
		@ViewInject(R.id.attachment_image) public ImageView attachmentImage;
		@ViewInject(R.id.attachment_uploadfile_download) public ImageView attachmentImageDownload;
		@ViewInject(R.id.attachment_uploadfile_error) public ImageView attachmentUpLoadFileError;
		@ViewInject(R.id.attachment_progress) public ProgressBar attachmentProgressBar;
		@ViewInject(R.id.attachment_image_bard) public View attachmentBoard;
		@ViewInject(R.id.attachment_progress_text) public TextView attachmentProgressText;
		@ViewInject(R.id.attachment_file_name_layout)public RelativeLayout attachmentFileNameLayout;
		@ViewInject(R.id.attachment_file_name)public TextView attachmentFileName;
		
		public AdapterViewHolder(View v) {
			super(v);
			ViewUtils.inject(this, v);
		}
	}

}
