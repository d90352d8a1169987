/*
 * Shows a teacher which students in each class or group of one published assignment have done it,
 * and opens a chosen student's work. The assignment bean is stored by newInstance and read back in
 * onCreate. onCreateView then asks GetGroupAndClass for the task's classes. onFinish picks the
 * first class and calls getStudentHomeWorkState, whose answer arrives in
 * onStudentDoHomeWorkStateFinish and fills the list adapter. groupAndClassBean holds the current
 * class: picking another one, pulling down or returning from the detail screen clears the list and
 * queries again. statisticState decides whether the statistics button opens its screen or only
 * shows a toast.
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
import com.cloud.classroom.activity.homework.HomeWorkStatisticalThreeTypeActivity;
import com.cloud.classroom.activity.homework.TeacherCheckStudentDetailHomeWorkActivity;
import com.cloud.classroom.adapter.HomeWorkClassGridAdapter;
import com.cloud.classroom.adapter.HomeWorkClassListAdapter;
import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.entry.GetStudentDoHomeWorkState;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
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

/** 作业检查详情
 */
public class TeacherCheckClassHomeWorkThreeTypeFrament extends BaseFragment implements GetStudentDoHomeWorkState.GetStudentDoHomeWorkStateListener,GetGroupAndClass.GetGroupClassBeanListener,View.OnClickListener,HomeWorkClassGridAdapter.OnHomeWorkClassGridItemClickListener,HomeWorkTeacherSelectClassPopuWindow.OnClassItemClickListener{
	@ViewInject(R.id.homeworkStudentlistview) private MyListView homeworkStudentListView;
	@ViewInject(R.id.homeworkStudentScrollView) private PullToRefreshScrollView mPullToRefreshScrollView;
	@ViewInject(R.id.loadingcommon) private LoadingCommonView mLoadingCommonView;
	@ViewInject(R.id.homework_student_loadingcommon) private LoadingCommonView mStudentLoadingCommonView;
	@ViewInject(R.id.teacher_homework_state_class) private TextView className;
	@ViewInject(R.id.teacher_homework_state_class_view) private RelativeLayout classNameView;
	@ViewInject(R.id.job_statistics_btn) private RelativeLayout jobStatisticsBtn;
	private LayoutInflater inflater;
	private GetStudentDoHomeWorkState mGetStudentDoHomeWorkState;
	private HomeWorkClassListAdapter homeWorkClassListAdapter;
	private HomeWorkTeacherSelectClassPopuWindow homeWorkTeacherSelectClassPopuWindow;
	/**
	 * Currently selected class or group. It stays null until onFinish picks the first entry, and
	 * getStudentHomeWorkState refuses to query while it is null.
	 */
	private GroupAndClassBean groupAndClassBean;
	private GetGroupAndClass mGetGroupClassBean;
	private List<GroupAndClassBean> groupAndClassBeanList = new ArrayList<GroupAndClassBean>();
	private PublishTaskThreeTypeBean mPublishTaskBean ;
	//是否已有学生完成作业，可查看统计
	private  boolean statisticState = false;
	/**
	 * The bean is stored under the key "PublishTaskThreeTypeBean", and onCreate reads it back with
	 * the same key. initView and initGroupClass call methods on it without a null check, so the
	 * fragment needs to be built here with a non-null bean.
	 */
	public static TeacherCheckClassHomeWorkThreeTypeFrament newInstance(PublishTaskThreeTypeBean mHomeWprkInfo){
		TeacherCheckClassHomeWorkThreeTypeFrament fragment = new TeacherCheckClassHomeWorkThreeTypeFrament();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PublishTaskThreeTypeBean", mHomeWprkInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取参数数据
		Bundle args = getArguments();
		if(args!=null){
			mPublishTaskBean = (PublishTaskThreeTypeBean) args.getSerializable("PublishTaskThreeTypeBean");
		}
	}
	
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_class_student_homework, container,false);
			this.inflater = inflater;
			// ViewUtils.inject fills the @ViewInject fields from the inflated view, so it must run
			// before initView touches them.
			ViewUtils.inject(this, view);
			initView(view);    
			//获取班级（组）信息
			initGroupClass();
			return view;
	        }
	 public void initView(View rootView) {
			jobStatisticsBtn.setOnClickListener(this);
			classNameView.setOnClickListener(this);
			//班级选择popu
			homeWorkTeacherSelectClassPopuWindow = new HomeWorkTeacherSelectClassPopuWindow(getActivity(), this);
			//学生grid适配器
			homeWorkClassListAdapter = new HomeWorkClassListAdapter(getActivity(),mPublishTaskBean.getReceipt(),mPublishTaskBean.getTaskType());
			//点击数据监听
			homeWorkClassListAdapter.setOnStudentHomeWorkInfoListener(new HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener() {
				@Override
				public void onStudentHomeWorkInfo(StudentHomeWorkInfo mStudentHomeWorkInfo,ArrayList<StudentHomeWorkInfo> studentHomeWorkList) {
					//判断学生是否完成作业
					if(!mStudentHomeWorkInfo.getStatus().equals("0")){
						Bundle bundle = new Bundle();
						bundle.putSerializable("StudentHomeWorkInfo", mStudentHomeWorkInfo);
						bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
						bundle.putSerializable("StudentBeanList", studentHomeWorkList);
						// Task types 2 and 4 open the answer screen under request code 28. Version
						// 0 uses HomeWorkDoObjectiveActivity and any other version uses
						// DoHomeworkEvaluatingActivity. onActivityResult reloads only for
						// TeacherCheckStudentDetailHomeWorkActivity.ActivityResultCode.
						if (mPublishTaskBean.getTaskType() == 2 || mPublishTaskBean.getTaskType()==4) {
							
							if (mPublishTaskBean.getVersion() == 0) {

								openActivityForResult(HomeWorkDoObjectiveActivity.class,bundle, 28);
							} else {

								openActivityForResult(DoHomeworkEvaluatingActivity.class,bundle, 28);
							}

						} else {

							
							//打开学生详情
							openActivityForResult(TeacherCheckStudentDetailHomeWorkActivity.class,bundle, TeacherCheckStudentDetailHomeWorkActivity.ActivityResultCode);
						}
					}
					
				}
			});
			//载入适配器
			homeworkStudentListView.setAdapter(homeWorkClassListAdapter);
			//加载失败，重新获取
			mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initGroupClass();
				}
			});
			//加载学生作业状态失败
			mStudentLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getStudentHomeWorkState();
				}
			});
			//学生刷新
			mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// Pull-down stamps the current date and time, abbreviated, as the
							// last-updated label, then refetches. Pull-up is left empty. Every
							// path that ends a fetch calls onRefreshComplete, so the spinner
							// stops.
							String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							getStudentHomeWorkState();
						}
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {

						}
				});
		}
	 /**获取班级组信息*/
		private void initGroupClass() {
			// The request object is built once and reused. releaseResources nulls it, so the next
			// call builds a fresh one.
			if(mGetGroupClassBean==null){
				mGetGroupClassBean = new GetGroupAndClass(getActivity(),this);
			}
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("加载班级信息...");
			// 根据 作业编号  学科编号 查询班级组
			//查询老师对当前作业中的班级
			mGetGroupClassBean.getTaskClassGroupList(mPublishTaskBean.getTaskId(),mPublishTaskBean.getDisciplineCode());
		}
		@Override
		public void onFinish(String code, String message, List<GroupAndClassBean> classStudent) {
			// Both loading views are hidden first. "-2" shows a fixed toast and "-1" shows the
			// server message. Any other code except "0" just leaves the view hidden.
			mPullToRefreshScrollView.onRefreshComplete();
			mLoadingCommonView.setVisibility(View.GONE);
			if (code.equals("-2")){
				CommonUtils.showShortToast(getActivity(), "没有查询到你的学生信息");
			}
			if (code.equals("-1")){
				CommonUtils.showShortToast(getActivity(), message);
			}
			if (code.equals("0")) {
				if(classStudent!=null&&classStudent.size()!=0){
					//设置班级数据
					groupAndClassBeanList.clear();
					groupAndClassBeanList.addAll(classStudent);
					//默认选中第一个班级
					groupAndClassBean = groupAndClassBeanList.get(0);
					//设置班级名称
					className.setText(groupAndClassBean.getClassName());
					//查询完成学生作业状态
					getStudentHomeWorkState();
					//显示作业统计
					if (mPublishTaskBean.getTaskType() == 2 || mPublishTaskBean.getTaskType()==4) {
						jobStatisticsBtn.setVisibility(View.VISIBLE);
					}
					
				}else{
					
					CommonUtils.showShortToast(getActivity(), "没有查询到你的学生信息");
				}
			}
		}
		 
		 /**重新查询学生完成作业状态*/
			public void clearStudentHomeWorkState(){
				
				//已选择班级时才重新查询
				if(groupAndClassBean!=null){
					//清理列表
					homeWorkClassListAdapter.clear();
					//查询完成学生作业状态
					getStudentHomeWorkState();
				}
			}
			/**获取学生完成作业情况*/
			public void getStudentHomeWorkState(){
				// Grade "1" or "2" switches the wording from homework to practice. The loading
				// view is shown before the null check, so the early return must hide it again.
				mStudentLoadingCommonView.setVisibility(View.VISIBLE);
				UserModule userModule = getUserModule();
				if(userModule.getGrade().equals("1")||userModule.getGrade().equals("2")){
					mStudentLoadingCommonView.setLoadingState("正在加载学生练习状态信息...");
				}else{
					mStudentLoadingCommonView.setLoadingState("正在加载学生作业状态信息...");
				}
				//判断班级（组）不为空
				if(groupAndClassBean==null){
					mPullToRefreshScrollView.onRefreshComplete();
					mStudentLoadingCommonView.setVisibility(View.GONE);
					CommonUtils.showShortToast(getActivity(), "您还没有选择班级");
					return ;
				}
				//实例化查询学生作业状态实体类
				if(mGetStudentDoHomeWorkState==null){
					mGetStudentDoHomeWorkState = new GetStudentDoHomeWorkState(getActivity());
					mGetStudentDoHomeWorkState.setGetStudentDoHomeWorkStateListener(this);
				}
				
				// The query is keyed by task id, class id, group id and discipline code, and the
				// answer comes back through onStudentDoHomeWorkStateFinish.
				mGetStudentDoHomeWorkState.getTeacherLookStudentTaskList(mPublishTaskBean.getTaskId(), groupAndClassBean.getClassId(), groupAndClassBean.getGroupId(), mPublishTaskBean.getDisciplineCode());
			}
			@Override
			public void onStudentDoHomeWorkStateFinish(String code,String message,StudentHomeWorkBean mStudentHomeWorkBean) {
				// The view is hidden first and shown again only for an outcome that needs it: "-2"
				// gives a no-data state, while "-1" or "0" with a null bean gives an error state
				// with the message.
				mPullToRefreshScrollView.onRefreshComplete();
				mStudentLoadingCommonView.setVisibility(View.GONE);
				if (code.equals("-2")){
					mStudentLoadingCommonView.setVisibility(View.VISIBLE);
					UserModule userModule = getUserModule();
					if(userModule.getGrade().equals("1")||userModule.getGrade().equals("2")){
						mStudentLoadingCommonView.setNodataState(-1, "没有查询到练习分组信息");
					}else{
						mStudentLoadingCommonView.setNodataState(-1, "没有查询到作业分组信息");
					}
					
				}
				if (code.equals("-1")){
					mStudentLoadingCommonView.setVisibility(View.VISIBLE);
					mStudentLoadingCommonView.setErrorState(-1, message);
				}
				if (code.equals("0")) {
					
					if(mStudentHomeWorkBean!=null){
						// statisticState follows the finished count of the latest result.
						statisticState = mStudentHomeWorkBean.getHomeworkFinishNumber()>0;
						// The flag is recomputed from each result. Switching from a class where 3
						// finished to one where 0 did turns it false, and the statistics button
						// then only shows a toast.
						homeWorkClassListAdapter.setStudentDoHomeWorkState(mStudentHomeWorkBean);		
					}else{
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
			@Override
			public void releaseResources() {
				// Both pending requests are cancelled and dropped, and initGroupClass and
				// getStudentHomeWorkState recreate them on next use.
				if(mGetGroupClassBean!=null){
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
				case R.id.teacher_homework_state_class_view:
					// When no classes have loaded yet, the tap restarts the class query instead of
					// opening the popup.
					if(groupAndClassBeanList!=null&&groupAndClassBeanList.size()!=0){
						//弹出popu
						if(homeWorkTeacherSelectClassPopuWindow!=null){
							//配置参数，弹出班级选择
							homeWorkTeacherSelectClassPopuWindow.showGroupAndClassBeanList(classNameView,groupAndClassBeanList);
						}
					}else{
						initGroupClass();
						CommonUtils.showShortToast(getActivity(),"正在加载班级信息，请稍后...");
					}
					break;
				case R.id.job_statistics_btn:
					if(statisticState){
						// The statistics screen receives the current class and the assignment
						// under the same keys used elsewhere in this fragment.
						Bundle pbundle = new Bundle();
						pbundle.putSerializable("GroupAndClassBean", groupAndClassBean);
						pbundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
						openActivity(HomeWorkStatisticalThreeTypeActivity.class, pbundle);
					}else{
						CommonUtils.showShortToast(getActivity(),"目前没有人完成作业");
					}
					break;
				default:
					break;
				}
			}
			
			
			@Override
			public void onHomeWorkClassGridItemClick(GroupAndClassBean groupAndClassBean) {
				if(groupAndClassBean!=null){
					//是否和之前选择一样
					if(this.groupAndClassBean==null||!groupAndClassBean.getClassId().equals(this.groupAndClassBean.getClassId())||!groupAndClassBean.getGroupId().equals(this.groupAndClassBean.getGroupId())){
						this.groupAndClassBean = groupAndClassBean;
						//清理列表
						homeWorkClassListAdapter.clear();
						//查询完成学生作业状态
						getStudentHomeWorkState();
					}
				}else{
					// A null pick clears the selection, so getStudentHomeWorkState then hides its
					// loading view and shows the "no class chosen" toast.
					this.groupAndClassBean = groupAndClassBean;
					//清理列表
					homeWorkClassListAdapter.clear();
					//查询完成学生作业状态
					getStudentHomeWorkState();
				}
				
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,Intent data) {
				// Only a RESULT_OK return from the student detail screen triggers a reload,
				// through clearStudentHomeWorkState.
				if(resultCode == Activity.RESULT_OK){
					switch (requestCode){
					case TeacherCheckStudentDetailHomeWorkActivity.ActivityResultCode:
						clearStudentHomeWorkState();
						break;
					}
				}
			}
			@Override
			public void OnClassItemClick(GroupAndClassBean groupAndClassBean) {
				// A popup pick always reloads, even when it is the class already shown, and
				// updates the name label.
				this.groupAndClassBean = groupAndClassBean;
				//设置班级名称
				className.setText(groupAndClassBean.getClassName());
				//清理列表
				homeWorkClassListAdapter.clear();
				//查询完成学生作业状态
				getStudentHomeWorkState();
			}
}
