package com.cloud.classroom.bean;

import java.io.Serializable;

public class ProductToPayOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String goodsId = "";
	private String goodsName = "";
	private String goodsDes = "";
	private String goodsPrice = "";
	private String outTradeNo = "";
	private boolean isImmediatePayment = false;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDes() {
		return goodsDes;
	}

	public void setGoodsDes(String goodsDes) {
		this.goodsDes = goodsDes;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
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
