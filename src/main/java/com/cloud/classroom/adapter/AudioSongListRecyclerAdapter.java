/*
 * Lists audio chapters, marks one row as playing, and gives each row either a download button or a
 * status text. Whether a chapter's audio is already in the "listen" cache is worked out in the
 * constructor and in setDataList, then stored on the bean. onBindViewHolder trusts that flag
 * first, and otherwise falls back to the download task that XDDDownLoadFileManager reports for the
 * chapter's url. Taps on the download button and on the row go to OnAudioRecordDownLaodListener;
 * with no listener set, they do nothing.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.application.XDDDownLoadFileManager;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class AudioSongListRecyclerAdapter extends RecyclerView.Adapter<AudioSongListRecyclerAdapter.AdapterViewHolder>{

	private LayoutInflater inflater;
	private ArrayList<TextBookChapterBean> mPlayList = new ArrayList<TextBookChapterBean>();
	/**
	 * -1 leaves every row without the playing mark, since positions start at 0.
	 */
	private int playingPosition = -1;
	private OnAudioRecordDownLaodListener onAudioRecordDownLaodListener;
	private XDDDownLoadFileManager downLoadFileManager;
	
	public AudioSongListRecyclerAdapter(Context mContext,
			ArrayList<TextBookChapterBean> mPlayList, XDDDownLoadFileManager downLoadFileManager) {
        this.inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference and must not be null, because the loop below walks it.
        this.mPlayList = mPlayList;
        
        // Each bean's flag is overwritten, true when a cached file exists for its getMp url and
        // false otherwise. The flag is not refreshed at bind time, so audio cached later shows as
        // done only through its download task or after setDataList.
        for (TextBookChapterBean textBookChapterBean : mPlayList) {
        	//检查文件是否下载
			if (isFileExist(textBookChapterBean.getMp())) {
				textBookChapterBean.setAudioExist(true);
				continue;
			}
			textBookChapterBean.setAudioExist(false);
		}
        
        this.downLoadFileManager = downLoadFileManager;
	}
	
	public void setDataList(ArrayList<TextBookChapterBean> mPlayList){
		this.mPlayList = mPlayList;
		
		 for (TextBookChapterBean textBookChapterBean : mPlayList) {
	        //检查文件是否下载
				if (isFileExist(textBookChapterBean.getMp())) {
					textBookChapterBean.setAudioExist(true);
					continue;
				}
				textBookChapterBean.setAudioExist(false);
			}
		notifyDataSetChanged();
	}
	
	public void setPlayingPosition(int position){
		this.playingPosition = position;
		// Rebinds all rows so the old row loses the playing mark and the new one gains it.
		notifyDataSetChanged();
	}
	
	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = inflater.inflate(R.layout.adapter_song_list_tem,
				parent, false);
		return new AdapterViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		final TextBookChapterBean mTextBookChapterBean = mPlayList.get(position);

		if (playingPosition == position) {
			holder.mSongPlayingImage.setVisibility(View.VISIBLE);
		} else {
			holder.mSongPlayingImage.setVisibility(View.INVISIBLE);
		}

		// Defaults for a state the branches below do not handle: text gone and download button
		// invisible.
		holder.progressText.setVisibility(View.GONE);
		holder.songDownload.setVisibility(View.INVISIBLE);
		holder.songName.setText(CommonUtils.nullToString(mTextBookChapterBean
				.getName()));

		//查询该文件的下载任务
		DownLoadFileBean downLoadFile = downLoadFileManager.checkDownloadUrl(mTextBookChapterBean.getMp());

		// The cached flag wins over any task state.
		if (mTextBookChapterBean.isAudioExist()) {
			holder.progressText.setVisibility(View.VISIBLE);
			holder.songDownload.setVisibility(View.INVISIBLE);
			holder.progressText.setText("已下载");
		} else if (downLoadFile != null) {
			// Both loading and pause show the percentage, e.g. progress 30 gives "30%". scuess and
			// finish show the same label as a cached file, and init, stop and error bring the
			// download button back.
			if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(downLoadFile.getProgress() + "%");
				holder.songDownload.setVisibility(View.INVISIBLE);
			} else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.scuess
					|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.finish) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.songDownload.setVisibility(View.INVISIBLE);
				holder.progressText.setText("已下载");
			} else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.pause) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText
						.setText(downLoadFile.getProgress() + "%");
				holder.songDownload.setVisibility(View.INVISIBLE);
			} else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.init
					|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.stop
					|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.error) {
				holder.progressText.setVisibility(View.INVISIBLE);
				holder.songDownload.setVisibility(View.VISIBLE);
				holder.progressText.setText("");
			}
		} else {
			holder.progressText.setVisibility(View.INVISIBLE);
			holder.songDownload.setVisibility(View.VISIBLE);
			holder.progressText.setText("");
		}
		// The download mark's word shows with the mark.
		holder.songDownloadWord.setVisibility(holder.songDownload.getVisibility());

		holder.songDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onAudioRecordDownLaodListener != null){
					onAudioRecordDownLaodListener.onAudioRecordDownLaod(mTextBookChapterBean);
				}
			}
		});
		
		// holder.itemView here is the injected RelativeLayout field, which hides
		// RecyclerView.ViewHolder's own itemView, so the row click is set on that layout.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onAudioRecordDownLaodListener != null){
					onAudioRecordDownLaodListener.onPlayAudioRecord(mTextBookChapterBean);
				}
			}
		});

	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list order changes.
		return position;
	}
	
	@Override
	public int getItemCount() {
		return mPlayList.size();
	}

	public boolean isFileExist(String fileUrl) {
		// Maps the url to its cache path under the fixed "listen" folder and reports whether that
		// file exists.
		String localFilePath = CommonUtils.getLocalCacheFilePath(fileUrl,
				"listen");
		return CommonUtils.isFileExist(localFilePath);
	}
	
	/**
	 * One callback is for a tap on the download button, the other for a tap on the whole row.
	 */
	public interface OnAudioRecordDownLaodListener{
		public void onAudioRecordDownLaod(TextBookChapterBean chapter);
		public void onPlayAudioRecord(TextBookChapterBean chapter);
	}

	public void setOnAudioRecordDownLaodListener(
			OnAudioRecordDownLaodListener onAudioRecordDownLaodListener) {
		this.onAudioRecordDownLaodListener = onAudioRecordDownLaodListener;
	}
	
	public final class AdapterViewHolder extends
			RecyclerView.ViewHolder {

		@ViewInject(R.id.play_song)
		public ImageView mSongPlayingImage;
		@ViewInject(R.id.song_name)
		public TextView songName;
		@ViewInject(R.id.progress_text)
		public TextView progressText;
		@ViewInject(R.id.item_view)
		public RelativeLayout itemView;
		@ViewInject(R.id.song_download)
		public ImageView songDownload;
		@ViewInject(R.id.song_download_word)
		public TextView songDownloadWord;

		public AdapterViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}

	}
	
}
