/*
 * Drives the homework tab. It picks a list fragment by user type and shows it in the
 * R.id.homeworkfragment container, and keeps the TitleBar texts in step with the chosen filter.
 * The left title button opens a date-range popup, and its choice goes to whichever list fragment
 * is added. The right button either opens the homework-type popup for teachers or toggles the
 * marked-only filter for students and parents. The filter state lives in dataState, the endTime
 * fields and isEmphases, and it outlives fragment swaps until clearFragment resets most of it.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.cloud.classroom.activity.homework.TeacherPostHomeWorkActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.fragments.NoLoginFragment;
import com.cloud.classroom.ui.DatePickerAlertDialog;
import com.cloud.classroom.ui.HomeWorkDateSelectPopuWindow;
import com.cloud.classroom.ui.HomeWorkTypeListPopuWindow;
import com.cloud.classroom.ui.TitleBar;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both popups it creates, so their callbacks come back into this object
 * and change the same shared filter state.
 */
public class HomeWorkManager implements HomeWorkTypeListPopuWindow.OnHomeWorkTypeListItemClickListener,
		HomeWorkDateSelectPopuWindow.OnHomeWorkDateSelectListener {

	/**
	 * Public so the hosting screen can reach the title bar directly. All title text changes in
	 * this class go through it.
	 */
	public TitleBar mTitleBar;

	/**
	 * Used for resource strings, popups, dialogs and starting the post-homework activity.
	 */
	private Activity activity;
	/**
	 * Kept for setVisibility's show/hide helpers. The other fragment methods take a
	 * FragmentManager argument instead.
	 */
	private FragmentManager fragmentManager;

	/**
	 * 老师发布作业列表Fragment
	 */
	private TeacherPublishHomeWorkListFragment mTeacherPublishHomeWorkListFragment;

	/**
	 * 家长查阅作业列表的fragment页面
	 */
	private ParentLookHomeWorkListFragment mParentLookHomeWorkListFragment;
	/**
	 * 学生查看作业列表的Fragment
	 */
	private StudentLookHomeWorkListFragment mStudentLookHomeWorkListFragment;

	private NoLoginFragment noLoginFragment;//未登录情况下的fragment页面

	/**
	 * Created lazily on the first new-homework click and released in clearFragment.
	 */
	private HomeWorkTypeListPopuWindow homeWorkTypeListPopuWindow;
	/**
	 * Calendar endTime 输入的精确查找日期
	 */
	private int endTimeYear = 0;
	/**
	 * Month is stored 1-based (1 to 12), unlike Calendar and DatePicker. A value of 0 in any of
	 * the three fields means no exact date has been picked yet.
	 */
	private int endTimeMonth = 0;
	private int endTimeDay = 0;
	/**
	 * 是否设置重点作业
	 */
	private String isEmphases = "";

	/**
	 * 0表示一周，1表示一个月，2表示三个月，3表示精确查找
	 */
	private int dataState = 0;//默认为0

	/**
	 * Created lazily on the first left-button click and reused afterwards. Unlike the type popup,
	 * clearFragment does not release it.
	 */
	private HomeWorkDateSelectPopuWindow homeWorkDateSelectPopuWindow;

	/**
	 * Finds the title bar inside the given layout and wires both title buttons. Each click reads
	 * the current user again through UserAccountManage, so a later login or logout is seen without
	 * rebuilding this manager.
	 */
	public HomeWorkManager(Activity mActivity, FragmentManager fragmentManager, View homeWorkManagerLayout) {
		this.activity = mActivity;
		this.fragmentManager = fragmentManager;
		mTitleBar = (TitleBar) homeWorkManagerLayout.findViewById(R.id.homeworkTitleBar);
		UserModule userModule = ClassRoomApplication.getInstance().getUserModule();
		// A grade of "1" or "2" gets the practice title and any other grade gets the homework
		// title. resetHomeworkTitle repeats the same rule.
		if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
			mTitleBar.setTitle(activity.getString(R.string.homepage_practice));
		} else {
			mTitleBar.setTitle(activity.getString(R.string.homepage_homework));
		}
		mTitleBar.setBackgroundColor(Color.WHITE);
		// Teachers, students and parents all get the same date popup. Nothing happens when no user
		// id is set or the type is the unknown-user value.
		mTitleBar.setTitleLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserModule mUserModule = UserAccountManage.getUserModule(activity);
				if (!TextUtils.isEmpty(mUserModule.getUserId())) {
					if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
						showDatePopUpWindow(v);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
						showDatePopUpWindow(v);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
						showDatePopUpWindow(v);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.UnKonwUser)) {
					}
				}
			}
		});
		// The right button does different things per user type. Teachers get the new-homework
		// menu, and the Math check is done before it opens. Students and parents toggle the
		// marked-only filter.
		mTitleBar.setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModule mUserModule = UserAccountManage.getUserModule(activity);
				if (!TextUtils.isEmpty(mUserModule.getUserId())) {
					if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
						boolean hasMaths = hasMathsDisdcipline();
						newHomeWork(v, hasMaths);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
						// An empty isEmphases means all homework and "1" means marked only. The
						// button label shows the mode a press will switch to, so while filtering
						// it reads "all". This relies on showHomeWorkFragment having created the
						// student fragment.
						if (TextUtils.isEmpty(isEmphases)) {
							isEmphases = "1";
							mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_all));
						} else {
							isEmphases = "";
							mTitleBar.setRightText(HomeWorkManager.this.activity
									.getString(R.string.homework_mark));
						}
						mStudentLookHomeWorkListFragment.setStudentHomeworkEmphases(isEmphases);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
						// Same toggle as for students, but the parent's right button text is left
						// unchanged (showHomeWorkFragment sets it empty).
						if (TextUtils.isEmpty(isEmphases)) {
							isEmphases = "1";
						} else {
							isEmphases = "";
						}
						mParentLookHomeWorkListFragment.setStudentHomeworkEmphases(isEmphases);
					} else if (mUserModule.getUserType().equals(UserBeanFactory.UnKonwUser)) {
					}
				}
			}
		});
	}

	/**
	 * 重置作业标题
	 */
	public void resetHomeworkTitle() {
		// Reads the user from the application instance, as the constructor does, not from
		// UserAccountManage.
		UserModule userModule = ClassRoomApplication.getInstance().getUserModule();
		if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
			mTitleBar.setTitle(activity.getString(R.string.homepage_practice));
		} else {
			mTitleBar.setTitle(activity.getString(R.string.homepage_homework));
		}
	}

	/**
	 * 显示选择日期弹出框
	 */
	public void showDatePopUpWindow(View view) {
		// The popup is built once with this object as its listener, then shown anchored to the
		// clicked view.
		if (homeWorkDateSelectPopuWindow == null) {
			homeWorkDateSelectPopuWindow = new HomeWorkDateSelectPopuWindow(activity, this);
		}
		homeWorkDateSelectPopuWindow.show(view);
	}

	@Override
	public void onDateSelectListener(int dateType) {
		// The popup's dateType (1 to 4) maps to dataState (0 to 3). For example, dateType 2 sends
		// "30" as the day count and stores dataState 1, so the left text becomes the month label.
		// Only the first added fragment in teacher, parent, student order gets the new range. The
		// parent and student lists also drop the marked filter and reset the right label.
		homeWorkDateSelectPopuWindow.dismiss();
		if (dateType == 1) {
			if (mTeacherPublishHomeWorkListFragment != null
					&& mTeacherPublishHomeWorkListFragment.isAdded()) {
				mTeacherPublishHomeWorkListFragment.setDataNum("7");//显示一周以内
			} else if (mParentLookHomeWorkListFragment != null
					&& mParentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mParentLookHomeWorkListFragment.setDataNum("7", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			} else if (mStudentLookHomeWorkListFragment != null
					&& mStudentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mStudentLookHomeWorkListFragment.setDataNum("7", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			}
			dataState = 0;
			setTitleLeftText();
		} else if (dateType == 2) {
			if (mTeacherPublishHomeWorkListFragment != null
					&& mTeacherPublishHomeWorkListFragment.isAdded()) {
				mTeacherPublishHomeWorkListFragment.setDataNum("30");//显示一个月以内
			} else if (mParentLookHomeWorkListFragment != null
					&& mParentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mParentLookHomeWorkListFragment.setDataNum("30", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			} else if (mStudentLookHomeWorkListFragment != null
					&& mStudentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mStudentLookHomeWorkListFragment.setDataNum("30", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			}
			dataState = 1;
			setTitleLeftText();
		} else if (dateType == 3) {
			if (mTeacherPublishHomeWorkListFragment != null
					&& mTeacherPublishHomeWorkListFragment.isAdded()) {
				mTeacherPublishHomeWorkListFragment.setDataNum("90");//显示三个月以内
			} else if (mParentLookHomeWorkListFragment != null
					&& mParentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mParentLookHomeWorkListFragment.setDataNum("90", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			} else if (mStudentLookHomeWorkListFragment != null
					&& mStudentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mStudentLookHomeWorkListFragment.setDataNum("90", isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			}
			dataState = 2;
			setTitleLeftText();
		} else if (dateType == 4) {
			dataState = 3;
			selectDateDialog();
		}
	}

	/**
	 * Shows the fragment that fits the current user and sets both title texts. The other fragments
	 * are not hidden here. The caller is expected to have hidden or cleared them first.
	 */
	public void showHomeWorkFragment(FragmentManager fragmentManager) {
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		// An empty user id counts as not logged in whatever the stored type says, so both title
		// buttons are blanked.
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			noLoginFragment(fragmentManager, R.id.homeworkfragment,
					activity.getString(R.string.please_login_first));
			mTitleBar.setLeftText("");
			mTitleBar.setRightText("");
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
			teacherPublishHomeWorkListFragment(fragmentManager, R.id.homeworkfragment);
			mTitleBar.setRightText(activity.getString(R.string.homework_new_task));
			setTitleLeftText();
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
			studentLookHomeWorkListFragment(fragmentManager, R.id.homeworkfragment);
			// Restores the right label from the kept isEmphases, so a student who was filtering
			// still sees "all" after returning.
			if (TextUtils.isEmpty(isEmphases)) {
				mTitleBar.setRightText(activity.getString(R.string.homework_mark));
			} else {
				mTitleBar.setRightText(activity.getString(R.string.homework_all));
			}
			setTitleLeftText();
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
			parentLookHomeWorkListFragment(fragmentManager, R.id.homeworkfragment);
			mTitleBar.setRightText("");
			setTitleLeftText();
		} else if (mUserModule.getUserType().equals(UserBeanFactory.UnKonwUser)) {
			noLoginFragment(fragmentManager, R.id.homeworkfragment, "用户类型未知");
			mTitleBar.setRightText("");
			mTitleBar.setLeftText("");
		}
	}

	/**
	 * The left text follows dataState. Any value above 2 is treated as exact-date mode.
	 */
	public void setTitleLeftText() {
		if (dataState == 0) {
			mTitleBar.setLeftText(activity.getString(R.string.homework_date_week));
		} else if (dataState == 1) {
			mTitleBar.setLeftText(activity.getString(R.string.homework_date_month));
		} else if (dataState == 2) {
			mTitleBar.setLeftText(activity.getString(R.string.homework_date_three_month));
		} else {
			// If no date has been chosen yet, a generic choose-date label is shown instead of a
			// date.
			if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
				mTitleBar.setLeftText(activity.getString(R.string.homework_choose_date));
			} else {
				String tempMonth = "";
				String tempDay = "";
				// Pads month and day to two digits. For example, year 2015, month 3 and day 7 give
				// "2015-03-07".
				if (endTimeMonth > 9) {
					tempMonth = endTimeMonth + "";
				} else {
					tempMonth = "0" + endTimeMonth;
				}
				if (endTimeDay > 9) {
					tempDay = endTimeDay + "";
				} else {
					tempDay = "0" + endTimeDay;
				}
				String searchDate = endTimeYear + "-" + tempMonth + "-" + tempDay;
				// Exact dates use a styled left button with a dark text colour rather than plain
				// left text.
				mTitleBar.setLeftButton(R.drawable.title_homework_button, searchDate, "#232323");
			}
		}
	}

	/**
	 * 根据userType隐藏各个相应的HomeWorkFragment
	 *
	 * @param fragmentManager
	 */
	public void removeHomeWorkFragmentByUserType(Activity activity, FragmentManager fragmentManager) {
		// Hides rather than removes, so the fragment and its loaded list survive until
		// showHomeWorkFragment shows it again. The user type decides which fragment is hidden. Any
		// type other than the three known ones hides the no-login fragment.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
			if (mTeacherPublishHomeWorkListFragment != null
					&& mTeacherPublishHomeWorkListFragment.isAdded()) {
				ft.hide(mTeacherPublishHomeWorkListFragment);
			}
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
			if (mStudentLookHomeWorkListFragment != null
					&& mStudentLookHomeWorkListFragment.isAdded()) {
				ft.hide(mStudentLookHomeWorkListFragment);
			}
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
			if (mParentLookHomeWorkListFragment != null
					&& mParentLookHomeWorkListFragment.isAdded()) {
				ft.hide(mParentLookHomeWorkListFragment);
			}
		} else {
			if (noLoginFragment != null && noLoginFragment.isAdded()) {
				ft.hide(noLoginFragment);
			}
		}
		// Allows committing after the activity state is saved. Without it, a commit at that point
		// throws.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 老师发布作业列表页面
	 *
	 * @param fragmentManager
	 * @param layoutId
	 */
	private void teacherPublishHomeWorkListFragment(FragmentManager fragmentManager, int layoutId) {
		// Creates the fragment once, adds it on first use and only shows it later. This keeps a
		// second instance out of the same container.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mTeacherPublishHomeWorkListFragment == null) {
			mTeacherPublishHomeWorkListFragment = TeacherPublishHomeWorkListFragment.newInstance();
		}
		if (!mTeacherPublishHomeWorkListFragment.isAdded()) {
			ft.add(layoutId, mTeacherPublishHomeWorkListFragment);
		} else if (mTeacherPublishHomeWorkListFragment.isHidden()) {
			ft.show(mTeacherPublishHomeWorkListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 学生查阅作业列表
	 *
	 * @param fragmentManager
	 * @param layoutId
	 */
	private void studentLookHomeWorkListFragment(FragmentManager fragmentManager, int layoutId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mStudentLookHomeWorkListFragment == null) {
			mStudentLookHomeWorkListFragment = StudentLookHomeWorkListFragment.newInstance();
		}
		if (!mStudentLookHomeWorkListFragment.isAdded()) {
			ft.add(layoutId, mStudentLookHomeWorkListFragment);
		} else if (mStudentLookHomeWorkListFragment.isHidden()) {
			ft.show(mStudentLookHomeWorkListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 家长查阅作业列表
	 *
	 * @param fragmentManager
	 * @param layoutId
	 */
	private void parentLookHomeWorkListFragment(FragmentManager fragmentManager, int layoutId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mParentLookHomeWorkListFragment == null) {
			mParentLookHomeWorkListFragment = ParentLookHomeWorkListFragment.newInstance();
		}
		if (!mParentLookHomeWorkListFragment.isAdded()) {
			ft.add(layoutId, mParentLookHomeWorkListFragment);
		} else if (mParentLookHomeWorkListFragment.isHidden()) {
			ft.show(mParentLookHomeWorkListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 清除所有的作业相关的页面
	 */
	public void clearFragment(Activity activity, FragmentManager fragmentManager) {
		// Removes every added fragment in one transaction and then drops the references, so the
		// next showHomeWorkFragment builds fresh ones.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mTeacherPublishHomeWorkListFragment != null && mTeacherPublishHomeWorkListFragment.isAdded()) {
			ft.remove(mTeacherPublishHomeWorkListFragment);
		}
		if (mParentLookHomeWorkListFragment != null && mParentLookHomeWorkListFragment.isAdded()) {
			ft.remove(mParentLookHomeWorkListFragment);
		}
		if (mStudentLookHomeWorkListFragment != null && mStudentLookHomeWorkListFragment.isAdded()) {
			ft.remove(mStudentLookHomeWorkListFragment);
		}
		if (noLoginFragment != null && noLoginFragment.isAdded()) {
			ft.remove(noLoginFragment);
		}
		ft.commitAllowingStateLoss();
		// The fields are cleared right after commit. The removal still uses the instances already
		// queued in the transaction.
		mParentLookHomeWorkListFragment = null;
		mStudentLookHomeWorkListFragment = null;
		mTeacherPublishHomeWorkListFragment = null;
		noLoginFragment = null;
		if (homeWorkTypeListPopuWindow != null) {
			homeWorkTypeListPopuWindow.dismiss();
			homeWorkTypeListPopuWindow = null;
		}
		// Returns the date filter to the one-week default and refreshes the left text. isEmphases
		// is not reset here.
		endTimeYear = 0;
		endTimeMonth = 0;
		endTimeDay = 0;
		dataState = 0;
		setTitleLeftText();
	}


	/**
	 * hintText only takes effect when the fragment is first created. A reused instance keeps the
	 * hint it was built with.
	 */
	private void noLoginFragment(FragmentManager fragmentManager, int layoutId, String hintText) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (noLoginFragment == null) {
			noLoginFragment = NoLoginFragment.newInstance(hintText);
		}
		if (!noLoginFragment.isAdded()) {
			ft.add(layoutId, noLoginFragment);
		} else if (noLoginFragment.isHidden()) {
			ft.show(noLoginFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 点击新建作业
	 */
	public void newHomeWork(View view, boolean hasMaths) {
		// hasMaths is passed only when the popup is first built. Later calls reuse the popup as it
		// is until clearFragment nulls it.
		if (homeWorkTypeListPopuWindow == null) {
			homeWorkTypeListPopuWindow = new HomeWorkTypeListPopuWindow(activity, hasMaths, this);
		}
		homeWorkTypeListPopuWindow.show(view);
	}

	@Override
	public void onHomeWorkTypeListItemClick(int homeWorkType) {
		homeWorkTypeListPopuWindow.dismiss();
		// The chosen type goes to the post activity under the "HomeWorkType" extra.
		Intent it = new Intent(activity, TeacherPostHomeWorkActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("HomeWorkType", homeWorkType);
		it.putExtras(mBundle);
		// The result comes back to the activity, which is expected to pass it on through
		// onActivityResult below.
		activity.startActivityForResult(it, TeacherPostHomeWorkActivity.ActivityResultCode);
	}

	/**
	 * Forwards the result to the teacher list if it is added, otherwise to the student list. The
	 * parent list does not receive it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTeacherPublishHomeWorkListFragment != null && mTeacherPublishHomeWorkListFragment.isAdded()) {
			mTeacherPublishHomeWorkListFragment.onActivityResult(requestCode, resultCode, data);
		} else if (mStudentLookHomeWorkListFragment != null && mStudentLookHomeWorkListFragment.isAdded()) {
			mStudentLookHomeWorkListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 选择日期对话框
	 */
	public void selectDateDialog() {
		// With no date picked yet, the dialog opens on today's date. These values are stored right
		// away, so setTitleLeftText will show that date from now on even if the dialog is
		// cancelled.
		if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			endTimeYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so 1 is added to match the 1-based fields.
			endTimeMonth = calendar.get(Calendar.MONTH) + 1;
			endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerAlertDialog dialog = new DatePickerAlertDialog(activity, mDateSetListener, endTimeYear,
				endTimeMonth - 1, endTimeDay);
		// Dates before 2014-01-01 cannot be picked.
		dialog.setMinDate(CommonUtils.stringDateformatToLong("2014-01-01"));
		dialog.show();
	}

	/**
	 * Receives the picked date, stores it, updates the title and sends the query date to the first
	 * added list fragment.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			endTimeYear = year;
			// The picker reports months 0-based, so March arrives as 2 and is stored as 3.
			endTimeMonth = (monthOfYear + 1);
			endTimeDay = dayOfMonth;
			setTitleLeftText();
			String searchDate = "";
			// Unlike the padded title text, the query string is not padded. For example, year
			// 2015, month 3 and day 7 give "2015-3-7".
			if (endTimeYear != 0 && endTimeMonth != 0 && endTimeDay != 0) {
				searchDate = endTimeYear + "-" + endTimeMonth + "-" + endTimeDay;
			}
			if (mTeacherPublishHomeWorkListFragment != null
					&& mTeacherPublishHomeWorkListFragment.isAdded()) {
				mTeacherPublishHomeWorkListFragment.setSearchDate(searchDate);
			} else if (mParentLookHomeWorkListFragment != null
					&& mParentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mParentLookHomeWorkListFragment.setSearchDate(searchDate, isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			} else if (mStudentLookHomeWorkListFragment != null
					&& mStudentLookHomeWorkListFragment.isAdded()) {
				isEmphases = "";
				mStudentLookHomeWorkListFragment.setSearchDate(searchDate, isEmphases);
				mTitleBar.setRightText(HomeWorkManager.this.activity.getString(R.string.homework_mark));
			}
		}
	};

	/**
	 * Only GONE and VISIBLE are handled, so INVISIBLE does nothing. The no-login fragment is not
	 * part of this toggle.
	 */
	public void setVisibility(int visibility) {
		if (visibility == View.GONE) {
			hideFragemnt(mTeacherPublishHomeWorkListFragment);
			hideFragemnt(mParentLookHomeWorkListFragment);
			hideFragemnt(mStudentLookHomeWorkListFragment);
		} else if (visibility == View.VISIBLE) {
			showFragemnt(mParentLookHomeWorkListFragment);
			showFragemnt(mTeacherPublishHomeWorkListFragment);
			showFragemnt(mStudentLookHomeWorkListFragment);
		}
	}

	/**
	 * A transaction is started each time but only committed when the fragment is added and hidden.
	 */
	private void showFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (baseFragment != null && baseFragment.isAdded() && baseFragment.isHidden()) {
			ft.show(baseFragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Commits only when there is something to hide, so repeated calls do nothing.
	 */
	private void hideFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (baseFragment != null && baseFragment.isAdded() && !baseFragment.isHidden()) {
			ft.hide(baseFragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 判断当前老师所教班级中是否有数学学科
	 */
	public boolean hasMathsDisdcipline() {
		// Returns true on the first class whose discipline code equals "Math". It returns false
		// when the teacher has no class info or an empty list.
		boolean hasMaths = false;
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		List<TeacherClassInfoBean> mTeacherClassInfoList = mUserModule.getTeacherClassInfo();
		if (mTeacherClassInfoList != null && mTeacherClassInfoList.size() != 0) {
			for (TeacherClassInfoBean mTeacherClassInfo : mTeacherClassInfoList) {
				if (mTeacherClassInfo.getDisciplineCode().equals("Math")) {
					hasMaths = true;
					break;
				}
			}
		}
		return hasMaths;
	}
}
