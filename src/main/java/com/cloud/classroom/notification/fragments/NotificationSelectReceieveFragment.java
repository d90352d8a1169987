/*
 * Lets the user pick receivers for a notification, grouped by class or group, and reports the
 * checked users as semicolon-joined id and name strings. initView wires the views, picks a
 * receiver type from the user's type and calls getReceieverList. That method either reuses a list
 * cached for that type or asks GetGroupAndClass to fetch one, and the fetched result comes back
 * through onFinish. setNotificationGroupAndClass builds one tappable label per group; tapping a
 * label loads that group's users into the grid adapter, and onSelectStudentHomeWorkInfo refreshes
 * each group's checked-count badge.
 */
package com.cloud.classroom.notification.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationSelectReceieveFragment extends BaseFragment
		implements GetGroupAndClass.GetGroupClassBeanListener,
		HomeWorkClassStudentGridAdapter.OnSelectStudentHomeWorkInfoListener {

	private RelativeLayout receieverTypeLayout;
	private RadioGroup receieverTypeRadioGroup;
	private LoadingCommonView receieverLoadingCommonView;

	/**
	 * Created lazily in getReceieverList and set to null by releaseAsyncTask, so the next request
	 * after a release builds a fresh one.
	 */
	private GetGroupAndClass mGetReceieverClassBean;
	/**
	 * Empty until initView sets it; the radio listener compares against it, so re-checking the
	 * current type does not reload anything.
	 */
	private String receiverType = "";

	private PullToRefreshGridView notificationClassStudent;
	private HomeWorkClassStudentGridAdapter notificationClassStudentGridAdapter;

	private LinearLayout notificationReceiverClass;
	private LayoutInflater inflater;

	/**
	 * Lists cached per receiver type, written in onFinish on success; only teacher users read from
	 * it in getReceieverList.
	 */
	private HashMap<String, List<GroupAndClassBean>> allGroupAndClassBeanListMap = new HashMap<String, List<GroupAndClassBean>>();
	/**
	 * For teachers this points at the cached list for the current receiver type. For other users
	 * it stays empty after initView, so every getReceieverList call goes to the server.
	 */
	private List<GroupAndClassBean> mReceiverList = new ArrayList<GroupAndClassBean>();
	/**
	 * Gathers the users of every successful fetch, and the id and name getters scan it; a teacher
	 * who has loaded both receiver types gets checked users from both.
	 */
	private ArrayList<StudentHomeWorkInfo> mSelectStudentList = new ArrayList<StudentHomeWorkInfo>();

	/**
	 * Kept parallel with notificationTextViewList: index i of each holds the name label and the
	 * count badge of the same group, and both carry that group's bean as their tag.
	 */
	private List<TextView> groupAndClassTextViewList = new ArrayList<TextView>();
	private List<TextView> notificationTextViewList = new ArrayList<TextView>();

	public static NotificationSelectReceieveFragment newInstance() {
		final NotificationSelectReceieveFragment f = new NotificationSelectReceieveFragment();
		final Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(
				R.layout.fragemnt_send_notification_main, container, false);

		// Kept for loadNotifiTextFrameLayout, which inflates one item per group long after
		// onCreateView returns.
		this.inflater = inflater;

		initView(mRootView);

		return mRootView;
	}

	private void initView(View mRootView) {
		receieverTypeLayout = (RelativeLayout) mRootView
				.findViewById(R.id.receiever_type_layout);
		receieverTypeRadioGroup = (RadioGroup) mRootView
				.findViewById(R.id.receiever_type);
		receieverLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.receiever_loadingcommon);

		notificationReceiverClass = (LinearLayout) mRootView
				.findViewById(R.id.notification_class);
		notificationClassStudent = (PullToRefreshGridView) mRootView
				.findViewById(R.id.home_work_class_student);
		notificationClassStudentGridAdapter = new HomeWorkClassStudentGridAdapter(
				getActivity());
		notificationClassStudentGridAdapter
				.setOnSelectStudentHomeWorkInfoListener(this);
		notificationClassStudent
				.setAdapter(notificationClassStudentGridAdapter);

		// Each branch acts only on a real change of type. It clears the grid first so the previous
		// type's users don't linger, then loads the groups for the new type.
		receieverTypeRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.receiever_parent_type:
							if (!receiverType.equals(UserBeanFactory.Parent)) {
								receiverType = UserBeanFactory.Parent;
								notificationClassStudentGridAdapter
										.clearStudentData();
								getReceieverList();
							}
							break;
						case R.id.receiever_student_type:
							if (!receiverType.equals(UserBeanFactory.Student)) {
								receiverType = UserBeanFactory.Student;
								notificationClassStudentGridAdapter
										.clearStudentData();
								getReceieverList();
							}
							break;

						default:
							break;
						}
					}
				});

		// Only teachers see the type chooser. Parents default to sending to teachers, and every
		// other user type defaults to students.
		UserModule mUserModule = getUserModule();

		if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
			receieverTypeLayout.setVisibility(View.VISIBLE);
		} else {
			receieverTypeLayout.setVisibility(View.GONE);
		}

		if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
			mReceiverList.clear();
			receiverType = UserBeanFactory.Teacher;
		} else {
			mReceiverList.clear();
			receiverType = UserBeanFactory.Student;
		}

		getReceieverList();
	}

	/**
	 * Shows a loading message that matches the user type and, for teachers, the receiver type. It
	 * then either rebuilds the group row straight from the cache or starts a fetch whose result
	 * arrives in onFinish.
	 */
	private void getReceieverList() {
		if (mGetReceieverClassBean == null) {
			mGetReceieverClassBean = new GetGroupAndClass(getActivity(), this);
		}

		receieverLoadingCommonView.setVisibility(View.VISIBLE);
		UserModule mUserModule = getUserModule();
		if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
			receieverLoadingCommonView
					.setLoadingState("正在查询孩子的教师信息，请稍后...");
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
			receieverLoadingCommonView.setLoadingState("正在查询教师信息，请稍后...");
		} else if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
			if (receiverType.equals(UserBeanFactory.Parent)) {
				receieverLoadingCommonView.setLoadingState("正在查询学生的家长信息，请稍后...");
			} else if (receiverType.equals(UserBeanFactory.Student)) {
				receieverLoadingCommonView.setLoadingState("正在查询学生信息，请稍后...");
			}

			// Returns null when this receiver type has not been fetched yet; the null check below
			// then triggers a fetch.
			mReceiverList = allGroupAndClassBeanListMap.get(receiverType);
		}

		if (mReceiverList == null || mReceiverList.size() == 0) {
			mGetReceieverClassBean.getNotificaitonGroupClassInfo(
					mUserModule.getUserId(), mUserModule.getUserType(),
					receiverType);
		} else {
			receieverLoadingCommonView.setVisibility(View.GONE);
			setNotificationGroupAndClass(mReceiverList);
		}
	}

	/**
	 * Replaces the group row with one label-and-badge item per bean, tagging both views with the
	 * bean so click and count handlers can reach its users.
	 */
	private void setNotificationGroupAndClass(
			List<GroupAndClassBean> mClassStudentList) {
		// The tracking lists are cleared together with the views so their indices keep matching
		// the new items.
		if (notificationReceiverClass != null) {
			groupAndClassTextViewList.clear();
			notificationTextViewList.clear();
			notificationReceiverClass.removeAllViews();
		}

		if (mClassStudentList.size() > 0) {
			for (GroupAndClassBean mGroupAndClassBean : mClassStudentList) {
				FrameLayout notifiItem = loadNotifiTextFrameLayout();
				TextView classNameTextView = (TextView) notifiItem
						.findViewById(R.id.homework_class_name);
				classNameTextView.setTag(mGroupAndClassBean);
				TextView notificationTextView = (TextView) notifiItem
						.findViewById(R.id.homework_icon_num);
				notificationTextView.setTag(mGroupAndClassBean);

				classNameTextView.setTextColor(Color.parseColor("#616767"));
				classNameTextView
						.setBackgroundResource(R.drawable.homework_class_button_blue_bound_bg);

				classNameTextView.setText(mGroupAndClassBean.showName());

				notificationReceiverClass.addView(notifiItem, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				groupAndClassTextViewList.add(classNameTextView);
				notificationTextViewList.add(notificationTextView);
				// Restores every label to the unselected style, highlights the tapped one,
				// recounts all badges, then hands the tapped group's users to the grid.
				classNameTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (TextView textView : groupAndClassTextViewList) {
							textView.setTextColor(Color.parseColor("#616767"));
							textView.setBackgroundResource(R.drawable.homework_class_button_blue_bound_bg);
						}
						((TextView) v).setTextColor(Color
								.parseColor("#ffffff"));
						((TextView) v)
								.setBackgroundResource(R.drawable.button_light_green_bg);

						GroupAndClassBean mGroupAndClassBean = (GroupAndClassBean) v
								.getTag();
						
						onSelectStudentHomeWorkInfo();
						
						notificationClassStudentGridAdapter
								.setStudentBeanList(mGroupAndClassBean
										.getUserBeanList());
					}
				});
			}

			// Simulates a tap on the first group, so after each rebuild the grid shows the first
			// group's users. An empty list skips this and leaves the row empty.
			groupAndClassTextViewList.get(0).performClick();
		}
	}

	/**
	 * Inflated without a parent; addView in setNotificationGroupAndClass supplies the WRAP_CONTENT
	 * layout params.
	 */
	private FrameLayout loadNotifiTextFrameLayout() {
		return (FrameLayout) inflater
				.inflate(R.layout.homework_class_notifi_layout, null, false);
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

	}

	/**
	 * Handles the fetch result by code: "-2" shows a no-data message chosen like the loading text,
	 * "-1" shows the error message in the view and as a toast, and "0" caches and displays the
	 * list. Any other code changes nothing on screen.
	 */
	@Override
	public void onFinish(String code, final String message,
			List<GroupAndClassBean> receieverList) {

		UserModule mUserModule = getUserModule();

		// 没有获取到消息
		if (code.equals("-2")) {
			receieverLoadingCommonView.setVisibility(View.VISIBLE);
			if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
				receieverLoadingCommonView.setNodataState(-1, "没有查询到孩子的教师信息");
			} else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
				receieverLoadingCommonView.setNodataState(-1, "没有查询到教师信息");
			} else if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
				if (receiverType.equals(UserBeanFactory.Parent)) {
					receieverLoadingCommonView
							.setNodataState(-1, "没有查询到学生的家长信息");
				} else if (receiverType.equals(UserBeanFactory.Student)) {
					receieverLoadingCommonView.setNodataState(-1, "没有查询到学生信息");
				}
			}
		}

		// 获取消息失败
		if (code.equals("-1")) {
			receieverLoadingCommonView.setVisibility(View.VISIBLE);
			receieverLoadingCommonView.setErrorState(-1, message);
			CommonUtils.showShortToast(getActivity(), message);
		}

		// 获取消息成功
		if (code.equals("0")) {
			if (receieverList != null) {
				receieverLoadingCommonView.setVisibility(View.GONE);
				// The list is stored under whatever receiver type is current when the callback
				// runs.
				allGroupAndClassBeanListMap.put(receiverType, receieverList);
				// Every user of every group is added, so checked flags set later in the grid are
				// seen by the id and name getters.
				for (GroupAndClassBean mGroupAndClassBean : receieverList) {
					mSelectStudentList
							.addAll(mGroupAndClassBean.getUserBeanList());
				}
				setNotificationGroupAndClass(receieverList);
			} else {
				CommonUtils.showShortToast(getActivity(), "没有查询信息失败");
			}
		}
	}

	/**
	 * Joins the ids of checked users, each followed by ';'. For example, checked users with ids 7
	 * and 9 give "7;9;", and with nothing checked the result is "".
	 */
	public String getReceieveStudentIds() {
		String studentIds = "";
		for (StudentHomeWorkInfo mStudentHomeWorkInfo : mSelectStudentList) {
			if (mStudentHomeWorkInfo.isChecked()) {
				studentIds = studentIds + mStudentHomeWorkInfo.getUserId()
						+ ";";
			}
		}

		return studentIds;
	}

	/**
	 * Same scan and format as getReceieveStudentIds, so names come out in the same order as the
	 * ids.
	 */
	public String getReceieveStudentNames() {
		String studentNames = "";
		for (StudentHomeWorkInfo mStudentHomeWorkInfo : mSelectStudentList) {
			if (mStudentHomeWorkInfo.isChecked()) {
				studentNames = studentNames
						+ mStudentHomeWorkInfo.getUserName() + ";";
			}
		}

		return studentNames;
	}

	// 释放AsyncTask资源
	public void releaseAsyncTask() {
		// Cancels any pending fetch and drops the helper; a later getReceieverList builds a new
		// one.
		if (mGetReceieverClassBean != null) {
			mGetReceieverClassBean.cancelEntry();
			mGetReceieverClassBean = null;
		}
	}

	/**
	 * Called by the adapter when a selection changes and by the label click handler. It counts
	 * checked users per group: 3 checked out of 20 shows "3". A zero count hides the badge with
	 * INVISIBLE, which keeps its space in the layout.
	 */
	@Override
	public void onSelectStudentHomeWorkInfo() {
		if (notificationTextViewList != null) {
			for (TextView textView : notificationTextViewList) {
				GroupAndClassBean groupAndClassBean = (GroupAndClassBean) textView
						.getTag();
				int selectNumber = 0;
				List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean
						.getUserBeanList();
				for (StudentHomeWorkInfo mStudentHomeWorkInfo : groupAndClassStudentList) {
					if (mStudentHomeWorkInfo.isChecked()) {
						selectNumber = selectNumber + 1;
					}
				}
				if (selectNumber > 0) {
					textView.setVisibility(View.VISIBLE);
					textView.setText(selectNumber + "");
				} else {
					textView.setVisibility(View.INVISIBLE);
					textView.setText("");
				}
			}
		}
	}

}
