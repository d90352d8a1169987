/*
 * Lists speech evaluation rankings, each row showing rank, user name, school, score, avatar,
 * praise count, a play button and a praise button. Rows whose row number is "1", "2" or "3"
 * replace the number text with a medal image. Each bind stores the row's play image and progress
 * button in two public maps keyed by user id. A play click looks both up and passes them with the
 * bean to the listener, while a praise click passes only the user id. Clicks do nothing until
 * setListener supplies a listener.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.VolumCircleButton;
import com.cloud.classroom.bean.SpeecheValuationRankBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechevaluationRankAdapter extends BaseAdapter {

    private List<SpeecheValuationRankBean> mSpeecheValuationRankBeanList = new ArrayList<SpeecheValuationRankBean>();

    private LayoutInflater inflater;

    /**
     * Public so callers can reach a user's play image by user id; each bind overwrites that user's
     * entry with the views now showing it.
     */
    public HashMap<String, ImageView> playOriginalVoiceImageMap = new HashMap<String, ImageView>();

    /**
     * Keyed the same way as playOriginalVoiceImageMap and filled in the same bind, so a user id
     * resolves to a matching image and progress button.
     */
    public HashMap<String, VolumCircleButton> playOriginalVoiceProgressMap = new HashMap<String, VolumCircleButton>();

    private Context context;

    private OnSpeechEvaluationRankPlayRecordListener mListener;

    /**
     * 点击播放跟读录音和用户录音的监听者
     */
    public static interface OnSpeechEvaluationRankPlayRecordListener {
        public void onPlayRecord(ImageView playImage, VolumCircleButton progressButton,
                SpeecheValuationRankBean speecheValuationRankBean);

        public void onPraise(String userId);
    }

    public void setListener(OnSpeechEvaluationRankPlayRecordListener listener) {
        this.mListener = listener;
    }

    public SpeechevaluationRankAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * A null or empty list is ignored: the previous rows stay on screen, and this method cannot
     * clear the list.
     */
    public void setDataList(List<SpeecheValuationRankBean> mSpeecheValuationRankBeanList) {
        if (mSpeecheValuationRankBeanList != null && mSpeecheValuationRankBeanList.size() != 0) {
            this.mSpeecheValuationRankBeanList = mSpeecheValuationRankBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSpeecheValuationRankBeanList.size();
    }

    @Override
    public SpeecheValuationRankBean getItem(int position) {
        return mSpeecheValuationRankBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeecheValuationRankBean mSpeecheValuationRankBean = mSpeecheValuationRankBeanList.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered, with all child views cached
            // in a ViewHolder tag.
            convertView = inflater.inflate(R.layout.adapter_speechevaluation_rank_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rankOrderNumber = (TextView) convertView.findViewById(R.id.rank_order_number);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.rank_user_name);
            viewHolder.score = (TextView) convertView.findViewById(R.id.speechevalution_score);
            viewHolder.rankImageIcon = (ImageView) convertView.findViewById(R.id.image_rank_icon);
            viewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
            viewHolder.playUserIcon = (ImageView) convertView.findViewById(R.id.play_user_record_view);
            viewHolder.playUserVolumCircle = (VolumCircleButton) convertView.findViewById(R.id.play_original_record_progress_button);
            viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.speech_praise);
            viewHolder.praiseNum = (TextView) convertView.findViewById(R.id.speech_praise_num);
            viewHolder.rankSchoolName = (TextView) convertView.findViewById(R.id.userschool);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // These entries are recorded before the click listeners are attached, so the play click
        // can resolve its views through the maps.
        playOriginalVoiceImageMap.put(mSpeecheValuationRankBean.getUserId(), viewHolder.playUserIcon);
        playOriginalVoiceProgressMap.put(mSpeecheValuationRankBean.getUserId(),
                viewHolder.playUserVolumCircle);
        viewHolder.rankSchoolName.setText(CommonUtils.nullToString(mSpeecheValuationRankBean.getSchoolName()));

        // A count of zero or less leaves the label empty instead of showing "0".
        if (mSpeecheValuationRankBean.getPraiseNum()>0) {
            viewHolder.praiseNum.setText("" + mSpeecheValuationRankBean.getPraiseNum());
        }else{
            viewHolder.praiseNum.setText("");
        }
        viewHolder.rankOrderNumber.setText(mSpeecheValuationRankBean.getRownum());
        viewHolder.userName.setText(CommonUtils.nullToString(mSpeecheValuationRankBean.getUsername()));
        viewHolder.score.setText(CommonUtils.nullToString(mSpeecheValuationRankBean.getScore()));

        UrlImageViewHelper.setUrlDrawable(context, viewHolder.userPhoto,
                CommonUtils.nullToString(mSpeecheValuationRankBean.getLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        // The medal is made visible again on every bind because the else branch below hides it and
        // this view may be recycled. Ranks 1 to 3 hide the number text instead.
        viewHolder.rankImageIcon.setVisibility(View.VISIBLE);

        if (mSpeecheValuationRankBean.getRownum().equals("1")) {
            viewHolder.rankOrderNumber.setVisibility(View.GONE);
            viewHolder.rankImageIcon.setImageResource(R.drawable.speechevalutionrank_1);
        }
        else if (mSpeecheValuationRankBean.getRownum().equals("2")) {
            viewHolder.rankOrderNumber.setVisibility(View.GONE);
            viewHolder.rankImageIcon.setImageResource(R.drawable.speechevalutionrank_2);
        }
        else if (mSpeecheValuationRankBean.getRownum().equals("3")) {
            viewHolder.rankOrderNumber.setVisibility(View.GONE);
            viewHolder.rankImageIcon.setImageResource(R.drawable.speechevalutionrank_3);
        }
        else {
            // From rank 4 on, the number is shown and the medal is hidden with INVISIBLE, so it
            // still takes up its space in the layout.
            viewHolder.rankOrderNumber.setVisibility(View.VISIBLE);
            viewHolder.rankImageIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.playUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are looked up in the maps when the click happens, using the bean
                // captured for this bind.
                VolumCircleButton progressCircle = playOriginalVoiceProgressMap.get(mSpeecheValuationRankBean.getUserId());
                ImageView playOriginalVoice = playOriginalVoiceImageMap.get(mSpeecheValuationRankBean.getUserId());
                if (mListener != null)
                    mListener.onPlayRecord(playOriginalVoice, progressCircle, mSpeecheValuationRankBean);
            }
        });
        
        // Praise clicks report only the user id and leave any count update to the listener.
        viewHolder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPraise(mSpeecheValuationRankBean.getUserId());
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView rankOrderNumber;

        public TextView userName;

        public TextView score;

        public ImageView rankImageIcon;

        public ImageView userPhoto;

        public ImageView playUserIcon;

        public VolumCircleButton playUserVolumCircle;
        
        public ImageView praiseIcon;
        
        public TextView praiseNum;
        
        public TextView rankSchoolName;
    }
}
