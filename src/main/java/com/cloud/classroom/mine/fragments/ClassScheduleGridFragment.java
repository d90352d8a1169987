/*
 * Shows a weekly class timetable of 9 periods by 7 days and lets the user change it, either by
 * typing into edit cells or by dragging a discipline button from a horizontal grid onto a cell. On
 * creation it finds the cell views by tag, fills the discipline grid from a string array and
 * requests the user's schedule; the load callback writes course names into both the text and edit
 * cells. Each change is gathered from the edit cells into a JSON list and submitted, and a
 * successful submit reloads the schedule. Edit mode is tracked only through the visibility of the
 * first edit cell.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.ScheduleDisciplineAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ClassSheduleBean;
import com.cloud.classroom.bean.DictionaryBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitCourseTable;
import com.cloud.classroom.entry.GetClassShedule;
import com.cloud.classroom.ui.ClassScheduleGroupView;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleGridFragment extends BaseFragment implements
		GetClassShedule.GetClassSheduleListener, CommitCourseTable.CommitCourseTableListener, View.OnTouchListener,
		ClassScheduleGroupView.OnClassScheduleDragImageListener , View.OnClickListener {

	private ScheduleDisciplineAdapter notificationClassGridAdapter;

	private LinearLayout classScheduleType;

	private MyGridView classScheduleGrid;

	/**
	 * Holds the most recently loaded schedule; the load callback replaces it, and both the retry
	 * click and releaseResources clear it.
	 */
	private List<ClassSheduleBean> classSheduleList = new ArrayList<ClassSheduleBean>();

	private LoadingCommonView mLoadingCommonView;

	private View sheduleGrid;

	private GetClassShedule mGetClassShedule;

	private String[] scheduleTableData;

	/**
	 * Disciplines for the draggable grid, one bean per string in the ScheduleTableData array,
	 * added once in initTableView.
	 */
	private List<DictionaryBean> mDictionaryBeanList = new ArrayList<DictionaryBean>();

	private CommitCourseTable mCommitCourseTable;

	/**
	 * Both cell tables are indexed [period - 1][weekday - 1]; text cells display courses and take
	 * drops, while edit cells are what commitCourseTable reads.
	 */
	private TextView[][] sheduleTextTable;

	private EditText[][] sheduleEditTable;

	/**
	 * Screen-space bounds of the text cells, rebuilt on every drop so they match where the cells
	 * are at that moment.
	 */
	private RectF[][] rectfTable;

	private ClassScheduleGroupView classScheduleGroupView;
	
	/**
	 * Must be set before any schedule result arrives, because showEditText calls it without a null
	 * check.
	 */
	OnClassScheduleGridRightClickListener mOnClassScheduleGridRightClickListener;
	
	public void SetClassScheduleGridRightClickListener(OnClassScheduleGridRightClickListener mOnClassScheduleGridRightClickListener) {
        this.mOnClassScheduleGridRightClickListener = mOnClassScheduleGridRightClickListener;
    }

	public static ClassScheduleGridFragment newInstance() {
		ClassScheduleGridFragment fragment = new ClassScheduleGridFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_class_schedule,
				container, false);
		classScheduleGroupView = (ClassScheduleGroupView) mRootView
				.findViewById(R.id.classScheduleGroupView);
		classScheduleGroupView.setOnClassScheduleDragImageListener(this);
		classScheduleType = (LinearLayout) mRootView
				.findViewById(R.id.timetable_class);
		sheduleGrid = mRootView.findViewById(R.id.class_shedule_grid);
		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.loadingcommon);
		// Retry from the error layout drops the stale list and runs the full load again.
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				classSheduleList.clear();
				getClassShedule();
			}
		});
		initTableView(mRootView);
		getClassShedule();
		setClassSheduleCourse();
		
		return mRootView;
	}
	
	/**
	 * Screen coordinates, the same space as MotionEvent raw coordinates, so the anchor lines up
	 * with the touch point passed to the drag view.
	 */
	private Rect getLocationRect(View v) {  
        int[] location = new int[2];  
        v.getLocationOnScreen(location);  
        Rect anchorRect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());  
        return anchorRect;  
    }  
	
	/**
	 * Float variant of getLocationRect, used for RectF.contains hit tests against the drop point.
	 */
	private RectF getLocationRectF(View v) {  
        int[] location = new int[2];  
        v.getLocationOnScreen(location);  
        RectF anchorRect = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());  
        return anchorRect;  
    }  

	private void setClassSheduleCourse() {
		// This method runs twice during onCreateView (from initTableView and again directly), so
		// the old grid is removed first and the second call replaces it instead of adding a
		// duplicate.
		if (classScheduleGrid != null) {
			classScheduleType.removeView(classScheduleGrid);
		}

		int gridItemWidth = getResources().getDimensionPixelSize(
				R.dimen.schedule_item_width);
		classScheduleGrid = getProductGridView(
				mDictionaryBeanList.size(), gridItemWidth);
		classScheduleType.addView(classScheduleGrid);

		notificationClassGridAdapter = new ScheduleDisciplineAdapter(
				getActivity(), mDictionaryBeanList);
		classScheduleGrid.setAdapter(notificationClassGridAdapter);

		notificationClassGridAdapter.setDataList(mDictionaryBeanList);
		
		notificationClassGridAdapter.setOnLongClickListener(this);
	}

	private MyGridView getProductGridView(int size, int itemWidth) {
		// Width is the item widths plus the gaps between them; with 4 items of 100 px and 10 dp
		// returned as 20 px, this gives 4 * 100 + 3 * 20 = 460 px.
		int gridWidth = size * itemWidth
				+ (size - 1)
				* CommonUtils.dip2px(getActivity(), 10);
		MyGridView mGridView = new MyGridView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(CommonUtils.dip2px(getActivity(), 10));
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every discipline on a single row.
		mGridView.setNumColumns(size);
		return mGridView;
	}

	private void initTableView(View mRootView) {
		// Cells are found by tags that join the period digit and the day digit; period 3, day 5
		// gives "35" for the text cell and "135" for the edit cell. Single digits keep the tags
		// unambiguous.
		sheduleTextTable = new TextView[9][7];
		sheduleEditTable = new EditText[9][7];
		for (int i = 1; i < 10; i++) {
			String tagTwo = i + "";
			for (int j = 1; j < 8; j++) {
				String tagOne = j + "";
				sheduleTextTable[i - 1][j - 1] = (TextView) mRootView
						.findViewWithTag(tagTwo + tagOne);
				sheduleEditTable[i - 1][j - 1] = (EditText) mRootView
						.findViewWithTag("1" + tagTwo + tagOne);
			}
		}

		scheduleTableData = getActivity().getResources().getStringArray(
				R.array.ScheduleTableData);
		for (String scheduleTable : scheduleTableData) {
			mDictionaryBeanList.add(new DictionaryBean("", "", scheduleTable, "", ""));
		}
		setClassSheduleCourse();
	}

	@Override
	public void onFinish(String code, String message) {
		dismissProgressDialog();
		// A "0" code shows a fixed success message and reloads, so the cells show what the server
		// stored; any other code shows the server's message and leaves local edits as they are.
		CommonUtils.showShortToast(getActivity(), code.equals("0") ? "课表修改成功" : message);
		if(code.equals("0")) {
			getClassShedule();
		}
		
	}

	public void getClassShedule() {
		sheduleGrid.setVisibility(View.INVISIBLE);
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在加载...");
		// The loader is created lazily and reused for later reloads until releaseResources cancels
		// it and drops it.
		if (mGetClassShedule == null) {
			mGetClassShedule = new GetClassShedule(getActivity(), this);
		}
		UserModule mUserModule = getUserModule();
		String userId = mUserModule.getUserId();
		mGetClassShedule.getClassShedule(userId);
	}

	@Override
	public void onFinish(String code, String message,
			List<ClassSheduleBean> classSheduleList) {
		// "-2" is treated as an empty schedule: the grid is shown with every cell blank instead of
		// an error.
		if (code.equals("-2")) {
			sheduleGrid.setVisibility(View.VISIBLE);
			mLoadingCommonView.setVisibility(View.GONE);
			this.classSheduleList = new ArrayList<ClassSheduleBean>();
			showTableData();
		}
		// "-1" hides the table and puts the loading view into its error state, whose click runs
		// the retry above.
		if (code.equals("-1")) {
			sheduleGrid.setVisibility(View.GONE);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, message);
			CommonUtils.showShortToast(getActivity(), message);

		}
		if (code.equals("0") && classSheduleList != null) {
			sheduleGrid.setVisibility(View.VISIBLE);
			mLoadingCommonView.setVisibility(View.GONE);
			this.classSheduleList = classSheduleList;
			showTableData();
		}

	}

	private void showTableData() {
		// Any loaded result returns the table to view mode, which also resets the title button
		// text through the listener.
		showEditText(false);
		// Every text and edit cell is cleared first so courses missing from the new list do not
		// stay on screen or get submitted again.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				sheduleTextTable[i][j].setText("");
				sheduleEditTable[i][j].setText("");
			}
		}

		for (ClassSheduleBean mClassSheduleBean : classSheduleList) {
			int week = mClassSheduleBean.getWeek();
			int dayCourseNumber = mClassSheduleBean.getCourseNumber();

			int position = (dayCourseNumber - 1) * 5 + week;
			int i = position - 1;
			String courseName = CommonUtils.nullToString(mClassSheduleBean
					.getCourseName());
			// Beans outside periods 1..9 or weekdays 1..7 are skipped; courseNumber 3 with week 5
			// lands in cell [2][4].
			if (dayCourseNumber - 1 >= 0 && dayCourseNumber - 1 < 9 && week - 1 >= 0
					&& week - 1 < 7) {
				sheduleTextTable[dayCourseNumber - 1][week - 1].setText(courseName);
				sheduleEditTable[dayCourseNumber - 1][week - 1].setText(courseName);
			}
		}

	}
	
	private void commitCourseTable() {
		// Local list that shadows the field, so submitting does not change the loaded schedule
		// kept in the fragment.
		List<ClassSheduleBean> classSheduleList = new ArrayList<ClassSheduleBean>();
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				String course = sheduleEditTable[i][j].getText().toString();
				// Blank cells are left out, so clearing a cell's text removes that course from
				// what is submitted.
				if (!TextUtils.isEmpty(course)) {
					int courseNumber = i + 1;
					int week = j + 1;
					classSheduleList.add(new ClassSheduleBean(course,
							courseNumber, week));
				}
			}
		}

		Gson gson = new Gson();
		String courseInfo = gson.toJson(classSheduleList);
		showProgressDialog("正在提交...");
		if (mCommitCourseTable == null) {
			mCommitCourseTable = new CommitCourseTable(getActivity(), this);
		}

		UserModule mUserModule = getUserModule();
		mCommitCourseTable.commitCourseTable(mUserModule.getUserId(),
				courseInfo);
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
		// Cancelling both requests keeps their callbacks from touching views after the fragment
		// releases its resources.
		classSheduleList.clear();
		if (mGetClassShedule != null) {
			mGetClassShedule.cancelEntry();
			mGetClassShedule = null;
		}

		if (mCommitCourseTable != null) {
			mCommitCourseTable.cancelEntry();
			mCommitCourseTable = null;
		}
	}

	@Override
	public void onRemoveDragImage(float x, float y, DictionaryBean dictionaryBean) {
		// Hides the drag overlay before the hit test.
		classScheduleGroupView.setVisibility(View.GONE);
		// 判断选取哪一个
		initTableRectF();
		boolean isNeedCommit = false;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				// Both tables are written because the submit reads only the edit cells; the text
				// cell just shows the new course.
				if(rectfTable[i][j].contains(x, y)) {
					sheduleTextTable[i][j].setText(dictionaryBean.getDicName());
					sheduleEditTable[i][j].setText(dictionaryBean.getDicName());
					isNeedCommit = true;
					break;
				}
			}
		}
		
		// A drop outside every cell changes nothing and sends no request.
		if(isNeedCommit) {
			commitCourseTable();
		}
	}
	
	private void initTableRectF() {
		rectfTable = new RectF[9][7];
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				rectfTable[i][j] = getLocationRectF(sheduleTextTable[i][j]);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isActionDown = false;
		switch (event.getAction()) {
		// Snapshots the touched button as a bitmap for the drag image and passes its tag bean
		// along, so the drop callback knows which discipline was dragged. Returning true only for
		// ACTION_DOWN claims the gesture.
		case MotionEvent.ACTION_DOWN:
			isActionDown = true;
			Button button = (Button) v.findViewById(R.id.schedule_button);
			button.buildDrawingCache();
			Bitmap bitmap = button.getDrawingCache();
			Rect anchorRect = getLocationRect(v);
			DictionaryBean dictionaryBean = (DictionaryBean) button.getTag();
			
			classScheduleGroupView.setVisibility(View.VISIBLE); 
			classScheduleGroupView.createDragImage(event.getRawX(), event.getRawY(), bitmap, dictionaryBean, anchorRect);
			
			break;
		}
		return isActionDown;
	}

	@Override
	public void onClick(View v) {

	}

	public void titleRightButtonClick() {
		// The first edit cell's visibility is the only record of the mode: visible means editing,
		// so this press submits and goes back to view mode, otherwise it enters edit mode.
		if(sheduleEditTable[0][0].getVisibility()==View.VISIBLE) {
			commitCourseTable();
			showEditText(false);
		} else if (sheduleEditTable[0][0].getVisibility() == View.INVISIBLE
				|| sheduleEditTable[0][0].getVisibility() == View.GONE) {
			showEditText(true);
		}
	}
	
	/**
	 * Swaps which of the two overlapping cell tables is visible and sets the title button to "提交"
	 * (submit) in edit mode or "编辑" (edit) in view mode; the listener is called once per cell with
	 * the same text.
	 */
	private void showEditText(boolean showEdit) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				if(showEdit) {
					sheduleEditTable[i][j].setVisibility(View.VISIBLE);
					sheduleTextTable[i][j].setVisibility(View.INVISIBLE);
					mOnClassScheduleGridRightClickListener.changeRightText("提交");
				} else {
					sheduleEditTable[i][j].setVisibility(View.INVISIBLE);
					sheduleTextTable[i][j].setVisibility(View.VISIBLE);
					mOnClassScheduleGridRightClickListener.changeRightText("编辑");
				}
			}
		}
		
	}
	
	/**
	 * Implemented by the host so it can relabel its title button when the grid switches between
	 * viewing and editing.
	 */
	public interface OnClassScheduleGridRightClickListener {
		void changeRightText(String rightText);
	}

}
