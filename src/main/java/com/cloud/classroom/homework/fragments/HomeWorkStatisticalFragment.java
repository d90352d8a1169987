/*
 * Shows the statistics of one published homework task for one class in a pull-to-refresh list,
 * with a title, content and completion-count header above it. A task and a class reach the
 * fragment through its arguments: newInstance stores them, and onCreate reads them back.
 * onCreateView binds the views and then starts the query through GetHomeWorkTopicListEntry. The
 * entry reports back through onFinish, which either fills the adapter and header texts or shows a
 * no-data state. The views must exist before the query starts, because onFinish writes into them.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.R;
import com.cloud.classroom.adapter.TopicListResultAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetHomeWorkTopicListEntry;
import com.cloud.classroom.entry.GetHomeWorkTopicListEntry.GetHomeWorkTopicListListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.RefreshListener;
import unnamed.ItemClickListener;

public class HomeWorkStatisticalFragment extends BaseFragment implements
        GetHomeWorkTopicListListener {

    private GroupAndClassBean groupAndClass;
    private PublishTaskBean publishTask;
    private LoadingCommonView loadingView;
    private ArrayList<TopicBean> topicList = new ArrayList<TopicBean>();
    private TopicListResultAdapter adapter;
    private PullToRefreshListView listView;
    private GetHomeWorkTopicListEntry entry;

    private TextView countText;
    private TextView contentText;
    private TextView titleText;

    /**
     * The two bundle keys must match the ones read in onCreate, so this factory is the expected
     * way to build the fragment.
     */
    public static HomeWorkStatisticalFragment newInstance(
            PublishTaskBean publishTask, GroupAndClassBean groupAndClass) {
        HomeWorkStatisticalFragment fragment = new HomeWorkStatisticalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PublishTaskBean", publishTask);
        bundle.putSerializable("GroupAndClassBean", groupAndClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; otherwise there is no arguments
        // bundle to read.
        Bundle bundle = getArguments();
        publishTask = (PublishTaskBean) bundle.getSerializable("PublishTaskBean");
        groupAndClass = (GroupAndClassBean) bundle.getSerializable("GroupAndClassBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_for_result_layout, container, false);
        // initViews has to run before loadStatistics, since the callback in onFinish uses
        // listView, adapter and the header TextViews.
        initViews(view);
        initTitleBar(view);
        setTitle("作业统计");
        setTitleLeftWithArrowBack("返回");
        loadStatistics();
        return view;
    }

    private void loadStatistics() {
        // Nothing is queried while publishTask is null. When a task is present, groupAndClass is
        // dereferenced too, so it must also have been supplied.
        UserModule userModule = getUserModule();
        if (publishTask != null) {
            // The entry is created lazily and reused on later loads, with this fragment as its
            // listener, so results always arrive in onFinish.
            if (entry == null) {
                entry = new GetHomeWorkTopicListEntry(getActivity(), this);
            }
            showProgressDialog("正在查询作业统计信息...");
            entry.getPublishTaskResult(publishTask, publishTask.getTaskId(),
                    userModule.getUserId(), groupAndClass.getClassId());
        }
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.topic_list);
        adapter = new TopicListResultAdapter(getActivity());
        listView.setAdapter(adapter);
        titleText = (TextView) view.findViewById(R.id.title);
        contentText = (TextView) view.findViewById(R.id.content);
        countText = (TextView) view.findViewById(R.id.count);
        loadingView = (LoadingCommonView) view.findViewById(R.id.empty_layout);
        // Only pull-down from the top starts a refresh. The refresh and item-click listeners each
        // receive this fragment.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onFinish(String code, String msg, PublishTaskBean publishTask) {
        // The progress dialog and the pull-to-refresh spinner are cleared before any branch, so
        // they stop whatever code comes back.
        dismissProgressDialog();
        listView.onRefreshComplete();

        // A code of "0" means success, "-2" means no statistics and "-1" means an error whose
        // message is toasted; any other code only clears the dialog and the refresh state.
        if (code.equals("0")) {
            // The returned task replaces the stored one, so a later loadStatistics queries with
            // the refreshed bean. Its option list becomes the adapter data, together with the
            // total count.
            this.publishTask = publishTask;
            topicList = publishTask.getOptionList();
            adapter.setTopicList(topicList, publishTask.getTotalNum());
            titleText.setText(CommonUtils.nullToString(publishTask.getTitle()));
            String content = CommonUtils.nullToString(publishTask.getContent());
            // Empty content hides the TextView with GONE, so it takes no space in the header.
            if (!TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The count line joins the class display name with totalNum; for example, a totalNum
            // of 12 puts 12 before the trailing 人.
            countText.setText(CommonUtils.nullToString(groupAndClass.showName() + "的作业统计,已完成"
                    + publishTask.getTotalNum() + "人"));
        } else if (code.equals("-2")) {
            // The list is hidden and the loading view is switched to its no-data state.
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadingView.setNodataState(-1, "没有查询到统计数据");
        }
        // This is a separate if rather than part of the chain above, and it only toasts the
        // message supplied with the callback.
        if (code.equals("-1")) {
            CommonUtils.showShortToast(getActivity(), msg);
        }
    }
}
