/*
 * Describes one attachment of a product and also tracks its local download. State and progress are
 * set by callers as a download runs, and getLocalFilePath maps the remote attachUrl to a path in
 * the local "microClass" cache. The two type pairs are stored as given, and nothing in this class
 * relates them to each other.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;

import java.io.Serializable;

public class ProductAttachInfoBean implements Serializable {
	private static final long serialVersionUID = 1096745217250234279L;
	private String id = "";
	private String productId = "";
	private String attachName = "";
	private String attachDesc = "";
	private String attachType = "";// 0:word 1:pdf 2:图片 3:音频 4:视频
	private String attachType2 = "";
	private String attachUrl = "";// 如果是0:word 1:pdf会有aviw或pdfh5
	private String fileType = "";
	private String fileType2 = "";
	private String createTime = "";
	private int mDownLoadState = 0;// 0 为初始状态 1为下载中 2为下载完成 -1下载失败
	/**
	 * -1 means no progress reported yet, and it is separate from mDownLoadState, which callers
	 * must update on their own.
	 */
	private int progress = -1;// 进度

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getDownLoadState() {
		return mDownLoadState;
	}

	public void setDownLoadState(int mDownLoadState) {
		this.mDownLoadState = mDownLoadState;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	public String getAttachDesc() {
		return attachDesc;
	}

	public void setAttachDesc(String attachDesc) {
		this.attachDesc = attachDesc;
	}

	public String getAttachType() {
		return attachType;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	public String getAttachType2() {
		return attachType2;
	}

	public void setAttachType2(String attachType2) {
		this.attachType2 = attachType2;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType2() {
		return fileType2;
	}

	public void setFileType2(String fileType2) {
		this.fileType2 = fileType2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns "" for a null or empty attachUrl. Otherwise it returns the cache path that
	 * getLocalCacheFilePath computes for the URL under the "microClass" folder name. The path is
	 * recomputed on each call and not stored.
	 */
	public String getLocalFilePath() {
		if(!TextUtils.isEmpty(attachUrl))
			return CommonUtils.getLocalCacheFilePath(attachUrl, "microClass");
		return "";
		
	}
}
