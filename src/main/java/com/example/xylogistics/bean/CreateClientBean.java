/*
 * Collects the fields for creating a client shop as plain strings, each with a matching getter and
 * setter and no checks or defaults, so every unset field reads as null.
 */
package com.example.xylogistics.bean;

public class CreateClientBean {

	/**
	 * "partnerGps":"",
	 "patchState":"",			//省
	 "patchCity":"",			//市
	 "patchTown":"",			//区
	 "patchStreet":"",		//街道
	 "patchAddress":""		//详细地址
	 */

	private String business;
	private String shopName;
	private String contactName;
	private String contactTel;
	private String otherTel;
	/**
	 * Sex is a String here, whereas CustomerDetailBean keeps shopSex as an int, so values passed
	 * between the two need converting.
	 */
	private String sex;
	/**
	 * Kept as one string, with no splitting or checks here.
	 */
	private String images;
	/**
	 * Location is one string here, unlike the detail and info beans, which split it into shopLat
	 * and shopLng.
	 */
	private String partnerGps;
	/**
	 * The four patch levels and patchAddress are independent fields; setting one neither clears
	 * nor derives another.
	 */
	private String patchState;
	private String patchCity;
	private String patchTown;
	private String patchStreet;
	private String patchAddress;


	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPartnerGps() {
		return partnerGps;
	}

	public void setPartnerGps(String partnerGps) {
		this.partnerGps = partnerGps;
	}

	public String getPatchState() {
		return patchState;
	}

	public void setPatchState(String patchState) {
		this.patchState = patchState;
	}

	public String getPatchCity() {
		return patchCity;
	}

	public void setPatchCity(String patchCity) {
		this.patchCity = patchCity;
	}

	public String getPatchTown() {
		return patchTown;
	}

	public void setPatchTown(String patchTown) {
		this.patchTown = patchTown;
	}

	public String getPatchStreet() {
		return patchStreet;
	}

	public void setPatchStreet(String patchStreet) {
		this.patchStreet = patchStreet;
	}

	public String getPatchAddress() {
		return patchAddress;
	}

	public void setPatchAddress(String patchAddress) {
		this.patchAddress = patchAddress;
	}
}
