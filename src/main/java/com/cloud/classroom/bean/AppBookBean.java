/*
 * Serializable holder pairing a source id with its display name; both fields start as empty
 * strings, so a new instance never returns null.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class AppBookBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sourceId = "";
	private String sourceName = "";

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
