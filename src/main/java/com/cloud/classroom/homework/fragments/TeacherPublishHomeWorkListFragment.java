/*
 * Shows a teacher's published and draft homework in a pull-to-refresh list. It loads the list page
 * by page through GetPublishHomeWorkThreeTypeTask and appends each page to mPublishTaskList, which
 * backs the adapter. Pull-down, filter changes, successful deletes and OK results from the detail
 * or edit screens all clear the list and reload from page 1, while pull-up fetches the page after
 * the last loaded item. Tapping a row opens a status screen for a published item or the editor for
 * a draft, and long-pressing deletes, with published items first asking how many students
 * finished. Attachment taps show images, play audio, or open or download files, and the network
 * helpers are created on first use and cancelled in releaseResources.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.TeacherCheckClassHomeWorkStateActivity;
import com.cloud.classroom.activity.homework.TeacherCheckClassHomeWorkStateThreeTypeActivity;
import com.cloud.classroom.activity.homework.TeacherPostHomeWorkActivity;
import com.cloud.classroom.adapter.HomeWorkTeacherTaskListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.ControlPublishHomeWork;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.entry.GetPublishStudentDoHomeWorkNumEntry;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the result callbacks of the three network helpers it drives, plus attachment-tap and
 * download callbacks; the network callbacks report their outcome as a string code compared against
 * "0", "-1" or "-2".
 */
