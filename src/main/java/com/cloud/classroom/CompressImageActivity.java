/*
 * Shows a picked image at full size and hands the caller either that image's own path or the path
 * of a smaller re-encoded copy. onCreate reads the path from the intent extras and finishes at
 * once with an empty path when the file does not exist. The "完成" title button decides by the
 * checkbox: checked returns the original path, and unchecked starts compressBitmapToFile on a
 * worker thread. That thread reports through mhandler, so handleMessage runs on the main thread
 * and calls setActivityResult. The back key starts the same compression instead of cancelling.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.PictureUtils;
import com.melvoza.phone.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片压缩
 *
 */
public class CompressImageActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Both keys are used twice: to read the incoming extras and to build the result bundle, so the
	 * caller reads the result under the same names.
	 */
	public static final String CompressFilePath = "CompressFilePath";
	public static final String CompressOriginType = "CompressOriginType";
	private String filePath = "";
	/**
	 * Echoed back unchanged in the result; it stays -1 only when the extras lack the path key,
	 * since Bundle.getInt gives 0 for a missing type key.
	 */
	private int compressOriginType = -1;
	public static final int ActivityResultCode = 5;

	public static final int CompressFileSize_MAX = 150 * 1024;

	private PhotoView mCompressImage;
	private TextView mOriginSize;
	private CheckBox mOriginChecked;

	/**
	 * Written by the worker thread before it sends message 0, and read in handleMessage only after
	 * that message arrives.
	 */
	private String resultFilePath = "";

	private Handler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so messages sent from the worker thread are handled on the
		// UI thread by this activity's handleMessage.
		mhandler = new Handler(this);
		setContentView(R.layout.compressimage);
		initTitleBar();
		setTitle("图片压缩");
		setTitleRightText("完成");
		setTitleLeftImage(R.drawable.titlebar_back);
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOriginChecked.isChecked()) {
					setActivityResult(filePath);
				} else {
					compressBitmapToFile();
				}
			}
		});
		initView();
		// On failure the activity finishes right away with RESULT_OK and an empty path, so the
		// caller has to check the path, not the result code.
		if (!checkBundleExtras()) {
			setActivityResult("");
		} else {
			loadBigBitmap();
			File file = new File(filePath);
			// The label shows the original file's length as formatted by convertStorage, next to
			// the checkbox that keeps the original.
			String fileSize = CommonUtils.convertStorage(file.length());
			mOriginSize.setText("原图(" + fileSize + ")");
		}
	}

	private void initView() {
		mCompressImage = (PhotoView) findViewById(R.id.compress_file_image);
		mOriginSize = (TextView) findViewById(R.id.compress_file_origin_size);
		mOriginChecked = (CheckBox) findViewById(R.id.compress_file_origin_checked);
	}

	public boolean checkBundleExtras() {
		boolean result = false;
		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				if (bundle.containsKey(CompressFilePath)) {
					filePath = bundle.getString(CompressFilePath);
					compressOriginType = bundle.getInt(CompressOriginType);
				}
				// The file is checked even when the key was absent, in which case filePath keeps
				// its initial value; only an existing file makes the method return true.
				File file = new File(filePath);
				if (file != null && file.exists()) {
					result = true;
				}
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

	private void compressBitmapToFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The output path is chosen, the image decoded within 800 and 640, and the
					// result written, all off the UI thread; any exception sends -1, which shows a
					// toast and leaves the activity open.
					resultFilePath = CommonUtils.getThumbnailsBitmapFilePath();
					Bitmap bmp = PictureUtils.getBitmapFromFile(filePath,
							800,
							640);
					PictureUtils.bitmapToFile(bmp, resultFilePath);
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
		// 0 returns the new path and finishes; -1 only shows a toast, so the user can try again.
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
		// Back is consumed and runs the same compression as an unchecked "完成", so leaving by back
		// returns a compressed copy whatever the checkbox says.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			compressBitmapToFile();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The parameter hides the field of the same name; every exit, including the empty-path one,
	 * reports RESULT_OK.
	 */
	private void setActivityResult(String filePath) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt(CompressOriginType, compressOriginType);
		bundle.putString(CompressFilePath, filePath);
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}

	private void loadBigBitmap() {
		UrlImageViewHelper.setUrlDrawable(this, mCompressImage, filePath,
				R.drawable.role_student,
				UrlImageViewHelper.ImageNormalType);
	}

}
