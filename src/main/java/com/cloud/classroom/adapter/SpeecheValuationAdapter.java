/*
 * Lists sentences for spoken-English evaluation, one row per SpeechValuationBean. Each row shows
 * the English sentence, its Chinese translation, a score or retry mark, and buttons to record,
 * replay the user's recording and play the original audio. While binding, getView registers the
 * row's image and progress views in six public maps keyed by the bean's web voice path, so outside
 * code that knows which sentence is playing or recording can reach the matching on-screen views.
 * When a bean carries an evaluation result, getResultSpannableStringBuilder parses it with
 * YZSAIEngineSentences, colours the English words and stores the score on the bean before getView
 * reads it. Taps go to SpeecheValuationAdapterListener with the bean's paths.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.VolumCircleButton;
import com.lanvatia.YZSAIEngineSentences;
import com.melvoza.phone.R;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音评测适配器
 */

public class SpeecheValuationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setSpeechevaluationBeanDataList copies the caller's elements into it,
     * so later changes to the caller's list do not show here.
     */
    private ArrayList<SpeechValuationBean> speechBeanList = new ArrayList<SpeechValuationBean>();
    /** 播放录音进度 */
    public HashMap<String, VolumCircleButton> playUserVoiceProgressMap = new HashMap<String, VolumCircleButton>();
    /** 录制评测进度 */
    public HashMap<String, VolumCircleButton> recordUserVoiceProgressMap = new HashMap<String, VolumCircleButton>();
    /** 原音播放进度 */
    public HashMap<String, VolumCircleButton> playOriginalVoiceProgressMap = new HashMap<String, VolumCircleButton>();

    /**
     * This map and the two after it hold image views keyed by web voice path, like the progress
     * maps above; getView unbinds and rebinds all six together.
     */
    public HashMap<String, ImageView> recordUserVoiceBgMap = new HashMap<String, ImageView>();
    public HashMap<String, ImageView> playUserVoiceImageMap = new HashMap<String, ImageView>();
    public HashMap<String, ImageView> playOriginalVoiceImageMap = new HashMap<String, ImageView>();

    private Context context;
    /**
     * Whether the Chinese line is shown; a hidden line stays INVISIBLE, so row height does not
     * change.
     */
    private boolean showChinese = true;
    private SpeecheValuationAdapterListener listener;

    /**
     * 适配器构造函数
     *
     * @param context
     *            上下文对象
     */
    public SpeecheValuationAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置数据集合
     *
     * @param listData
     *            数据集合
     */
    public void setSpeechevaluationBeanDataList(
            List<SpeechValuationBean> listData) {
        // Clear followed by addAll replaces the rows wholesale; the view maps are left as they are
        // and are corrected as rows rebind.
        speechBeanList.clear();
        speechBeanList.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear(){
        // Empties the rows only; entries in the view maps remain until their views are bound
        // again.
        speechBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speechBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取单句评测的结果
     *
     * @return
     */
    public SpannableStringBuilder getResultSpannableStringBuilder(
            SpeechValuationBean mSpeechValuationBean) {

        String mSpeechEvaluationResult = mSpeechValuationBean.getSpeechEvaluationResult();
        String english = mSpeechValuationBean.getEnglish();
        SpannableStringBuilder mSpannableStringBuilder = null;
        // Without a result, the plain English sentence is returned and the bean's score is not
        // touched.
        if (TextUtils.isEmpty(mSpeechEvaluationResult)) {
            mSpannableStringBuilder = new SpannableStringBuilder(english);
            return mSpannableStringBuilder;
        }
        // Only the first parsed line is used: its words colour the English text, and its score is
        // written back to the bean for getView to display.
        YZSAIEngineSentences mYZSAIEngineSentences = YZSAIEngineSentences.praseAIEngineResult(mSpeechEvaluationResult);
        // If parsing yields no lines, the plain sentence comes back and the stored score keeps its
        // earlier value.
        if (mYZSAIEngineSentences.mLineResultList != null
                && mYZSAIEngineSentences.mLineResultList.size() > 0) {
            // 获取匹配的有色字符串
            mSpannableStringBuilder = YZSAIEngineSentences.getWrodSpannableString(english,
                    mYZSAIEngineSentences.mLineResultList.get(0).words);
            mSpeechValuationBean.setSpeechEvaluationScore(mYZSAIEngineSentences.mLineResultList.get(0).getScore());
        }else {
            mSpannableStringBuilder = new SpannableStringBuilder(english);
        }

        return mSpannableStringBuilder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeechValuationBean mSpeechValuationBean = speechBeanList.get(position);
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_content_guiderecord_item,
                    null);
            mViewHolder = new ViewHolder();
            mViewHolder.recordUserVoiceBg = (ImageView) convertView.findViewById(R.id.progress7);
            mViewHolder.evaluationLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_guide_learning_original_layout);
            mViewHolder.playOriginalVoiceImage = (ImageView) convertView.findViewById(R.id.original_voice);
            mViewHolder.playOriginalVoiceProgress = (VolumCircleButton) convertView.findViewById(R.id.circle_progress3);
            mViewHolder.playUserVoiceImage = (ImageView) convertView.findViewById(R.id.guide_voice);
            mViewHolder.playUserVoiceProgress = (VolumCircleButton) convertView.findViewById(R.id.circle_progress_play);
            mViewHolder.recordUserVoiceProgress = (VolumCircleButton) convertView.findViewById(R.id.circle_progress);
            mViewHolder.sentenceOfEnglish = (TextView) convertView
                    .findViewById(R.id.voice_evaluation_english_text);
            mViewHolder.sentenceOfChinese = (TextView) convertView
                    .findViewById(R.id.voice_evaluation_chinese_text);

            mViewHolder.sentenceOfSocre = (TextView) convertView
                    .findViewById(R.id.sentence_and_socre);
            mViewHolder.retryImage = (ImageView) convertView.findViewById(R.id.retry2);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Before a recycled row is rebound, each of its views is removed from its map under the
        // path it last showed, but only if that entry still points to this exact view. Another row
        // may since have registered under the same path and must keep its entry. A fresh row has
        // no boundPath yet, so it removes nothing.
        unbindView(recordUserVoiceBgMap, mViewHolder.boundPath, mViewHolder.recordUserVoiceBg);
        unbindView(playUserVoiceImageMap, mViewHolder.boundPath, mViewHolder.playUserVoiceImage);
        unbindView(playOriginalVoiceImageMap, mViewHolder.boundPath, mViewHolder.playOriginalVoiceImage);
        unbindView(playUserVoiceProgressMap, mViewHolder.boundPath, mViewHolder.playUserVoiceProgress);
        unbindView(recordUserVoiceProgressMap, mViewHolder.boundPath, mViewHolder.recordUserVoiceProgress);
        unbindView(playOriginalVoiceProgressMap, mViewHolder.boundPath, mViewHolder.playOriginalVoiceProgress);
        // Recorded so the next rebinding of this row knows which entries to unbind.
        mViewHolder.boundPath = mSpeechValuationBean.getWebVoicePath();
        // Registers this row under the new path; if two beans share a path, the one bound last
        // owns the entries. Example: a row that showed p1 and now shows p2 ends with p2 mapped to
        // its views and no p1 entry pointing at it.
        recordUserVoiceBgMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.recordUserVoiceBg);
        playUserVoiceImageMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.playUserVoiceImage);
        playOriginalVoiceImageMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.playOriginalVoiceImage);

        playUserVoiceProgressMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.playUserVoiceProgress);
        recordUserVoiceProgressMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.recordUserVoiceProgress);
        playOriginalVoiceProgressMap.put(mSpeechValuationBean.getWebVoicePath(), mViewHolder.playOriginalVoiceProgress);


        // 评分
        mViewHolder.sentenceOfSocre.setText("");
        // Must run before the score check below, because this call copies the parsed score onto
        // the bean.
        SpannableStringBuilder sentence = getResultSpannableStringBuilder(mSpeechValuationBean);
        // No result hides both the score and the retry mark. With a result, a score of 60 or more
        // shows the score followed by 分, while anything below 60 blanks the score and shows the
        // retry mark; e.g. 59.5 shows retry and 60 shows the score.
        if (TextUtils.isEmpty(mSpeechValuationBean.getSpeechEvaluationResult())) {
            mViewHolder.retryImage.setVisibility(View.INVISIBLE);
            mViewHolder.sentenceOfSocre.setVisibility(View.INVISIBLE);
        } else {
            if (mSpeechValuationBean.getSpeechEvaluationScore() >= 60d) {
                mViewHolder.sentenceOfSocre.setVisibility(View.VISIBLE);
                mViewHolder.retryImage.setVisibility(View.INVISIBLE);
                mViewHolder.sentenceOfSocre.setText(mSpeechValuationBean
                        .getSpeechEvaluationScore() + "分");
            } else {
                mViewHolder.sentenceOfSocre.setText("");
                mViewHolder.sentenceOfSocre.setVisibility(View.INVISIBLE);
                mViewHolder.retryImage.setVisibility(View.VISIBLE);
            }
        }

        // 句子进度
        mViewHolder.sentenceOfEnglish.setVisibility(View.VISIBLE);
        if (showChinese) {
            mViewHolder.sentenceOfChinese.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.sentenceOfChinese.setVisibility(View.INVISIBLE);
        }
        mViewHolder.sentenceOfEnglish.setText(sentence);
        mViewHolder.sentenceOfChinese.setText(CommonUtils
                .nullToString(mSpeechValuationBean.getChinese()));

        // The replay button appears only when the bean reports a local recording it can play.
        if (mSpeechValuationBean.canPlayLocalVoice()) {
            mViewHolder.playUserVoiceImage.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.playUserVoiceImage.setVisibility(View.INVISIBLE);
        }
        // Tapping the sentence area asks the listener to start evaluation with the web voice path
        // and the English text. Listeners are bound on every pass, so a recycled row reports its
        // current bean.
        mViewHolder.evaluationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 点击listview开始评测
                    listener.onItemStartEvaluationAction(
                            mSpeechValuationBean.getWebVoicePath(),
                            mSpeechValuationBean.getEnglish());
                }
            }
        });
        // Passes the local recording path first and the web voice path second.
        mViewHolder.playUserVoiceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 播放录音
                    listener.onPlayUserVoiceAction(
                            mSpeechValuationBean.getLoaclVoicePath(),
                            mSpeechValuationBean.getWebVoicePath());
                }
            }
        });
        // The original audio is identified by the web voice path, which is what the listener's
        // parameter receives.
        mViewHolder.playOriginalVoiceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 播放原音
                    listener.onPlayOriginalVoiceAction(mSpeechValuationBean
                            .getWebVoicePath());
                }
            }
        });
        return convertView;
    }

    /**
     * Generic over the value type, so one identity check serves both the ImageView maps and the
     * VolumCircleButton maps; it compares references, not equals.
     */
    private <V> void unbindView(HashMap<String, V> map, String path, V view) {
        if (map.get(path) == view) {
            map.remove(path);
        }
    }

    /**
     * Redraws all rows so the change in Chinese line visibility applies at once.
     */
    public void setShowChineseState(boolean showChinese) {
        this.showChinese = showChinese;
        notifyDataSetChanged();
    }

    /**
     * 评测列表操作监听器
     */
    public interface SpeecheValuationAdapterListener {
        /**
         * 单项开始评测监听器
         *
         * @param storageUrl
         *            当前资源本地存储地址
         * @param content
         *            当前句子的内容
         */
        public void onItemStartEvaluationAction(String storageUrl,
                                                String content);

        /**
         * 播放当前item的本地录音
         *
         * @param localUrl
         *            本地路径
         * @param storageUrl
         *            当前资源本地存储地址
         */
        public void onPlayUserVoiceAction(String localUrl, String storageUrl);

        /**
         * 播放当前的原音
         *
         * @param localUrl
         *            本地路径
         */
        public void onPlayOriginalVoiceAction(String localUrl);

    }

    /**
     * 设置评测列表操作监听器
     */
    public void setSpeecheValuationAdapterListener(
            SpeecheValuationAdapterListener speecheValuationAdapterListener) {
        // Holds one listener at a time; while it is null, every tap does nothing.
        this.listener = speecheValuationAdapterListener;
    }

    /**
     * 评测列表项控件缓存
     */
    private class ViewHolder {
        private ImageView recordUserVoiceBg;
        /** 重试显示背景 */
        private ImageView retryImage;
        private RelativeLayout evaluationLayout; // 评测背景
        /** 原音播放 */
        private ImageView playOriginalVoiceImage;
        private ImageView playUserVoiceImage;
        private VolumCircleButton playUserVoiceProgress;
        private VolumCircleButton recordUserVoiceProgress;
        private VolumCircleButton playOriginalVoiceProgress;
        private TextView sentenceOfEnglish;
        private TextView sentenceOfChinese;
        private TextView sentenceOfSocre;
        /**
         * Web voice path under which this row is currently registered in the view maps; null until
         * the first bind.
         */
        private String boundPath;
    }

}
