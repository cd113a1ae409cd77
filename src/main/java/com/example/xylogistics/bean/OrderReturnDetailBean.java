/*
 * Holds the detail of one returned order as a response envelope: an int code, an error string and
 * a single ResultEntity with shop, supplier, staff, vehicle and image data. Every member is a
 * plain field behind a getter and setter. Nothing is validated, computed or cross-checked between
 * fields. Callers read code and error first, then result, which stays null until setResult is
 * called.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 退货单详情
 * 
 */
public class OrderReturnDetailBean {

	/**
	 * Null until setResult runs, and the getter returns the stored reference as is, so a reader
	 * must check it before reaching into ResultEntity.
	 */
	private ResultEntity result;
	/**
	 * Defaults to 0 when never set; this class gives no meaning to any particular value, so the
	 * caller decides how to read it.
	 */
	private int code;
	/**
	 * Null when never set, and not tied to code, so this class does not keep the two consistent.
	 */
	private String error;

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ResultEntity getResult() {
		return result;
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	/**
	 * A non-static inner class, so every instance is bound to an enclosing OrderReturnDetailBean;
	 * creating one directly in Java takes the form outer.new ResultEntity(). Its fields fall into
	 * groups named after the shop, supplier, counterman, over, stor and put roles, each with its
	 * own name, tel, category and date strings, plus vehicle figures and an image list.
	 */
	public class ResultEntity {

		/**
		 * Read and written only through getOrderNum and setOrderNum; there is no getOrderName, so
		 * code that looks up the field name as a property finds no matching accessor.
		 */
		private String orderName;
		private String shopName;
		private String shopAddress;
		/**
		 * A primitive int, so a missing value reads as 0 and cannot be told apart from a real
		 * state of 0.
		 */
		private int orderState;
		/**
		 * A primitive double, like carWeight below, so unset values read as 0.0 rather than null.
		 */
		private double carVolume;
		/**
		 * Longitude and latitude are kept as text, so a caller that needs numbers must parse them
		 * and handle null or non-numeric strings; Double.parseDouble(null), for example, throws
		 * NullPointerException.
		 */
		private String shopLng;
		private String shopLat;
		private String shopImage;
		private String orderType;
		private String supplierName;
		private String supplierContact;
		private String supplierTel;
		private String countermanName;
		private String countermanTel;
		private String countermanCategory;
		/**
		 * Like overWDate and putCDate, this date is a plain String that is never parsed, so its
		 * format is whatever the setter was given.
		 */
		private String countermanDate;
		private String overName;
		private String overTel;
		private String overCategory;
		private String overWDate;
		private String storName;
		private String storTel;
		private String storCategory;
		private String shopTel;
		private String shopContact;
		private String putInfo;
		private String putTel;
		private String putCategory;
		private String putPerson;
		private String putCDate;
		private String otherTel;
		private String pickTime;
		private double carWeight;
		private String carNumber;
		private String carName;
		private String reason;
		private String driverTel;
		private String orderKind;
		private String auditComment;
		private String deliveryType;
		/**
		 * Null until setImageList is called; the getter hands back the same list object, so a
		 * caller's changes to it show up in this entity.
		 */
		private List<String> imageList;

		public String getDeliveryType() {
			return deliveryType;
		}

		public void setDeliveryType(String deliveryType) {
			this.deliveryType = deliveryType;
		}

		public String getOrderType() {
			return orderType;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}

		public List<String> getImageList() {
			return imageList;
		}

		public void setImageList(List<String> imageList) {
			this.imageList = imageList;
		}

		public String getOrderKind() {
			return orderKind;
		}

		public void setOrderKind(String orderKind) {
			this.orderKind = orderKind;
		}

		public String getDriverTel() {
			return driverTel;
		}

		public void setDriverTel(String driverTel) {
			this.driverTel = driverTel;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getAuditComment() {
			return auditComment;
		}

		public void setAuditComment(String auditComment) {
			this.auditComment = auditComment;
		}

		public String getOtherTel() {
			return otherTel;
		}

		public void setOtherTel(String otherTel) {
			this.otherTel = otherTel;
		}

		public String getPickTime() {
			return pickTime;
		}

		public void setPickTime(String pickTime) {
			this.pickTime = pickTime;
		}

		public String getShopLng() {
			return shopLng;
		}

		public void setShopLng(String shopLng) {
			this.shopLng = shopLng;
		}

		public String getShopLat() {
			return shopLat;
		}

		public void setShopLat(String shopLat) {
			this.shopLat = shopLat;
		}

		public String getShopImage() {
			return shopImage;
		}

		public void setShopImage(String shopImage) {
			this.shopImage = shopImage;
		}

		public void setCarName(String carName) {
			this.carName = carName;
		}

		public void setStorTel(String storTel) {
			this.storTel = storTel;
		}

		public void setPutTel(String putTel) {
			this.putTel = putTel;
		}

		/**
		 * Stores into orderName despite its own name, so setOrderNum("R1") makes getOrderNum()
		 * return "R1".
		 */
		public void setOrderNum(String orderName) {
			this.orderName = orderName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}

		public void setOrderState(int orderState) {
			this.orderState = orderState;
		}

		public void setCarVolume(double carVolume) {
			this.carVolume = carVolume;
		}

		public void setPutCategory(String putCategory) {
			this.putCategory = putCategory;
		}

		public void setOverTel(String overTel) {
			this.overTel = overTel;
		}

		public void setPutCDate(String putCDate) {
			this.putCDate = putCDate;
		}

		public void setCountermanName(String countermanName) {
			this.countermanName = countermanName;
		}

		public void setStorName(String storName) {
			this.storName = storName;
		}

		public void setSupplierName(String supplierName) {
			this.supplierName = supplierName;
		}

		public void setCarWeight(double carWeight) {
			this.carWeight = carWeight;
		}

		public void setCountermanTel(String countermanTel) {
			this.countermanTel = countermanTel;
		}

		public void setOverWDate(String overWDate) {
			this.overWDate = overWDate;
		}

		public void setCarNumber(String carNumber) {
			this.carNumber = carNumber;
		}

		public void setShopTel(String shopTel) {
			this.shopTel = shopTel;
		}

		public void setPutPerson(String putPerson) {
			this.putPerson = putPerson;
		}

		public void setOverCategory(String overCategory) {
			this.overCategory = overCategory;
		}

		public void setCountermanCategory(String countermanCategory) {
			this.countermanCategory = countermanCategory;
		}

		public void setOverName(String overName) {
			this.overName = overName;
		}

		public void setShopContact(String shopContact) {
			this.shopContact = shopContact;
		}

		public void setPutInfo(String putInfo) {
			this.putInfo = putInfo;
		}

		public void setSupplierTel(String supplierTel) {
			this.supplierTel = supplierTel;
		}

		public void setSupplierContact(String supplierContact) {
			this.supplierContact = supplierContact;
		}

		public void setStorCategory(String storCategory) {
			this.storCategory = storCategory;
		}

		public void setCountermanDate(String countermanDate) {
			this.countermanDate = countermanDate;
		}

		public String getCarName() {
			return carName;
		}

		public String getStorTel() {
			return storTel;
		}

		public String getPutTel() {
			return putTel;
		}

		public String getOrderNum() {
			return orderName;
		}

		public String getShopName() {
			return shopName;
		}

		public String getShopAddress() {
			return shopAddress;
		}

		/**
		 * Returns 0 both for a state that was never set and for one set to 0.
		 */
		public int getOrderState() {
			return orderState;
		}

		public double getCarVolume() {
			return carVolume;
		}

		public String getPutCategory() {
			return putCategory;
		}

		public String getOverTel() {
			return overTel;
		}

		public String getPutCDate() {
			return putCDate;
		}

		public String getCountermanName() {
			return countermanName;
		}

		public String getStorName() {
			return storName;
		}

		public String getSupplierName() {
			return supplierName;
		}

		public double getCarWeight() {
			return carWeight;
		}

		public String getCountermanTel() {
			return countermanTel;
		}

		public String getOverWDate() {
			return overWDate;
		}

		public String getCarNumber() {
			return carNumber;
		}

		public String getShopTel() {
			return shopTel;
		}

		public String getPutPerson() {
			return putPerson;
		}

		public String getOverCategory() {
			return overCategory;
		}

		public String getCountermanCategory() {
			return countermanCategory;
		}

		public String getOverName() {
			return overName;
		}

		public String getShopContact() {
			return shopContact;
		}

		public String getPutInfo() {
			return putInfo;
		}

		public String getSupplierTel() {
			return supplierTel;
		}

		public String getSupplierContact() {
			return supplierContact;
		}

		public String getStorCategory() {
			return storCategory;
		}

		public String getCountermanDate() {
			return countermanDate;
		}
	}
}
