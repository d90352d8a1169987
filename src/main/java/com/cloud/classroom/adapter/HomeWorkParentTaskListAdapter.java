/*
 * Renders a list of homework tasks, one PublishTaskThreeTypeBean per row. Each row shows either
 * the publisher and date or an unpublished mark, the homework type and subject, an optional
 * deadline, a status with score, the student name and the title. setDataList swaps in the list and
 * triggers a redraw. getView reads each bean and rewrites every view that varies, because row
 * views are recycled. The homework type name also depends on the grade of the user held by
 * ClassRoomApplication. Taps on attachments go through onAttachBeanClick to the registered
 * OnAttachBeanClickListener, chosen by file type.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkParentTaskListAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setDataList, which keeps the caller's list rather than copying it.
     */
    private List<PublishTaskThreeTypeBean> mPublishTaskList = new ArrayList<PublishTaskThreeTypeBean>();

    private LayoutInflater inflater;

    /**
     * Null until set; onAttachBeanClick then does nothing.
     */
    private AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener;

    private Activity activity;

    public HomeWorkParentTaskListAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnAttachBeanClickListener(AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener) {
        this.onAttachBeanClickListener = onAttachBeanClickListener;
    }

    @Override
    public int getCount() {
        return mPublishTaskList.size();
    }

    @Override
    public PublishTaskThreeTypeBean getItem(int position) {
        return mPublishTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BriefInformationViewHolder viewHolder;

        final PublishTaskThreeTypeBean mPublishTaskBean = mPublishTaskList
                .get(position);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_homework_teacher_task_list_item, null);
            viewHolder = new BriefInformationViewHolder();
            viewHolder.taskTitle = (TextView) convertView
                    .findViewById(R.id.taskTitle);
            viewHolder.taskTitleAttachement = (TextView) convertView
                    .findViewById(R.id.taskTitleAttachement);
            viewHolder.taskAttribute1 = (TextView) convertView
                    .findViewById(R.id.task_attribute1);
            viewHolder.taskAttribute2 = (TextView) convertView
                    .findViewById(R.id.task_attribute2);
            viewHolder.taskAttribute3 = (TextView) convertView
                    .findViewById(R.id.task_attribute3);
            viewHolder.taskState1 = (TextView) convertView
                    .findViewById(R.id.taskState1);
            viewHolder.taskState2 = (TextView) convertView
                    .findViewById(R.id.taskState2);
            viewHolder.taskStateView1 = (RelativeLayout) convertView
                    .findViewById(R.id.taskStateView1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BriefInformationViewHolder) convertView.getTag();
        }

        // An isDraft of 0 gives grey text with the publisher's name, 发布于 (published on) and the
        // creation time formatted by CommonUtils as yyyy-MM-dd; an isDraft of 1 shows 未发布
        // (unpublished) in red.
        if (mPublishTaskBean.getIsDraft().equals("0")) {
            viewHolder.taskAttribute1.setTextColor(Color.parseColor("#999999"));
            viewHolder.taskAttribute1.setText(CommonUtils
                    .nullToString(mPublishTaskBean.getUserName())
                    + "  发布于  "
                    + CommonUtils.formatStringPattern(
                    mPublishTaskBean.getCreateTime(), "yyyy-MM-dd"));
        } else if (mPublishTaskBean.getIsDraft().equals("1")) {
            viewHolder.taskAttribute1.setText("未发布");
            viewHolder.taskAttribute1.setTextColor(Color.parseColor("#ff0000"));
        }

        // The homework type name is looked up from the task type together with the logged-in
        // user's grade, and the subject name follows it.
        UserModule userModule = ClassRoomApplication.getInstance()
                .getUserModule();
        String grade = userModule.getGrade();
        viewHolder.taskAttribute2.setText(HomeWorkConfig
                .getHomeWorkName(mPublishTaskBean.getTaskType(), grade)
                + "  " + mPublishTaskBean.getDisciplineName());

        // TextUtils.isEmpty also covers null, so a missing deadline hides the deadline line with
        // GONE and frees its space; otherwise the line reads 截止时间: (deadline) plus the date.
        if (!TextUtils.isEmpty(mPublishTaskBean.getFinishDate())) {
            viewHolder.taskAttribute3.setText(CommonUtils
                    .nullToString("截止时间:" + mPublishTaskBean.getFinishDate()));
            viewHolder.taskAttribute3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.taskAttribute3.setVisibility(View.GONE);
        }

        // Cleared first so a recycled view does not keep a previous task's status; a null, empty
        // or unrecognised status leaves it blank.
        viewHolder.taskState2.setText("");
        if (mPublishTaskBean.getStatus() != null
                && !mPublishTaskBean.getStatus().equals("")) {
            if (mPublishTaskBean.getStatus().equals("0")) {// 未做过
                viewHolder.taskState2.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.taskState2
                        .setText(CommonUtils.nullToString("待做"));
            } else if (mPublishTaskBean.getStatus().equals("1")) {// 已做完未批改
                viewHolder.taskState2
                        .setTextColor(Color.parseColor("#999999"));
                viewHolder.taskState2.setText(CommonUtils
                        .nullToString("已提交"));
            } else if (mPublishTaskBean.getStatus().equals("2")) {// 需订正
                viewHolder.taskState2.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.taskState2
                        .setText(CommonUtils.nullToString("需订正"));
            } else if (mPublishTaskBean.getStatus().equals("3")) {// 已批完
                // Status 3 shows the score in green, with a prefix chosen by task type. With score
                // 85, HOMEWORK_OBJECTIVE shows 正确率:85 (accuracy), HOMEWORK_EVALUATING shows 评分:85
                // (rating), and any other type shows just 85.
                viewHolder.taskState2.setTextColor(Color.parseColor("#68bf34"));
                String score = mPublishTaskBean.getScore();
                if (mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_EVALUATING) {
                    viewHolder.taskState2.setText("评分:" + CommonUtils
                            .nullToString(score));
                } else if (mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
                    viewHolder.taskState2.setText("正确率:" + CommonUtils
                            .nullToString(score));
                } else {
                    viewHolder.taskState2.setText(CommonUtils
                            .nullToString(score));
                }
            }
        }
        // The student name is shown in green whatever the status.
        viewHolder.taskState1.setTextColor(Color.parseColor("#68bf34"));
        viewHolder.taskState1.setText(CommonUtils
                .nullToString(mPublishTaskBean.getStudentName()));

        final List<AttachBean> mAttachBeanList = mPublishTaskBean
                .getAttachBeanList();
        // Whether the task has attachments decides which of two title views shows the title; both
        // visibilities are set on every call so a recycled row switches cleanly.
        if (mAttachBeanList.size() > 0) {
            viewHolder.taskTitle.setVisibility(View.GONE);
            viewHolder.taskTitleAttachement.setVisibility(View.VISIBLE);
            viewHolder.taskTitleAttachement.setText(CommonUtils
                    .nullToString(mPublishTaskBean.getTitle()));
        } else {
            viewHolder.taskTitle.setVisibility(View.VISIBLE);
            viewHolder.taskTitleAttachement.setVisibility(View.GONE);
            viewHolder.taskTitle.setText(CommonUtils
                    .nullToString(mPublishTaskBean.getTitle()));
        }

        return convertView;
    }

    /**
     * Routes a tap on the attachment at position within mAttachBeanList. For an image or a sound,
     * the listener gets every attachment of the same type, filtered by
     * CommonUtils.getAttachTypeList, along with the tapped one. Any other file type passes only
     * the tapped attachment. Matching uses exact strings, so getFileType must return exactly
     * "image" or "sound" to take those branches.
     */
    public void onAttachBeanClick(List<AttachBean> mAttachBeanList, int position) {
        AttachBean mAttachBean = mAttachBeanList.get(position);
        if (mAttachBean.getFileType().equals("image")) {
            if (onAttachBeanClickListener != null) {
                onAttachBeanClickListener
                        .onImgaeAttachBean(CommonUtils.getAttachTypeList(mAttachBeanList, "image"), mAttachBean);
            }
        } else if (mAttachBean.getFileType().equals("sound")) {
            if (onAttachBeanClickListener != null) {
                onAttachBeanClickListener
                        .onAudioAttachBean(CommonUtils.getAttachTypeList(mAttachBeanList, "sound"), mAttachBean);
            }
        } else {
            if (onAttachBeanClickListener != null) {
                onAttachBeanClickListener.onFileAttachBean(mAttachBean);
            }
        }
    }

    /**
     * Holds the row's child views; it is stored on the row with setTag, so each inflated view is
     * searched only once.
     */
    public class BriefInformationViewHolder {
        public TextView taskAttribute1;
        public TextView taskAttribute2;
        public TextView taskAttribute3;
        public TextView taskState1;
        public TextView taskState2;

        public TextView taskTitle;
        public TextView taskTitleAttachement;
        public RelativeLayout taskStateView1;
    }

    /**
     * Sets expend to false on every bean in place; this method does not call notifyDataSetChanged,
     * so the list is not redrawn by it.
     */
    protected void restPublishTaskBeanState() {
        for (PublishTaskThreeTypeBean mPublishTaskBean : mPublishTaskList) {
            mPublishTaskBean.setExpend(false);
        }
    }

    /**
     * A null list is ignored, which keeps the previous data and skips the redraw.
     */
    public void setDataList(List<PublishTaskThreeTypeBean> mPublishTaskList) {
        if (mPublishTaskList != null) {
            this.mPublishTaskList = mPublishTaskList;
            this.notifyDataSetChanged();
        }
    }
}
