/*
 * Renders fill-in-the-blank questions by splitting each question's text into single-character text
 * views and inline edit boxes inside a wrapping layout. Each pair of dollar signs becomes one edit
 * box. Boxes are matched by index to the topic's option beans: option content fills the box, and
 * each edit is written back into the matching option bean. A numeric state set by the caller
 * enables or disables the boxes and shows or hides the answer view. Rows whose topic has an
 * attachment URL show an attachment image.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.LineBreakLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoFillBlankRecycleAdapter extends RecyclerView.Adapter<DoFillBlankRecycleAdapter.AdapterViewHolder>{
    private LayoutInflater inflater;
    private List<TopicBean> topicBeanList = new ArrayList<>();
    private Context context;
    private OnDoEvaluatingAttachListener listener;
    /**
     * 0 means read-only, 1 editable and 2 read-only with the answer view shown. Any other value,
     * including the initial -1, skips that block, so new boxes keep their default enabled state.
     */
    private int doState = -1;

    public DoFillBlankRecycleAdapter(Context context, OnDoEvaluatingAttachListener listener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    public void setTopicBeanList(List<TopicBean> topicBeanList){
        this.topicBeanList = topicBeanList;
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; call it before setTopicBeanList or rebind afterwards.
     */
    public void setDoState(int doState){
        this.doState = doState;
    }

    @Override
    public int getItemCount() {
        return topicBeanList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        TopicBean topicBean = topicBeanList.get(position);
        if (!TextUtils.isEmpty(topicBean.getAttachUrl())){
            holder.attachImage.setVisibility(View.VISIBLE);
            holder.attachImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                    }
                }
            });
        }else {
            holder.attachImage.setVisibility(View.GONE);
        }
        List<TopicBean.TopicOptionBean> topicOptionBeanList = topicBean.getTopicOptionList();
        // The row is rebuilt from scratch on every bind because holders are recycled. Clearing
        // etList drops the old boxes along with their watchers.
        holder.contentView.removeAllViews();
        holder.etList.clear();
        String question = topicBean.getContent();
        if (!TextUtils.isEmpty(question)){
            // "$$" marks a blank to fill in; every other character is shown as text
            for (int i = 0;i < question.length();i++){
                char item = question.charAt(i);
                if (item == '$'){
                    // A lone dollar sign adds no view, e.g. "a$$b" gives a text view, an edit box
                    // and a text view, while "5$" gives only the text view for 5.
                    if (i != question.length() - 1 && question.charAt(i + 1) == '$'){
                        EditText et = new EditText(context);
                        et.setHeight(50);
                        et.setSingleLine();
                        et.setMinWidth(200);
                        et.setGravity(Gravity.CENTER);
                        holder.contentView.addView(et);
                        holder.etList.add(et);
                        // Skips the second dollar sign of the pair.
                        i++;
                    }
                }else {
                    TextView tv = new TextView(context);
                    tv.setHeight(50);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setText(String.valueOf(item));
                    holder.contentView.addView(tv);
                }
            }
        }
        // Option i fills blank i, so the option list must not be longer than the number of blanks
        // in the question.
        for (int i = 0;i < topicOptionBeanList.size();i++){
            String content = topicOptionBeanList.get(i).getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.etList.get(i).setText(content);
            }
        }
        // Watchers are added after the boxes are filled, so the setText calls above do not write
        // back. This loop reads one option per blank, so each blank needs a matching option.
        for (int i = 0;i < holder.etList.size();i++){
            final TopicBean.TopicOptionBean topicOptionBean = topicOptionBeanList.get(i);
            holder.etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is stored in the option bean captured for this blank, so typed
                    // answers live in the list passed to setTopicBeanList.
                    topicOptionBean.setContent(CommonUtils.nullToString(s.toString()));
                }
            });
        }

        // The state is applied on every bind because the boxes were just created.
        if (doState == 0){
            for (EditText textView: holder.etList){
                textView.setEnabled(false);
            }
            holder.optionAnswer.setVisibility(View.GONE);
        }else if (doState == 1){
            for (EditText textView: holder.etList){
                textView.setEnabled(true);
            }
            holder.optionAnswer.setVisibility(View.GONE);
        }else if (doState == 2){
            for (EditText textView: holder.etList){
                textView.setEnabled(false);
            }
            holder.optionAnswer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_do_fill_blank_item,parent,false);
        return new AdapterViewHolder(rootView);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.do_objective_title)
        public TextView objectiveTitle;
        @ViewInject(R.id.do_objective_divider)
        public View divider;
        @ViewInject(R.id.do_objective_option_check_state)
        public ImageView optionCheckState;
        @ViewInject(R.id.do_objective_option_text)
        public TextView optionAnswer;
        @ViewInject(R.id.content_view)
        public LineBreakLayout contentView;
        @ViewInject(R.id.do_objective_attach)
        public ImageView attachImage;
        /**
         * Edit boxes in the order their blanks appear; the index matches the option index.
         */
        public List<EditText> etList = new ArrayList<>();
        public AdapterViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
        }

    }

}
