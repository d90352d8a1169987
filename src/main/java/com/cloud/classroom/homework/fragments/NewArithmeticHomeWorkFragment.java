/*
 * Lets a teacher build the question list for an arithmetic homework. Chosen DataBaseTopicBean
 * items are shown in a RecyclerView and can be deleted one at a time after a confirm dialog. The
 * current list is also sent to DateBaseHomeWorkActivity so more can be picked there. The picks
 * come back through onActivityResult and are merged into topicBeanList, the list every path shares
 * and shows through refreshQuestionRecycleAdapter. Deletes and merges set hasOperate, so the back
 * arrow asks before leaving; the complete button hands the list to the OnPostHomeWorkListener with
 * true, while leaving hands over false and null.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.DateBaseHomeWorkActivity;
import com.cloud.classroom.adapter.NewArithmeticQuestionRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the adapter's OnDoEvaluatingAttachListener, receiving its delete and attachment
 * callbacks, and as the click listener of the complete button.
 */
public class NewArithmeticHomeWorkFragment extends BaseFragment implements OnDoEvaluatingAttachListener, View.OnClickListener {

    @ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;

    @ViewInject(R.id.arithmetic_question_recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.question_complete)
    private RelativeLayout completeButton;

    @ViewInject(R.id.new_question_empty)
    private ImageView emptyView;

    private NewArithmeticQuestionRecycleAdapter newArithmeticQuestionRecycleAdapter;
    private LinearLayoutManager linearLayoutManager;

    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
    /**
     * Live list shared by every method; getItemList returns this same reference, and setItemList
     * and onCreate replace it rather than copy into it.
     */
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<>();
    private TeacherClassInfoBean teacherClassInfoBean;
    private PostHomeWorkFragment.OnPostHomeWorkListener onPostHomeWorkListener;
    /**
     * Set to true by a confirmed delete or a merged selection result; while true the back arrow
     * asks before leaving, and confirming that dialog clears it.
     */
    private boolean hasOperate = false;

    /**
     * The two keys written here are the ones onCreate reads back.
     */
    public static NewArithmeticHomeWorkFragment newInstance(ArrayList<DataBaseTopicBean> topicBeanList,
                                                            TeacherClassInfoBean teacherClassInfoBean) {
        NewArithmeticHomeWorkFragment f = new NewArithmeticHomeWorkFragment();
        Bundle b = new Bundle();
        b.putSerializable("TopicBeanList", topicBeanList);
        b.putSerializable("TeacherClassInfoBean", teacherClassInfoBean);
        f.setArguments(b);
        return f;
    }

    public void setOnPostHomeWorkListener(PostHomeWorkFragment.OnPostHomeWorkListener onPostHomeWorkListener) {
        this.onPostHomeWorkListener = onPostHomeWorkListener;
    }

