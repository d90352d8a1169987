/*
 * Lets a teacher browse a question bank by book and chapter and choose objective questions,
 * starting from the topics passed in as arguments. After the views are set up, the fragment
 * requests the book-and-chapter catalog for the class's grade and discipline, filtered by a task
 * type derived from the homework type. The first successful catalog response auto-selects the
 * first book and its first chapter. It then requests that chapter's questions, which are pushed
 * into the RecyclerView adapter. Later book or chapter picks from the popup window repeat the
 * question request. Callers read the adapter's list through getSelectedObjective, and
 * releaseResources cancels both pending requests.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.ObjectiveDataBaseRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetDataBaseCatalogEntry;
import com.cloud.classroom.entry.GetDataBaseQuestionsEntry;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.DataBaseConditionPopuWindow;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveDataBaseHomeWorkFragment extends BaseFragment
		implements View.OnClickListener,
		GetDataBaseCatalogEntry.GetDataBaseCatalogListener,
		GetDataBaseQuestionsEntry.GetDataBaseQuestionsListener,
		DataBaseConditionPopuWindow.OnDataBaseConditionItemClickListener,
        OnDoEvaluatingAttachListener
{
	
	/**
	 * Read from the arguments in onCreate; its grade and discipline code are sent with every
	 * catalog request.
	 */
	private TeacherClassInfoBean teacherClassInfoBean = null;
	/**
	 * Stays -1 when no argument is given; initView maps 2 to "choice" and 4 to "arithmetic", and
	 * any other value leaves taskType empty.
	 */
	private int homeWorkType = -1;

	private GetDataBaseCatalogEntry getDataBaseCatalogEntry;
	
	/**
	 * Replaced wholesale by each successful catalog response, possibly with null; every reader
	 * checks for null and empty before using it.
	 */
	private List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<>();
	private DataBaseConditionPopuWindow dataBaseConditionPopuWindow;
	/**
	 * Set by the first non-empty catalog response so that the auto-selection of the first book and
	 * chapter happens only once per fragment instance.
	 */
	private boolean selfRefresh = false;
	
	@ViewInject(R.id.teacher_homework_book)
	private RelativeLayout homeworkBook;
	@ViewInject(R.id.teacher_homework_book_text)
	private TextView homeworkBookText;
	
	@ViewInject(R.id.teacher_homework_chapter)
	private RelativeLayout homeworkChapter;
	@ViewInject(R.id.teacher_homework_chapter_text)
	private TextView homeworkChapterText;
	
    @ViewInject(R.id.loadingcommon)
	private LoadingCommonView loadingCommonView;
	
    @ViewInject(R.id.database_recyclerview)
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ObjectiveDataBaseRecycleAdapter objectiveDataBaseRecycleAdapter;
    
	private GetDataBaseQuestionsEntry getDataBaseQuestionsEntry;
	/**
	 * Currently selected book; the chapter button refuses to open its list until this is set,
	 * either by auto-selection or by a book click.
	 */
	private DataBaseBookBean dataBaseBookBean;
	private DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean;
	
	/**
	 * Topics handed in through the arguments; in "choice" mode this list is given to the adapter
	 * again each time questions arrive.
	 */
	private ArrayList<DataBaseTopicBean> dataBaseList = new ArrayList<>();
	/**
	 * Questions of the current chapter; cleared in place before each new question request.
	 */
	private List<DataBaseTopicBean> topicBeanList = new ArrayList<>();
    
	@ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	
    /**
     * 任务类型：选择choice,算术题arithmetic
     */
    private String taskType = "";
	
	/**
	 * Builds the fragment with its three arguments; onCreate reads them back under the same keys.
	 */
	public static ObjectiveDataBaseHomeWorkFragment newInstance(int homeWorkType,
			TeacherClassInfoBean teacherClassInfoBean, ArrayList<DataBaseTopicBean> dataBaseList) {
		
		ObjectiveDataBaseHomeWorkFragment f = new ObjectiveDataBaseHomeWorkFragment();
		Bundle b = new Bundle();
		b.putInt("HomeWorkType", homeWorkType);
		b.putSerializable("TeacherClassInfoBean", teacherClassInfoBean);
		b.putSerializable("DataBaseList", dataBaseList);
		f.setArguments(b);
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("HomeWorkType")) {
			homeWorkType = bundle.getInt("HomeWorkType");
		}
		// The last two reads dereference the bundle directly, so arguments are expected to be
		// present, as newInstance provides.
		if (bundle.containsKey("TeacherClassInfoBean")) {
			teacherClassInfoBean = (TeacherClassInfoBean) bundle
					.getSerializable("TeacherClassInfoBean");
		}
		if (bundle.containsKey("DataBaseList")) {
			dataBaseList = (ArrayList<DataBaseTopicBean>) bundle
					.getSerializable("DataBaseList");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_objective_database, container,
				false);
		// The injection has to run before initView, because initView uses the @ViewInject fields
		// straight away.
		ViewUtils.inject(this, view);
		initView(view);
		
		return view;
	}
	
	private void initView(View view)
	{
		homeworkBook.setOnClickListener(this);
		homeworkChapter.setOnClickListener(this);

        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);

		dataBaseConditionPopuWindow = new DataBaseConditionPopuWindow(getActivity(),
				this);
		
		linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                        R.drawable.recyclerview_vertical_transparent_divider_normal));
        // The adapter receives this fragment as its attachment listener, which routes clicks to
        // onAttachClick.
        objectiveDataBaseRecycleAdapter = new ObjectiveDataBaseRecycleAdapter(getActivity(), homeWorkType, this);
        objectiveDataBaseRecycleAdapter.setDataBaseList(dataBaseList);
        recyclerView.setAdapter(objectiveDataBaseRecycleAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops, the whole adapter is rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    objectiveDataBaseRecycleAdapter.notifyDataSetChanged();
                }
			}
		});
        
        // taskType must be set before getBookAndChapterCatalog runs, because it is sent as the
        // filter of the catalog request.
        if(homeWorkType == 2){
        	taskType = "choice";
        }else if(homeWorkType == 4){
        	taskType = "arithmetic";
        }
        
        getBookAndChapterCatalog();
	}
	
	/** 获取书本章节目录 */
	private void getBookAndChapterCatalog()
	{
		// The entry object is created lazily and reused, and releaseResources nulls it so a later
		// call would build a new one.
		if (getDataBaseCatalogEntry == null) {
			getDataBaseCatalogEntry = new GetDataBaseCatalogEntry(getActivity(), this);
		}
		
		// The loading view is only shown when no catalog has been loaded yet, so a refresh after a
		// successful load does not cover the screen.
		if(dataBaseBookBeanList == null || dataBaseBookBeanList.size() == 0){
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setLoadingState("正在加载题库目录，请稍后...");
		}
		
		UserModule userModule = getUserModule();
		String userId = userModule.getUserId();
		String grade = teacherClassInfoBean.getGrade();
		String discipline = teacherClassInfoBean.getDisciplineCode();
		getDataBaseCatalogEntry.getDataBaseCatalogList(userId, grade, discipline, taskType);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.teacher_homework_book:{
				//选择课本
				if(dataBaseBookBeanList!= null && dataBaseBookBeanList.size() != 0){
					dataBaseConditionPopuWindow.showDataBaseBookBeanList(homeworkBook, dataBaseBookBeanList);
				}else {
					CommonUtils.showShortToast(getActivity(), "正在查询课本列表，请稍后...");
					getBookAndChapterCatalog();
				}
			}
			break;
			case R.id.teacher_homework_chapter:{
				
				// Chapters come from the selected book's section list, so a book must be chosen
				// first.
				if(dataBaseBookBean != null){
					dataBaseConditionPopuWindow.showDataBaseChapterList(homeworkChapter, dataBaseBookBean);
				}else {
					CommonUtils.showShortToast(getActivity(), "请先选择课本");
				}
			}
			break;
		}
	}
	
	@Override
	public void fragmentVisiable() {}
	
	@Override
	public void fragmentInVisiable() {}
	
	@Override
	public void onReceiver(Intent intent) {}
	
	@Override
	public void releaseResources() {
		if (getDataBaseCatalogEntry != null) {
			getDataBaseCatalogEntry.cancelEntry();
			getDataBaseCatalogEntry = null;
		}
		if(getDataBaseQuestionsEntry!= null){
			getDataBaseQuestionsEntry.cancelEntry();
			getDataBaseQuestionsEntry = null;
		}
	}
	
	/** 
	 * 获取已选择的题目信息
	 */
	public ArrayList<DataBaseTopicBean> getSelectedObjective(){
		// Returns the adapter's own list, or an empty list if the view was never created.
		ArrayList<DataBaseTopicBean> selectTopicBeanList = new ArrayList<>();
		if(objectiveDataBaseRecycleAdapter != null){
			selectTopicBeanList = objectiveDataBaseRecycleAdapter.getDataBaseList();
		}
		return selectTopicBeanList;
	}
	
	///////////////////////////////////////////*********************课本章节目录********************///////////////////////////////////////////
	
	@Override
	public void onGetDataBaseCatalogFinish(String code, String message,
			List<DataBaseBookBean> dataBaseBookBeanList) {
        // The result codes are handled as follows: "0" is success, "-2" means no data, and "-1" is
        // a failure whose server message is shown; any other code just hides the loading view.
        loadingCommonView.setVisibility(View.GONE);
		if(code.equals("0")){
			this.dataBaseBookBeanList = dataBaseBookBeanList;
			if(dataBaseBookBeanList != null && dataBaseBookBeanList.size() != 0){
				// Only the first non-empty response auto-selects; later responses update the list
				// but keep the user's current book and chapter.
				if(!selfRefresh){
					selfRefresh = true;
					dataBaseBookBean = dataBaseBookBeanList.get(0);
					homeworkBookText.setText(dataBaseBookBean.getName());
					if(dataBaseBookBean.getSectionList() != null && dataBaseBookBean.getSectionList().size() != 0){
						homeworkChapterText.setText(dataBaseBookBean.getSectionList().get(0).getName());
						// This calls the request directly, without going through
						// OnChapterItemClick, so the dataBaseChapterBean field is left unchanged
						// on auto-selection.
						getDataBaseQuestionsEntry(dataBaseBookBean.getSectionList().get(0));
					}
				}
			}else {
				loadingCommonView.setVisibility(View.VISIBLE);
				loadingCommonView.setNodataState(-1, "没有查询到课本章节信息");
			}
		}else if(code.equals("-2")){
			//没有获取到数据
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setNodataState(-1, "没有查询到课本章节信息");
		}
		if(code.equals("-1")){
			//加载失败
			loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setNodataState(-1, message);
		}
	}
	
	///////////////////////////////////////////*********************题库列表********************///////////////////////////////////////////
	
	private void getDataBaseQuestionsEntry(DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean)
	{
		if (getDataBaseQuestionsEntry == null) {
			getDataBaseQuestionsEntry = new GetDataBaseQuestionsEntry(getActivity(), this);
		}
		
		// Clearing and handing the empty list to the adapter removes the previous chapter's
		// questions while the new ones load; the cleared object may be the list received in the
		// last callback.
		if (topicBeanList != null){
			topicBeanList.clear();
			objectiveDataBaseRecycleAdapter.setTopicBeanList(topicBeanList);
		}
		
		loadingCommonView.setVisibility(View.VISIBLE);
		loadingCommonView.setLoadingState("正在加载题库目录，请稍后...");
		
		UserModule userModule = getUserModule();
		String userId = userModule.getUserId();
		// The chapter's id is sent under the name bookId.
		String bookId = dataBaseChapterBean.getId();
		getDataBaseQuestionsEntry.getDataBaseQuestionsList(userId, bookId, taskType);
	}
	
	@Override
	public void onGetDataBaseQuestionsFinish(String code, String message,
			List<DataBaseTopicBean> dataBaseTopicBeanList) {
		loadingCommonView.setVisibility(View.GONE);
		
		if(code.equals("0")){
			// Replaces the local list with the received one, so the next request's clear() empties
			// this list object.
			topicBeanList = dataBaseTopicBeanList;
			if(topicBeanList!= null && topicBeanList.size() != 0){
				// In "choice" mode the preselected list is set before the chapter's questions; in
				// "arithmetic" mode only the questions change, and with an empty taskType the
				// adapter is not updated.
				if(taskType.equals("choice")){
                    //选择题
					objectiveDataBaseRecycleAdapter.setDataBaseList(dataBaseList);
                    objectiveDataBaseRecycleAdapter.setTopicBeanList(topicBeanList);
				}else if(taskType.equals("arithmetic")){
                    //算术题
                    objectiveDataBaseRecycleAdapter.setTopicBeanList(topicBeanList);
				}
			}else {
				// A successful but empty list falls into the no-data message, like code "-2".
				loadingCommonView.setVisibility(View.VISIBLE);
				loadingCommonView.setNodataState(-1, "没有查询题库题目信息");
			}
		}else if(code.equals("-2")){
			//没有获取到数据
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setNodataState(-1, "没有查询题库题目信息");
		}
		if(code.equals("-1")){
			//加载失败
			loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setNodataState(-1, message);
		}
	}
	
	
	//////////////// 课本章节popuWindow点击事件 ///////////////

	@Override
	public void OnBookItemClick(DataBaseBookBean dataBaseBookBean) {
		// A null book is ignored. Otherwise it becomes the selection, and its first chapter, if
		// any, is selected through OnChapterItemClick, which also starts the question request.
		if(dataBaseBookBean != null){

			this.dataBaseBookBean = dataBaseBookBean;
			
			String bookName = dataBaseBookBean.getName();
			
			homeworkBookText.setText(bookName);
			
			if(dataBaseBookBean.getSectionList() != null && dataBaseBookBean.getSectionList().size() != 0){
				//第一章
				OnChapterItemClick(dataBaseBookBean.getSectionList().get(0));
			}
		}
	}
	
	@Override
	public void OnChapterItemClick(DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean) {
		// The chapter label and field change only for a non-null chapter, but the question request
		// below runs in every case.
		if(dataBaseChapterBean != null){
			this.dataBaseChapterBean = dataBaseChapterBean;
			
			String chapterName = dataBaseChapterBean.getName();
			homeworkChapterText.setText(chapterName);
		}
		
		getDataBaseQuestionsEntry(dataBaseChapterBean);
	}
	
	@Override
    public void onAttachClick(String attachType, String attachUrl) {
        // Audio attachments play in the bottom board control created in initView; any type other
        // than "audio" or "image" is ignored.
        if ("audio".equals(attachType))
        {
            if (mPlayAudioRecordBottomBoardControl != null)
            {
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachUrl);
            }
        }
        else if ("image".equals(attachType))
        {
            Bundle bundle = new Bundle();
            // The image viewer gets a one-element list holding only the clicked URL, opened at the
            // position CommonUtils reports for that bean.
            ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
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
	public void onItemDelete(DataBaseTopicBean topicBean)
	{

	}
}
