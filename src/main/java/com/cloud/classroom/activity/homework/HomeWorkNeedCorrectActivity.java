/*
 * Shows a grid of students passed in under "StudentBeanList" and hands the tapped student back to
 * the caller. A tap puts that student under "StudentHomeWorkInfo" in the result intent with
 * RESULT_OK and finishes. The close button finishes without setting a result.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 需要批改的学生
 * 
 */
public class HomeWorkNeedCorrectActivity extends BaseActivity implements
		View.OnClickListener {
	private ArrayList<StudentHomeWorkInfo> studentBeanList;
	public static final int ActivityResultCode = 44;
	private GridView homeworkStudentGrid;
	private HomeWorkClassStudentGridAdapter mHomeWorkClassStudentGridAdapter;
	private ImageView closeActivity;
	private TextView title;

	public HomeWorkNeedCorrectActivity() {
		// Starts with an empty list so the adapter still gets a list when the extra is missing.
		studentBeanList = new ArrayList<StudentHomeWorkInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView so the adapter is built with the passed list.
		getExtraBundles();
		setContentView(R.layout.activity_homework_need_correct);
		initTitleBar();
		initView();
	}

	private void getExtraBundles() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("StudentBeanList")) {
			// 学生列表
			studentBeanList = (ArrayList<StudentHomeWorkInfo>) bundle
					.getSerializable("StudentBeanList");
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		homeworkStudentGrid = (GridView) findViewById(R.id.homework_student_grid);
		closeActivity = (ImageView) findViewById(R.id.close_activity);
		title = (TextView) findViewById(R.id.title);
		title.setText("需要批改的学生");
		closeActivity.setOnClickListener(this);
		mHomeWorkClassStudentGridAdapter = new HomeWorkClassStudentGridAdapter(
				this, studentBeanList, "#ffffff");
		mHomeWorkClassStudentGridAdapter
				.setOnStudentHomeWorkInfoListener(new HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener() {

					@Override
					public void onStudentHomeWorkInfo(
							StudentHomeWorkInfo studentHomeWorkInfo,
							ArrayList<StudentHomeWorkInfo> studentHomeWorkList) {
						// Only the tapped student is returned. The list argument is not used.
						Intent it = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("StudentHomeWorkInfo",
								studentHomeWorkInfo);
						it.putExtras(bundle);
						HomeWorkNeedCorrectActivity.this.setResult(
								RESULT_OK, it);
						finish();
					}
				});
		homeworkStudentGrid.setAdapter(mHomeWorkClassStudentGridAdapter);
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_activity:
			// No result is set here, so the caller sees the default cancelled result.
			finish();
			break;
		default:
			break;
		}
	}
}