public class TeacherPublishHomeWorkListFragment extends BaseFragment implements GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener,
        ControlPublishHomeWork.ControlPublishHomeWorkListener, AttachBeanGridLayout.OnAttachBeanClickListener, DownLoadFileListener,
        GetPublishStudentDoHomeWorkNumEntry.GetPublishStudentDoHomeWorkNumEntryListener {

    private PullToRefreshListView tasklist;
    /**
     * Each change to mPublishTaskList is followed by setDataList on this adapter so the rows show
     * the list's current contents.
     */
    private HomeWorkTeacherTaskListAdapter mHomeWorkTeacherTaskListAdapter;
    private GetPublishHomeWorkThreeTypeTask mGetPublishTaskList;
    /**
     * Single backing list for the adapter: pages are appended to it, and every full reload clears
     * it first so the next request starts again at page 1.
     */
    private ArrayList<PublishTaskThreeTypeBean> mPublishTaskList = new ArrayList<PublishTaskThreeTypeBean>();
    private LoadingCommonView mLoadingCommonView;
    private ControlPublishHomeWork mControlPublishHomeWork;
    private GetPublishStudentDoHomeWorkNumEntry mGetPublishStudentDoHomeWorkNumEntry;
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

    private String searchDate = "";// 查询的日期
    /**
     * Count-style filter sent as the last query parameter; it is "7" until a setter changes it,
     * and setSearchDate empties it so only one filter is set at a time.
     */
    private String dataNum = "7";

    /**
     * Creates the fragment with an empty arguments bundle, so no state is passed in at
     * construction.
     */
    public static TeacherPublishHomeWorkListFragment newInstance() {
        TeacherPublishHomeWorkListFragment f = new TeacherPublishHomeWorkListFragment();
        Bundle b = new Bundle();

        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_teacher_publish_homework_list, container, false);
        registBaseReceiver(null, true, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View mRootView) {
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        mPlayAudioRecordBottomBoardControl.onCreateView(mRootView);
        tasklist = (PullToRefreshListView) mRootView.findViewById(R.id.tasklist);
        mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);

        mHomeWorkTeacherTaskListAdapter = new HomeWorkTeacherTaskListAdapter(getActivity());
        mHomeWorkTeacherTaskListAdapter.setOnAttachBeanClickListener(this);
        // Mode BOTH enables pull-down (reload from scratch) and pull-up (next page), both handled
        // by the listener registered below.
        tasklist.setMode(PullToRefreshBase.Mode.BOTH);
        tasklist.getRefreshableView().setAdapter(mHomeWorkTeacherTaskListAdapter);
        // Tapping the error layout retries from page 1; clearing the list first makes
        // getPublishTaskList compute page 1 and show the loading state.
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPublishTaskList.clear();
                mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
                getPublishTaskList();
            }
        });
        tasklist.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one to index mPublishTaskList, treating row 0 as
                // a non-data row; position 1 reads index 0.
                PublishTaskThreeTypeBean mPublishTaskBean = mPublishTaskList.get(position - 1);
                // Drafts go straight to a confirmation dialog, while published items first query
                // how many students completed them; an isDraft value other than "1" or "0" does
                // nothing, but the press is still consumed by returning true.
                if (mPublishTaskBean.getIsDraft().equals("1")) {
                    deletePublishTask(mPublishTaskBean.getTaskId(), "是否删除?");
                } else if (mPublishTaskBean.getIsDraft().equals("0")) {
                    // 做非草稿删除
                    deleteNoDraftPublishTask(mPublishTaskBean);
                }
                return true;
            }
        });

        tasklist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row offset as the long-press handler: position 1 maps to the first
                // bean.
                PublishTaskThreeTypeBean mPublishTaskThreeTypeBean = mPublishTaskList.get(position - 1);
                // Published items open a status screen under request code 23, and drafts open the
                // editor under its own result code; onActivityResult reloads the list for either
                // code when RESULT_OK comes back.
                if (mPublishTaskThreeTypeBean.getIsDraft().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskThreeTypeBean);
                    // 类型2和4的旧版本作业走旧页面
                    if (mPublishTaskThreeTypeBean.getTaskType() == 2 || mPublishTaskThreeTypeBean.getTaskType() == 4) {
                        // Version 0 of task types 2 and 4 uses the older status screen, and any
                        // nonzero version or other type uses the three-type screen; for example,
                        // type 4 with version 1 goes to
                        // TeacherCheckClassHomeWorkStateThreeTypeActivity.
                        if (mPublishTaskThreeTypeBean.getVersion() == 0) {
                            openActivityForResult(TeacherCheckClassHomeWorkStateActivity.class, bundle, 23);
                        } else {
                            openActivityForResult(TeacherCheckClassHomeWorkStateThreeTypeActivity.class, bundle, 23);
                        }
                    } else {
                        openActivityForResult(TeacherCheckClassHomeWorkStateThreeTypeActivity.class, bundle, 23);
                    }
                } else if (mPublishTaskThreeTypeBean.getIsDraft().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskThreeTypeBean);
                    openActivityForResult(TeacherPostHomeWorkActivity.class, bundle, TeacherPostHomeWorkActivity.ActivityResultCode);
                }

            }
        });

        tasklist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // clearing and reloading from page 1.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPublishTaskList.clear();
                mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
                getPublishTaskList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not clear the list, so getPublishTaskList requests the page after
                // the last loaded item.
                getPublishTaskList();
            }
        });
        // The loading view doubles as the list's empty view, so its loading, no-data or error
        // states appear whenever the adapter has no rows.
        tasklist.getRefreshableView().setEmptyView(mLoadingCommonView);
        getPublishTaskList();
    }

    // 获取发布的任务
    public void getPublishTaskList() {
        // The page number comes from the last loaded bean: if its getPageNumber() is 3, page "4"
        // is requested next; an empty list requests page 1 and switches the loading view on.
        int pageNumber = 1;
        if (mPublishTaskList.size() > 0) {
            pageNumber = mPublishTaskList.get(mPublishTaskList.size() - 1).getPageNumber() + 1;
        } else {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setLoadingState("正在加载...");
        }
        UserModule mUserModule = getUserModule();
        // The user id is passed both as owner and as operator, the keyword stays empty, and
        // searchDate and dataNum come from the filter fields.
        getPublishTaskList(mUserModule.getUserId(), searchDate, "", "" + pageNumber, mUserModule.getUserId(), dataNum);
    }

    // 获取任务列表
    public void getPublishTaskList(String userId, String searchDate, String keyword, String pageNumber,
            String operatorId, String dataNum) {
        // The task helper is created lazily and reused; releaseResources nulls it, so a later call
        // builds a new one.
        if (mGetPublishTaskList == null) {
            mGetPublishTaskList = new GetPublishHomeWorkThreeTypeTask(getActivity(), this);
        }
        mGetPublishTaskList.getPublishTask(userId, searchDate, keyword, pageNumber, operatorId, dataNum);
    }

    @Override
    public void onGetPublishTaskFinish(String code, String message, List<PublishTaskThreeTypeBean> taskList) {
        // The refresh indicator is stopped first so it ends for every outcome, including codes not
        // matched below.
        tasklist.onRefreshComplete();
        if (code.equals("0")) {
            // A successful but empty page means the end was reached: the list keeps its rows and
            // only a "no more records" toast appears.
            if (taskList.size() > 0) {
                tasklist.setVisibility(View.VISIBLE);
                mLoadingCommonView.setVisibility(View.GONE);
                mPublishTaskList.addAll(taskList);
                // 刷新UI
                mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
            } else {
                mLoadingCommonView.setVisibility(View.GONE);
                CommonUtils.showShortToast(getActivity(), "没有更多记录");
            }
        } else if (code.equals("-2")) {
            if (mPublishTaskList.size() > 0) {
                mLoadingCommonView.setVisibility(View.GONE);
                CommonUtils.showShortToast(getActivity(), "没有更多记录");
            } else {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(-1, message);
            }
        } else if (code.equals("-1")) {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setErrorState(-1, message);
        }
    }

    /**
     * Asks for confirmation, then deletes through ControlPublishHomeWork, whose result arrives in
     * onDeletePublishHomeWorkFinish; the progress dialog appears only after the user confirms.
     */
    public void deletePublishTask(final String taskId, String message) {
        showCommitDialog(getActivity(), "提示", message, "确定", "取消", new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
                if (isOk) {
                    showProgressDialog("正在删除,请稍后");
                    if (mControlPublishHomeWork == null) {
                        mControlPublishHomeWork = new ControlPublishHomeWork(getActivity(),
                                TeacherPublishHomeWorkListFragment.this);
                    }
                    UserModule mUserModule = getUserModule();
                    mControlPublishHomeWork.deletePublishTask(taskId, mUserModule.getUserId(), "");
                }
            }
        });
    }

    /**
     * Shows the progress dialog before the count query; onGetStudentDoHomeWorkNumFinish dismisses
     * it and, for "0" or "-2", opens the delete confirmation.
     */
    public void deleteNoDraftPublishTask(PublishTaskThreeTypeBean mPublishTaskBean) {
        // 做非草稿删除
        // 先查询已完成的学生人数
        showProgressDialog("正在删除,请稍后");
        if (mGetPublishStudentDoHomeWorkNumEntry == null) {
            mGetPublishStudentDoHomeWorkNumEntry = new GetPublishStudentDoHomeWorkNumEntry(getActivity(), this);
        }
        UserModule mUserModule = getUserModule();
        mGetPublishStudentDoHomeWorkNumEntry.getStudentIsDoHmwk(mPublishTaskBean.getTaskId(), mUserModule.getUserId());
    }

    @Override
    public void onDeletePublishHomeWorkFinish(String code, String message, String taskId, String isDraft) {
        dismissProgressDialog();
        // On success the whole list is reloaded from page 1 instead of one row being removed, so
        // every row and its page number come fresh from the server.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "删除成功");
            mPublishTaskList.clear();
            mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
            // 重新获取数据
            getPublishTaskList();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onWithDrawPublishHomeWorkFinish(String code, String message) {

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

    /**
     * Cancels each outstanding request and stops audio playback; the three network helpers are
     * rebuilt on next use by their lazy-creation checks.
     */
    @Override
    public void releaseResources() {
        if (mGetPublishTaskList != null) {
            mGetPublishTaskList.cancelEntry();
            mGetPublishTaskList = null;
        }
        if (mControlPublishHomeWork != null) {
            mControlPublishHomeWork.cancelEntry();
            mControlPublishHomeWork = null;
        }
        if (mGetPublishStudentDoHomeWorkNumEntry != null) {
            mGetPublishStudentDoHomeWorkNumEntry.cancelEntry();
            mGetPublishStudentDoHomeWorkNumEntry = null;
        }
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }
    }

    @Override
    public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList, AttachBean mAttachBean) {
        Bundle bundle = new Bundle();
        // Opens the image browser at the tapped bean's position, passing only the attachments of
        // type "image" as the list to browse.
        int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
        bundle.putInt("initImageBrowsePosition", index);
        bundle.putSerializable("filePathList", mAttachImageList);
        openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
    }

    @Override
    public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList, AttachBean mAttachBean) {
        // Plays the attachment from its browse URL in the bottom audio board created in initView.
        mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
    }

    @Override
    public void onFileAttachBean(AttachBean mAttachBean) {
        // Files are cached under the "homeWork" folder at a path derived from the URL; an existing
        // cached copy is opened directly, otherwise a download into that path is started.
        String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
        if (CommonUtils.isFileExist(filePath)) {
            CommonUtils.openAttachBean(getActivity(), mAttachBean);
        } else {
            // 请求下载
            downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "", mAttachBean.getFileDes(), "homeWork");
        }
    }

    @Override
    public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
        popuMenuWindow(anchorView, mAttachBean);
    }

    public void popuMenuWindow(View view, final AttachBean mAttachBean) {
        // Menu entries come from the Attach_onlyCopy string array; only the first entry has an
        // action, which stores the attachment on the application object through setClickBoard.
        final String[] items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
        new PopuMenuWindow(getActivity()).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                popupWindow.dismiss();
                switch (position) {
                case 0:
                    ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                    break;

                default:
                    break;
                }

            }
        }).show(view, items);
    }

    @Override
    public void onDownLoadFailure(String url, String strMsg) {
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
    }

    @Override
    public void onDownLoadStart(String url) {
    }

    @Override
    public void onDownLoadSuccess(String url) {
    }

    @Override
    public void onDownLoadStop(String url) {
    }

    @Override
    public void onDownLoadFinish(String url) {
    }

    @Override
    public void onDownLoadPause(String url) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list as it is, and both matched request codes
        // clear the list and reload from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 23:
                mPublishTaskList.clear();
                mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
                // 重新获取数据
                getPublishTaskList();
                break;
            case TeacherPostHomeWorkActivity.ActivityResultCode:
                mPublishTaskList.clear();
                mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
                // 重新获取数据
                getPublishTaskList();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onGetStudentDoHomeWorkNumFinish(String code, String message, String studentNumber, String taskId) {
        if (code.equals("0")) {
            dismissProgressDialog();
            deletePublishTask(taskId, "已经有" + studentNumber + "个学生完成，是否要删除？");
        } else if (code.equals("-1")) {
            dismissProgressDialog();
            CommonUtils.showShortToast(getActivity(), message);
        } else if (code.equals("-2")) {
            dismissProgressDialog();
            deletePublishTask(taskId, "是否删除？");
        }
    }

    /**
     * Switches the filter to a specific date and clears dataNum so the two filters are not sent
     * together, then reloads from page 1.
     */
    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
        this.dataNum = "";
        mPublishTaskList.clear();
        mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
        // 重新获取数据
        getPublishTaskList();
    }

    /**
     * Switches to the count filter and clears searchDate, then reloads from page 1 with the new
     * value.
     */
    public void setDataNum(String dataNum) {
        this.dataNum = dataNum;
        this.searchDate = "";// 清空
        mPublishTaskList.clear();
        mHomeWorkTeacherTaskListAdapter.setDataList(mPublishTaskList);
        // 重新获取数据
        getPublishTaskList();
    }
}
