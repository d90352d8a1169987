package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Serializable line segment from (startX, startY) to (endX, endY) with a correctness flag that
 * starts true; all fields are public and mutable.
 */
public class LinkViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public boolean isCorrect = true;

	public LinkViewBean(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}
}
