/*
 * Holds the list of objective questions for a homework being built. The teacher can add questions
 * from a question bank screen, delete them one at a time, preview their audio or image
 * attachments, and then hand the list back. The list arrives through the fragment arguments or
 * setItemList and lives in topicBeanList; after each change, refreshQuestionRecycleAdapter pushes
 * it to the recycler adapter. Bank results are merged by a shared key (exerciseId when non-empty,
 * otherwise id), so the bank's selection replaces the local list without duplicating questions
 * that are kept. The hasOperate flag records edits and makes the back arrow ask before leaving,
 * while the complete button returns the list through OnPostHomeWorkListener.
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
import com.cloud.classroom.adapter.NewObjectiveQuestionRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the complete button and as the attachment and delete callback
 * given to the adapter in initView.
 */
public class NewObjectiveHomeWorkFragment extends BaseFragment implements View.OnClickListener, OnDoEvaluatingAttachListener {

    @ViewInject(R.id.question_complete)
    private RelativeLayout completeButton;

    @ViewInject(R.id.new_question_empty)
    private ImageView emptyView;

    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;

    @ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;

    @ViewInject(R.id.objective_question_recyclerview)
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NewObjectiveQuestionRecycleAdapter newObjectiveQuestionRecycleAdapter;
    /**
     * Starts as an empty list so getItemList and the refresh have a list before any arguments are
     * read. onCreate and setItemList replace it by reference, so later deletes and merges change
     * the caller's list as well.
     */
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();
    private TeacherClassInfoBean teacherClassInfoBean;
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

    /**
     * Receives the outcome when the user leaves. Every exit path checks it for null, so without a
     * listener leaving does nothing.
     */
    private PostHomeWorkFragment.OnPostHomeWorkListener onPostHomeWorkListener;

