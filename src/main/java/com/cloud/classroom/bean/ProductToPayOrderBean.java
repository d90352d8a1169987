/*
 * Serializable payment request carrying goods id, name, description and price, plus an order
 * number and an immediate-payment flag. Name, description and price can only be written here,
 * while goodsId, outTradeNo and the flag can be both set and read back.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ProductToPayOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String goodsId = "";
	private String goodsName = "";
	private String goodsDes = "";
	private float goodsPrice = 0;
	private String outTradeNo = ""; // 订单号，为空时先创建订单
	/**
	 * Starts false; only changes through setImmediatePayment.
	 */
	private boolean isImmediatePayment = false;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsDes(String goodsDes) {
		this.goodsDes = goodsDes;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public boolean isImmediatePayment() {
		return isImmediatePayment;
	}

	public void setImmediatePayment(boolean immediatePayment) {
		this.isImmediatePayment = immediatePayment;
	}
}
