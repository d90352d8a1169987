/*
 * Read-only serializable pair of a unit name and the page it starts on.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ReadingUnitBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private int startPage = 0;

	public String getName() {
		return name;
	}

	public int getStartPage() {
		return startPage;
	}
}
