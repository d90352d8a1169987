/*
 * Shows a parent a paged, pull-to-refresh list of a child's homework or practice tasks, and
 * handles taps on the attachments in each row. getStudentHomeWrok sends a request through
 * GetStudentHomeWrok, and the result comes back in onFinish, which appends rows or switches the
 * loading view to an error or empty state. mPublishTaskBeanList is the one list shared with the
 * adapter, and its size also decides whether the next request is a first load or the next page.
 * The filter setters and the refresh and retry handlers all clear that list before reloading,
 * which restarts paging at page 1.
 */
package com.cloud.classroom.homework.fragments;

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
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.HomeWorkParentTaskListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.GetStudentHomeWrok;
import com.cloud.classroom.ui.AttachBeanGridLayout;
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
 * 家长查看孩子已发布的作业
 */
public class ParentLookHomeWorkListFragment extends BaseFragment implements GetStudentHomeWrok.GetStudentHomeWrokListener, AttachBeanGridLayout.OnAttachBeanClickListener, DownLoadFileListener {

    private HomeWorkParentTaskListAdapter mHomeWorkParentTaskListAdapter;
    private PullToRefreshListView worklist;
    /**
     * This is both the adapter's data and the paging cursor: the last row's page number decides
     * the next page to request.
     */
    private List<PublishTaskThreeTypeBean> mPublishTaskBeanList = new ArrayList<PublishTaskThreeTypeBean>();
    /**
     * Created lazily on the first request, then cancelled and set to null in releaseResources.
     */
    private GetStudentHomeWrok mGetStudentHomeWrok;
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
    private LoadingCommonView mLoadingCommonView;
    /**
     * These three filter values go with every request; each is an empty string until a setter
     * below changes it.
     */
    private String searchDate = "";
    private String isEmphases = "";
    private String dataNum = "";


