/*
 * Serializable pairing of a textbook chapter and a product resource plus a duration, used to pick
 * the MP3 to play. It prefers a cached local copy of the chapter's audio when present, and
 * otherwise falls back to the chapter's own getMp value.
 */
package com.cloud.classroom.audiorecord;

import android.text.TextUtils;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 本地mp3文件
 */
public class MP3FileBean implements Serializable {
	/**
	 * Fixed so the serialized form does not depend on a computed ID.
	 */
	private static final long serialVersionUID = -1186585508316424858L;
	private ProductResourceBean mProductResourceBean;
	private TextBookChapterBean mTextBookChapterBean;
	private long duration = 0;

	public MP3FileBean(TextBookChapterBean mTextBookChapterBean, ProductResourceBean mProductResourceBean) {
		this.mTextBookChapterBean = mTextBookChapterBean;
		this.mProductResourceBean = mProductResourceBean;
	}

	public void setTextBookChapterBean(TextBookChapterBean mTextBookChapterBean) {
		this.mTextBookChapterBean = mTextBookChapterBean;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * A null product resource gives an empty description, whereas the chapter must be non-null for
	 * the path methods.
	 */
	public String getMp3Des() {
		return mProductResourceBean == null ? "" : mProductResourceBean.getProductName();
	}

	/**
	 * Writes the same field as setDuration, widening the int.
	 */
	public void setMP3Duration(int duration) {
		this.duration = duration;
	}

	public long getMP3Duration() {
		return duration;
	}

	public String getMp3PlayUrl() {
		String mp3Url = getResourceFilePath();
		if (TextUtils.isEmpty(mp3Url)) {
			mp3Url = mTextBookChapterBean.getMp();
		}
		return mp3Url;
	}

	public String getResourceFilePath() {
		// Builds the cache path for the chapter's getMp value under the listen category. An empty
		// string is returned when no file exists there.
		String filePath=CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(),"listen");
		File file=new File(filePath);
		if(file==null||!file.exists())
		{
			filePath="";
		}
		return filePath;
	}
	public TextBookChapterBean getTextBookChapterBean() {
		return mTextBookChapterBean;
	}

	public void setProductResourceBean(ProductResourceBean mProductResourceBean) {
		this.mProductResourceBean = mProductResourceBean;
	}

	public ProductResourceBean getProductResourceBean() {
		return mProductResourceBean;
	}
}
