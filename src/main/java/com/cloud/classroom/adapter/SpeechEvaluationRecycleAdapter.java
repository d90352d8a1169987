/*
 * Binds sentence-evaluation items to a RecyclerView, each row showing an English sentence coloured
 * word by word from a stored evaluation result, its Chinese line and a score badge. The row at
 * currentPosition gets a blue drawable background, white text and lighter word colours; other rows
 * are transparent, with black text once evaluated and gray text before. A tap reports the row's
 * position through OnSelectEvaluationItemListener, and the adapter never moves currentPosition
 * itself, so the caller must call setCurrentPosition. getResultSpannableStringBuilder also writes
 * the parsed score back into the bean, and binding relies on that.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.YZSAIEngineSentences;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SpeechEvaluationRecycleAdapter extends
        RecyclerView.Adapter<SpeechEvaluationRecycleAdapter.AdapterViewHolder> {

    private LayoutInflater inflater;

    private List<SpeechValuationBean> speechValuationBeanList = new ArrayList<SpeechValuationBean>();

    /**
     * When false the Chinese line is made INVISIBLE rather than GONE, so rows keep the same height
     * either way.
     */
    private boolean showChineseState = true;

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int currentPosition = 0;

    private Context context;

    /**
     * 选择某条Item 后的监听
     */
    public static interface OnSelectEvaluationItemListener {
        public void selectItem(int position);
    }

    private OnSelectEvaluationItemListener listener;

    public SpeechEvaluationRecycleAdapter(Context context, OnSelectEvaluationItemListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the caller's list object, so clear() later empties that same list.
     */
    public void setSpeechevaluationBeanDataList(List<SpeechValuationBean> speechValuationBeanList) {
        this.speechValuationBeanList = speechValuationBeanList;
        notifyDataSetChanged();
    }

    public void setShowChineseState(boolean showChineseState) {
        this.showChineseState = showChineseState;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return speechValuationBeanList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        if (holder instanceof AdapterViewHolder) {
            final SpeechValuationBean mSpeechevaluationBean = speechValuationBeanList.get(position);
            final String result = mSpeechevaluationBean.getSpeechEvaluationResult();
            holder.sentenceOfEnglish.setVisibility(View.VISIBLE);
            if (showChineseState == true)
                holder.sentenceOfChinese.setVisibility(View.VISIBLE);
            else
                holder.sentenceOfChinese.setVisibility(View.INVISIBLE);

            SpannableStringBuilder mSpannableStringBuilder;
            // The highlighted row uses pale colours for correctly and wrongly read words so they
            // stand out on the blue background.
            if (position == currentPosition) {
                holder.sentenceOfEnglish.setTextColor(Color.WHITE);
                holder.sentenceOfChinese.setTextColor(Color.WHITE);
                holder.speechevaluationView.setBackgroundResource(R.drawable.speech_evaluation_blue_bg);
                mSpannableStringBuilder = getResultSpannableStringBuilder(mSpeechevaluationBean, Color.parseColor("#80fff7"), Color.parseColor("#ff9595"));
            } else {
                // A transparent background resets a recycled view that was previously the
                // highlighted row.
                holder.speechevaluationView.setBackgroundColor(Color.parseColor("#00000000"));
                // A null or empty result means the sentence has not been evaluated yet, so both
                // lines are grayed.
                if (TextUtils.isEmpty(result) == false) {
                    holder.sentenceOfEnglish.setTextColor(Color.BLACK);
                    holder.sentenceOfChinese.setTextColor(Color.BLACK);
                }
                else {
                    holder.sentenceOfEnglish.setTextColor(Color.parseColor("#8c8c8c"));
                    holder.sentenceOfChinese.setTextColor(Color.parseColor("#aaaaaa"));
                }
                // Non-highlighted rows use stronger teal and red word colours that read well on
                // the transparent background.
                mSpannableStringBuilder = getResultSpannableStringBuilder(mSpeechevaluationBean, Color.parseColor("#33b1ab"), Color.parseColor("#ee6262"));
            }

            // This runs after the builder call above because that call stores the parsed score in
            // the bean. The int cast drops any fraction, e.g. 87.6 shows as "87".
            if (TextUtils.isEmpty(result)) {
                holder.scoreView.setVisibility(View.GONE);
                holder.sentenceOfSocre.setText("");
            }
            else {
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.sentenceOfSocre.setText("" + (int) mSpeechevaluationBean.getSpeechEvaluationScore());
            }

            holder.sentenceOfEnglish.setText(mSpannableStringBuilder);
            holder.sentenceOfChinese.setText(CommonUtils.nullToString(mSpeechevaluationBean.getChinese()));
            // A new listener is attached on every bind and captures this bind's position.
            holder.speechevaluationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.selectItem(position);
                }
            });

        }
    }

    /**
     * Returns the plain English text when there is no result or the parsed result has no line
     * entries. Otherwise it colours the English sentence from the first line's word list using the
     * two colours given, and sets that line's score on the bean, so each bind also updates the
     * data.
     */
    public SpannableStringBuilder getResultSpannableStringBuilder(SpeechValuationBean speechevaluationBean,
            int soundStandardColor, int soundErrorColor) {
        SpannableStringBuilder mSpannableStringBuilder = null;
        String result = speechevaluationBean.getSpeechEvaluationResult();
        String originalString = speechevaluationBean.getEnglish();
        if (TextUtils.isEmpty(result))
            mSpannableStringBuilder = new SpannableStringBuilder(originalString);
        else {
            YZSAIEngineSentences mYZSAIEngineEnglishSentences = YZSAIEngineSentences.praseAIEngineResult(result);
            if (mYZSAIEngineEnglishSentences.mLineResultList != null && mYZSAIEngineEnglishSentences.mLineResultList.size() > 0) {
                mSpannableStringBuilder = YZSAIEngineSentences.getWrodSpannableString(originalString,
                        mYZSAIEngineEnglishSentences.mLineResultList.get(0).words, soundStandardColor, soundErrorColor);
                speechevaluationBean.setSpeechEvaluationScore(mYZSAIEngineEnglishSentences.mLineResultList.get(0).getScore());
            }
            else
                mSpannableStringBuilder = new SpannableStringBuilder(originalString);

        }

        return mSpannableStringBuilder;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_speechevaluation_list_item, parent, false);
        return new AdapterViewHolder(rootView);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.speechevaluation_view)
        public RelativeLayout speechevaluationView;

        @ViewInject(R.id.sentence_of_english_text)
        public TextView sentenceOfEnglish;

        @ViewInject(R.id.sentence_of_chinese_text)
        public TextView sentenceOfChinese;

        @ViewInject(R.id.sentence_score_view)
        public FrameLayout scoreView;

        @ViewInject(R.id.sentence_score_text)
        public TextView sentenceOfSocre;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from the views in itemView that carry the annotated
            // ids.
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Empties the current list in place and refreshes; because the list came from
     * setSpeechevaluationBeanDataList, the caller's list is emptied too.
     */
    public void clear() {
        speechValuationBeanList.clear();
        notifyDataSetChanged();
    }

}
