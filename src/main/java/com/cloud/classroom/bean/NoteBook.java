package com.cloud.classroom.bean;

import java.io.Serializable;

public class NoteBook implements Serializable{
	private static final long serialVersionUID = -3469454554814893272L;
	private int id;
	
	private String webtext;
	
	private String recordtime;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the webtext
	 */
	public String getWebtext() {
		return webtext;
	}

	/**
	 * @param edittext the webtext to set
	 */
	public void setWebtext(String edittext) {
		// The edittext argument is stored as webtext.
		this.webtext = edittext;
	}

	/**
	 * @return the recordtime
	 */
	public String getRecordtime() {
		return recordtime;
	}

	/**
	 * @param recordtime the recordtime to set
	 */
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	public NoteBook(int id, String edittext, String recordtime) {
		this.id = id;
		this.webtext = edittext;
		this.recordtime = recordtime;
	}

	/**
	 * No field has an initializer, so webtext and recordtime stay null until they are set.
	 */
	public NoteBook() {
	
	}
	
}
