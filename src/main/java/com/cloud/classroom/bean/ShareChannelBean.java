/*
 * Serializable share target with an id, a display name and an int icon, all of them readable and
 * writable.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ShareChannelBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * Held as an int rather than a URL; zero until setIcon is called.
	 */
	private int icon = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
