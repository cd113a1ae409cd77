/*
 * Holds the detail record of one shop: identity, contacts, several address and location strings,
 * review dates and a nested RelateInfoBean with its own contact and exam fields. Several accessors
 * use names other than their fields: contactName through getShopContact, name through getShopName,
 * img through getShopImage, contactTel through getShopTel and addressStreet through
 * getShopAddress. As a result, code matching by field name and code matching by accessor see
 * different keys. All accessors only store and return values.
 */
package com.example.xylogistics.bean;

public class CustomerDetailBean {

	/**
	 * Null until setRelateInfo runs; its contact fields are separate from the shop-level contact
	 * fields and are not kept in step with them.
	 */
	private RelateInfoBean relateInfo;
	private String shopNo;
	private String createCategory;
	private String createName;
	/**
	 * When unset it reads as 0, the first state in the list, so a record that never received a
	 * value looks the same as one that received 0.
	 */
	private int gpsState;//状态（0-未定位，1-定位中，2-定位成功，3-定位失败）
	private String img;
	private String contactName;
	private String correctName;
	/**
	 * An int that defaults to 0, whereas RelateInfoBean.contactSex and CreateClientBean.sex are
	 * strings.
	 */
	private int shopSex;
	/**
	 * One of three address strings, alongside newAddress and addressStreet; getAddress returns
	 * this one, but getShopAddress returns addressStreet.
	 */
	private String address;
	private String contactTel;
	private String newAddress;
	/**
	 * Latitude and longitude are separate strings, while applyGPS and RelateInfoBean.GPSInfo are
	 * single strings; nothing here converts between the two forms.
	 */
	private String shopLat;
	private String shopLng;
	private String applyGPS;
	private String name;
	private String otherTel;
	private String correctDate;
	private String addressStreet;
	private String applyDate;
	private String createDate;
	private String reason;
	private String deliveryInfo;
	private String businessLicense;

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public RelateInfoBean getRelateInfo() {
		return relateInfo;
	}

	public void setRelateInfo(RelateInfoBean relateInfo) {
		this.relateInfo = relateInfo;
	}

	public String getNewAddress() {
		return newAddress;
	}

	public void setNewAddress(String newAddress) {
		this.newAddress = newAddress;
	}

	public String getApplyGPS() {
		return applyGPS;
	}

	public void setApplyGPS(String applyGPS) {
		this.applyGPS = applyGPS;
	}

	public String getShopContact() {
		return contactName;
	}

	public void setShopContact(String shopContact) {
		this.contactName = shopContact;
	}

	public String getCorrectName() {
		return correctName;
	}

	public void setCorrectName(String correctName) {
		this.correctName = correctName;
	}



	public String getShopName() {
		return name;
	}

	public void setShopName(String shopName) {
		this.name = shopName;
	}

	public String getShopImage() {
		return img;
	}

	public void setShopImage(String shopImage) {
		this.img = shopImage;
	}


	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public String getShopTel() {
		return contactTel;
	}

	/**
	 * The parameter is named contactTel, matching the field rather than the method.
	 */
	public void setShopTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getOtherTel() {
		return otherTel;
	}

	public void setOtherTel(String otherTel) {
		this.otherTel = otherTel;
	}

	/**
	 * Returns addressStreet, not address; CustomerInfoBean.getShopAddress returns that bean's
	 * address field instead, so the same getter name reads a different field here.
	 */
	public String getShopAddress() {
		return addressStreet;
	}

	public void setShopAddress(String addressStreet) {
		this.addressStreet = addressStreet;
	}


	public String getShopLat() {
		return shopLat;
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCorrectDate() {
		return correctDate;
	}

	public void setCorrectDate(String correctDate) {
		this.correctDate = correctDate;
	}


	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public int getShopSex() {
		return shopSex;
	}

	public void setShopSex(int shopSex) {
		this.shopSex = shopSex;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getCreateCategory() {
		return createCategory;
	}

	public void setCreateCategory(String createCategory) {
		this.createCategory = createCategory;
	}

	public int getGpsState() {
		return gpsState;
	}

	public void setGpsState(int gpsState) {
		this.gpsState = gpsState;
	}

	public String getShopLng() {
		return shopLng;
	}

	public void setShopLng(String shopLng) {
		this.shopLng = shopLng;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(String deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	/**
	 * Related-record details: shop and contact fields plus submitter and exam fields, all strings
	 * with direct accessors.
	 */
	public static class RelateInfoBean {

		private String shopName;
		private String contactName;
		private String contactSex;
		private String contactTel;
		private String otherTel;
		/**
		 * An upper-case field name whose accessors are getGPSInfo and setGPSInfo.
		 */
		private String GPSInfo;
		private String addressStreet;
		private String submitName;
		private String examName;
		/**
		 * examDate and the outer dates (createDate, applyDate, correctDate) are plain strings, so
		 * comparing or ordering them needs parsing first.
		 */
		private String examDate;

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getContactName() {
			return contactName;
		}

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public String getContactSex() {
			return contactSex;
		}

		public void setContactSex(String contactSex) {
			this.contactSex = contactSex;
		}

		public String getContactTel() {
			return contactTel;
		}

		public void setContactTel(String contactTel) {
			this.contactTel = contactTel;
		}

		public String getOtherTel() {
			return otherTel;
		}

		public void setOtherTel(String otherTel) {
			this.otherTel = otherTel;
		}

		public String getGPSInfo() {
			return GPSInfo;
		}

		public void setGPSInfo(String GPSInfo) {
			this.GPSInfo = GPSInfo;
		}

		public String getAddressStreet() {
			return addressStreet;
		}

		public void setAddressStreet(String addressStreet) {
			this.addressStreet = addressStreet;
		}

		public String getSubmitName() {
			return submitName;
		}

		public void setSubmitName(String submitName) {
			this.submitName = submitName;
		}

		public String getExamName() {
			return examName;
		}

		public void setExamName(String examName) {
			this.examName = examName;
		}

		public String getExamDate() {
			return examDate;
		}

		public void setExamDate(String examDate) {
			this.examDate = examDate;
		}
	}
}
