/*
 * A grid adapter that shows image files by path, loads each thumbnail through UrlImageViewHelper
 * and marks a cell when its path is in the caller's checked-path list. Taps and long presses only
 * pass the path to the listener; the adapter never changes the checked list, so the caller updates
 * it and calls setCheckedFilePathList to redraw the marks.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cloud.classroom.bean.FileInfo;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ImageFileExplorerGridAdapter extends BaseAdapter {
	private ArrayList<FileInfo> mFileList = new ArrayList<FileInfo>();
	private Context context;
	private ArrayList<String> mFilePathList = new ArrayList<String>();
	
	public int mLimitNumber = 1;
	
	public void setLimitNumber(int mLimitNumber){
		this.mLimitNumber = mLimitNumber;
	}

	public ImageFileExplorerGridAdapter(Context mContext) {
		super();
		context = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem returns null only for indexes outside the list, and getView is asked only for
		// rows below getCount.
		final FileInfo lFileInfo = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_file_grid_item,
					null);
			holder = new ViewHolder();
			holder.mFileFrameBard = convertView.findViewById(R.id.file_frame_bard);
			holder.mFileImage = (ImageView) convertView.findViewById(R.id.file_image);
			holder.mFileChecked = (ImageView) convertView.findViewById(R.id.file_select_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// contains compares paths with equals, so a cell counts as checked only if its path string
		// matches exactly; the frame and the check mark always show or hide together.
		if(mFilePathList.contains(lFileInfo.filePath)){
			holder.mFileFrameBard.setVisibility(View.VISIBLE);
			holder.mFileChecked.setVisibility(View.VISIBLE);
		}else{
			holder.mFileFrameBard.setVisibility(View.INVISIBLE);
			holder.mFileChecked.setVisibility(View.INVISIBLE);
		}
		
		UrlImageViewHelper.setUrlDrawable(context, holder.mFileImage, lFileInfo.filePath, R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);

		// onClick reads the listener field when the tap happens, so a listener set after the rows
		// are bound still gets the tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onFileItemClick(lFileInfo.filePath);
				}
			}
		});
		
	    convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(listener!=null){
					listener.browseFile(lFileInfo.filePath);
				}
				// Returning true consumes the long press, so releasing the finger
				// afterwards does not run the click listener.
				return true;
			}
		});
		
		return convertView;
	}
	
	public void setFileList(ArrayList<FileInfo> mFileList){
		this.mFileList = mFileList;
		notifyDataSetChanged();
	}

	@Override
	public FileInfo getItem(int pos) {
		// Only indexes 0 to size-1 return an item; with 5 files, pos 5 or -1 gives null.
		if(pos >= 0 && pos <= mFileList.size() - 1){
			return mFileList.get(pos);
		}
		return null;
	}

	@Override
	public int getCount() {
		// Guards a null list, which setFileList allows, so the grid shows nothing instead of
		// throwing.
		return mFileList == null ? 0 : mFileList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clearListData(){
		// Empties the list that setFileList stored by reference, so the caller's own list is
		// cleared too.
		mFileList.clear();
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
        public ImageView mFileImage;
        public View mFileFrameBard;
        public ImageView mFileChecked;
	}
	
	public void setCheckedFilePathList(ArrayList<String> mFilePathList){
		// Held by reference, so paths the caller adds or removes later show up at the next redraw.
		this.mFilePathList = mFilePathList;
		notifyDataSetChanged();
	}
	private OnFileExplorerGridListener listener;
	
	public void setListener(OnFileExplorerGridListener listener) {
		this.listener = listener;
	}

	public interface OnFileExplorerGridListener {
		public void onFileItemClick(String filePath);
		public void browseFile(String filePath);
	}

	

}
