/*
 * Serializable section of a reading page: an index, an audio URL and a box stored as left, top,
 * width and height.
 */
package com.cloud.classroom.bean;

import android.graphics.RectF;
import java.io.Serializable;

public class ReadingPageSectionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int index = 0;
	private String audioUrl = "";
	private float left = 0;
	private float top = 0;
	private float width = 0;
	private float height = 0;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public RectF getRectF() {
		// Converts the size into edges. Example: left 10, top 20, width 30, height 40 gives
		// RectF(10, 20, 40, 60). A new RectF is built on each call, so changing it does not touch
		// this bean.
		return new RectF(left, top, left + width, top + height);
	}
}
