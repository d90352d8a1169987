package com.cloud.classroom.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row views that AudioSongListAdapter (a song with its download state) and
 * FriendCircleGridAdapter (a circle's picture and title) keep in a row's tag.
 */
public class ViewHolder {
	public ProgressBar mProgressBar;
	public ImageView mSongPlayingImage;
	public TextView mSongName;
	public ImageView mSongDownload;

	public ImageView friendscircleImage;
	public TextView firendscircleTitle;
}
