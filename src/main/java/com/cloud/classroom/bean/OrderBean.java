package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Serializable order together with its product details; values start empty or zero and there are
 * no setters.
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String orderCode = "";
	/**
	 * The price is a float defaulting to 0, so a decimal price such as 19.9 is held as the nearest
	 * float value.
	 */
	private float orderPrice = 0;
	private String orderStatus = ""; // yzf: 已支付
	private String createTime = "";
	private String productId = "";
	private String productCode = "";
	private String productName = "";
	private String productDesc = "";
	private String productType = "";

	public String getId() {
		return id;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public float getOrderPrice() {
		return orderPrice;
	}

	/**
	 * Raw status code compared as a string; the field note marks "yzf" as paid.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductType() {
		return productType;
	}
}
