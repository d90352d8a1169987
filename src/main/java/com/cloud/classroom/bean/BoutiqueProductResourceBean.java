/*
 * Serializable group of product resources under one title; the list starts empty and the getter
 * returns the live list, so edits by callers change this bean.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoutiqueProductResourceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	private List<ProductResourceBean> productResourceList = new ArrayList<ProductResourceBean>();

	public String getTitle() {
		return title;
	}

	public List<ProductResourceBean> getProductResourceList() {
		return productResourceList;
	}
}
