/*
 * Shows a list of book chapters, one title per row, and shades the row at playingPosition light
 * gray while every other row stays white. The list is held by reference, so setDataList swaps it
 * and setPlayingPosition moves the highlight, and both call notifyDataSetChanged so visible rows
 * are rebound.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class SpeechChapterListAdapter extends BaseAdapter {

    private ArrayList<BookChapterBean> mPlayList = new ArrayList<BookChapterBean>();

    private LayoutInflater inflater;

    /**
     * Index of the playing row.
     */
    private int playingPosition = 0;

    /**
     * Keeps the caller's list object itself, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public SpeechChapterListAdapter(Context mContext, ArrayList<BookChapterBean> playList) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPlayList = playList;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayList.size();
    }

    @Override
    public BookChapterBean getItem(int position) {
        return mPlayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookChapterBean mBookChapterBean = mPlayList.get(position);

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its views are then cached in a
        // ViewHolder stored as the tag and reused on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_song_list_tem, null);
            viewHolder = new ViewHolder();
            viewHolder.mSongPlayingImage = convertView.findViewById(R.id.play_song);
            viewHolder.mSongName = (TextView) convertView.findViewById(R.id.song_name);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // The playing-icon view is hidden on every bind, and the background is set in both
        // branches because a recycled row may still carry the highlight from another position.
        viewHolder.mSongPlayingImage.setVisibility(View.INVISIBLE);
        if (playingPosition == position)
            convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        else
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));

        viewHolder.mSongName.setText(CommonUtils.nullToString(mBookChapterBean.getTitle()));
        return convertView;
    }

    public class ViewHolder {
        public View mSongPlayingImage;

        public TextView mSongName;
    }

    /**
     * Replaces the list by reference and rebinds all rows; playingPosition is left unchanged.
     */
    public void setDataList(ArrayList<BookChapterBean> mPlayList) {
        this.mPlayList = mPlayList;
        notifyDataSetChanged();
    }

}
