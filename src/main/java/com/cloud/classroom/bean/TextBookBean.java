/*
 * Serializable textbook record with id, name, text, icon, book type, grade, discipline, text name,
 * a count and a local flag. text has no plain getter; it is read back only through
 * getURLDecoderText, which URL-decodes it.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.net.URLDecoder;

public class TextBookBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String text = "";
	private String icon = "";
	private String bookType = "";
	private String gradeName = "";
	private String disciplineName = "";
	private String textName = "";
	private String nums = "";
	private boolean isLocal = false;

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

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getDisciplineName() {
		return disciplineName;
	}

	public String getTextName() {
		return textName;
	}

	public String getNums() {
		return nums;
	}

	public void setLocal(boolean local) {
		this.isLocal = local;
	}

	public String getURLDecoderText() {
		try {
			// Decodes as UTF-8: "+" becomes a space and each %XX sequence becomes a byte. Example:
			// "a%20b+c" gives "a b c".
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			// Any exception, such as a malformed % sequence or a null text, returns the stored
			// text unchanged instead of failing.
			return text;
		}
	}
}
