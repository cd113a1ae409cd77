/*
 * Holds a list of returned orders as an envelope with an int code, an error string and a list of
 * ResultEntity rows. Each row is a flat summary of one order and its shop. Several accessors use
 * names that differ from their fields, so the field names and the property names a caller sees do
 * not match.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 退货单列表
 * 
 */
public class OrderReturnedBean {

	private int code;
	private String error;
	/**
	 * Null until setResult is called, so code that iterates it must check for null as well as for
	 * an empty list.
	 */
	private List<ResultEntity> result;

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	/**
	 * A non-static inner class, so each row needs an enclosing OrderReturnedBean instance.
	 */
	public class ResultEntity {

		private String id;
		private String name;
		private String shopName;
		private String shopId;
		private String shopAddress;
		private String shopImage;
		private String saleNum;
		private String orderDate;
		/**
		 * A primitive int, so a state that was never set reads as 0.
		 */
		private int state;
		private String kind;
		private String type;
		private String deliveryType;
		/**
		 * Exposed as getMoney and setMoney; in the same way kind is exposed as getOrderKind, type
		 * as getSaleType, id as getOrderId and name as getOrderOrgin.
		 */
		private String amount;

		public String getMoney() {
			return amount;
		}

		public void setMoney(String amount) {
			this.amount = amount;
		}

		public String getDeliveryType() {
			return deliveryType;
		}

		public void setDeliveryType(String deliveryType) {
			this.deliveryType = deliveryType;
		}

		public String getOrderKind() {
			return kind;
		}

		public void setOrderKind(String kind) {
			this.kind = kind;
		}

		public String getSaleType() {
			return type;
		}

		public void setSaleType(String type) {
			this.type = type;
		}

		public String getShopImage() {
			return shopImage;
		}

		public void setShopImage(String shopImage) {
			this.shopImage = shopImage;
		}

		public void setOrderId(String id) {
			this.id = id;
		}

		public void setOrderOrgin(String name) {
			this.name = name;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}

		public void setSaleNum(String saleNum) {
			this.saleNum = saleNum;
		}

		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
		}

		public void setOrderState(int state) {
			this.state = state;
		}

		public String getOrderId() {
			return id;
		}

		public String getOrderOrgin() {
			return name;
		}

		public String getShopName() {
			return shopName;
		}

		public String getShopId() {
			return shopId;
		}

		public String getShopAddress() {
			return shopAddress;
		}

		public String getSaleNum() {
			return saleNum;
		}

		public String getOrderDate() {
			return orderDate;
		}

		public int getOrderState() {
			return state;
		}
	}
}
