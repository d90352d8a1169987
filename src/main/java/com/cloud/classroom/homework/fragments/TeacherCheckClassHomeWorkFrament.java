/*
 * Shows, for one published homework task, the classes or groups it was sent to and each student's
 * completion state in the selected one. onCreate reads the task from the arguments, and
 * onCreateView wires the views and starts loading the class list. onFinish selects the first class
 * and requests student states, and onStudentDoHomeWorkStateFinish passes them to the list adapter.
 * Picking a class, pulling down, tapping the error layout or getting RESULT_OK back from the
 * detail screen reloads states for the current groupAndClassBean. Both loaders are created lazily,
 * reused, and cancelled in releaseResources.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.cloud.classroom.activity.homework.HomeWorkStatisticalActivity;
import com.cloud.classroom.activity.homework.TeacherCheckStudentDetailHomeWorkActivity;
import com.cloud.classroom.adapter.HomeWorkClassGridAdapter;
import com.cloud.classroom.adapter.HomeWorkClassListAdapter;
import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.StudentHomeWorkBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.entry.GetStudentDoHomeWorkState;
import com.cloud.classroom.ui.HomeWorkTeacherSelectClassPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherCheckClassHomeWorkFrament extends BaseFragment implements GetStudentDoHomeWorkState.GetStudentDoHomeWorkStateListener, GetGroupAndClass.GetGroupClassBeanListener, View.OnClickListener
		, HomeWorkClassGridAdapter.OnHomeWorkClassGridItemClickListener, HomeWorkTeacherSelectClassPopuWindow.OnClassItemClickListener {

	@ViewInject(R.id.homeworkStudentScrollView)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	@ViewInject(R.id.loadingcommon)
	private LoadingCommonView mLoadingCommonView;

	@ViewInject(R.id.homework_student_loadingcommon)
	private LoadingCommonView mStudentLoadingCommonView;

	@ViewInject(R.id.teacher_homework_state_class_view)
	private RelativeLayout classNameView;

	@ViewInject(R.id.teacher_homework_state_class)
	private TextView className;

	@ViewInject(R.id.homeworkStudentlistview)
	private MyListView homeworkStudentListView;

	@ViewInject(R.id.job_statistics_btn)
	private RelativeLayout jobStatisticsBtn;

	private HomeWorkTeacherSelectClassPopuWindow homeWorkTeacherSelectClassPopuWindow;

	private HomeWorkClassListAdapter homeWorkClassListAdapter;

	/**
	 * Holds the last successful class list, replaced as a whole on each success; while it is
	 * empty, tapping the class bar reloads it instead of opening the popup.
	 */
	private List<GroupAndClassBean> groupAndClassBeanList = new ArrayList<GroupAndClassBean>();

	/**
	 * The current class and group selection, null until the first class list arrives; every
	 * student-state request uses its class and group ids.
	 */
	private GroupAndClassBean groupAndClassBean;

	/**
	 * Read from the arguments and used without null checks by initView and both loaders, so the
	 * fragment needs a non-null task passed through newInstance.
	 */
	private PublishTaskBean mPublishTaskBean;

	private GetStudentDoHomeWorkState mGetStudentDoHomeWorkState;

	private GetGroupAndClass mGetGroupClassBean;

	private LayoutInflater inflater;

	public static TeacherCheckClassHomeWorkFrament newInstance(PublishTaskBean mPublishTaskBean) {
		TeacherCheckClassHomeWorkFrament fragment = new TeacherCheckClassHomeWorkFrament();
		Bundle bundle = new Bundle();
		// The key "PublishTaskBean" must match the one onCreate reads back.
		bundle.putSerializable("PublishTaskBean", mPublishTaskBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mPublishTaskBean = (PublishTaskBean) args.getSerializable("PublishTaskBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_student_homework, container, false);
		this.inflater = inflater;
		// Injection has to run before initView, because initView uses the injected view fields.
		ViewUtils.inject(this, view);
		initView(view);
		// The class list is requested each time the view is created, so recreating the view
		// reloads it.
		initGroupClass();
		return view;
	}

	public void initView(View rootView) {
		jobStatisticsBtn.setOnClickListener(this);
		classNameView.setOnClickListener(this);
		homeWorkTeacherSelectClassPopuWindow = new HomeWorkTeacherSelectClassPopuWindow(getActivity(), this);
		homeWorkClassListAdapter = new HomeWorkClassListAdapter(getActivity(), mPublishTaskBean.getReceipt(), mPublishTaskBean.getTaskType());

		homeWorkClassListAdapter.setOnStudentHomeWorkInfoListener(new HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener() {

			@Override
			public void onStudentHomeWorkInfo(StudentHomeWorkInfo mStudentHomeWorkInfo, ArrayList<StudentHomeWorkInfo> studentHomeWorkList) {
				// Students whose status is "0" do not respond to taps; any other status opens a
				// screen with the student, the task and the whole student list.
				if (!mStudentHomeWorkInfo.getStatus().equals("0")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("StudentHomeWorkInfo", mStudentHomeWorkInfo);
					bundle.putSerializable("PublishTaskBean", mPublishTaskBean);
					bundle.putSerializable("StudentBeanList", studentHomeWorkList);
					// Task types 2 and 4 open the objective screen without a result; other types
					// open the detail screen for a result, and its RESULT_OK reloads the states in
					// onActivityResult.
					if (mPublishTaskBean.getTaskType() == 2 || mPublishTaskBean.getTaskType() == 4) {
						openActivity(HomeWorkDoObjectiveActivity.class, bundle);
					} else {
						openActivityForResult(TeacherCheckStudentDetailHomeWorkActivity.class, bundle, TeacherCheckStudentDetailHomeWorkActivity.ActivityResultCode);
					}
				}
			}
		});

		homeworkStudentListView.setAdapter(homeWorkClassListAdapter);

		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initGroupClass();// 重新获取班级列表
			}
		});

		mStudentLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getStudentHomeWorkState();// 重新获取作业信息
			}
		});

		// Only a pull-down reloads the data; pull-up does nothing here.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form
				// before the reload starts.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getStudentHomeWorkState();// 重新获取作业信息
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	/**
	 * Shows the full loading overlay, then asks for the classes of this task and discipline; the
	 * reply arrives in onFinish.
	 */
	private void initGroupClass() {
		if (mGetGroupClassBean == null) {
			mGetGroupClassBean = new GetGroupAndClass(getActivity(), this);
		}

		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("加载班级信息...");
		mGetGroupClassBean.getTaskClassGroupList(mPublishTaskBean.getTaskId(), mPublishTaskBean.getDisciplineCode());
	}

	@Override
	public void onFinish(String code, String message, List<GroupAndClassBean> classStudent) {
		// The refresh spinner and overlay are cleared for every result code, before the codes are
		// checked.
		mPullToRefreshScrollView.onRefreshComplete();
		mLoadingCommonView.setVisibility(View.GONE);
		// "-2", "-1" and "0" with an empty or null list each show a toast; any other code only
		// hides the overlay and leaves the old selection in place.
		if (code.equals("-2")) {
			CommonUtils.showShortToast(getActivity(), "没有查询到你的学生信息");
		}
		if (code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
		}
		if (code.equals("0")) {
			if (classStudent == null || classStudent.size() == 0) {
				CommonUtils.showShortToast(getActivity(), "没有查询到你的学生信息");
			} else {
				groupAndClassBeanList.clear();
				groupAndClassBeanList.addAll(classStudent);
				// Always resets the selection to the first entry, even if another class had been
				// chosen before the reload.
				groupAndClassBean = groupAndClassBeanList.get(0);
				className.setText(groupAndClassBean.getClassName());
				getStudentHomeWorkState();
				// The statistics button is hidden for task types 2 and 4, the same types that open
				// the objective screen.
				if (mPublishTaskBean.getTaskType() == 2 || mPublishTaskBean.getTaskType() == 4) {
					jobStatisticsBtn.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Clears the rows and reloads only when a class is selected; with no selection it does
	 * nothing.
	 */
	public void clearStudentHomeWorkState() {
		if (groupAndClassBean != null) {
			homeWorkClassListAdapter.clear();
			getStudentHomeWorkState();
		}
	}

	public void getStudentHomeWorkState() {
		// The loading view is shown before the null check, so the no-class branch must hide it
		// again and end any pull refresh.
		mStudentLoadingCommonView.setVisibility(View.VISIBLE);
		mStudentLoadingCommonView.setLoadingState("正在加载学生作业状态信息...");
		if (groupAndClassBean == null) {
			CommonUtils.showShortToast(getActivity(), "您还没有选择班级");
			mStudentLoadingCommonView.setVisibility(View.GONE);
			mPullToRefreshScrollView.onRefreshComplete();
		} else {
			if (mGetStudentDoHomeWorkState == null) {
				mGetStudentDoHomeWorkState = new GetStudentDoHomeWorkState(getActivity());
				mGetStudentDoHomeWorkState.setGetStudentDoHomeWorkStateListener(this);
			}
			// The reply for this task, class, group and discipline arrives in
			// onStudentDoHomeWorkStateFinish.
			mGetStudentDoHomeWorkState.getTeacherLookStudentTaskList(mPublishTaskBean.getTaskId(), groupAndClassBean.getClassId(), groupAndClassBean.getGroupId(), mPublishTaskBean.getDisciplineCode());
		}
	}

	@Override
	public void onStudentDoHomeWorkStateFinish(String code, String message, StudentHomeWorkBean mStudentHomeWorkBean) {
		mPullToRefreshScrollView.onRefreshComplete();
		// The overlay is hidden first and shown again only for "-2" (no data), "-1" (error) or "0"
		// with a null bean (error with the message).
		mStudentLoadingCommonView.setVisibility(View.GONE);
		if (code.equals("-2")) {
			mStudentLoadingCommonView.setVisibility(View.VISIBLE);
			mStudentLoadingCommonView.setNodataState(-1, "没有查询到作业分组信息");
		}
		if (code.equals("-1")) {
			mStudentLoadingCommonView.setVisibility(View.VISIBLE);
			mStudentLoadingCommonView.setErrorState(-1, message);
		}
		if (code.equals("0")) {
			if (mStudentHomeWorkBean != null) {// 获取成功
				// A non-null bean with code "0" is the only case that fills the adapter.
				homeWorkClassListAdapter.setStudentDoHomeWorkState(mStudentHomeWorkBean);
			} else {
				mStudentLoadingCommonView.setVisibility(View.VISIBLE);
				mStudentLoadingCommonView.setErrorState(-1, message);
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
	 * Cancels any pending requests and nulls both loaders, so a later call builds new ones through
	 * the lazy checks.
	 */
	@Override
	public void releaseResources() {
		if (mGetGroupClassBean != null) {
			mGetGroupClassBean.cancelEntry();
			mGetGroupClassBean = null;
		}
		if (mGetStudentDoHomeWorkState != null) {
			mGetStudentDoHomeWorkState.cancelEntry();
			mGetStudentDoHomeWorkState = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_homework_state_class_view:// 选择班级
			if (groupAndClassBeanList == null || groupAndClassBeanList.size() == 0) {
				initGroupClass();// 重新获取班级列表
				CommonUtils.showShortToast(getActivity(), "正在加载班级信息，请稍后...");
			} else {
				if (homeWorkTeacherSelectClassPopuWindow != null) {
					homeWorkTeacherSelectClassPopuWindow.showGroupAndClassBeanList(classNameView, groupAndClassBeanList);
				}
			}
			break;
		case R.id.job_statistics_btn:// 查看统计
			Bundle pbundle = new Bundle();
			// groupAndClassBean is passed as it is, so it is null if no class has loaded yet.
			pbundle.putSerializable("GroupAndClassBean", groupAndClassBean);
			pbundle.putSerializable("PublishTaskBean", mPublishTaskBean);
			openActivity(HomeWorkStatisticalActivity.class, pbundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHomeWorkClassGridItemClick(GroupAndClassBean groupAndClassBean) {
		if (groupAndClassBean != null) {
			// Reloads only when the class id or the group id differs from the current selection;
			// choosing the same pair again does nothing.
			if (this.groupAndClassBean == null || !groupAndClassBean.getClassId().equals(this.groupAndClassBean.getClassId()) || !groupAndClassBean.getGroupId().equals(this.groupAndClassBean.getGroupId())) {
				this.groupAndClassBean = groupAndClassBean;
				homeWorkClassListAdapter.clear();
				getStudentHomeWorkState();
			}
		} else {
			// A null item clears the selection, so getStudentHomeWorkState shows the "no class
			// selected" toast instead of sending a request.
			this.groupAndClassBean = groupAndClassBean;
			homeWorkClassListAdapter.clear();
			getStudentHomeWorkState();
		}
	}

	// Activity返回数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the detail screen's request code reloads the states; other results
		// and codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TeacherCheckStudentDetailHomeWorkActivity.ActivityResultCode:
				clearStudentHomeWorkState();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnClassItemClick(GroupAndClassBean groupAndClassBean) {
		// Unlike the grid callback, a popup choice always clears the rows and reloads, even when
		// the same class is picked again, and it also updates the class name label.
		this.groupAndClassBean = groupAndClassBean;
		className.setText(groupAndClassBean.getClassName());
		homeWorkClassListAdapter.clear();
		getStudentHomeWorkState();
	}
}
