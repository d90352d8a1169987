/*
 * Shows a pickable list of objective topics with a "select all" row at position 0 and one row per
 * topic after it, and keeps a separate selection list in step with each row's checked flag. Rows
 * shift by one, so topic data for adapter position p is topicBeanList.get(p - 1). onBindViewHolder
 * renders each topic by its type code: choice, fill-blank, match and math each get their own title
 * and answer text. Toggling a row, an option list or the header adds beans to or removes them from
 * dataBaseList and then rebinds every row. Call setDataBaseList before setTopicBeanList so that
 * earlier selections are marked when the topics arrive.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.DateBaseMatchPreviewActivity;
import com.cloud.classroom.activity.homework.TopicTypeConfig;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.evaluating.MatchViewPresenter;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectiveDataBaseRecycleAdapter extends RecyclerView.Adapter<ObjectiveDataBaseRecycleAdapter.AdapterViewHolder> {

    private Activity activity;
    /**
     * Topics being shown; each bean's checked flag is what the row icons and the header state
     * read.
     */
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<>();
    /**
     * Selected topics; beans are added and removed here in place, so a list passed to
     * setDataBaseList is changed directly.
     */
    private ArrayList<DataBaseTopicBean> dataBaseList = new ArrayList<>();
    private OnDoEvaluatingAttachListener listener;
    private LayoutInflater inflater;
    private int homeWorkType = -1;// 作业类型；为 4 时数学题目中的 ? 显示为 □
    private int doState = 2;

    /**
     * The listener is not used here; it is handed to the attachment, option and match helpers
     * built during binding.
     */
    public ObjectiveDataBaseRecycleAdapter(Activity activity, int homeWorkType, OnDoEvaluatingAttachListener listener) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.homeWorkType = homeWorkType;
        this.listener = listener;
    }

    /**
     * Marks as checked any incoming topic whose id equals the key of an entry already in
     * dataBaseList, then redraws. Beans that do not match keep the checked flag they arrived with.
     */
    public void setTopicBeanList(List<DataBaseTopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;

        for (DataBaseTopicBean dataBaseTopicBean : dataBaseList) {
            String databaseId;
            // A selected entry's key is its exerciseId, or its id when exerciseId is null or
            // empty; deleteTopicBean uses the same rule.
            if (dataBaseTopicBean.getExerciseId() == null || TextUtils.isEmpty(dataBaseTopicBean.getExerciseId())) {
                databaseId = dataBaseTopicBean.getId();
            } else {
                databaseId = dataBaseTopicBean.getExerciseId();
            }
            for (DataBaseTopicBean topicBean : topicBeanList) {
                if (databaseId.equals(topicBean.getId())) {
                    topicBean.setChecked(true);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void setDataBaseList(ArrayList<DataBaseTopicBean> dataBaseList) {
        this.dataBaseList = dataBaseList;
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.objective_database_listview)
        public MyListView listView;
        @ViewInject(R.id.objective_database_divider)
        public View divider;
        @ViewInject(R.id.objective_database_view)
        public LinearLayout objectiveView;
        @ViewInject(R.id.objective_title_text)
        public TextView objectiveTitle;
        @ViewInject(R.id.objective_choice_right_text)
        public TextView choiceAnswer;
        @ViewInject(R.id.objective_fillblank_content)
        public TextView fillblankContent;
        @ViewInject(R.id.objective_match_view)
        public View matchView;
        @ViewInject(R.id.objective_attachment_recyclerview)
        public RecyclerView attachRecyclerView;
        @ViewInject(R.id.objective_check_state)
        public ImageView checkState;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the "select all" header; an empty or null list shows nothing at all,
        // not even the header.
        return topicBeanList == null || topicBeanList.size() == 0 ? 0 : topicBeanList.size() + 1;
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        if (holder instanceof AdapterViewHolder) {
            // Position 0 is the header. Its tag records the action a click should take: -1 means
            // all are selected, so a click clears them; 0 means a click selects all.
            if (position == 0) {
                if (isAllSelect()) {
                    holder.checkState.setImageResource(R.drawable.all_select_checked);
                    holder.objectiveTitle.setText(CommonUtils.nullToString("全选"));
                    holder.objectiveView.setTag(-1);
                } else {
                    holder.checkState.setImageResource(R.drawable.all_select_uncheck);
                    holder.objectiveTitle.setText(CommonUtils.nullToString("全选"));
                    holder.objectiveView.setTag(0);
                }
                holder.divider.setVisibility(View.GONE);
                holder.choiceAnswer.setVisibility(View.GONE);

                // The tag is read at click time and not captured, so the click follows the state
                // set by the latest bind.
                holder.objectiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int action = (int) v.getTag();
                        if (action == 0) {
                            setAllSelected(true);
                            // A full rebind is needed because every row's check icon and the
                            // header tag depend on the new flags.
                            notifyDataSetChanged();
                        }

                        if (action == -1) {
                            setAllSelected(false);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Returning here skips the topic rendering below, which would index topicBeanList
                // with -1.
                return;
            }

            final DataBaseTopicBean topicBean = topicBeanList.get(position - 1);

            if (topicBean.isChecked()) {
                holder.checkState.setImageResource(R.drawable.objective_normal_checked);
            } else {
                holder.checkState.setImageResource(R.drawable.objective_normal_uncheck);
            }

            // The attachment strip gets a fresh horizontal RecyclerView adapter on every bind;
            // with no attachments the strip is hidden.
            if (topicBean.getAttachBeanList() != null && topicBean.getAttachBeanList().size() != 0) {
                holder.attachRecyclerView.setVisibility(View.VISIBLE);
                final DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(activity, listener);
                LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(activity);
                attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
                holder.attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
                holder.attachRecyclerView.setAdapter(attachRecyclerAdapter);

                attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
            } else {
                holder.attachRecyclerView.setVisibility(View.GONE);
            }

            // The row number shown in titles is the adapter position, which is the 1-based topic
            // number because of the header offset.
            int currentType = getItemViewType(position);
            switch (currentType) {
                case TopicTypeConfig.Choice: // 选择题

                    String choiceTitle = CommonUtils.nullToString(topicBean.getTitle());
                    String choiceContent = CommonUtils.nullToString(topicBean.getTopic());
                    // 设置 选择题 题目；
                    if (TextUtils.isEmpty(choiceTitle)) {
                        holder.objectiveTitle.setText(position + "." + choiceContent);
                    } else {
                        holder.objectiveTitle.setText(position + "." + choiceTitle + "\n" + choiceContent);
                    }

                    // 设置选择题 选项；
                    holder.listView.setVisibility(View.VISIBLE);
                    final ObjectiveDataBaseOptionAdapter objectiveDataBaseOptionAdapter = new ObjectiveDataBaseOptionAdapter(activity, listener);
                    holder.listView.setAdapter(objectiveDataBaseOptionAdapter);
                    objectiveDataBaseOptionAdapter.setTopicOptionBeanList(topicBean.getTopicOptionList());
                    // A tap on any option toggles selection of the whole topic, the same as
                    // tapping the row; which option was tapped (the inner position) is ignored.
                    holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (topicBean.isChecked()) {
                                topicBean.setChecked(false);
                                deleteTopicBean(topicBean);
                                notifyDataSetChanged();
                            } else {
                                topicBean.setChecked(true);
                                dataBaseList.add(topicBean);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    // 设置正确答案；
                    String choiceAnswer = new String("正确答案：");
                    SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
                    choiceBuilder.append(choiceAnswer);

                    // Each option whose isCorrect is "1" adds a letter counted from 'A' by its
                    // index. For example, four options with indexes 1 and 3 correct give "BD".
                    StringBuilder correctLetters = new StringBuilder("");
                    char startLetter = 'A';
                    for (int i = 0; i < topicBean.getTopicOptionList().size(); i++) {
                        DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(i);
                        if (topicOptionBean.getIsCorrect() != null && topicOptionBean.getIsCorrect().equals("1")) {
                            correctLetters.append(String.valueOf((char) (startLetter + i)));
                        }
                    }
                    choiceBuilder.append(correctLetters);
                    // The spans start after the prefix and cover only the appended letters; with
                    // no correct option the range is empty.
                    choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), choiceAnswer.length(),
                            choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    choiceBuilder.setSpan(new RelativeSizeSpan(1.5f), choiceAnswer.length(),
                            choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    choiceBuilder.setSpan(new StyleSpan(Typeface.BOLD), choiceAnswer.length(),
                            choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.choiceAnswer.setText(choiceBuilder);
                    break;
                case TopicTypeConfig.FillBlank: // 填空题
                    // 设置填空题题目
                    holder.objectiveTitle.setText(position + "." + CommonUtils.nullToString(topicBean.getTitle()));

                    // 填空题题目Content含有$$符，每个$$依次替换为对应选项的答案；

                    String fillBlankString = topicBean.getTopic();
                    SpannableStringBuilder blankBuilder = new SpannableStringBuilder("");
                    if (!TextUtils.isEmpty(fillBlankString)) {
                        // segmentStart marks the first character not yet copied; blankNum counts
                        // the "$$" pairs found so far and picks the matching option.
                        int segmentStart = 0;
                        int blankNum = 0;
                        for (int i = 0; i < fillBlankString.length(); i++) {
                            char item = fillBlankString.charAt(i);
                            // The check against the last index keeps a lone "$" at the end from
                            // reading past the string; a single "$" elsewhere is copied as plain
                            // text.
                            if (item == "$".charAt(0) && i != fillBlankString.length() - 1) {
                                char nextItem = fillBlankString.charAt(i + 1);
                                if (nextItem == "$".charAt(0)) {
                                    blankBuilder.append(fillBlankString.substring(segmentStart, i));

                                    // The n-th "$$" takes its answer from the n-th option, so the
                                    // option list must have at least as many entries as there are
                                    // "$$" pairs.
                                    DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(blankNum);
                                    String answer = topicOptionBean.getAnswer();
                                    // Start and end are offsets into the built text and are saved
                                    // on the option so the span loop below can find them. Example:
                                    // "1+$$=3" with answer "2" copies "1+", records 2..3, appends
                                    // "2" and ends as "1+2=3".
                                    topicOptionBean.setStart(blankBuilder.length());
                                    topicOptionBean.setEnd(blankBuilder.length() + answer.length());
                                    blankBuilder.append(answer);
                                    // Skips the second "$" so the next copied segment begins just
                                    // after the pair.
                                    ++i;
                                    segmentStart = i + 1;
                                    ++blankNum;
                                }
                            }
                        }
                        // Copies whatever follows the last pair, or the whole string when there is
                        // no pair.
                        blankBuilder.append(fillBlankString.substring(segmentStart, fillBlankString.length()));

                        // Every option in the list gets an underline and colour over its stored
                        // range, so each option is expected to have been given a range by the scan
                        // above.
                        for (DataBaseTopicOptionBean topicOptionBean : topicBean.getTopicOptionList()) {
                            int start = topicOptionBean.getStart();
                            int end = topicOptionBean.getEnd();
                            blankBuilder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            blankBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start, end,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    holder.fillblankContent.setText(blankBuilder);

                    break;
                case TopicTypeConfig.Match: // 连线题
                    String matchTitle = CommonUtils.nullToString(topicBean.getTitle());
                    String matchContent = CommonUtils.nullToString(topicBean.getTopic());
                    // 设置 连线题 题目；
                    if (TextUtils.isEmpty(matchTitle)) {
                        holder.objectiveTitle.setText(position + "." + matchContent);
                    } else {
                        holder.objectiveTitle.setText(position + "." + matchTitle + "\n" + matchContent);
                    }
                    // A new presenter is bound to the row's match view on each bind.
                    final MatchViewPresenter matchViewPresenter = new MatchViewPresenter(activity, holder.matchView, 0, listener);
                    matchViewPresenter.setTopicBean(topicBean);

                    // setMatchViewParams is put off until the next layout pass of the match view.
                    ViewTreeObserver vto = holder.matchView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the params are applied only
                            // once per bind and not on every later layout.
                            holder.matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            matchViewPresenter.setMatchViewParams();
                        }
                    });

                    // 设置连线题正确答案；
                    SpannableStringBuilder matchBuilder = new SpannableStringBuilder("正确答案：点击查看");
                    // Characters 5 to 8 are the part after the 5-character prefix, which is styled
                    // as the tappable link.
                    matchBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    matchBuilder.setSpan(new RelativeSizeSpan(1.2f), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    matchBuilder.setSpan(new StyleSpan(Typeface.BOLD), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.choiceAnswer.setText(matchBuilder);
                    // 点击查看正确答案；
                    holder.choiceAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, DateBaseMatchPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole topic bean travels to the preview screen as a Serializable
                            // under the key "DataBaseTopicBean".
                            bundle.putSerializable("DataBaseTopicBean", topicBean);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case TopicTypeConfig.Math: // 数学
                    // 数学题目展示
                    if (TopicTypeConfig.Type_LookMath.equals(topicBean.getTopicType())) {
                        holder.objectiveTitle.setVisibility(View.VISIBLE);
                        String mathString = topicBean.getTopic();
                        if (!TextUtils.isEmpty(mathString)) {
                            if (homeWorkType == 4) {
                                mathString = mathString.replace("?", "□");
                            }
                            holder.objectiveTitle.setText(position + "." + mathString);
                        } else {
                            holder.objectiveTitle.setText(position + ".");
                        }

                    } else if (TopicTypeConfig.Type_ListenMath.equals(topicBean.getTopicType())) {
                        holder.objectiveTitle.setVisibility(View.GONE);
                    }

                    // 数学正确答案
                    String mathAnswer = new String("正确答案：");
                    SpannableStringBuilder mathBuilder = new SpannableStringBuilder("");
                    mathBuilder.append(mathAnswer);
                    // Only the first option's answer is shown; with no options the prefix stands
                    // alone and the spans below cover an empty range.
                    if (topicBean.getTopicOptionList() != null && topicBean.getTopicOptionList().size() != 0
                            && topicBean.getTopicOptionList().get(0) != null) {
                        mathBuilder.append(String.valueOf(topicBean.getTopicOptionList().get(0).getAnswer()));
                    } else {
                        mathBuilder.append("");
                    }
                    int start = mathAnswer.length();
                    // The end index is the end of the answer text appended above.
                    int end = mathBuilder.length();
                    mathBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mathBuilder.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mathBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.choiceAnswer.setText(mathBuilder);

                    break;
                default:
                    break;
            }

            // With the header offset, position equal to the list size is the last topic, which is
            // drawn without a trailing divider.
            if (position == topicBeanList.size()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // A row tap flips the checked flag and mirrors it in dataBaseList: an add when it
            // becomes checked, a removal by key when it becomes unchecked.
            holder.objectiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicBean.isChecked()) {
                        topicBean.setChecked(false);
                        deleteTopicBean(topicBean);
                        notifyDataSetChanged();
                    } else {
                        topicBean.setChecked(true);
                        dataBaseList.add(topicBean);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Finds the first entry in dataBaseList whose key (exerciseId, or id when that is empty)
     * equals the target's key, removes it and stops. Matching is by key and not by object, so a
     * different bean instance for the same topic is also removed.
     */
    protected void deleteTopicBean(DataBaseTopicBean topicBean) {
        Iterator<DataBaseTopicBean> it = dataBaseList.iterator();
        while (it.hasNext()) {
            DataBaseTopicBean dataBaseTopicBean = it.next();
            String databaseId;
            if (dataBaseTopicBean.getExerciseId() == null || TextUtils.isEmpty(dataBaseTopicBean.getExerciseId())) {
                databaseId = dataBaseTopicBean.getId();
            } else {
                databaseId = dataBaseTopicBean.getExerciseId();
            }
            String targetId;
            if (topicBean.getExerciseId() == null || TextUtils.isEmpty(topicBean.getExerciseId())) {
                targetId = topicBean.getId();
            } else {
                targetId = topicBean.getExerciseId();
            }
            if (databaseId.equals(targetId)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * The header reports -1; topics report the code that TopicTypeConfig gives for their type
     * string, and a null bean also reports -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        }
        DataBaseTopicBean topicBean = topicBeanList.get(position - 1);
        if (topicBean != null) {
            return TopicTypeConfig.getTopicTypeCode(topicBean.getTopicType());
        }
        return -1;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Choice, fill-blank and match codes get their own layouts; every other code, including
        // the header's -1, uses the default layout.
        switch (viewType) {
            case TopicTypeConfig.Choice:
                view = inflater.inflate(R.layout.adapter_objective_database_choice_item, parent, false);
                break;
            case TopicTypeConfig.FillBlank:
                view = inflater.inflate(R.layout.adapter_objective_database_fillblank_item, parent, false);
                break;
            case TopicTypeConfig.Match:
                view = inflater.inflate(R.layout.adapter_objective_database_match_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.adapter_objective_database_default_item, parent, false);
                break;
        }
        return new AdapterViewHolder(view);
    }

    /**
     * Only beans whose flag actually changes are added or removed, so selecting all never adds a
     * second copy of a topic already selected. It does not redraw; callers call
     * notifyDataSetChanged.
     */
    public void setAllSelected(boolean allChecked) {
        for (DataBaseTopicBean topicBean : topicBeanList) {
            if (allChecked) {
                if (!topicBean.isChecked()) {
                    topicBean.setChecked(true);
                    dataBaseList.add(topicBean);
                }
            } else {
                if (topicBean.isChecked()) {
                    topicBean.setChecked(false);
                    deleteTopicBean(topicBean);
                }
            }
        }
    }

    /**
     * Returns true for an empty list, because no bean fails the check.
     */
    private boolean isAllSelect() {
        boolean isAllSelect = true;
        for (DataBaseTopicBean topicBean : topicBeanList) {
            if (!topicBean.isChecked()) {
                isAllSelect = false;
            }
        }
        return isAllSelect;
    }

    /**
     * Returns the live list the adapter edits, not a snapshot.
     */
    public ArrayList<DataBaseTopicBean> getDataBaseList() {
        return dataBaseList;
    }

}
