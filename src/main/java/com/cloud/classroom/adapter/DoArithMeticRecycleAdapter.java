/*
 * Shows a numbered list of arithmetic questions that works in one of two modes set by a flag:
 * learners type answers on a keypad in each row, or each answer is shown and marked against the
 * correct one. In answering mode, tapping a row that is not being edited clears the edit flag on
 * every topic, flags the tapped one and rebinds the whole list, so only that row shows its keypad.
 * Each view holder listens to its own keypad. A key press rebuilds the answer from the row's
 * answer view and writes it back into the topic at the holder's last bound position.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.presenter.ArithMeticKeyboardPresenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoArithMeticRecycleAdapter extends RecyclerView.Adapter<DoArithMeticRecycleAdapter.AdapterViewHolder>{
    private LayoutInflater inflater;
    private List<TopicBean> topicBeanList = new ArrayList<>();
    private Context context;
    /**
     * True puts rows in answering mode with keypads; false shows each answer with a right or wrong
     * verdict.
     */
    private boolean canDoTopic = false;
    /**
     * Scratch text shared by every holder; each key press reloads it from that row's answer view,
     * so nothing carries over between rows.
     */
    private String answerString = "";

    public DoArithMeticRecycleAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is kept by reference, so keypad edits land in these same TopicBean objects, which
     * getTopicBeanList returns.
     */
    public void setTopicBeanList(List<TopicBean> topicBeanList){
        this.topicBeanList = topicBeanList;
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so call it before setTopicBeanList or trigger a rebind yourself.
     */
    public void setCanDoTopic(boolean canDoTopic){
        this.canDoTopic = canDoTopic;
    }

    @Override
    public int getItemCount() {
        return topicBeanList.size();
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        // Recycled holders change rows, so the position is refreshed on every bind; the keypad
        // callback uses it to find the topic to update.
        holder.position = position;
        final TopicBean topicBean = topicBeanList.get(position);
        String questionStr = topicBean.getContent();
        if (!TextUtils.isEmpty(questionStr)){
            // Question marks are shown as a box, e.g. "3+?=5" at position 0 is shown as "1.
            // 3+□=5".
            questionStr = questionStr.replace("?", "□");
            holder.arithmeticTitle.setText(position + 1 + ". " + questionStr);
        }else {
            holder.arithmeticTitle.setText(position + 1 + ". ");
        }
        // Both views are reset first because a recycled holder may still show another row's keypad
        // or divider.
        holder.divider.setVisibility(View.VISIBLE);
        holder.keyboardView.setVisibility(View.GONE);
        if (canDoTopic){
            if (topicBean.isEditState()){
                holder.keyboardView.setVisibility(View.VISIBLE);
            }else {
                holder.keyboardView.setVisibility(View.GONE);
            }
            String studentAnswer = topicBean.getSelectionIds();
            holder.studentAnswer.setText(studentAnswer);
            holder.answerCorrect.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row already in edit state changes no flags and only rebinds.
                    if (!topicBean.isEditState()){
                        if (hasEditStateInList()){
                            resetAllEditState();
                        }
                        topicBean.setEditState(true);
                    }
                    // A full rebind is needed so the row that was being edited hides its keypad as
                    // well.
                    DoArithMeticRecycleAdapter.this.notifyDataSetChanged();
                }
            });
        }else {
            String studentAnswer = topicBean.getSelectionIds();
            // The correct answer is the selection number turned into text, e.g. 12 becomes "12",
            // and it is compared by exact string equality.
            String correctAnswer = "" + topicBean.getSelectionNumber();
            holder.studentAnswer.setText(studentAnswer);
            holder.answerCorrect.setVisibility(View.VISIBLE);
            if (studentAnswer.equals(correctAnswer)){
                holder.answerCorrect.setText("回答正确");
            }else {
                holder.answerCorrect.setText("回答错误，正确答案为：" + correctAnswer);
            }
        }
        // Runs after the mode branches, so the last row always ends up without a divider.
        if (position == topicBeanList.size() - 1){
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first topic in edit state; an empty list gives false.
     */
    public boolean hasEditStateInList(){
        boolean hasEditState = false;
        for (TopicBean topicBean: topicBeanList){
            if (topicBean.isEditState()){
                hasEditState = true;
                break;
            }
        }
        return hasEditState;
    }

    /**
     * Clears flags without notifying; the click handler rebinds afterwards.
     */
    public void resetAllEditState(){
        for (TopicBean topicBean: topicBeanList){
            if (topicBean.isEditState()){
                topicBean.setEditState(false);
            }
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_do_arithmetic_item,parent,false);
        return new AdapterViewHolder(rootView);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder implements ArithMeticKeyboardPresenter.KeyboardCircleListener{
        @ViewInject(R.id.do_arithmetic_item_view)
        public LinearLayout itemView;
        @ViewInject(R.id.do_objective_divider)
        public View divider;
        @ViewInject(R.id.do_arithmetic_title)
        public TextView arithmeticTitle;
        @ViewInject(R.id.do_arithmetic_student_answer)
        public TextView studentAnswer;
        @ViewInject(R.id.do_arithmetic_answer_correct)
        public TextView answerCorrect;
        @ViewInject(R.id.arithmetic_keyboard_view)
        public View keyboardView;
        public ArithMeticKeyboardPresenter ArithMeticKeyboardPresenter;
        public int position;
        public AdapterViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            // One presenter per holder, bound to this row's keypad view, reports key presses back
            // to this holder.
            ArithMeticKeyboardPresenter = new ArithMeticKeyboardPresenter(keyboardView,this);
        }

        @Override
        public void keyboardCircleClick(String text) {
            if (text.equals("删除")){
                // start from this item's own answer, not the last edited one
                answerString = studentAnswer.getText().toString();
                if (!TextUtils.isEmpty(answerString)){
                    // The delete key drops the last character, e.g. "125" becomes "12"; an empty
                    // answer stays empty.
                    answerString = answerString.substring(0,answerString.length() - 1);
                }
            }else {
                // Any other key appends its text, e.g. "1" then "2" gives "12".
                answerString = studentAnswer.getText().toString() + text;
            }
            studentAnswer.setText(answerString);
            // Writes to the topic at the holder's last bound position, so the model and the
            // on-screen text stay the same.
            topicBeanList.get(position).setSelectionIds(answerString);
        }
    }

    public List<TopicBean> getTopicBeanList(){
        return topicBeanList;
    }

}