    public static ParentLookHomeWorkListFragment newInstance() {
        ParentLookHomeWorkListFragment f = new ParentLookHomeWorkListFragment();
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_student_work_list, container, false);
        // initView must run before getStudentHomeWrok, because the first request with an empty
        // list writes to mLoadingCommonView.
        registBaseReceiver(null, true, false);
        initView(mRootView);
        getStudentHomeWrok();
        return mRootView;
    }


    private void initView(View mRootView) {
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        // Binds the audio board to this root view; onAudioAttachBean plays attachments through it
        // and releaseResources stops it.
        mPlayAudioRecordBottomBoardControl.onCreateView(mRootView);

        mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
        worklist = (PullToRefreshListView) mRootView.findViewById(R.id.tasklist);
        mHomeWorkParentTaskListAdapter = new HomeWorkParentTaskListAdapter(getActivity());
        mHomeWorkParentTaskListAdapter.setOnAttachBeanClickListener(this);

        // Pull-down reloads from page 1, and pull-up fetches the page after the last loaded row.
        worklist.setMode(PullToRefreshBase.Mode.BOTH);
        worklist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Emptying the list first makes getStudentHomeWrok request page 1 and show the
                // loading state again.
                mPublishTaskBeanList.clear();
                mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
                getStudentHomeWrok();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is kept here, so the request asks for the next page.
                getStudentHomeWrok();
            }
        });
        worklist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is taken by the pull-to-refresh header
                PublishTaskThreeTypeBean mPublishTaskBean = mPublishTaskBeanList.get(position - 1);
                // Only rows whose isDraft is "0" open the detail screen; taps on any other row do
                // nothing.
                if (mPublishTaskBean.getIsDraft().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
                    openActivity(ParentLookStudentHomeWorkActivity.class, bundle);
                }
            }
        });
        worklist.getRefreshableView().setAdapter(mHomeWorkParentTaskListAdapter);
        // The list stays hidden until onFinish receives a non-empty page.
        worklist.setVisibility(View.GONE);

        // Retry from the error layout repeats a full reload from page 1.
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPublishTaskBeanList.clear();
                mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
                getStudentHomeWrok();
            }
        });
        // As the empty view, the loading view shows whenever the adapter has no rows.
        worklist.getRefreshableView().setEmptyView(mLoadingCommonView);
    }


    /**
     * Example: if the last loaded row has page number 3, this requests page 4; with no rows it
     * requests page 1 and shows a loading message. For grade "1" or "2" the text says practice,
     * otherwise homework. The user id is passed twice, and the task, group, class and discipline
     * arguments are always empty.
     */
    public void getStudentHomeWrok() {
        UserModule mUserModule = getUserModule();
        String userId = mUserModule.getUserId();
        if (mGetStudentHomeWrok == null) {
            mGetStudentHomeWrok = new GetStudentHomeWrok(getActivity(), this);
        }
        int pageNum = 1;
        if (mPublishTaskBeanList.size() > 0) {
            pageNum = mPublishTaskBeanList.get(mPublishTaskBeanList.size() - 1).getPageNumber() + 1;
        } else {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            UserModule userModule = getUserModule();
            if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                mLoadingCommonView.setLoadingState("正在加载您的练习，请稍后...");
            } else {
                mLoadingCommonView.setLoadingState("正在加载您的作业，请稍后...");
            }
        }
        String disciplineCode = "";
        String groupId = "";
        String classId = "";
        String taskId = "";
        mGetStudentHomeWrok.studentLookHomeWrok(userId, taskId, groupId, classId, disciplineCode, pageNum + "", userId, searchDate, isEmphases + "", dataNum);
    }


    @Override
    public void onFinish(String code, String message, List<PublishTaskThreeTypeBean> publishTaskBeanList) {
        // The refresh indicator is stopped for every code, so a code other than those handled
        // below changes nothing else.
        worklist.onRefreshComplete();
        UserModule userModule = getUserModule();
        // A null, empty or "-1" code counts as failure: a toast plus the error state, whose click
        // handler retries from page 1. This happens even when rows are already loaded.
        if (code == null || code.equals("") || code.equals("-1")) {
            CommonUtils.showShortToast(getActivity(), message);
            mLoadingCommonView.setErrorState(-1, message);
        }
        // "-2" means no rows: with nothing loaded yet this shows the empty state, otherwise only a
        // "no more" toast.
        if ("-2".equals(code)) {
            if (mPublishTaskBeanList.size() == 0) {
                String toast = "";
                if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                    toast = "还没有练习";
                } else {
                    toast = "还没有作业";
                }
                mLoadingCommonView.setNodataState(-1, toast);
            } else {
                mLoadingCommonView.setVisibility(View.GONE);
                if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                    CommonUtils.showShortToast(getActivity(), "没有更多练习");
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多作业");
                }
            }
        }
        // New rows are appended to the rows already loaded. An empty page with code "0" is handled
        // like "-2".
        if ("0".equals(code)) {
            // Example: with 10 rows loaded and a page of 10 returned, the adapter gets the same
            // list object with 20 rows, and the next pull-up uses the last row's page number plus
            // one.
            if (publishTaskBeanList.size() > 0) {
                mLoadingCommonView.setVisibility(View.GONE);
                worklist.setVisibility(View.VISIBLE);
                mPublishTaskBeanList.addAll(publishTaskBeanList);
                mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
            } else if (mPublishTaskBeanList.size() > 0) {
                mLoadingCommonView.setVisibility(View.GONE);
                if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                    CommonUtils.showShortToast(getActivity(), "没有更多练习");
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多作业");
                }
            } else {
                // The empty-state text uses the same grade rule as the loading text: "1" or "2"
                // means practice.
                mLoadingCommonView.setNodataState(-1, userModule.getGrade().equals("1") || userModule.getGrade().equals("2") ? "还没有练习" : "还没有作业");
            }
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


    /**
     * Cancels any pending request and stops playback. A later getStudentHomeWrok would create a
     * new request object.
     */
    @Override
    public void releaseResources() {
        if (mGetStudentHomeWrok != null) {
            mGetStudentHomeWrok.cancelEntry();
            mGetStudentHomeWrok = null;
        }
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }
    }


    /**
     * The download callbacks are empty, so download progress and completion are not shown by this
     * fragment.
     */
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
    public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList, AttachBean mAttachBean) {
        Bundle bundle = new Bundle();
        // The position comes from the full attachment list, while only the "image" type
        // attachments are passed to the browser.
        int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
        bundle.putInt("initImageBrowsePosition", index);
        bundle.putSerializable("filePathList", mAttachImageList);
        openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
    }

    @Override
    public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList, AttachBean mAttachBean) {
        // Plays straight from the attachment's browse URL on the bottom audio board.
        mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
    }

    @Override
    public void onFileAttachBean(AttachBean mAttachBean) {
        // The cache path comes from the URL under the "homeWork" folder. A cached file is opened
        // at once; otherwise it is only downloaded, so a later tap is needed to open it.
        String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
        if (CommonUtils.isFileExist(filePath)) {
            CommonUtils.openAttachBean(getActivity(), mAttachBean);
        } else {
            downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "", mAttachBean.getFileDes(), "homeWork");
        }
    }

    @Override
    public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
        popuMenuWindow(anchorView, mAttachBean);
    }


    public void popuMenuWindow(View view, final AttachBean mAttachBean) {
        // Menu entries come from the Attach_onlyCopy array. Position 0 copies the attachment to
        // the application's clipboard, and every item dismisses the popup.
        String[] items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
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


    /**
     * A date search clears dataNum and restarts from page 1. Like the other setters, it needs the
     * adapter that initView creates.
     */
    public void setSearchDate(String searchDate, String isEmphases) {
        this.searchDate = searchDate;
        this.isEmphases = isEmphases;
        this.dataNum = "";
        mPublishTaskBeanList.clear();
        mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
        getStudentHomeWrok();
    }

    /**
     * Changes only the emphasis flag, keeps the date and count filters, and reloads from page 1.
     */
    public void setStudentHomeworkEmphases(String isEmphases) {
        this.isEmphases = isEmphases;
        mPublishTaskBeanList.clear();
        mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
        getStudentHomeWrok();
    }

    /**
     * A count filter clears searchDate, so only one of date or count is sent as non-empty.
     */
    public void setDataNum(String dataNum, String isEmphases) {
        this.dataNum = dataNum;
        this.isEmphases = isEmphases;
        this.searchDate = "";
        mPublishTaskBeanList.clear();
        mHomeWorkParentTaskListAdapter.setDataList(mPublishTaskBeanList);
        getStudentHomeWrok();
    }
}
