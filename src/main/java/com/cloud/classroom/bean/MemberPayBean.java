package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Serializable membership offer: a code, a title and a sale price kept as a string, all defaulting
 * to empty.
 */
public class MemberPayBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mcode = "";
	private String title = "";
	private String salePrice = "";

	public String getMcode() {
		return mcode;
	}

	public String getTitle() {
		return title;
	}

	public String getSalePrice() {
		return salePrice;
	}
}
