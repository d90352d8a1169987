/*
 * Represents one dictionary entry and, through dicList, its child entries of the same type, so
 * nested JSON maps to a tree of DictionaryBean objects. pcode, pname and plevel come from JSON
 * keys of the same names.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DictionaryBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String dicCode;
	
	private String dicDesc;
	
	private String dicName;
	
	private String dicStatu;
	
	private String dicType;

	@SerializedName(value = "plevel")
	private String plevel;
	
	@SerializedName(value = "pname")
	private String pname;

	@SerializedName(value = "pcode")
	private String pcode;
	
	/**
	 * Child entries are read from the JSON key dicList; the list stays empty when that key is
	 * absent, since it is created up front.
	 */
	@SerializedName(value="dicList")
	private ArrayList<DictionaryBean> mChilderDataList = new ArrayList<>();
	
	
	/**
	 * Creates the child list so that getChilderDataList returns a list, not null, before any data
	 * arrives.
	 */
	public DictionaryBean() {
		super();
		mChilderDataList = new ArrayList<>();
	}

	public ArrayList<DictionaryBean> getChilderDataList() {
		return mChilderDataList;
	}

	public void setChilderDataList(ArrayList<DictionaryBean> mChilderDataList) {
		this.mChilderDataList = mChilderDataList;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPlevel() {
		return plevel;
	}

	public void setPlevel(String plevel) {
		this.plevel = plevel;
	}

	/**
	 * Sets only the five dic fields; the child list comes from its initializer and the three p
	 * fields stay null.
	 */
	public DictionaryBean(String dicCode, String dicDesc, String dicName,
			String dicStatu, String dicType) {
		super();
		this.dicCode = dicCode;
		this.dicDesc = dicDesc;
		this.dicName = dicName;
		this.dicStatu = dicStatu;
		this.dicType = dicType;
	}

	public String getDicCode() {
		return dicCode;
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	public String getDicDesc() {
		return dicDesc;
	}

	public void setDicDesc(String dicDesc) {
		this.dicDesc = dicDesc;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public String getDicStatu() {
		return dicStatu;
	}

	public void setDicStatu(String dicStatu) {
		this.dicStatu = dicStatu;
	}

	public String getDicType() {
		return dicType;
	}

	public void setDicType(String dicType) {
		this.dicType = dicType;
	}


	
}
