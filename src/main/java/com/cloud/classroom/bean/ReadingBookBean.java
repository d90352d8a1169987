/*
 * Holds one reading book as Gson reads it from JSON: its id, name, press and subject, the units
 * under "units" and the pages under "pages". Page lookups count through the current order of the
 * page list, and sortPageNumber puts that list in ascending page-number order.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadingBookBean implements Serializable {

	private static final long serialVersionUID = 2018903395782049024L;

	/**
	 * Read from the JSON key "_id" and exposed through getBookId and setBookId.
	 */
	private String _id = "";
	private String name = "";
	private String press = "";
	private String subject = "";
	@SerializedName("units")
	private ArrayList<ReadingUnitBean> unitList = new ArrayList<ReadingUnitBean>();
	@SerializedName("pages")
	private List<ReadingPageBean> pageList = new ArrayList<ReadingPageBean>();

	public String getBookId() {
		return _id;
	}

	public void setBookId(String bookId) {
		this._id = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public ArrayList<ReadingUnitBean> getUnitList() {
		return unitList;
	}

	/**
	 * Copies into the existing list, so a list obtained earlier from getUnitList sees the new
	 * units. setPageList instead replaces the reference.
	 */
	public void setUnitList(List<ReadingUnitBean> unitList) {
		this.unitList.clear();
		this.unitList.addAll(unitList);
	}
	
	public List<ReadingPageBean> getPageList()
	{
		return pageList;
	}
	
	public void setPageList(List<ReadingPageBean> pageList)
	{
		this.pageList = pageList;
	}
	
	/**
	 * Returns the position in pageList of the first page whose number equals the unit's start
	 * page, or pageList.size() when none matches. Example: pages numbered 3, 4, 5 with start page
	 * 5 give 2.
	 */
	public int getReadingPage(ReadingUnitBean readingUnitBean)
	{
		int page = 0;
		for(ReadingPageBean readingPageBean:pageList)
		{
			if(readingPageBean.getPageNumber()==readingUnitBean.getStartPage())
			{
				break;
			}else{
				page++;
			}
			
		}
		return page;
	}

	public void sortPageNumber() {
		Comparator<ReadingPageBean> comparator = new Comparator<ReadingPageBean>() {
			@Override
			public int compare(ReadingPageBean page1, ReadingPageBean page2) 
			{
				return page1.getPageNumber()-page2.getPageNumber();
			}
		};
		Collections.sort(pageList, comparator);
	}

}
