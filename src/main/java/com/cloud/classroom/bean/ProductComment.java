/*
 * Read-only serializable record of a comment's user name, content and start page; it has getters
 * but no setters.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ProductComment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName = "";
	private String content = "";
	private int startPage = 0;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public int getStartPage() {
		return startPage;
	}
}
