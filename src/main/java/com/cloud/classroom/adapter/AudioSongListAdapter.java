/*
 * Binds textbook chapter audio entries to list rows, showing each entry's name, a playing marker,
 * and a download indicator. The playing marker appears only on the row whose index equals the
 * stored playing position. setDataList replaces the entries and setPlayingPosition moves the
 * marker, and both redraw the list. The adapter never calls the download listener set here; the
 * click listener attached to each row's download icon reads it back through the static accessor.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;

import com.cloud.classroom.adapter.AudioSongListRecyclerAdapter.OnAudioRecordDownLaodListener;

import unnamed.AudioSongDownloadClickListener;

public class AudioSongListAdapter extends BaseAdapter {
	private ArrayList<TextBookChapterBean> songList = new ArrayList<TextBookChapterBean>();
	private LayoutInflater inflater;

	/**
	 * -1 matches no row, so no playing marker is shown until setPlayingPosition is called with a
	 * valid index.
	 */
	private int playingPosition = -1;

	private OnAudioRecordDownLaodListener downloadListener;

	public AudioSongListAdapter(Context context,
			ArrayList<TextBookChapterBean> songList) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.songList = songList;
	}

	@Override
	public int getCount() {
		return songList.size();
	}

	@Override
	public TextBookChapterBean getItem(int position) {
		return songList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextBookChapterBean bean = songList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.audio_english_song_item,
					null);
			holder = new ViewHolder();
			holder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progress_id);
			holder.mSongPlayingImage = (ImageView) convertView
					.findViewById(R.id.song_play_image_id);
			holder.mSongName = (TextView) convertView
					.findViewById(R.id.text_view);
			holder.mSongDownload = (ImageView) convertView
					.findViewById(R.id.song_file_state_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (playingPosition == position) {
			holder.mSongPlayingImage.setVisibility(View.VISIBLE);
		} else {
			holder.mSongPlayingImage.setVisibility(View.INVISIBLE);
		}
		// Both indicators are reset first because a recycled row keeps the previous entry's
		// visibility. A download state not listed below, for example 4, leaves the row with
		// neither a progress bar nor a download icon.
		holder.mProgressBar.setVisibility(View.GONE);
		holder.mSongDownload.setVisibility(View.INVISIBLE);
		holder.mSongName.setText(CommonUtils.nullToString(bean.getName()));

		// A locally cached file takes precedence over any download state, so a cached entry shows
		// no indicator even if its state is still 1 or 2.
		if (isFileExist(bean.getMp())) {
			holder.mProgressBar.setVisibility(View.GONE);
			holder.mSongDownload.setVisibility(View.INVISIBLE);
		} else if (bean.getDownLoadState() == 2
				|| bean.getDownLoadState() == 1) {
			holder.mProgressBar.setVisibility(View.VISIBLE);
			holder.mSongDownload.setVisibility(View.GONE);
		} else if (bean.getDownLoadState() == 5
				|| bean.getDownLoadState() == 6
				|| bean.getDownLoadState() == 0
				|| bean.getDownLoadState() == 3) {
			holder.mProgressBar.setVisibility(View.GONE);
			holder.mSongDownload.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind so the click refers to this row's current bean,
		// not the one the recycled view was first built for.
		holder.mSongDownload.setOnClickListener(new AudioSongDownloadClickListener(this, bean));
		return convertView;
	}

	/**
	 * The URL is mapped to its local cache path under the "listen" category, and only that path is
	 * checked on disk.
	 */
	public boolean isFileExist(String url) {
		return CommonUtils.isFileExist(CommonUtils.getLocalCacheFilePath(url,
				"listen"));
	}

	public void setDataList(ArrayList<TextBookChapterBean> songList) {

		this.songList = songList;
		notifyDataSetChanged();
	}

	public void setOnAudioRecordDownLaodListener(
			OnAudioRecordDownLaodListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * Gives the download click listener access to the registered listener.
	 */
	public static OnAudioRecordDownLaodListener getDownloadListener(
			AudioSongListAdapter adapter) {
		return adapter.downloadListener;
	}

}
