/*
 * Plain holder for an order as the game fills it in, with no validation in any setter.
 * Connect.requestPay sends all ten fields, while PayAdapter passes a subset to the channel.
 */
package com.quicksdk.entity;

/**
 * 订单信息，由游戏填写后传给 Payment.pay
 */
public class OrderInfo {
	/**
	 * Connect.requestPay sends this as cp_order_id and uses it to key the PayNotifier result; when
	 * the order itself is null, an empty string is used.
	 */
	private String cpOrderID;
	private String goodsName;
	private String goodsDesc;
	/**
	 * Defaults to 0 when unset, and 0 is sent as is.
	 */
	private int count;
	/**
	 * Sent to the server only; PayAdapter uses amount, narrowed to float, as the channel's
	 * product_price.
	 */
	private double price;
	private double amount;
	private String goodsID;
	private String callbackUrl;
	/**
	 * Sent both to the server as extras_params and to the channel as ext.
	 */
	private String extrasParams;
	private String quantifier;

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getQuantifier() {
		return quantifier;
	}

	public void setQuantifier(String quantifier) {
		this.quantifier = quantifier;
	}
}
