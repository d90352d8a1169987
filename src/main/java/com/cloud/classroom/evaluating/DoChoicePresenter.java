/*
 * Builds the view for one choice question. It binds the views under the given root and writes the
 * numbered title. It shows the topic's attachments in a horizontal strip and hands the options to
 * DoChoiceOptionListAdapter. Outside editing state 1 it also shows whether the answer was right
 * and which letters were correct. All of this runs once from the constructor; the lifecycle hooks
 * do nothing.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cloud.classroom.adapter.DataBaseAttachRecyclerAdapter;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.presenter.BasePresenter;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

public class DoChoicePresenter extends BasePresenter {

    @ViewInject(R.id.choice_title_text)
    private TextView title;
    @ViewInject(R.id.choice_option_listview)
    private MyListView optionListView;
    @ViewInject(R.id.choice_right_text)
    private TextView answer;
    @ViewInject(R.id.title_attachment_recyclerview)
    private RecyclerView attachRecyclerView;

    private DoChoiceOptionListAdapter doChoiceOptionListAdapter;
    private Activity activity;
    private DataBaseTopicBean topicBean;
    private int doState = -1;
    private OnDoEvaluatingAttachListener listener;

    private int position = 0;

    public DoChoicePresenter(Activity activity, View mChoiceView, DataBaseTopicBean topicBean,
                             int doState, int position, OnDoEvaluatingAttachListener listener) {
        super(activity);
        // Injection must come before initViewListener, which writes to the injected view fields;
        // they stay null until this call.
        ViewUtils.inject(this, mChoiceView);
        this.activity = activity;
        this.doState = doState;
        this.topicBean = topicBean;
        this.position = position;
        this.listener = listener;
        initViewListener();
    }

    private void initViewListener() {
        // The heading is the 1-based number, then the title on its own line if there is one, then
        // the topic text, falling back to the content when the topic is empty. Example: position
        // 2, an empty title and topic "Pick one" give "3.Pick one".
        String choiceTitle = CommonUtils.nullToString(topicBean.getTitle());
        String choiceContent;
        if (topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())) {
            choiceContent = CommonUtils.nullToString(topicBean.getTopic());
        } else {
            choiceContent = CommonUtils.nullToString(topicBean.getContent());
        }

        if (TextUtils.isEmpty(choiceTitle)) {
            title.setText((position + 1) + "." + choiceContent);
        } else {
            title.setText((position + 1) + "." + choiceTitle + "\n" + choiceContent);
        }
        // A null or an empty attachment list hides the strip. Otherwise attachments are laid out
        // horizontally, and their clicks reach the same listener as the option attachments.
        if (topicBean.getAttachBeanList() != null &&
                topicBean.getAttachBeanList().size() != 0) {
            attachRecyclerView.setVisibility(View.VISIBLE);
            DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(activity, listener);
            LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(activity);
            attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
            attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
            attachRecyclerView.setAdapter(attachRecyclerAdapter);
            attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
        } else {
            attachRecyclerView.setVisibility(View.GONE);
        }

        doChoiceOptionListAdapter = new DoChoiceOptionListAdapter(activity,listener);
        optionListView.setAdapter(doChoiceOptionListAdapter);
        // State and topic are set before the list, because setDataBaseTopicOptionBeanList
        // refreshes the rows and getView reads both.
        doChoiceOptionListAdapter.setDoState(doState);
        doChoiceOptionListAdapter.setDataBaseTopicBean(topicBean);
        doChoiceOptionListAdapter.setDataBaseTopicOptionBeanList(topicBean.getTopicOptionList());

        if (doState == 1) {//1修改练习 2回顾答案
            answer.setVisibility(View.GONE);
        } else {
            answer.setVisibility(View.VISIBLE);

            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            // Appending "" compares the option state in string form. Only "-1" counts as a wrong
            // answer; any other value, including null, shows the right-answer text.
            if ("-1".equals(topicBean.getOptionState() + "")) {
                choiceBuilder.append("回答错误\n\n正确答案：");
                StringBuilder correctLetters = new StringBuilder("");
                char startLetter = 'A';
                // Each option marked "1" adds the letter 'A' plus its index, joined by commas:
                // correct options at indices 0 and 2 give "A,C". Options whose flag is null are
                // skipped.
                for (int i = 0; i < topicBean.getTopicOptionList().size(); i++) {
                    DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(i);
                    if (topicOptionBean.getIsCorrect() != null && topicOptionBean.getIsCorrect().equals("1")) {
                        if (TextUtils.isEmpty(correctLetters))
                            correctLetters.append(String.valueOf((char) (startLetter + i)));
                        else
                            correctLetters.append("," + String.valueOf((char) (startLetter + i)));
                    }
                }
                choiceBuilder.append(correctLetters);
                // The span covers characters 0 to 4, which is the four-character verdict, in one
                // color for a wrong answer and another for a right one. The correct-letter list
                // after it keeps the default color.
                choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eb6100")),
                        0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                choiceBuilder.append("回答正确\n");
                choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")),
                        0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            answer.setText(choiceBuilder);
        }
    }

    /**
     * Nothing is started by this presenter, so the lifecycle hooks have nothing to pause or stop.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

}
