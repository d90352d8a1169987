/*
 * Shows the current user's collected wrong questions in a pull-to-refresh list, with separate
 * self-test and homework tabs that each keep their own cached list. getMyWrongSubjectionCollection
 * builds a paged request from tabState and the page number of the last cached item. The entry
 * object answers through onWrongSubjectCollectionListFinish, which restores the student's answers
 * onto the returned questions with setAnswersToItemList, appends them to the active tab's cache
 * and rebinds the one shared adapter. Tab clicks drop the current entry, switch tabState, and
 * either reuse the cached list or fetch its first page. Attachment taps coming back from the
 * adapter play audio in a bottom board or open an image browser.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.MineWrongSubjectListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.bean.MatchCorrectBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetWrongSubjectCollectionListEntry;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the tab click handler, the adapter's attachment and delete listener, and the entry's
 * result listener, so all three callbacks share the tab caches and tabState.
 */
public class MineWrongSubjectCollectionFragment extends BaseFragment implements View.OnClickListener,OnDoEvaluatingAttachListener,GetWrongSubjectCollectionListEntry.GetWrongSubjectCollectionListListener{

    @ViewInject(R.id.selftest_text)
    private TextView selfTab;
    @ViewInject(R.id.homework_text)
    private TextView homeworkTab;
    @ViewInject(R.id.micro_text)
    private TextView microTab;
    @ViewInject(R.id.wrong_subject_collection_recyclerview)
    private PullToRefreshRecyclerView recyclerView;
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;
    /**
     * One adapter serves both tabs; setDataList switches it between selfList, homeworkList or a
     * temporary empty list.
     */
    private MineWrongSubjectListAdapter mineWrongSubjectRecycleAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Created lazily by getMyWrongSubjectionCollection and set back to null by releaseResources
     * after cancelling, so the next fetch builds a fresh entry.
     */
    private GetWrongSubjectCollectionListEntry getWrongSubjectCollectionListEntry;

    /**
     * Per-tab caches that grow page by page; the next page number is read from the last element,
     * so clearing a list restarts its paging at page 1.
     */
    private List<DataBaseTopicBean> selfList=new ArrayList<>();
    private List<DataBaseTopicBean> homeworkList=new ArrayList<>();

    private int tabState = 0;//错题集类型 0:自测 1:作业 2:微课

    @ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;
    /**
     * Built in initView before any list item can exist, so onAttachClick normally finds it
     * non-null when an audio attachment is tapped.
     */
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

    public static MineWrongSubjectCollectionFragment newInstance() {
        MineWrongSubjectCollectionFragment fragment = new MineWrongSubjectCollectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrong_subject_collection_layout,
                container, false);
        // Injection fills the @ViewInject fields, which initView uses right away; calling initView
        // first would leave them null.
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {

        selfTab.setOnClickListener(this);
        homeworkTab.setOnClickListener(this);
        microTab.setOnClickListener(this);

        /**
         * 初始化声音控制器
         */
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);

        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        recyclerView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        recyclerView.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        // Passing this as the listener routes attachment taps and item deletes from list rows back
        // to onAttachClick and onItemDelete.
        mineWrongSubjectRecycleAdapter = new MineWrongSubjectListAdapter(getActivity(), this);
        recyclerView.getRefreshableView().setAdapter(mineWrongSubjectRecycleAdapter);

        recyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops, the whole list is rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mineWrongSubjectRecycleAdapter.notifyDataSetChanged();
                }
            }
        });

        // BOTH enables pull-down to reload the active tab from page 1 and pull-up to append its
        // next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Emptying the active cache makes the following fetch compute pageNo 1; when
                // tabState is 2 no list is cleared.
                if(tabState==0){
                    selfList.clear();
                }else if(tabState==1){
                    homeworkList.clear();
                }
                // The adapter gets an empty list so old rows vanish while the reload is in flight.
                mineWrongSubjectRecycleAdapter.setDataList(new ArrayList<DataBaseTopicBean>());
                getMyWrongSubjectionCollection();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getMyWrongSubjectionCollection();
            }
        });

        loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyWrongSubjectionCollection();
            }
        });

        // tabState starts at 0, so the first load asks for self-test page 1 and the self tab is
        // highlighted to match.
        getMyWrongSubjectionCollection();
        selfTab.setTextColor(Color.parseColor("#ffffff"));
        selfTab.setBackgroundResource(R.drawable.database_rectangle_blue_bg);

    }

    /**
     * 分页获取错题集
     */
    private void getMyWrongSubjectionCollection(){
        // Reuses a pending entry when one exists; after a tab switch it is null and recreated
        // here.
        if(getWrongSubjectCollectionListEntry == null){
            getWrongSubjectCollectionListEntry = new GetWrongSubjectCollectionListEntry(getActivity(), this);
        }

        String collectionType = "";
        /**
          *错题集类型  self：自测  task：作业 micro：微课
         */
        int pageNo = 1;
        // Page example: if the last cached self-test question reports page 3, this request asks
        // for page 4; with an empty cache it asks for page 1 and shows the loading view.
        if(tabState == 0){
            collectionType = "self";
            if(selfList.size()>0){
               pageNo = selfList.get(selfList.size() - 1).getPageNumber() + 1;
            }else{
                loadingCommonView.setVisibility(View.VISIBLE);
                loadingCommonView.setLoadingState("正在加载错题集，请稍后...");
            }
        }else if (tabState == 1){
            collectionType = "task";
            // Unlike the self tab, an empty homework cache shows no loading view here; onClick
            // shows it before calling.
            if(homeworkList.size()>0){
                pageNo = homeworkList.get(homeworkList.size() - 1).getPageNumber() + 1;
            }
        }else if(tabState == 2){
            collectionType = "micro";
        }
        // All request values are sent as strings; isHistory is fixed at "0" and the student id
        // comes from the user module provided by BaseFragment.
        UserModule userModule = getUserModule();
        String studentId = userModule.getUserId();
        String isHistory = "0";
        getWrongSubjectCollectionListEntry.getWrongSubjectCollection(studentId, collectionType, isHistory + "", pageNo + "");
    }

    /**
     * Stops the refresh animation and hides the loading view before looking at the result. On "0"
     * with data, answers are restored and the page is appended to the active tab's cache. An empty
     * page, "-2" or "-1" all lead to the same outcome: an empty-tab error view saying there are no
     * wrong questions, or a "no more" toast when the tab already has items. Other codes, and
     * results while tabState is 2, change nothing more.
     */
    @Override
    public void onWrongSubjectCollectionListFinish(String resultCode, String message, List<DataBaseTopicBean> dataBaseTopicBeanList) {
        recyclerView.onRefreshComplete();
        loadingCommonView.setVisibility(View.GONE);
        if(resultCode.equals("0")){
            if(tabState==0){
                if(dataBaseTopicBeanList==null || dataBaseTopicBeanList.size()==0){
                    if(selfList.size() == 0){
                        loadingCommonView.setVisibility(View.VISIBLE);
                        // The error state's click listener set in initView retries the fetch.
                        loadingCommonView.setErrorState(-1,"暂无错题");
                    }else{
                        loadingCommonView.setVisibility(View.GONE);
                        CommonUtils.showShortToast(getActivity(), "没有更多错题");
                    }
                }else{
                    /**
                     * 设置用户答案
                     */
                    setAnswersToItemList(dataBaseTopicBeanList);

                    selfList.addAll(dataBaseTopicBeanList);
                    // The adapter receives the cache list itself rather than a copy made here.
                    mineWrongSubjectRecycleAdapter.setDataList(selfList);
                    loadingCommonView.setVisibility(View.GONE);
                }
            }else if(tabState==1){
                if(dataBaseTopicBeanList==null || dataBaseTopicBeanList.size()==0){
                    if(homeworkList.size()==0){
                        loadingCommonView.setVisibility(View.VISIBLE);
                        loadingCommonView.setErrorState(-1,"暂无错题");
                    }else{
                        loadingCommonView.setVisibility(View.GONE);
                        CommonUtils.showShortToast(getActivity(), "没有更多错题");
                    }
                }else{

                    /**
                     * 设置用户答案
                     */
                    setAnswersToItemList(dataBaseTopicBeanList);

                    homeworkList.addAll(dataBaseTopicBeanList);
                    mineWrongSubjectRecycleAdapter.setDataList(homeworkList);
                    loadingCommonView.setVisibility(View.GONE);
                }
            }
        }else if(resultCode.equals("-2")){
            if(tabState==0){
                if(selfList==null || selfList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1,"暂无错题");
                }else{
                    loadingCommonView.setVisibility(View.GONE);
                    CommonUtils.showShortToast(getActivity(), "没有更多错题");
                }
            }else if(tabState==1){
                if(homeworkList==null || homeworkList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1,"暂无错题");
                }else{
                    loadingCommonView.setVisibility(View.GONE);
                    CommonUtils.showShortToast(getActivity(), "没有更多错题");
                }
            }
        }else if(resultCode.equals("-1")){
            if(tabState==0){
                if(selfList==null || selfList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1,"暂无错题");
                }else{
                    loadingCommonView.setVisibility(View.GONE);
                    CommonUtils.showShortToast(getActivity(), "没有更多错题");
                }
            }else if(tabState==1){
                if(homeworkList==null || homeworkList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1,"暂无错题");
                }else{
                    loadingCommonView.setVisibility(View.GONE);
                    CommonUtils.showShortToast(getActivity(), "没有更多错题");
                }
            }

        }
    }

    /**
     * Each tab branch restyles both tabs, cancels and drops the current entry through
     * releaseResources, ends any refresh animation, then sets tabState before choosing between the
     * cache and a new fetch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selftest_text://自测错题
                resetTypeTabs();
                releaseResources();
                recyclerView.onRefreshComplete();
                tabState = 0;
                selfTab.setTextColor(Color.parseColor("#ffffff"));
                selfTab.setBackgroundResource(R.drawable.database_rectangle_blue_bg);
                // A cached tab is shown at once with no network call; only an empty one triggers a
                // fetch of page 1.
                if(selfList==null || selfList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setLoadingState("正在加载自测错题，请稍后...");
                    // Clears the other tab's rows from the shared adapter while this tab loads.
                    mineWrongSubjectRecycleAdapter.setDataList(new ArrayList<DataBaseTopicBean>());
                    getMyWrongSubjectionCollection();
                }else{
                    mineWrongSubjectRecycleAdapter.setDataList(selfList);
                    loadingCommonView.setVisibility(View.GONE);
                }
                break;
            case R.id.homework_text://作业错题
                resetTypeTabs();
                releaseResources();
                recyclerView.onRefreshComplete();
                tabState = 1;
                homeworkTab.setTextColor(Color.parseColor("#ffffff"));
                homeworkTab.setBackgroundResource(R.drawable.database_rectangle_blue_bg);
                if(homeworkList==null || homeworkList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setLoadingState("正在加载作业错题，请稍后...");
                    mineWrongSubjectRecycleAdapter.setDataList(new ArrayList<DataBaseTopicBean>());
                    getMyWrongSubjectionCollection();
                }else{
                    mineWrongSubjectRecycleAdapter.setDataList(homeworkList);
                    loadingCommonView.setVisibility(View.GONE);
                }
                break;
            // Clicks on microTab also land here and change nothing.
            default:
                break;
        }
    }

    /**
     * Only the self-test and homework tabs are restyled; the caller then highlights the chosen
     * one.
     */
    private void resetTypeTabs() {
        selfTab.setTextColor(Color.parseColor("#5a5a5a"));
        homeworkTab.setTextColor(Color.parseColor("#5a5a5a"));
        selfTab.setBackgroundResource(R.drawable.database_rectangle_white_bg);
        homeworkTab.setBackgroundResource(R.drawable.database_rectangle_white_bg);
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
     * Also used by tab switching; a second call with the entry already null does nothing.
     */
    @Override
    public void releaseResources() {
        if(getWrongSubjectCollectionListEntry != null){
            getWrongSubjectCollectionListEntry.cancelEntry();
            getWrongSubjectCollectionListEntry = null;
        }
    }

    /**
     * 附件点击
     * @param fileType
     * @param filePath
     */
    @Override
    public void onAttachClick(String fileType, String filePath) {
        // Audio attachments stream in the bottom board from their path; image attachments open the
        // image browser.
        if("audio".equals(fileType)){//音频
            if(mPlayAudioRecordBottomBoardControl != null){
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(filePath);
            }
        }else if("image".equals(fileType)){

            Bundle bundle = new Bundle();
            // The browser receives a list holding only the tapped image, and its start position is
            // looked up in that list.
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
            AttachBean attachBean = new AttachBean("",fileType);
            attachBean.setFileWebUrl(filePath);
            mAttachImageList.add(attachBean);

            int index = CommonUtils.getAttachBeanIndex(mAttachImageList,attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            // Started for a result using BrowseImageFileActivity's own request code.
            openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
        }
    }

    /**
     * 列表的Item删除
     * @param topicBean
     */
    @Override
    public void onItemDelete(DataBaseTopicBean topicBean) {

    }

    /**
     * 设置用户答案
     * @param dataBaseTopicBeanList
     */
    public void setAnswersToItemList(List<DataBaseTopicBean> dataBaseTopicBeanList){
        // Decodes each bean's raw userAnswer by topic type, marks options or fills contents, and
        // finally stores the raw string as selectionIds whatever the type.
        for(DataBaseTopicBean topicBean : dataBaseTopicBeanList){
            String selectionIds = topicBean.getUserAnswer();
            if(!TextUtils.isEmpty(selectionIds)){
                // Choice answers are comma-separated option ids; for "a1,a3" the options with ids
                // a1 and a3 are checked, and empty pieces such as those from "a1,," are skipped.
                if(topicBean.getTopicType().equals("singleChoice")
                        || topicBean.getTopicType().equals("multipleChoice")){//选择题
                    String[] selectionIdArray = selectionIds.split(",");
                    for (String selectionId : selectionIdArray) {
                        if(!TextUtils.isEmpty(selectionId)){
                            for( DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()){
                                if(dataBaseTopicOptionBean.getOptionId().equals(selectionId)){
                                    dataBaseTopicOptionBean.setCheckState(true);
                                }
                            }
                        }
                    }
                }else if(topicBean.getTopicType().equals("objFillBlank")){
                    // Fill-in answers are a JSON array of objects with inputId and answer; each
                    // answer replaces the content of the option whose inputId, turned into a
                    // string, matches.
                    try {
                        JSONArray jsonArray = new JSONArray(selectionIds);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject answerJson = (JSONObject) jsonArray.get(i);
                            String inputId = answerJson.getString("inputId");
                            String answer = answerJson.getString("answer");
                            for( DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()){
                                if(inputId.equals(dataBaseTopicOptionBean.getInputId() + "")){
                                    dataBaseTopicOptionBean.setOptionContent(answer);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(topicBean.getTopicType().equals("match")){
                    try {
                        JSONArray jsonArray = new JSONArray(selectionIds);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject answerJson = (JSONObject) jsonArray.get(i);
                            String source = answerJson.getString("source");
                            String target = answerJson.getString("target");
                            MatchCorrectBean matchCorrectBean = new MatchCorrectBean(source, target);
                            topicBean.getMatchStudentAnswerList().add(matchCorrectBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(topicBean.getTopicType().equals("lookMath") || topicBean.getTopicType().equals("listenMath")){
                    try {
                        JSONArray jsonArray = new JSONArray(selectionIds);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject answerJson = (JSONObject) jsonArray.get(i);
                            String inputId = answerJson.getString("inputId");
                            String answer = answerJson.getString("answer");
                            for( DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()){
                                if(inputId.equals(dataBaseTopicOptionBean.getInputId() + "")){
                                    dataBaseTopicOptionBean.setOptionContent(answer);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs for every bean, including ones whose answer is empty or of an unlisted type.
            topicBean.setSelectionIds(selectionIds);
        }
    }

}
