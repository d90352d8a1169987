/*
 * Serializable pair of a page value and a sound URL, both empty by default.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class PdfBookSoundBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String page = "";
	private String soundUrl = "";
}
