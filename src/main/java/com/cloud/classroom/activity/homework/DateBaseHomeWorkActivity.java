/*
 * Lets a teacher pick question-bank topics for a homework and returns the picks to the caller.
 * onCreate reads the homework type, class info and preset topic list from the launching Intent,
 * then sets up the title bar and hosts an ObjectiveDataBaseHomeWorkFragment built from those three
 * values. Pressing the right-hand "完成" title action asks the fragment for its selection and, if it
 * is non-empty, sends it back as the "SelectedTopicBeanList" extra with RESULT_OK.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.homework.fragments.ObjectiveDataBaseHomeWorkFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 题库布置选题界面
 */
public class DateBaseHomeWorkActivity extends BaseActivity {
	
	public static final int ActivityResultCode = 81;
	
	/**
	 * Stays -1 when the Intent has no HomeWorkType extra, and the list below stays empty when no
	 * DataBaseList extra is given.
	 */
	private int homeWorkType = -1;
 	private TeacherClassInfoBean teacherClassInfoBean;
 	private ArrayList<DataBaseTopicBean> dataBaseList = new ArrayList<DataBaseTopicBean>();
	private ObjectiveDataBaseHomeWorkFragment objectiveDataBaseHomeWorkFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_homework_layout);
		
		// Extras must be read before initView, because the fragment is created from these fields.
		getBundleExtras();
		
		initTitleBar();
		
		initView();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
	
	private void getBundleExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("HomeWorkType")){
				homeWorkType = bundle.getInt("HomeWorkType");
			}
			
			if(bundle.containsKey("TeacherClassInfoBean")){
				teacherClassInfoBean = (TeacherClassInfoBean) 
						bundle.getSerializable("TeacherClassInfoBean");
			}
			if (bundle.containsKey("DataBaseList")) {
				dataBaseList = (ArrayList<DataBaseTopicBean>) 
						bundle.getSerializable("DataBaseList");
			}
		}
	}
	
	private void initView(){
		setTitle("题库");
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		setTitleRightText("完成");
		setTitleRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(objectiveDataBaseHomeWorkFragment != null){
					ArrayList<DataBaseTopicBean> selectedObjectiveList = 
							objectiveDataBaseHomeWorkFragment.getSelectedObjective();
					// With nothing selected a toast is shown and the activity stays open;
					// otherwise the selection becomes the result and the activity finishes.
					if(selectedObjectiveList.size() == 0){
						CommonUtils.showShortToast(DateBaseHomeWorkActivity.this, "您没有选择题目");
					}else{
			 			Intent it = new Intent();
						Bundle b = new Bundle();
						b.putSerializable("SelectedTopicBeanList", selectedObjectiveList);
						it.putExtras(b);
						setResult(RESULT_OK, it);
						finish();
					}
				}
			}
		});
		
		// After recreation the FragmentManager has already restored the fragment, so it is reused
		// instead of adding a second one; the click listener is set before this early return, so
		// it works in both cases.
		objectiveDataBaseHomeWorkFragment = (ObjectiveDataBaseHomeWorkFragment) getSupportFragmentManager().findFragmentById(R.id.database_fragment_cotainer);
		if (objectiveDataBaseHomeWorkFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		objectiveDataBaseHomeWorkFragment = ObjectiveDataBaseHomeWorkFragment.newInstance(
					homeWorkType, teacherClassInfoBean, dataBaseList);
		ft.add(R.id.database_fragment_cotainer, objectiveDataBaseHomeWorkFragment);
		ft.commitAllowingStateLoss();
	}

}
