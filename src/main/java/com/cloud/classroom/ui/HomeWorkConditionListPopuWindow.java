/*
 * Shows a picker popup at the bottom of the screen for one of four kinds of homework condition:
 * the teacher's disciplines, the classes passed in, textbooks, or chapters of a textbook. Each
 * showXxx method sets the title and mState, then show() builds the popup if needed and fills the
 * one shared adapter. Disciplines and classes come from memory, while textbooks and chapters are
 * requested from GetHomeWorkAboutBook or GetHomeWorkChapterList and arrive in the matching
 * callback. onItemClick reads mState to map the tapped position back to the bean list behind the
 * rows and passes that bean to the listener. dismiss() cancels any pending request and drops the
 * popup, so the next show rebuilds it.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetHomeWorkAboutBook;
import com.cloud.classroom.entry.GetHomeWorkChapterList;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkConditionListPopuWindow 
implements GetHomeWorkAboutBook.GetCourseTeachingBookListener, 
GetHomeWorkChapterList.GetChapterListListener, OnItemClickListener, OnClickListener
{
	private Activity activity;
	private PopupWindow popupWindow;
	private OnHomeWorkConditionItemClickListener listener;
	private GetHomeWorkAboutBook mGetHomeWorkAboutBook;
	private GetHomeWorkChapterList mGetHomeWorkChapterListApp;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private View anchorView;
	private LayoutInflater inflater;
	private View rootView;
	private HomeWorkConditionsListAdapter mHomeWorkConditionsListAdapter;
	
	private ListView mListView;
    private LoadingCommonView mLoadingCommonView;
    private TextView alertTitle;
    private Button alertCancel;
    
    /**
     * Records which list the popup holds; it starts at -1, so calling show() before any showXxx
     * call loads nothing. The load callbacks and onItemClick both branch on it.
     */
    public int mState = -1;
    public final static int TeacherDisciplineBeanState = 1;
    public final static int AppBookState = 2;
	public final static int AppBookChapterState = 3;
	public final static int ClassState = 4;
	
	private TeacherClassInfoBean mTeacherDisciplineBean;
	private List<TeacherClassInfoBean> mTeacherDisciplineList = new ArrayList<TeacherClassInfoBean>();
	private List<TeacherClassInfoBean> arithMeticDisciplineList = new ArrayList<TeacherClassInfoBean>();		//这里为了只显示数学
	private List<TeacherClassInfoBean> evaluationDisciplineList = new ArrayList<TeacherClassInfoBean>();		//这里为了只显示英语
	private AppBookBean mAppBookBean;
	private List<AppBookBean> mAppBookBeanList = new ArrayList<AppBookBean>();
	private BookChapterBean mBookChapterBean;
	private List<BookChapterBean> mBookChapterBeanList = new ArrayList<BookChapterBean>();
	private List<GroupAndClassBean> classStudentList = new ArrayList<GroupAndClassBean>();
	
	private String title;	//对话框标题
	/**
	 * Row texts handed to the adapter; this one instance is reused and cleared before each refill.
	 */
	private ArrayList<String> datalist = new ArrayList<String>();
	private String taskType = "";
	
	/**
	 * Picks the discipline filter: 4 keeps only Math entries, 3 keeps only English entries, and
	 * any other value keeps all of them.
	 */
	private int homeWorkType = -1;
	
	public HomeWorkConditionListPopuWindow(Activity activity, int homeWorkType, OnHomeWorkConditionItemClickListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		this.homeWorkType = homeWorkType;
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.popu_homework_condition_text_list, null);
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		// Read once here, so later changes to the user's disciplines only appear in a new
		// instance.
		mTeacherDisciplineList = CommonUtils.repeatTeacherDisciplineList(mUserModule);
	}
	
	public void showTeacherDiscipline(View view, TeacherClassInfoBean mTeacherDisciplineBean)
	{
    	title = "学科";
		this.mTeacherDisciplineBean = mTeacherDisciplineBean;
    	mState = TeacherDisciplineBeanState;
    	show(view);
	}
	
	public void showClassList(View view, List<GroupAndClassBean> classStudentList)
	{
		title = "班级";
    	this.classStudentList = classStudentList;
    	mState = ClassState;
    	show(view);
	}
	
	public void showTextBook(View view, TeacherClassInfoBean mTeacherDisciplineBean,AppBookBean mAppBookBean, 
			String taskType)
	{
		title = "课本";
		this.mTeacherDisciplineBean = mTeacherDisciplineBean;
    	this.mAppBookBean = mAppBookBean;
    	this.taskType = taskType;
    	mState = AppBookState;
    	show(view);
	}
	
	public void showTextAppChapter(View view, TeacherClassInfoBean mTeacherDisciplineBean,
			AppBookBean mAppBookBean, BookChapterBean mBookChapterBean, String taskType)
	{
		title = "章节";
    	this.mTeacherDisciplineBean = mTeacherDisciplineBean;
    	this.mAppBookBean = mAppBookBean;
		this.taskType = taskType;
		this.mBookChapterBean = mBookChapterBean;
		mState = AppBookChapterState;
		show(view);
	}
	
	public void show(View view)
	{
		this.anchorView = view;
		// Built once per open cycle; dismiss() sets popupWindow to null, so the next show creates
		// a new popup and a new adapter over the same inflated rootView.
		if(popupWindow == null)
		{
			initPupWindow();
			initView();
		}
		alertTitle.setText(title);
		switch (mState)
		{
			case TeacherDisciplineBeanState:
				initTeacherDisciplineData();
				break;
			case AppBookState:
				// The textbook branch reads grade and discipline code from mTeacherDisciplineBean,
				// and the chapter branch also reads the source id from mAppBookBean, so both must
				// have been set by the matching showXxx call.
				getAppResource(mTeacherDisciplineBean.getGrade(), mTeacherDisciplineBean.getDisciplineCode(), taskType);
				break;
			case AppBookChapterState:
				getAppResourceChapter(mAppBookBean.getSourceId(),mTeacherDisciplineBean.getGrade(), taskType);
				break;
			case ClassState:
				initClassData();
				break;
		}
		// Only the anchor's root view is used, so the popup always sits at the bottom centre of
		// that window, wherever the anchor is.
		popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void initPupWindow()
	{
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(mOnDismissListener != null)
			popupWindow.setOnDismissListener(mOnDismissListener);
		// A background, even a transparent one, lets outside touches close the popup, and making
		// it focusable lets it receive the Back key.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
	}
	
	public void dismiss()
	{
		// Pending requests are cancelled and the requesters dropped, so the next load creates new
		// ones; the popup is then nulled so show() rebuilds it.
		if(mGetHomeWorkAboutBook != null)
		{
			mGetHomeWorkAboutBook.cancelEntry();
			mGetHomeWorkAboutBook = null;
		}
		if(mGetHomeWorkChapterListApp != null)
		{
			mGetHomeWorkChapterListApp.cancelEntry();
			mGetHomeWorkChapterListApp = null;
		}
		if(popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	private void initView()
	{
		mLoadingCommonView = (LoadingCommonView) rootView.findViewById(R.id.loadingcommon);
		alertTitle = (TextView) rootView.findViewById(R.id.alert_title);
		mListView = (ListView) rootView.findViewById(R.id.discipline_list);
		alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
		mHomeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(activity);
		mListView.setAdapter(mHomeWorkConditionsListAdapter);
		mListView.setOnItemClickListener(this);
		alertCancel.setOnClickListener(this);
		alertCancel.setText("取消");
		// Taps on the popup's own background, outside the list and the button, close it.
		rootView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	public void getAppResource(String grade, String disciplineCode,
			String taskType)
	{
		// Old rows are cleared and the loading state is shown before the request, so the list
		// stays empty until onCourseTeachingBookFinish fills it.
		mHomeWorkConditionsListAdapter.clearDatalist();
		mLoadingCommonView.setLoadingState("正在加载数据，请稍后...");
		// The requester is reused across loads until dismiss() cancels and drops it.
		if(mGetHomeWorkAboutBook == null)
			mGetHomeWorkAboutBook = new GetHomeWorkAboutBook(activity, this);
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		mGetHomeWorkAboutBook.getCourseTeachingResources(mUserModule.getUserId(), grade, disciplineCode, taskType);
	}
	
	@Override
	public void onCourseTeachingBookFinish(String grade, String code,
			String message, List<AppBookBean> mTeachingAppResourcesList)
	{
		// "0" means success, "-2" means nothing found, and "-1" means failure with a message to
		// show. Any other code leaves the loading view as it is. On "0" with a null list, the list
		// stays empty, since it was cleared when loading started. A reply that comes after Back
		// closed the popup and another list was opened is not shown in that list.
		if(mState != AppBookState)
			return;
		if(code.equals("0"))
		{
			mLoadingCommonView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if(mTeachingAppResourcesList != null)
				initTextBookData(mTeachingAppResourcesList);
		}
		else if(code.equals("-2"))
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, "没有查询到课本信息");
		}
		else if(code.equals("-1"))
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, message);
		}
	}
	
	private void initTextBookData(List<AppBookBean> mAppBookBeanList)
	{
		// The row texts and the bean list are replaced together, so position i in the adapter and
		// in mAppBookBeanList refers to the same book.
		datalist.clear();
		mHomeWorkConditionsListAdapter.clearDatalist();
		this.mAppBookBeanList = mAppBookBeanList;
		for(AppBookBean mAppBookBeanTemp : mAppBookBeanList)
		{
			datalist.add(mAppBookBeanTemp.getSourceName());
		}
		mHomeWorkConditionsListAdapter.setDatalist(datalist);
        
	}

	public void getAppResourceChapter(String sourceId, String grade, String taskType)
	{
		// Follows the same sequence as getAppResource: clear the rows, show loading, then wait for
		// onGetChapterFinish.
		mHomeWorkConditionsListAdapter.clearDatalist();
		mLoadingCommonView.setLoadingState("正在加载数据，请稍后...");
		if(mGetHomeWorkChapterListApp == null)
			mGetHomeWorkChapterListApp = new GetHomeWorkChapterList(activity, this);
		mGetHomeWorkChapterListApp.getChapterList(sourceId, grade, taskType, "");
	}
	
	@Override
	public void onGetChapterFinish(String grade, String code, String message,
			List<BookChapterBean> BookChapterBeanList)
	{
		// Handles codes as the textbook callback does: replies for another state are dropped, "0"
		// shows the rows, "-2" and "-1" show an error, and any other code leaves loading showing.
		if(mState != AppBookChapterState)
			return;
		if(code.equals("0"))
		{
			mLoadingCommonView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if(BookChapterBeanList != null)
				initChapterData(BookChapterBeanList);
		}
		else if(code.equals("-2"))
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, "没有查询到课本的章节信息");
		}
		else if(code.equals("-1"))
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, message);
		}
		
	}
	
	private void initChapterData(List<BookChapterBean> mBookChapterBeanList)
	{
		datalist.clear();
		mHomeWorkConditionsListAdapter.clearDatalist();
		this.mBookChapterBeanList = mBookChapterBeanList;
		for(BookChapterBean mBookChapterBeanTemp : mBookChapterBeanList)
		{
			datalist.add(mBookChapterBeanTemp.getTitle());
		}
		mHomeWorkConditionsListAdapter.setDatalist(datalist);
	}
	
	private void initTeacherDisciplineData()
	{
		datalist.clear();
		// The filtered lists are rebuilt in step with datalist, so a row position indexes the
		// matching filtered list. For example, entries Math, English, Math with homeWorkType 4
		// give two rows, and row 1 maps to arithMeticDisciplineList.get(1), the third entry.
		arithMeticDisciplineList.clear();
		evaluationDisciplineList.clear();
		mHomeWorkConditionsListAdapter.clearDatalist();
		mLoadingCommonView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// A null or empty list shows the error, and the empty datalist still goes to the adapter,
		// so no old rows remain.
		if(mTeacherDisciplineList == null || mTeacherDisciplineList.size() == 0)
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, "没有查询到您的班级学科信息");
		}
		if(mTeacherDisciplineList != null)
		{
			for(TeacherClassInfoBean mTeacherDisciplineBeanTemp: mTeacherDisciplineList)
			{
				if(homeWorkType == 4)
				{
					if(mTeacherDisciplineBeanTemp.getDisciplineCode().equals("Math"))
					{
						datalist.add(mTeacherDisciplineBeanTemp.getshowText());
						arithMeticDisciplineList.add(mTeacherDisciplineBeanTemp);
					}
				}
				else if(homeWorkType == 3)
				{
					if(mTeacherDisciplineBeanTemp.getDisciplineCode().equals("English"))
					{
						datalist.add(mTeacherDisciplineBeanTemp.getshowText());
						evaluationDisciplineList.add(mTeacherDisciplineBeanTemp);
					}
				}
				else
				{
					// With no filter, rows mirror mTeacherDisciplineList in order, so onItemClick
					// indexes it directly.
					datalist.add(mTeacherDisciplineBeanTemp.getshowText());
				}
			}
		}
		mHomeWorkConditionsListAdapter.setDatalist(datalist);
	}
	
	private void initClassData()
	{
		datalist.clear();
		mHomeWorkConditionsListAdapter.clearDatalist();
		mLoadingCommonView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// Empty input is handled as for the discipline list, and rows mirror classStudentList in
		// order.
		if(classStudentList == null || classStudentList.size() == 0)
		{
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, "没有查询到您的班级列表信息");
		}
		if(classStudentList != null)
		{
			for(GroupAndClassBean groupAndClassBean: classStudentList)
			{
				datalist.add(groupAndClassBean.getClassName());
			}
		}
		mHomeWorkConditionsListAdapter.setDatalist(datalist);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The ListView position is used directly as the index into the bean list of the current
		// state.
		int index = position;
		switch (mState)
		{
			case TeacherDisciplineBeanState:
				// Each case checks that its bean list is non-empty before indexing; with an empty
				// list it breaks out of the switch to dismiss().
				if(mTeacherDisciplineList.size() > 0)
				{
					if(listener != null)
					{
						if(index == -1)
						{
							listener.OnTeacherDisciplineListItem(null);
							return;
						}
						// homeWorkType picks the same filtered list that initTeacherDisciplineData
						// built, so the position matches.
						if(homeWorkType == 4)
						{
							listener.OnTeacherDisciplineListItem(arithMeticDisciplineList.get(index));
						}
						else if(homeWorkType == 3)
						{
							listener.OnTeacherDisciplineListItem(evaluationDisciplineList.get(index));
						}
						else
						{
							listener.OnTeacherDisciplineListItem(mTeacherDisciplineList.get(index));
						}
					}
					return;
				}
				break;
			case AppBookState:
				if(mAppBookBeanList.size() > 0)
				{
					if(listener != null)
					{
						if(index == -1)
						{
							listener.OnTextBookListItem(null);
							break;
						}
						listener.OnTextBookListItem(mAppBookBeanList.get(index));
					}
				}
				// Unlike the other states, a textbook pick breaks out of the switch, so the popup
				// is dismissed after the listener runs; the other states return and leave the
				// popup open.
				break;
			case AppBookChapterState:
				if(mBookChapterBeanList.size() > 0)
				{
					if(listener != null)
					{
						if(index == -1)
						{
							listener.OnChapterDataListItem(null);
							return;
						}
						listener.OnChapterDataListItem(mBookChapterBeanList.get(index));
					}
					return;
				}
				break;
			case ClassState:
				if(classStudentList.size() > 0)
				{
					if(listener != null)
					{
						if(index == -1)
						{
							listener.OnClassListItem(null);
							return;
						}
						listener.OnClassListItem(classStudentList.get(index));
					}
					return;
				}
				break;
		}
		dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// Only the cancel button is registered with this handler; list rows go through
		// onItemClick.
		switch (v.getId())
		{
			case R.id.alert_cancel:
				dismiss();
				break;
		}
	}
	
	public interface OnHomeWorkConditionItemClickListener
	{
		/**
		 * Each callback matches one state and receives the bean at the tapped position.
		 */
		public abstract void OnTeacherDisciplineListItem(TeacherClassInfoBean mTeacherDisciplineBean);
		
		public abstract void OnTextBookListItem(AppBookBean mAppBookBean);
		
		public abstract void OnChapterDataListItem(BookChapterBean mBookChapterBean);
		
		public abstract void OnClassListItem(GroupAndClassBean mGroupAndClassBean);
	}

}
