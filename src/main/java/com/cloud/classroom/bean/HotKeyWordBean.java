package com.cloud.classroom.bean;

import java.io.Serializable;

public class HotKeyWordBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String keyWord = "";

	public String getKeyWord() {
		return keyWord;
	}
}
