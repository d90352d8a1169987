package com.cloud.classroom.bean;

import java.io.Serializable;

public class HotKeyWordBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String keyWord = "";

	/** The hot word itself, which the search screen shows as a tag. */
	@Override
	public String toString() {
		return keyWord;
	}
}
