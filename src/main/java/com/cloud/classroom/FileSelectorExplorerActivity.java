/*
 * Lets the user pick files through a FileExplorerGridFromCourseFragment and returns their paths.
 * checkBundleExtras reads the category, the selection limit, the preselected paths and the title
 * from the extras, and with no extras at all the activity shows a toast and finishes. The fragment
 * reports its selection count through checkedFilePath, which relabels the confirm button as
 * count/limit. The confirm button returns the fragment's selected paths under "result" with
 * RESULT_OK.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.fragments.FileExplorerGridFromCourseFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 文件选择
 *
 */
public class FileSelectorExplorerActivity extends BaseActivity implements
		FileExplorerGridFromCourseFragment.FileExplorerGridFragmentListener {

	private FileExplorerGridFromCourseFragment mFileExplorerListFragment;
	/**
	 * Stays 0 when the extras carry no FileCategoryType.
	 */
	private int mFileCategory;
	/**
	 * Kept at 1 when LimitNumber is absent, so the button first reads "确认(0/1)".
	 */
	private int mLimitNumber = 1;
	private String mTitle = "文件选择";
	private ArrayList<String> mInitFilePathList = new ArrayList<String>();
	public static final String Title = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_file_explorer);
		initTitleBar();
		setTitleLeftWithArrowBack(getString(R.string.back));
		if (checkBundleExtras()) {
			initView();
		} else {
			CommonUtils.showShortToast(this, "请传递文件类型");
			finish();
		}
		// The label starts at zero selected; for example, a limit of 3 gives "确认(0/3)".
		setTitleRightButton(R.drawable.button_blue_bg, "确认(0/" + mLimitNumber
				+ ")", "#ffffff");
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list comes straight from the fragment, so it holds whatever selection the
				// grid has at the moment of the tap.
				ArrayList<String> mFilePathList = mFileExplorerListFragment
						.getSelectFilePathList();
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("result", mFilePathList);
				it.putExtras(bundle);
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	private void initView() {
		setTitle(mTitle);
		// A restored fragment is reused as it is; the category, limit and initial paths are passed
		// only when a new one is created.
		mFileExplorerListFragment = (FileExplorerGridFromCourseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.image_file_explorer);
		if (mFileExplorerListFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mFileExplorerListFragment = FileExplorerGridFromCourseFragment
				.newInstance(mFileCategory, mLimitNumber, mInitFilePathList);
		ft.add(R.id.image_file_explorer, mFileExplorerListFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

	public boolean checkBundleExtras() {
		boolean result = false;
		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("FileCategoryType")) {
					mFileCategory = bundle
							.getInt("FileCategoryType");
				}
				if (bundle.containsKey("LimitNumber")) {
					mLimitNumber = bundle
							.getInt("LimitNumber");
				}
				if (bundle.containsKey("FilePathList")) {
					// Replaces the empty default list with the caller's preselected paths.
					mInitFilePathList = bundle
							.getStringArrayList("FilePathList");
				}
				if (bundle.containsKey(Title)) {
					mTitle = bundle.getString(Title);
				}
				// True whenever a bundle exists, even one with none of these keys; only missing
				// extras make the activity finish.
				result = true;
			}
		}
		return result;
	}

	@Override
	public void checkedFilePath(int size) {
		// Called by the fragment as the selection changes; for example, 2 chosen with a limit of 5
		// shows "确认(2/5)".
		setTitleRightButton(R.drawable.button_blue_bg, "确认(" + size + "/"
				+ mLimitNumber + ")", "#ffffff");
	}

}
