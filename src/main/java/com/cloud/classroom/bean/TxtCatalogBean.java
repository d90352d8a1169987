/*
 * Describes one chapter found in a TXT file: its name, start and end row numbers, index and page
 * count. Its text is held first as one buffered string and then as a list of pages.
 * setPageBeanList replaces the page list and sets the buffer to null, while a null argument is
 * ignored and leaves both as they were. PageBean keeps one page's lines in a Vector together with
 * its page number.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 *TXT中的目录信息
 */
public class TxtCatalogBean implements Serializable{
	private static final long serialVersionUID = -2353973009130438184L;
	private String catalogName = "";
	private long startRowNumber = 0;
	private long endRowNumber = 0;
	private int index = 0;
	private String mBufferStr = "";
	private boolean isLastCatalog = false;
	/**
	 * Defaults to 1, not 0.
	 */
	private int totlePageNum = 1;
	
	/**
	 * Package-private, so classes in this package can reach the list without the getter.
	 */
	ArrayList<PageBean> mPageBeanList = new ArrayList<TxtCatalogBean.PageBean>();
	
	public int getTotalPageNum() {
		return totlePageNum;
	}
	
	public void setTotalPageNum(int totlePageNum) {
		this.totlePageNum = totlePageNum;
	}
	
	public String getBufferStr() {
		return mBufferStr;
	}
	
	public void setBufferStr(String bufferStr) {
		this.mBufferStr = bufferStr;
	}
	
	public boolean isLastCatalog() {
		return isLastCatalog;
	}
	public void setLastCatalog(boolean isLastCatalog) {
		this.isLastCatalog = isLastCatalog;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getStartRowNumber() {
		return startRowNumber;
	}

	public long getEndRowNumber() {
		return endRowNumber;
	}

	public void setEndRowNumber(long endRowNumber) {
		this.endRowNumber = endRowNumber;
	}


	public TxtCatalogBean(String catalogName, long startRowNumber) {
		this.catalogName = catalogName;
		this.startRowNumber = startRowNumber;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public ArrayList<PageBean> getPageBeanList() {
		return mPageBeanList;
	}
	
	public void setPageBeanList(ArrayList<PageBean> pageBeanList) {
		if (pageBeanList != null) {
			mPageBeanList = pageBeanList;
			// Once pages are set, getBufferStr returns null, so any read of the buffer has to
			// happen before this call.
			mBufferStr = null;
		}
	}
	
	public static class PageBean implements Serializable {
		
		private Vector<String> mPageContent = new Vector<String>();
		private int pageNum = -1;
		
		public PageBean(Vector<String> mPageContent, int pageNum) {
			this.mPageContent = mPageContent;
			this.pageNum = pageNum;
		}
		
		public int getPageNum() {
			return pageNum;
		}
		
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
		
		public Vector<String> getContent() {
			return mPageContent;
		}
		
		public void setContent(Vector<String> pageContent) {
			this.mPageContent = pageContent;
		}
		
	}

}
