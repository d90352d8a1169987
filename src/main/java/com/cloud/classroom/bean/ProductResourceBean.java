/*
 * Serializable product or resource record whose subList of child records lets one instance stand
 * either for a single item or for a category heading over its children. getItemCount and getItem
 * together present a category as a flat run of rows: position 0 is the heading text taken from
 * productName, and positions 1 to n map to the subList entries. isLittleToolChanged compares name,
 * icon and URL with another instance to tell whether a tool entry was edited. Download state,
 * download progress and the local, edit and list-title flags are mutable state held next to the
 * descriptive fields.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductResourceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String productId = "";
	private String productName = "";
	private String productType = "";
	private String productCode = "";
	private String productDesc = "";
	private String productIcon = "";
	private String productUrl = "";
	private String productFlag = ""; // free: 免费, charge: 未购买
	private String sourceType = "";
	private String packageName = "";
	private String parentId = "";
	private String parentName = "";
	private String parentIcon = "";
	private String gradeName = "";
	private String disciplineCode = "";
	private String disciplineName = "";
	private String textName = "";
	private String isSub = "";
	private String isEval = "";
	private String markStatus = "";
	private String communityState = "";
	private String createTime = "";
	private float salePrice = 0;
	private float starNum = 0;
	private String title = "";
	private String type = "";
	private String showPicUrl = "";
	private String linkUrl = "";
	private String orientation = "";
	private int level = 0;
	private int currentPage = 0;
	private int pageNums = 0;
	private int downLoadState = 0;
	private int downloadProgress = 0;
	private boolean isFileExist = false;
	private boolean isLocal = false;
	private boolean isEdit = false;
	private boolean isListTitle = false;
	/**
	 * Child records when this bean acts as a category; getItemCount and getItem index into it.
	 * setSubList stores the given reference as is, so later changes to that list show up here too.
	 */
	private List<ProductResourceBean> subList = new ArrayList<ProductResourceBean>();
	private List<ProductAttachInfoBean> productAttachInfoBeanList = new ArrayList<ProductAttachInfoBean>();
	/**
	 * Declared as ArrayList rather than List, so its getter exposes the concrete type.
	 */
	private ArrayList<ProductMorePicUrlBean> productIntroductionPictureList = new ArrayList<ProductMorePicUrlBean>();
	private ArrayList<TextBookChapterBean> textBookChapterBeanList = new ArrayList<TextBookChapterBean>();

	public String getId() {
		return id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductIcon() {
		return productIcon;
	}

	public void setProductIcon(String productIcon) {
		this.productIcon = productIcon;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getProductFlag() {
		return productFlag;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentIcon() {
		return parentIcon;
	}

	public void setParentIcon(String parentIcon) {
		this.parentIcon = parentIcon;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getDisciplineCode() {
		return disciplineCode;
	}

	public String getDisciplineName() {
		return disciplineName;
	}

	public String getTextName() {
		return textName;
	}

	public String getIsSub() {
		return isSub;
	}

	public void setIsSub(String isSub) {
		this.isSub = isSub;
	}

	public String getIsEval() {
		return isEval;
	}

	public String getMarkStatus() {
		return markStatus;
	}

	public void setMarkStatus(String markStatus) {
		this.markStatus = markStatus;
	}

	public String getCommunityState() {
		return communityState;
	}

	public void setCommunityState(String communityState) {
		this.communityState = communityState;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public float getStarNum() {
		return starNum;
	}

	public void setStarNum(float starNum) {
		this.starNum = starNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowPicUrl() {
		return showPicUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getOrientation() {
		return orientation;
	}

	public int getLevel() {
		return level;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageNums(int pageNums) {
		this.pageNums = pageNums;
	}

	public int getDownLoadState() {
		return downLoadState;
	}

	public void setDownLoadState(int downLoadState) {
		this.downLoadState = downLoadState;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public boolean isFileExist() {
		return isFileExist;
	}

	public void setFileExist(boolean fileExist) {
		this.isFileExist = fileExist;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		this.isLocal = local;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		this.isEdit = edit;
	}

	public boolean isListTitle() {
		return isListTitle;
	}

	public void setListTitle(boolean listTitle) {
		this.isListTitle = listTitle;
	}

	/**
	 * Returns the live list, not a copy; adding to it directly changes what getItemCount and
	 * getItem report.
	 */
	public List<ProductResourceBean> getSubList() {
		return subList;
	}

	public void setSubList(List<ProductResourceBean> subList) {
		this.subList = subList;
	}

	public List<ProductAttachInfoBean> getProductAttachInfoBeanList() {
		return productAttachInfoBeanList;
	}

	public ArrayList<ProductMorePicUrlBean> getProductIntroductionPictureList() {
		return productIntroductionPictureList;
	}

	public ArrayList<TextBookChapterBean> getTextBookChapterBeanList() {
		return textBookChapterBeanList;
	}

	/**
	 * Stores the reference it is given, like setSubList.
	 */
	public void setTextBookChapterBeanList(ArrayList<TextBookChapterBean> textBookChapterBeanList) {
		this.textBookChapterBeanList = textBookChapterBeanList;
	}

	/**
	 * 小工具的名称、图标或地址是否有变化
	 */
	public boolean isLittleToolChanged(ProductResourceBean productResourceBean) {
		// Any one of the three differing gives true. Example: same name and icon but a different
		// URL returns true. The comparison calls equals on this bean's own fields, so it needs
		// non-null productName, productIcon and productUrl here and a non-null argument; the
		// fields start as empty strings, so this holds unless a setter stored null.
		return !productName.equals(productResourceBean.getProductName())
				|| !productIcon.equals(productResourceBean.getProductIcon())
				|| !productUrl.equals(productResourceBean.getProductUrl());
	}

	/**
	 * 作为分类时：标题占一行，加上所有子资源
	 */
	public int getItemCount() {
		// One row for the heading plus one per child. Example: a category with 3 children reports
		// 4 rows, and an empty subList still reports 1.
		return subList.size() + 1;
	}

	/**
	 * 作为分类时：位置0是标题，其余为子资源
	 */
	public Object getItem(int position) {
		// Row 0 yields the heading as a String while other rows yield a ProductResourceBean, so
		// callers must branch on the returned type.
		if (position == 0) {
			return productName;
		}
		// Row k maps to child k-1. Example: position 2 returns subList.get(1); a position of
		// getItemCount() or above throws IndexOutOfBoundsException from the list.
		return subList.get(position - 1);
	}

	/**
	 * Picture entry held in productIntroductionPictureList; it carries a URL and a type and offers
	 * only getters.
	 */
	public static class ProductMorePicUrlBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String url = "";
		private String type = ""; // 图片类型

		public String getUrl() {
			return url;
		}

		public String getType() {
			return type;
		}
	}
}
