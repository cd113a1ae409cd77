/*
 * Holds one shop row with status ints, a distance, coordinates and contact strings. Six fields are
 * reached through shop-prefixed accessors whose names differ from the fields: name, img,
 * contactName, contactTel, id and address. The four ints read as 0 until set.
 */
package com.example.xylogistics.bean;

public class CustomerInfoBean {
	/**
	 * active, status and type are ints with no meaning fixed here; like gpsState, they read as 0
	 * when never set.
	 */
	private int active;
	private String relateFlag;
	private int status;
	/**
	 * Distance is a string, so sorting by it needs numeric parsing; as text, "10" sorts before
	 * "9".
	 */
	private String distance;

	//状态（0-未定位，1-定位中，2-定位成功，3-定位失败）
	private int gpsState;
	private String name;//门店名字
	private String img;//门店图片
	private String contactName;
	/**
	 * Coordinates are strings, so any distance or map use needs Double.parseDouble, which throws
	 * on null or empty text.
	 */
	private String shopLng;//经度
	private String contactTel;
	private String otherTel;
	private String id;
	private String address;
	private String shopLat;//纬度
	private int type;

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getRelateFlag() {
		return relateFlag;
	}

	public void setRelateFlag(String relateFlag) {
		this.relateFlag = relateFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getGpsState() {
		return gpsState;
	}

	public void setGpsState(int gpsState) {
		this.gpsState = gpsState;
	}

	public String getShopName() {
		return name;
	}

	public void setShopName(String shopName) {
		this.name = shopName;
	}

	public String getShopLng() {
		return shopLng;
	}

	public void setShopLng(String shopLng) {
		this.shopLng = shopLng;
	}

	public String getShopTel() {
		return contactTel;
	}

	public void setShopTel(String shopTel) {
		this.contactTel = shopTel;
	}

	public String getOtherTel() {
		return otherTel;
	}

	public void setOtherTel(String otherTel) {
		this.otherTel = otherTel;
	}

	public String getShopId() {
		return id;
	}

	public void setShopId(String shopId) {
		this.id = shopId;
	}

	/**
	 * Returns the address field, whereas CustomerDetailBean.getShopAddress returns addressStreet.
	 */
	public String getShopAddress() {
		return address;
	}

	public void setShopAddress(String shopAddress) {
		this.address = shopAddress;
	}

	public String getShopLat() {
		return shopLat;
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public String getShopContact() {
		return contactName;
	}

	public void setShopContact(String shopContact) {
		this.contactName = shopContact;
	}

	public String getShopImage() {
		return img;
	}

	public void setShopImage(String shopImage) {
		this.img = shopImage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
