/*
 * Adapter for a list of download jobs: getView fills each row from its job and registers that
 * row's speed, size and progress views under the job's download URL, so renovationView can refresh
 * one row in place while it downloads. Check marks are kept per job in checkDownloadState, which
 * setList fills with false and which row checkboxes, selectDownloadAllCheckState and
 * clearDownloadCheckState change, each change calling the optional listener. getCheckDownloadJobs
 * and getSelectDownLoadFileState read that map. setList must run before rows are drawn, because
 * getView reads a check entry for every job it shows.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownloadJob;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DownLoaderListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Read only in getView, so setEditMode redraws to show or hide every visible checkbox.
	 */
	private boolean isEditMode = false;
	private ArrayList<DownloadJob> downLoaderList = new ArrayList<DownloadJob>();
	/**
	 * Keyed by download URL and filled in getView. Nothing here removes entries, so a URL keeps
	 * the job most recently bound to it.
	 */
	public HashMap<String, DownloadJob> downloadJobMap = new HashMap<String, DownloadJob>();
	/**
	 * This map and the two below are keyed by download URL and hold views from rows bound to that
	 * URL. getView always updates all three together.
	 */
	public HashMap<String, TextView> downloadSpeedMap = new HashMap<String, TextView>();
	public HashMap<String, TextView> downloadFileSizeMap = new HashMap<String, TextView>();
	public HashMap<String, ProgressBar> downloadProgressMap = new HashMap<String, ProgressBar>();
	/**
	 * setList empties this map and puts false here for every job in the list. getView unboxes this
	 * value, so each shown job needs an entry.
	 */
	public HashMap<DownloadJob, Boolean> checkDownloadState = new HashMap<DownloadJob, Boolean>();
	
	/**
	 * Called once after each check change, whether from a row checkbox or from select-all or
	 * clear.
	 */
	private OnDownCheckedStateClickListener onDownCheckedStateClickListener;
	
	public interface OnDownCheckedStateClickListener{
		public void OnDownCheckedStateClick();
	}
	
	public DownLoaderListAdapter(Context context){
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * The result follows HashMap iteration order, not list order.
	 */
	public ArrayList<DownloadJob> getCheckDownloadJobs(){
		// The values were put as autoboxed booleans, so the unboxing below always gets a value.
		ArrayList<DownloadJob> downloadLists = new ArrayList<DownloadJob>();
		for(DownloadJob mDownloadJob : checkDownloadState.keySet()){
			Boolean isCheck = checkDownloadState.get(mDownloadJob);
			if(isCheck){
				downloadLists.add(mDownloadJob);
			}
		}
		return downloadLists;
	}
	
	public void setEditMode(boolean isEditMode){
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return downLoaderList.size();
	}

	@Override
	public DownloadJob getItem(int pos) {
		return downLoaderList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids move when the list is reordered.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		DownLoadViewHolder download_Holder;
		final DownloadJob downLoaderJob = downLoaderList.get(pos);
		if (convertView == null) {
			// Inflated without a parent view.
			convertView = inflater.inflate(R.layout.adapter_download_child_item, null);
			download_Holder = new DownLoadViewHolder();
			download_Holder.download_progress = (ProgressBar)convertView.findViewById(R.id.download_progress);
			// Progress from the job is drawn on a 0 to 100 scale.
			download_Holder.download_progress.setMax(100);
			download_Holder.download_state_btn = (Button)convertView.findViewById(R.id.download_state_btn);
			download_Holder.download_file_icon = (ImageView)convertView.findViewById(R.id.download_file_icon);
			download_Holder.download_file_name = (TextView)convertView.findViewById(R.id.download_file_name);
			download_Holder.download_file_state = (TextView)convertView.findViewById(R.id.download_file_state);
			download_Holder.download_speed = (TextView)convertView.findViewById(R.id.download_speed);
			download_Holder.download_file_size = (TextView)convertView.findViewById(R.id.download_file_size);
			download_Holder.download_checked_state = (CheckBox)convertView.findViewById(R.id.select_state);
			// The holder is kept in the tag, so a recycled row reuses its looked-up views instead
			// of searching again.
			convertView.setTag(download_Holder);
		}else {
			download_Holder = (DownLoadViewHolder)convertView.getTag();
		}
		
		if(isEditMode){
			download_Holder.download_checked_state.setVisibility(View.VISIBLE);
		}else{
			download_Holder.download_checked_state.setVisibility(View.GONE);
		}
		
		String url = downLoaderJob.getFileBean().getDownloadURL();
		// Detach the recycled row's listener so restoring the check state does not touch the previous job
		download_Holder.download_checked_state.setOnCheckedChangeListener(null);
		// Unboxes the stored Boolean, so a job with no entry in checkDownloadState throws a
		// NullPointerException here.
		download_Holder.download_checked_state.setChecked(checkDownloadState.get(downLoaderJob));
		// A recycled row first drops the entries of the job it showed before, so renovationView no
		// longer writes that job into this row. A later row bound to the same URL replaces these
		// entries, and renovationView updates whichever views were bound last.
		downloadSpeedMap.values().remove(download_Holder.download_speed);
		downloadFileSizeMap.values().remove(download_Holder.download_file_size);
		downloadProgressMap.values().remove(download_Holder.download_progress);
		downloadSpeedMap.put(url, download_Holder.download_speed);
		downloadFileSizeMap.put(url, download_Holder.download_file_size);
		downloadProgressMap.put(url, download_Holder.download_progress);
		downloadJobMap.put(downLoaderJob.getFileBean().getDownloadURL(), downLoaderJob);
		
		// The label falls back to a fixed text when the job's description is null.
		download_Holder.download_file_name.setText(CommonUtils.nullToString(downLoaderJob.getFileBean().getFileDes(),"未知文件"));
		download_Holder.download_speed.setText(CommonUtils.nullToString(downLoaderJob.getDownSpeed()));
		// Shown as downloaded size, a slash, then total size, each through nullToString.
		download_Holder.download_file_size.setText(CommonUtils.nullToString(downLoaderJob.getDownloadedSize()) + "/" + CommonUtils.nullToString(downLoaderJob.getTotalSize()));
		
		// The loading and start states get one button label; every other state gets the other.
		if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.loading || downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.start){
			download_Holder.download_state_btn.setText("暂停");
		}else{
			download_Holder.download_state_btn.setText("下载");
		}
		
		// A new listener on each bind captures the job this row shows now, so a recycled button
		// acts on its current job. A loading job is stopped; pause, error, init and finish jobs
		// are started; start, scuess and any other state do nothing.
		download_Holder.download_state_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.loading){
					((Button)v).setText("暂停");
					downLoaderJob.stopDownLoad();
				}else if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.pause || downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.error 
						|| downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.init || downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.finish){
					((Button)v).setText("下载");
					downLoaderJob.startDownLoad();
				}
			}
		});
		
		// Attached after setChecked, so restoring the saved state does not fire it; only a later
		// toggle writes back to the map and calls the listener.
		download_Holder.download_checked_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkDownloadState.put(downLoaderJob, isChecked);
				if(onDownCheckedStateClickListener != null){
					onDownCheckedStateClickListener.OnDownCheckedStateClick();
				}
			}
		});
		
		// When the icon URL is null or empty, the image view is left as it was.
		if(downLoaderJob.getFileBean().getWebFileIconUrl() != null && !downLoaderJob.getFileBean().getWebFileIconUrl().equals("")){
			UrlImageViewHelper.setUrlDrawable(context, download_Holder.download_file_icon, downLoaderJob.getFileBean().getWebFileIconUrl(),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		}
		// Row layout by state. Loading and start show progress, button, speed and size. Scuess
		// shows only the state text, without setting it here. Pause shows the same views as
		// loading. Init and error hide progress, speed and size and set a state text. Any other
		// state changes no visibility.
		if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.loading || downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.start ){
			download_Holder.download_file_state.setVisibility(View.INVISIBLE);
			download_Holder.download_progress.setVisibility(View.VISIBLE);
			download_Holder.download_progress.setProgress(downLoaderJob.getProgress());
			download_Holder.download_state_btn.setVisibility(View.VISIBLE);
			download_Holder.download_speed.setVisibility(View.VISIBLE);
			download_Holder.download_file_size.setVisibility(View.VISIBLE);
		}else{
			if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.scuess){
				download_Holder.download_progress.setVisibility(View.GONE);
				download_Holder.download_file_state.setVisibility(View.VISIBLE);
				download_Holder.download_state_btn.setVisibility(View.GONE);
				download_Holder.download_speed.setVisibility(View.GONE);
				download_Holder.download_file_size.setVisibility(View.GONE);
			}else if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.pause){
				download_Holder.download_progress.setVisibility(View.VISIBLE);
				download_Holder.download_progress.setProgress(downLoaderJob.getProgress());
				download_Holder.download_state_btn.setVisibility(View.VISIBLE);
				download_Holder.download_file_state.setVisibility(View.INVISIBLE);
				download_Holder.download_speed.setVisibility(View.VISIBLE);
				download_Holder.download_file_size.setVisibility(View.VISIBLE);
			}else if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.init){
				download_Holder.download_progress.setVisibility(View.INVISIBLE);
				download_Holder.download_file_state.setVisibility(View.VISIBLE);
				download_Holder.download_file_state.setText("等待下载");
				download_Holder.download_speed.setVisibility(View.GONE);
				download_Holder.download_state_btn.setVisibility(View.VISIBLE);
				download_Holder.download_file_size.setVisibility(View.GONE);
			}else if(downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.error){
				download_Holder.download_progress.setVisibility(View.INVISIBLE);
				download_Holder.download_file_state.setVisibility(View.VISIBLE);
				download_Holder.download_file_state.setText("下载失败");
				download_Holder.download_speed.setVisibility(View.GONE);
				download_Holder.download_state_btn.setVisibility(View.VISIBLE);
				download_Holder.download_file_size.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Refreshes one row's progress, speed and size without notifyDataSetChanged, and only for a
	 * job in state 2 whose row is still bound to it.
	 */
	public void renovationView(String url){
		// All four lookups use the URL, so the update reaches only the views last bound to that
		// URL.
		DownloadJob downLoaderJob = downloadJobMap.get(url);
		TextView download_speed = downloadSpeedMap.get(url);
		TextView download_file_size = downloadFileSizeMap.get(url);
		ProgressBar download_progress = downloadProgressMap.get(url);
		// Speed and size views are not null-checked because getView puts them together with the
		// progress view, so finding the progress view means the other two are present.
		if(downLoaderJob != null && download_progress != null && downLoaderJob.getFileBean() != null && downLoaderJob.getFileBean().getDownLoadState() == DownLoadFileBean.DownLoadState.loading){
			download_progress.setVisibility(View.VISIBLE);
			download_progress.setProgress(downLoaderJob.getProgress());
			download_speed.setVisibility(View.VISIBLE);
			download_file_size.setVisibility(View.VISIBLE);
			download_speed.setText(CommonUtils.nullToString(downLoaderJob.getDownSpeed()));
			download_file_size.setText(CommonUtils.nullToString(downLoaderJob.getDownloadedSize()) + "/" + CommonUtils.nullToString(downLoaderJob.getTotalSize()));
		}
	}
	
	public void clearDownloadCheckState(){
		// Only jobs in the current list are set to false. The listener is then called once, and
		// the redraw clears the visible checkboxes.
		for(DownloadJob mDownloadJob : downLoaderList){
			checkDownloadState.put(mDownloadJob, false);
		}
		if(onDownCheckedStateClickListener != null){
			onDownCheckedStateClickListener.OnDownCheckedStateClick();
		}
		notifyDataSetChanged();
	}
	
	public void selectDownloadAllCheckState(){
		// Marks every job in the current list, calls the listener once, then redraws so the
		// checkboxes show it.
		for(DownloadJob mDownloadJob : downLoaderList){
			checkDownloadState.put(mDownloadJob, true);
		}
		if(onDownCheckedStateClickListener != null){
			onDownCheckedStateClickListener.OnDownCheckedStateClick();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list rather than a copy. Check entries for jobs from earlier lists are
	 * dropped.
	 */
	public void setList(ArrayList<DownloadJob> downLoaderList){
		this.downLoaderList = downLoaderList;
		// Clearing first means the map then holds exactly the jobs of this list, each set to
		// false.
		checkDownloadState.clear();
		for(DownloadJob mDownloadJob : this.downLoaderList){
			checkDownloadState.put(mDownloadJob, false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Filled once per inflated row in getView and kept in that row's tag.
	 */
	public class DownLoadViewHolder implements Serializable{
		
		private static final long serialVersionUID = 2130837528L;
		public ImageView download_file_icon;
		public ProgressBar download_progress;
		public Button download_state_btn;
		public CheckBox download_checked_state;
		public TextView download_file_name;
		public TextView download_speed;
		public TextView download_file_size;
		public TextView download_file_state;
	}

	public void setOnDownCheckedStateClickListener(
			OnDownCheckedStateClickListener onDownCheckedStateClickListener) {
		this.onDownCheckedStateClickListener = onDownCheckedStateClickListener;
	}
	
	
	/**
	 * 获取选中文件批量下载状态
	 * 1 = 全部已选中
	 * 0 = 其他
	 * @return
	 */
	public int getSelectDownLoadFileState(){
		// Counts every key in checkDownloadState, the jobs of the current list. With 3 keys, 3
		// checked gives 1 and 2 checked gives 0. An empty map gives 1, since 0 equals 0.
		int state = 0;
		int totalCount = checkDownloadState.size();
		int checkCount = 0;
		for(DownloadJob mDownloadJob : checkDownloadState.keySet()){
			Boolean isCheck = checkDownloadState.get(mDownloadJob);
			if(isCheck){
				checkCount += 1;
			}
		}
		// Equal counts give 1, which includes the empty map.
		if(totalCount == checkCount){
			state = 1;
		}else if(checkCount >= totalCount && checkCount == 0){
			state = 2;
		}
		return state;
	}
}
