package com.cloud.classroom.upload;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadFileJob implements Serializable {

	private static final long serialVersionUID = -330825189113742513L;
	private UpLoadFileBean mFileBean;
	private int mProgress;
	private UploadJobListener mListener;
	private long mTotalSize, mUploadedSize;
	private HttpUtils mHttpUtils;

	/**
	 * Progress starts at 0, and both sizes stay 0 until postSingleFile or onLoading sets them.
	 */
	public UpLoadFileJob(UpLoadFileBean mFileBean) {
		this.mFileBean = mFileBean;
		mProgress = 0;
	}

	public UpLoadFileBean getFileBean() {
		return mFileBean;
	}

	public void setListener(UploadJobListener listener) {
		mListener = listener;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
	}

	public void setTotalSize(long totalSize) {

		mTotalSize = totalSize;

	}

	public String getTotalSize() {
		return CommonUtils.convertStorage(mTotalSize);

	}

	/**
	 * Progress is a whole percent of the total: 512 of 2048 bytes gives 100*512/2048 = 25.
	 * Multiplying before dividing keeps the fraction, and a zero total gives 0 instead of dividing
	 * by zero.
	 */
	public void setUploadedSize(long uploadedSize) {
		mUploadedSize = uploadedSize;

		if (mTotalSize == 0L) {
			setProgress(0);
		} else {
			setProgress((int) (100 * mUploadedSize / mTotalSize));

		}

	}

	public String getUploadedSize() {
		return CommonUtils.convertStorage(mUploadedSize);

	}

	private String errorStr;

	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

	public String getErrorStr() {
		return errorStr;
	}

	/**
	 * When the file does not exist nothing is sent and no callback fires, so the listener hears
	 * nothing and the bean keeps its state.
	 */
	public void postSingleFile() {
		File file = new File(mFileBean.getFilePath());
		if (file.exists()) {
			// send is asynchronous, so this method returns before any callback runs.
			mHttpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Seeds the total from the file length so getTotalSize has a value before the first
			// onLoading.
			mTotalSize = file.length();
			params.addBodyParameter("mediaFile", file);// 上传文件内容
			mHttpUtils.send(HttpRequest.HttpMethod.POST, mFileBean.getUrl(), params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					LogUtil.v("UpLoadFileJob onStart");
					mFileBean.setnState(UpLoadFileBean.UpLoadFileState.start);
					setProgress(0);
					if (mListener != null) {
						mListener.onStart(UpLoadFileJob.this);
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					LogUtil.v("UpLoadFileJob onProgress" + total + "---" + current);
					mFileBean.setnState(UpLoadFileBean.UpLoadFileState.uploading);
					setTotalSize(total);
					setUploadedSize(current);
					if (mListener != null) {
						mListener.onLoading(UpLoadFileJob.this, total, current);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.v("onSuccess" + responseInfo);
					// The thumbnail is deleted before the reply is parsed, so it goes even when
					// the reply later maps to "-1".
					deleteThumbnailsImage();
					mFileBean.setnState(UpLoadFileBean.UpLoadFileState.scuess);
					JSONObject jsonObject;
					try {
						// An unparsable reply is still reported through onSuccess, with "-1" and
						// an empty URL, not through onFailure.
						jsonObject = new JSONObject(responseInfo.result);
					} catch (JSONException e) {
						e.printStackTrace();
						if (mListener != null) {
							mListener.onSuccess(UpLoadFileJob.this, "-1", "");
						}
						return;
					}

					String resultCode = jsonObject.optString("resultCode");
					String fileUrl = jsonObject.optString("filePath");
					if (!TextUtils.isEmpty(fileUrl) && fileUrl.startsWith("http://")) {
						if (mListener != null) {
							mListener.onSuccess(UpLoadFileJob.this, resultCode, fileUrl);
						}
					} else {
						if (mListener != null) {
							mListener.onSuccess(UpLoadFileJob.this, "-1", "");
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String strMsg) {
					LogUtil.v("onFailure" + strMsg);
					errorStr = strMsg;
					mFileBean.setnState(UpLoadFileBean.UpLoadFileState.error);
					setErrorStr(strMsg);
					if (mListener != null) {
						mListener.onFailure(UpLoadFileJob.this, strMsg);
					}
				}
			});

		}
	}

	// 删除指定开头的图片
	protected void deleteThumbnailsImage() {
		try {
			File file = new File(mFileBean.getFilePath());
			if (file.exists()) {
				// Only files whose name starts with this prefix are removed; any other uploaded
				// file is kept.
				if (file.getName().startsWith("MOOC_Thumbnails_")) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
