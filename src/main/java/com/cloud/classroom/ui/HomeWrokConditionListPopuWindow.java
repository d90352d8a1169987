/*
 * Bottom-anchored picker that walks a teacher through three homework choices, a class and
 * discipline, a textbook and a chapter, and reports each pick through
 * OnHomeWorkConditionItemClickListener. Each showX method stores the current selections, the title
 * and mState. show then builds the popup on first use and fills the one shared ListView for that
 * mode. Classes come from the user module read in the constructor, while textbooks and chapters
 * are fetched through GetHomeWorkAboutBook and GetHomeWorkChapterList, whose callbacks fill the
 * list. The stored selections mark the highlighted row, and onItemClick maps the tapped row back
 * to a bean.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetHomeWorkAboutBook;
import com.cloud.classroom.entry.GetHomeWorkChapterList;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DismissOnClickListener;

/**
 * Title:HomeWrokConditionListPopuWindow.java description:作业条件列表
 */

public class HomeWrokConditionListPopuWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener, GetHomeWorkAboutBook.GetCourseTeachingBookListener, GetHomeWorkChapterList.GetChapterListListener {
	
	private Activity activity;

	private LayoutInflater inflater;
	
	private PopupWindow popupWindow;
	
	private View contentView;
	
	private View anchorView;
	
	private LoadingCommonView loadingView;
	
	/**
	 * Receives picks; a null argument clears that level of the selection.
	 */
	private OnHomeWorkConditionItemClickListener itemClickListener;
	
	private PopupWindow.OnDismissListener dismissListener;
	
	private Button cancelButton;
	
	private TextView titleView;
	
	private ListView listView;
	
	private HomeWorkConditionsListAdapter adapter;
	
	//学科，课本章节，资源列表状态
	public static final int TeacherDisciplineBeanState = 1;
	public static final int AppBookState = 2;
	public static final int AppBookChapterState = 3;
	
	//列表模块类型
	public int mState = -1;
	
	//课本数据，教师学科信息，章节信息
	private TeacherClassInfoBean selectedClass;
	private AppBookBean selectedBook;
	private BookChapterBean selectedChapter;
	
	/**
	 * Replaced once in the constructor; no other line in this class reassigns it, so it reflects
	 * the user at construction time.
	 */
	private List<TeacherClassInfoBean> classList = new ArrayList<TeacherClassInfoBean>();
	private List<AppBookBean> bookList = new ArrayList<AppBookBean>();
	private List<BookChapterBean> chapterList = new ArrayList<BookChapterBean>();
	/**
	 * One list of row labels reused by all three modes; each fill clears it first, and the book
	 * and chapter fills put "不选择" in row 0.
	 */
	private ArrayList<String> displayItems = new ArrayList<String>();
	
	//实体类
	private GetHomeWorkAboutBook bookEntry;
	private GetHomeWorkChapterList chapterEntry;
	
	private String title;
	/**
	 * Passed along with the book and chapter queries; set by showTextBook and showTextAppChapter.
	 */
	private String period = "";

