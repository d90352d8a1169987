/*
 * Loads an image from a path given in the extras, shows it in a CropImageView with a crop frame of
 * cropSize by cropSize, and returns the path of the saved crop. Saving runs on a worker thread
 * that takes the cropped bitmap from the view, writes it to a new path and posts 0 or -1 to
 * mhandler. handleMessage, on the main thread, dismisses the progress dialog and then either
 * returns the path or shows a toast. Both the title-bar back and the back key finish with an empty
 * path under RESULT_OK.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.ui.CropImageView;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.PictureUtils;
import com.melvoza.phone.R;

public class CropImageActivity extends BaseActivity implements Handler.Callback {

	public static final String CropFilePath = "CropFilePath";
	public static final String CropSize = "CropSize";
	private String filePath = "";
	/**
	 * Evaluates to 65 (5 × 13), which differs from CompressImageActivity's code of 5.
	 */
	public static final int ActivityResultCode = 5 * 13;

	private CropImageView mCropImageView;

	private String resultFilePath = "";

	private Handler mhandler;

	/**
	 * Used as both frame dimensions when the extras do not supply CropSize together with
	 * CropFilePath.
	 */
	private int cropSize = 150;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mhandler = new Handler(this);
		setContentView(R.layout.cropimage);
		initTitleBar();
		setTitle("裁剪头像");
		setTitleRightText("裁剪");
		setTitleLeftImage(R.drawable.titlebar_back);
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setActivityResult("");
			}
		});
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBitmapToFile();
			}
		});
		// The return value is ignored; with missing extras, filePath keeps its initial value and
		// cropSize stays 150.
		checkBundleExtras();
		mCropImageView = (CropImageView) findViewById(R.id.cropImg);
		// The image is decoded with the screen width passed for both bounds, so it fits the
		// display before it is shown for cropping.
		Bitmap mPhoto = PictureUtils.getBitmapFromFile(filePath,
				CommonUtils.getDisplayMetricsWidth(this),
				CommonUtils.getDisplayMetricsWidth(this));
		BitmapDrawable drawable = new BitmapDrawable(mPhoto);
		mCropImageView.setDrawable(drawable, cropSize, cropSize);
	}

	public boolean checkBundleExtras() {
		boolean result = false;
		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				// Both keys must be present; if only one is there, neither value is applied.
				if (bundle.containsKey(CropFilePath) && bundle.containsKey(CropSize)) {
					filePath = bundle.getString(CropFilePath);
					cropSize = bundle.getInt(CropSize);
				}
				// True whenever a bundle exists, even if neither key was found.
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

	private void saveBitmapToFile() {
		// The dialog is shown before the thread starts, and handleMessage dismisses it on both
		// outcomes.
		showProgressDialog(this, "正在保存图片,请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap mPhoto = mCropImageView.getCropImage();
					// The crop is taken and written off the UI thread, and the path is stored in
					// the field before message 0 is posted.
					resultFilePath = CommonUtils.getBitmapFilePath();
					PictureUtils.bitmapToFile(mPhoto, resultFilePath);
					mhandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					mhandler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		dismissProgressDialog();
		switch (msg.what) {
		case 0:
			setActivityResult(resultFilePath);
			break;
		case -1:
			CommonUtils.showShortToast(this, "图片保存失败");
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setActivityResult("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the path goes back, under CropFilePath; an empty string means nothing was cropped.
	 */
	private void setActivityResult(String filePath) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(CropFilePath, filePath);
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}
}