    /**
     * Both values go into the arguments Bundle as Serializable, under the same keys that onCreate
     * reads back, so they are kept when the system recreates the fragment.
     */
    public static NewObjectiveHomeWorkFragment newInstance(ArrayList<DataBaseTopicBean> topicBeanList, TeacherClassInfoBean teacherClassInfoBean) {
        NewObjectiveHomeWorkFragment f = new NewObjectiveHomeWorkFragment();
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
     * Swaps in a new list and teacher info after the fragment already exists and redraws at once.
     */
    public void setItemList(List<DataBaseTopicBean> topicBeanList,
                            TeacherClassInfoBean teacherClassInfoBean) {
        this.topicBeanList = topicBeanList;
        this.teacherClassInfoBean = teacherClassInfoBean;
        refreshQuestionRecycleAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is read only when present, so a missing key leaves the empty default list or a
        // null teacher info in place.
        if (bundle.containsKey("TopicBeanList")) {
            topicBeanList = (List<DataBaseTopicBean>) bundle.getSerializable("TopicBeanList");
        }
        if (bundle.containsKey("TeacherClassInfoBean")) {
            teacherClassInfoBean = (TeacherClassInfoBean) bundle.getSerializable("TeacherClassInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_objective_homework, container, false);
        // Injection has to come before initView, which uses the annotated fields such as the
        // recycler view and the complete button.
        ViewUtils.inject(this, view);
        initTitleBar(view);
        initView(view);

        return view;
    }

    private void initView(View view) {
        // The audio board is bound to the bottom view here; onAttachClick later plays audio
        // attachments through it.
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);

        UserModule userModule = getUserModule();
        // Grades "1" and "2" get one title and every other grade gets the other.
        if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")){
            setTitle("客观练习");
        }else {
            setTitle("客观作业");
        }

        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits the back arrow goes through the confirm dialog; otherwise it
                // reports a back with no result (false, null).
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
                openQuestionDataBase();
            }
        });
        completeButton.setOnClickListener(this);


        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.objectivelist_divider));
        // The fragment itself is passed as the OnDoEvaluatingAttachListener, so attachment taps
        // and delete requests from rows come back to onAttachClick and onItemDelete.
        newObjectiveQuestionRecycleAdapter = new NewObjectiveQuestionRecycleAdapter(getActivity(), this);
        recyclerView.setAdapter(newObjectiveQuestionRecycleAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Once scrolling stops, the whole adapter is rebound, so every visible row is
                // redrawn from the current list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    newObjectiveQuestionRecycleAdapter.notifyDataSetChanged();
                }
            }
        });
        // Fills the adapter with whatever list onCreate restored from the arguments.
        refreshQuestionRecycleAdapter();
    }

    /**
     * Set to true by a confirmed delete and by each bank result that carries a selection. It is
     * cleared only on the back paths, and the complete button leaves it unchanged.
     */
    private boolean hasOperate = false;

    /**
     * Cancel only dismisses the dialog, leaving the fragment and its edits in place; OK clears
     * hasOperate and reports a back with no list.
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
                if (isOk) {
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
        //to do nothing
    }

    @Override
    public void fragmentInVisiable() {
        //to do nothing
    }

    @Override
    public void onReceiver(Intent intent) {
        //to do nothing
    }

    @Override
    public void releaseResources() {
        //to do nothing
    }

    /**
     * Sends type 2, the teacher info and, as DataBaseList, the current questions that have a
     * non-empty key. The answer returns to onActivityResult under the same request code, which
     * that method checks.
     */
    public void openQuestionDataBase() {
        ArrayList<DataBaseTopicBean> dataBaseList = getDataBaseIdList();
        Bundle b = new Bundle();
        b.putInt("HomeWorkType", 2);
        b.putSerializable("TeacherClassInfoBean", teacherClassInfoBean);
        b.putSerializable("DataBaseList", dataBaseList);
        openActivityForResult(DateBaseHomeWorkActivity.class, b, DateBaseHomeWorkActivity.ActivityResultCode);
    }

    /**
     * The question is removed only after the user confirms. The index comes from indexOf, which
     * matches the bean by equals, and the list is then redrawn and marked as edited.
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
                if (isOk) {
                    int index = topicBeanList.indexOf(topicBean);
                    topicBeanList.remove(index);
                    refreshQuestionRecycleAdapter();
                    hasOperate = true;
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Touches injected views and the adapter, so it must only run after onCreateView. setItemList
     * calls it directly as well. For an empty or null list the adapter is given an empty list, and
     * the loading view is left as it is. The complete button stays visible in both branches, so an
     * empty list can still be submitted.
     */
    public void refreshQuestionRecycleAdapter() {
        if (topicBeanList == null || topicBeanList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.VISIBLE);
            newObjectiveQuestionRecycleAdapter.setTopicBeanList(topicBeanList == null ? new ArrayList<DataBaseTopicBean>() : topicBeanList);
        } else {
            emptyView.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
            newObjectiveQuestionRecycleAdapter.setTopicBeanList(topicBeanList);
            loadingCommonView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see the fragment's current questions
     * and can change them.
     */
    public List<DataBaseTopicBean> getItemList() {
        return topicBeanList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the bank request that carries a SelectedTopicBeanList extra
        // changes anything; any other result leaves the list and hasOperate untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DateBaseHomeWorkActivity.ActivityResultCode) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.containsKey("SelectedTopicBeanList")) {
                            ArrayList<DataBaseTopicBean> selectedTopicBeanList = (ArrayList<DataBaseTopicBean>) bundle.getSerializable("SelectedTopicBeanList");
                            //先删除本地中被取消了的数据
                            deleteLocalUnselectList(selectedTopicBeanList);
                            //在删除已选数据中与本地重复的数据
                            selectedTopicBeanList = deleteSelectedRepeatedList(selectedTopicBeanList);
                            // The order of the two steps above matters. With local [A, B] and
                            // selection [B, C], the first step drops A and leaves [B], the second
                            // drops B from the selection and leaves [C], and this append gives [B,
                            // C]. Kept questions stay in place and new ones go to the end.
                            topicBeanList.addAll(selectedTopicBeanList);
                            //刷新题库
                            refreshQuestionRecycleAdapter();
                            // Any returned selection counts as an edit, even one identical to the
                            // current list.
                            hasOperate = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes in place through the iterator, which avoids a ConcurrentModificationException, and
     * returns the same topicBeanList it changed. A local question whose key is empty is never
     * removed, and an empty selection removes every local question that has a key.
     */
    public List<DataBaseTopicBean> deleteLocalUnselectList(ArrayList<DataBaseTopicBean> selectedTopicBeanList) {
        Iterator<DataBaseTopicBean> it = topicBeanList.iterator();
        while (it.hasNext()) {
            DataBaseTopicBean localTopicBean = it.next();
            String localId = "";

            //初始化ID，如果是云端题库，exerciseId有值，如果是本地题库，exerciseId为空，采用id字段
            if (localTopicBean.getExerciseId() != null && !TextUtils.isEmpty(localTopicBean.getExerciseId())) {
                localId = localTopicBean.getExerciseId();
            } else {
                localId = localTopicBean.getId();
            }

            //判断已选ID中是否有本地ID相同的，如果没有则删除本地ID
            if (!TextUtils.isEmpty(localId)) {
                boolean hasSameId = false;
                for (DataBaseTopicBean selectedTopicBean : selectedTopicBeanList) {
                    String selectedId = "";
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

                if (hasSameId == false) {
                    it.remove();
                }
            }
        }
        return topicBeanList;
    }

    /**
     * Changes the selection in place and returns the same list. Each selected question is dropped
     * at its first key match in topicBeanList, so each element is removed at most once. Duplicates
     * within the selection are not compared with each other: both go if they match a local key,
     * and both stay if they do not.
     */
    public ArrayList<DataBaseTopicBean> deleteSelectedRepeatedList(ArrayList<DataBaseTopicBean> selectedTopicBeanList) {

        Iterator<DataBaseTopicBean> it = selectedTopicBeanList.iterator();
        while (it.hasNext()) {
            DataBaseTopicBean selectedTopicBean = it.next();
            String selectedId = "";
            if (selectedTopicBean.getExerciseId() != null && !TextUtils.isEmpty(selectedTopicBean.getExerciseId())) {
                selectedId = selectedTopicBean.getExerciseId();
            } else {
                selectedId = selectedTopicBean.getId();
            }

            for (DataBaseTopicBean localTopicBean : topicBeanList) {
                String localId = "";

                if (localTopicBean.getExerciseId() != null && !TextUtils.isEmpty(localTopicBean.getExerciseId())) {
                    localId = localTopicBean.getExerciseId();
                } else {
                    localId = localTopicBean.getId();
                }

                if (selectedId.equals(localId)) {
                    it.remove();
                    break;
                }
            }
        }
        return selectedTopicBeanList;
    }

    /**
     * Builds a new list of the current questions whose key (exerciseId if non-empty, else id) is
     * non-empty, in their current order. A null or empty list gives an empty result.
     */
    public ArrayList<DataBaseTopicBean> getDataBaseIdList() {
        ArrayList<DataBaseTopicBean> dataBaseList = new ArrayList<DataBaseTopicBean>();
        if (topicBeanList != null && topicBeanList.size() != 0) {
            for (DataBaseTopicBean topicBean : topicBeanList) {
                String id = "";
                if (topicBean.getExerciseId() != null && !TextUtils.isEmpty(topicBean.getExerciseId())) {
                    id = topicBean.getExerciseId();
                } else {
                    id = topicBean.getId();
                }
                if (!TextUtils.isEmpty(id)) {
                    dataBaseList.add(topicBean);
                }
            }
        }
        return dataBaseList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_complete:
                if (onPostHomeWorkListener != null) {
                    // Reports success (true) with the live list even when that list is empty.
                    onPostHomeWorkListener.backPostHomeWorkFragment(true, topicBeanList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachClick(String attachType, String attachUrl) {
        // Audio plays in the bottom board built in initView. Any type other than "audio" or
        // "image" is ignored.
        if ("audio".equals(attachType)) {
            if (mPlayAudioRecordBottomBoardControl != null) {
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachUrl);
            }
        } else if ("image".equals(attachType)) {
            Bundle bundle = new Bundle();
            ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
            // The image browser gets a one-element list holding just this image; the start
            // position is looked up in that same list through CommonUtils.getAttachBeanIndex.
            AttachBean attachBean = new AttachBean("", attachType);
            attachBean.setFileWebUrl(attachUrl);
            mAttachImageList.add(attachBean);
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
        }
    }

    @Override
    public void onItemDelete(DataBaseTopicBean topicBean) {
        commitDelete(topicBean);
    }
}