	/**
	 * The layout is inflated now, but the views inside it are looked up only later, in initView.
	 */
	public HomeWrokConditionListPopuWindow(Activity activity,
			OnHomeWorkConditionItemClickListener itemClickListener) {
		this.activity = activity;
		this.itemClickListener = itemClickListener;
		
		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.layout_homework_class_selector, null);
		UserModule userModule = UserAccountManage.getUserModule(activity);
		classList = CommonUtils.repeatTeacherDisciplineList(userModule);
	}

	/**
	 * Runs once per PopupWindow, right after initPupWindow in show.
	 */
	private void initView(){
		loadingView = (LoadingCommonView) contentView.findViewById(R.id.lv_top_chapterList);
		titleView = (TextView) contentView.findViewById(R.id.textView_left_title);
		listView = (ListView) contentView.findViewById(R.id.lstv_courseChapter);
		cancelButton = (Button) contentView.findViewById(R.id.button_left_cancel);
		
		adapter = new HomeWorkConditionsListAdapter(activity);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		cancelButton.setOnClickListener(this);
		
		cancelButton.setText("取消");
		contentView.setOnClickListener(new DismissOnClickListener(this));
	}
	
	/**
	 * 设置教材数据
	 */
	private void setBookList(List<AppBookBean> bookList){
		
		displayItems.clear();
		displayItems.add("不选择");
		
		adapter.clearDatalist();
		// Row 0 is "不选择", so a book at list index i sits at row i + 1. With books A, B, C and B
		// selected, item becomes 2; with no match, item stays 0 and the "不选择" row is marked.
		int item = 0;
		int index = 0;
		this.bookList = bookList;
		for(AppBookBean book: bookList){
			if(selectedBook != null
					&& book.getSourceId().equals(selectedBook.getSourceId())){
				item = index + 1;
			}
			
			displayItems.add(book.getSourceName());
			index++;
		}
		adapter.setDatalist(displayItems, item);
	}
	
	private void setClassList(){
		displayItems.clear();
		adapter.clearDatalist();
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
		// With no classes, the error replaces the list and nothing is added to the adapter.
		if(classList == null || classList.size() == 0){
			listView.setVisibility(View.GONE);
			loadingView.setErrorState(-1, "没有查询到您的班级学科信息");
			return;
		}
		// There is no leading row here, so index starts at -1 to make item equal the list
		// position. With classes X, Y and Y selected, item becomes 1; with no match, item stays
		// -1. Classes are compared with equals, not by an id.
		int index = -1;
		int item = -1;
		
		for(TeacherClassInfoBean teacherClass: classList){
			//判断学科
			if(selectedClass != null
					&& teacherClass.equals(selectedClass)){
				item = index + 1;
			}
			displayItems.add(teacherClass.getshowText());
			index++;
		}
		adapter.setDatalist(displayItems, item);
	}
	
	private void setChapterList(List<BookChapterBean> chapterList) {
		displayItems.clear();
		displayItems.add("不选择");
		
		adapter.clearDatalist();
		// Chapters use the same offset as books: a selected chapter at list index i marks row i +
		// 1, matched by catalog id.
		int item = 0;
		int index = 0;
		this.chapterList = chapterList;
		for(BookChapterBean bookChapter: chapterList){
			if(selectedChapter != null
					&& bookChapter.getCatalogId().equals(selectedChapter.getCatalogId())){
				item = index+1;
			}
			
			displayItems.add(bookChapter.getTitle());
			index++;
		}
		adapter.setDatalist(displayItems, item);
	}
	
	
	/**
	 * Cancels any pending book or chapter request and clears both entries so later loads build new
	 * ones. Clearing popupWindow makes the next show rebuild the popup and its views.
	 */
	public void dismiss(){
		if(bookEntry != null){
			bookEntry.cancelEntry();
			bookEntry = null;
		}
		if(chapterEntry != null){
			chapterEntry.cancelEntry();
			chapterEntry = null;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	public void getAppResource(String grade, String disciplineCode, String period){
		// Old rows are cleared before the request, so the list stays empty until
		// onCourseTeachingBookFinish answers. The request uses the id of the user currently stored
		// by UserAccountManage.
		adapter.clearDatalist();
		loadingView.setLoadingState("正在加载数据，请稍后...");
		
		if(bookEntry == null){
			bookEntry = new GetHomeWorkAboutBook(activity, this);
		}	
		UserModule userModule = UserAccountManage.getUserModule(activity);
		bookEntry.getCourseTeachingResources(userModule.getUserId(), grade, disciplineCode, period);
	}
	
	public void getAppResourceChapter(String sourceId, String grade, String period){
		adapter.clearDatalist();
		loadingView.setLoadingState("正在加载数据，请稍后...");
		
		if(chapterEntry == null){
			chapterEntry = new GetHomeWorkChapterList(activity, this);
		}
		
		chapterEntry.getChapterList(sourceId, grade, period,"");
	}
	
	/**
	 * Spans the full width and wraps its height; show places it at the bottom of the root view.
	 */
	public void initPupWindow(){
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		
		if(dismissListener != null){
			popupWindow.setOnDismissListener(dismissListener);
		}
		//设置背景颜色
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#00000000")
				);
		popupWindow.setBackgroundDrawable(colorDrawable);
		//设置点击popupwindow外屏幕其它地方消失
		popupWindow.setOutsideTouchable(true);
		//设置popupwindow出现和消失动画
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left_cancel:
			dismiss();
			break;
		}
	}

	@Override
	public void onCourseTeachingBookFinish(String resId, String flag,
			String message, List<AppBookBean> courseBookList) {
		// "0" fills the list; a null list leaves it empty after the clear done at request time.
		// "-2" and "-1" hide the list and put the message in the loading view. Any other flag
		// changes nothing and leaves the loading state up.
		if(flag.equals("0")){
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if(courseBookList != null){
				setBookList(courseBookList);
			}
		} else if(flag.equals("-2")){//没有数据
			listView.setVisibility(View.GONE);
			loadingView.setErrorState(-1, "没有查询到课本信息");
		}else if(flag.equals("-1")){//加载失败
			listView.setVisibility(View.GONE);
			loadingView.setErrorState(-1, message);
		}
	}
	
	@Override
	public void onGetChapterFinish(String sourceId, String flag, String message,
			List<BookChapterBean> chapterList) {
		// Same handling as the book callback, applied to chapters.
		if(flag.equals("0")){
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if(chapterList != null){
				setChapterList(chapterList);
			}
		} else if(flag.equals("-2")){//没有数据
			listView.setVisibility(View.GONE);
			loadingView.setErrorState(-1, "没有查询到课本的章节信息");
		}else if(flag.equals("-1")){//加载失败
			listView.setVisibility(View.GONE);
			loadingView.setErrorState(-1, message);
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long index) {
		// The tapped row is marked before the bean is looked up.
		adapter.setIndex(position);
		switch (mState) {
		// Class rows have no leading "不选择" row, so the row position is the list index. Once a list
		// exists this branch returns, so the dismiss below is not reached.
		case TeacherDisciplineBeanState:
			if(classList.size() > 0){
				if(itemClickListener != null){
					//为-1时，清除班级信息
					if(position == -1 ){
						itemClickListener.OnTeacherDisciplineListItem(null);
						return ;
					}
					itemClickListener.OnTeacherDisciplineListItem(classList.get(position));
				}
				return ;
			}
			break;
		// Unlike the class and chapter branches, this one breaks, so the popup is dismissed after
		// a book is picked; with an empty bookList the tap only dismisses.
		case AppBookState:
			if(bookList.size() > 0){
				//首项为"不选择"，列表下标需减一
				position = position - 1;
				if(itemClickListener != null){
					//为-1时，清除教材信息
					if(position == -1){
						itemClickListener.OnTextBookListItem(null);
						break;
					}
					itemClickListener.OnTextBookListItem(bookList.get(position));
				}
			}
			break;
		case AppBookChapterState:
			if(chapterList.size() > 0){
				// Row 0 maps to -1 and clears the chapter with null; any other row maps to
				// chapterList at row minus one. Like the class branch, this returns without
				// dismissing.
				position = position - 1;
				if(itemClickListener != null){
					if(position == -1){
						itemClickListener.OnChapterDataListItem(null);
						return ;
					}
					itemClickListener.OnChapterDataListItem(chapterList.get(position));
				}
				return ;
			}
			break;
		}
		// Reached after a book pick, when the current mode's list is empty, or when mState matches
		// no case.
		dismiss();
	}

	public void show(View anchorView) {
		this.anchorView = anchorView;
		// The popup and views are built once and reused until dismiss clears them.
		if (popupWindow == null) {
			initPupWindow();
			initView();
		}
		titleView.setText(title);
		switch (mState) {
		case TeacherDisciplineBeanState:
			setClassList();
			break;
		case AppBookState:
			// Book mode needs a non-null selectedClass, and chapter mode also needs a non-null
			// selectedBook, since their grade, discipline and source id feed the queries.
			getAppResource(selectedClass.getGrade(), selectedClass.getDisciplineCode(),period);
			break;
		case AppBookChapterState:
			getAppResourceChapter(selectedBook.getSourceId(), selectedClass.getGrade(),period);
			break;

		default:
			break;
		}
		// Shown at the bottom centre of the anchor's root view rather than below the anchor; the
		// anchor only supplies the window.
		popupWindow.showAtLocation(this.anchorView.getRootView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Only the selected class is updated; the stored book, chapter and period keep their earlier
	 * values.
	 */
	public void showTeacherDiscipline(View anchorView, TeacherClassInfoBean selectedClass){
		this.title = "学科";
		this.selectedClass = selectedClass;
		this.mState = TeacherDisciplineBeanState;
		this.show(anchorView);
	}
	
	public void showTextBook(View anchorView, TeacherClassInfoBean selectedClass,AppBookBean selectedBook,String period){
		this.title = "课本";
		this.selectedClass = selectedClass;
		this.selectedBook = selectedBook;
		this.period = period;
		this.mState = AppBookState;
		this.show(anchorView);
	}
	
	/**
	 * Chapter mode needs both the class, for its grade, and the book, for its source id.
	 */
	public void showTextAppChapter(View anchorView, TeacherClassInfoBean selectedClass, AppBookBean selectedBook, BookChapterBean selectedChapter,String period){
		this.title = "章节";
		this.selectedClass = selectedClass;
		this.selectedBook = selectedBook;
		this.period = period;
		this.selectedChapter = selectedChapter;
		this.mState = AppBookChapterState;
		this.show(anchorView);
	}

	/**
	 * Each method receives the bean behind the tapped row, or null when the pick clears that
	 * level.
	 */
	public interface OnHomeWorkConditionItemClickListener {
		public void OnTeacherDisciplineListItem(TeacherClassInfoBean mTeacherDisciplineBean);

		public void OnTextBookListItem(AppBookBean mAppBookBean);

		public void OnChapterDataListItem(BookChapterBean mBookChapterBean);
	}
}