    /**
     * Refreshes at once, so it relies on the views and adapter that onCreateView sets up and must
     * only be called after that.
     */
    public void setItemList(List<DataBaseTopicBean> topicBeanList, TeacherClassInfoBean teacherClassInfoBean) {
        this.topicBeanList = topicBeanList;
        this.teacherClassInfoBean = teacherClassInfoBean;
        refreshQuestionRecycleAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is checked on its own, so a missing argument leaves that field at its default.
        if (bundle.containsKey("TopicBeanList")) {
            topicBeanList = (List<DataBaseTopicBean>) bundle.getSerializable("TopicBeanList");
        }
        if (bundle.containsKey("TeacherClassInfoBean")) {
            teacherClassInfoBean = (TeacherClassInfoBean) bundle.getSerializable("TeacherClassInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_arithmetic_homework, container, false);
        // Injection has to come before initView, which uses the @ViewInject fields.
        ViewUtils.inject(this, view);
        initTitleBar(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        UserModule userModule = getUserModule();
        // Grades "1" and "2" get one title and every other grade gets the other.
        if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
            setTitle("口算练习");
        } else {
            setTitle("口算作业");
        }
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved changes the user must confirm; otherwise the listener is told to go
                // back without a list.
                if (hasOperate) {
                    showBackDialog();
                } else {
                    hasOperate = false;
                    if (onPostHomeWorkListener != null) {
                        onPostHomeWorkListener.backPostHomeWorkFragment(false, null);
                    }
                }
            }
        });
        setTitleRightImage(R.drawable.homework_add_objective);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries that have an id key are passed on as the current picks, and the
                // request code routes the reply back to onActivityResult.
                ArrayList<DataBaseTopicBean> dataBaseList = getDataBaseIdList();
                Bundle b = new Bundle();
                b.putInt("HomeWorkType", 4);
                b.putSerializable("TeacherClassInfoBean", teacherClassInfoBean);
                b.putSerializable("DataBaseList", dataBaseList);
                openActivityForResult(DateBaseHomeWorkActivity.class, b, DateBaseHomeWorkActivity.ActivityResultCode);

            }
        });

        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        // Binds the audio control to the injected bottom board so audio attachments play there.
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
        completeButton.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.database_divider));
        // Passing this fragment makes the adapter call back onItemDelete and onAttachClick.
        newArithmeticQuestionRecycleAdapter = new NewArithmeticQuestionRecycleAdapter(getActivity(), this);
        recyclerView.setAdapter(newArithmeticQuestionRecycleAdapter);
        // First fill of the list, which also sets the empty view's visibility.
        refreshQuestionRecycleAdapter();
    }


    /**
     * OK clears hasOperate and leaves with false and null; cancel only dismisses and keeps the
     * user on this screen.
     */
    protected void showBackDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMsg("当前客观题已经修改，是否放弃编辑，直接退出");
        dialog.setShowOkButtonText("确定");
        dialog.setCancle_text("取消");
        dialog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
                if (isOk == true) {
                    hasOperate = false;
                    if (onPostHomeWorkListener != null) {
                        onPostHomeWorkListener.backPostHomeWorkFragment(false, null);
                    }
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void fragmentVisiable() {
    }


    @Override
    public void fragmentInVisiable() {
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
        // Stops any playing audio and drops the control, so later audio attachment clicks are
        // ignored by the null check in onAttachClick.
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }
    }



    /**
     * 删除题目，先弹框确认
     */
    @Override
    public void onItemDelete(DataBaseTopicBean topicBean) {
        commitDelete(topicBean);
    }

    /**
     * The removal runs only when the user presses OK; cancel leaves the list untouched.
     */
    private void commitDelete(final DataBaseTopicBean topicBean) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMsg("是否删除该题");
        dialog.setShowOkButtonText("确定");
        dialog.setCancle_text("取消");
        dialog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
                if (isOk == true) {
                    // Removes the entry at the position indexOf finds for this bean, then
                    // refreshes and marks the list as changed.
                    int i = topicBeanList.indexOf(topicBean);
                    topicBeanList.remove(i);
                    refreshQuestionRecycleAdapter();
                    hasOperate = true;
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    public List<DataBaseTopicBean> getItemList() {
        return topicBeanList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result for the database picker request that carries the
        // SelectedTopicBeanList extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DateBaseHomeWorkActivity.ActivityResultCode && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("SelectedTopicBeanList")) {
                    ArrayList<DataBaseTopicBean> selectedTopicBeanList = (ArrayList<DataBaseTopicBean>) bundle.getSerializable("SelectedTopicBeanList");
                    // The order matters: first drop local entries the user unselected, then remove
                    // picks already kept locally, then append the rest. Example with the key rule:
                    // local [A(exerciseId 1), B(id 2)] and picks [exerciseId 1, id 3] give local
                    // [A] after the first step, picks [id 3] after the second, and [A, id 3] in
                    // the end.
                    deleteLocalUnselectList(selectedTopicBeanList);
                    selectedTopicBeanList = deleteSelectedRepeatedList(selectedTopicBeanList);
                    topicBeanList.addAll(selectedTopicBeanList);
                    refreshQuestionRecycleAdapter();
                    hasOperate = true;
                }
            }
        }
    }

    /**
     * 删除本地没有被选中的题
     */
    public List<DataBaseTopicBean> deleteLocalUnselectList(ArrayList<DataBaseTopicBean> selectedTopicBeanList) {
        // Edits topicBeanList in place through the iterator and returns that same list.
        Iterator<DataBaseTopicBean> it = topicBeanList.iterator();
        while (it.hasNext()) {
            DataBaseTopicBean localTopicBean = it.next();
            String localId;
            // The key of an entry is its exerciseId when non-empty, otherwise its id; all matching
            // below compares these keys.
            if (localTopicBean.getExerciseId() != null && !TextUtils.isEmpty(localTopicBean.getExerciseId())) {
                localId = localTopicBean.getExerciseId();
            } else {
                localId = localTopicBean.getId();
            }

            // Local entries with no key at all can't be matched, so they are always kept.
            if (TextUtils.isEmpty(localId)) {
                continue;
            }

            boolean hasSameId = false;
            for (DataBaseTopicBean selectedTopicBean : selectedTopicBeanList) {
                String selectedId;
                if (selectedTopicBean.getExerciseId() != null && !TextUtils.isEmpty(selectedTopicBean.getExerciseId())) {
                    selectedId = selectedTopicBean.getExerciseId();
                } else {
                    selectedId = selectedTopicBean.getId();
                }

                if (localId.equals(selectedId)) {
                    hasSameId = true;
                    break;
                }
            }

            // A keyed local entry survives only when some selected entry has the same key.
            if (!hasSameId) {
                it.remove();
            }
        }
        return topicBeanList;
    }

    /**
     * 删除已经选中过的题
     */
    public ArrayList<DataBaseTopicBean> deleteSelectedRepeatedList(ArrayList<DataBaseTopicBean> selectedTopicBeanList) {
        // Edits the passed list in place and returns it, so the caller gets the same object back.
        Iterator<DataBaseTopicBean> it = selectedTopicBeanList.iterator();
        while (it.hasNext()) {
            DataBaseTopicBean selectedTopicBean = it.next();
            String selectedId;
            if (selectedTopicBean.getExerciseId() != null && !TextUtils.isEmpty(selectedTopicBean.getExerciseId())) {
                selectedId = selectedTopicBean.getExerciseId();
            } else {
                selectedId = selectedTopicBean.getId();
            }

            for (DataBaseTopicBean localTopicBean : topicBeanList) {
                String localId;
                if (localTopicBean.getExerciseId() != null && !TextUtils.isEmpty(localTopicBean.getExerciseId())) {
                    localId = localTopicBean.getExerciseId();
                } else {
                    localId = localTopicBean.getId();
                }

                // A pick whose key is already in topicBeanList is removed, so topicBeanList keeps
                // its own bean for that key.
                if (selectedId.equals(localId)) {
                    it.remove(); //删除元素
                    break;
                }
            }
        }
        return selectedTopicBeanList;
    }

    /**
     * Returns a new list holding the entries whose key (exerciseId, else id) is non-empty; a null
     * or empty topicBeanList gives an empty list.
     */
    public ArrayList<DataBaseTopicBean> getDataBaseIdList() {
        ArrayList<DataBaseTopicBean> dataBaseList = new ArrayList<>();
        if (topicBeanList == null || topicBeanList.size() == 0) {
            return dataBaseList;
        }
        for (DataBaseTopicBean topicBean : topicBeanList) {
            String id;
            if (topicBean.getExerciseId() != null && !TextUtils.isEmpty(topicBean.getExerciseId())) {
                id = topicBean.getExerciseId();
            } else {
                id = topicBean.getId();
            }
            if (!TextUtils.isEmpty(id)) {
                dataBaseList.add(topicBean);
            }
        }
        return dataBaseList;
    }

    public void refreshQuestionRecycleAdapter() {
        // The empty image shows only when there are no questions; the complete button stays
        // visible in both cases, so an empty list can still be submitted.
        if(topicBeanList == null || topicBeanList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same list reference, not a copy.
        newArithmeticQuestionRecycleAdapter.setTopicBeanList(topicBeanList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_complete:
                if (onPostHomeWorkListener != null) {
                    // Hands the live topicBeanList to the listener with true, marking a completed
                    // edit.
                    onPostHomeWorkListener.backPostHomeWorkFragment(true, topicBeanList);
                }
                break;
        }
    }

    @Override
    public void onAttachClick(String attachType, String attachUrl) {
        // 语音附件
        if ("audio".equals(attachType)) {
            // Null once releaseResources has run, in which case the click does nothing.
            if (mPlayAudioRecordBottomBoardControl != null) {
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachUrl);
            }
        } else if ("image".equals(attachType)) {// 图片附件
            Bundle bundle = new Bundle();
            // The browser gets a one-entry list built from the tapped URL, with an empty first
            // constructor argument and the attach type.
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
            AttachBean attachBean = new AttachBean("", attachType);
            attachBean.setFileWebUrl(attachUrl);
            mAttachImageList.add(attachBean);
            // The start position is looked up in that one-entry list.
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivityForResult(BrowseImageFileActivity.class, bundle,
                    BrowseImageFileActivity.ActivityResult);
        }
    }
}
