/*
 * Describes one product as used when choosing and ordering items: identity, price, stock counts,
 * unit lists and selection state, each held as a plain field behind getters and setters. Three
 * fields, barcode, uomData and unitsChange, each have two accessor pairs, so writing through one
 * name changes what the other reads. Stock counts are ints while quantities and prices are
 * Strings, so callers must parse the strings themselves.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductBean {
	private String barcode;// 条码
	private String model;// 型号
	/**
	 * Read and written through getProductNum and setProductNum. It is a separate field from
	 * productQty below, so the two quantities do not track each other.
	 */
	private String qty;// 数量
	private String note;// 备注

	private String id;// ID
	private String name;// 名称
	private String weight;// 重量
	private String price;// 价格

	private String discountPrice;// 优惠价格

	private String standard;// 规格
	/**
	 * Set through setProductStock and read through getProductStock.
	 */
	private int stock;// 库存
	private String volume;// 体积
	/**
	 * Primitive ints, so an unset value reads as 0; the same holds for sendProductStock and
	 * productSupplierStock.
	 */
	private int lastProductStork;
	private int lastProductStork_supplier;

	public int getSendProductStock() {
		return sendProductStock;
	}

	public int getProductSupplierStock() {
		return productSupplierStock;
	}

	public void setProductSupplierStock(int productSupplierStock) {
		this.productSupplierStock = productSupplierStock;
	}

	/**
	 * Declared after the methods that use it, which Java allows; where a field sits in the class
	 * body has no effect on access.
	 */
	private int sendProductStock;
	private int productSupplierStock;// 供应商库存
	private String img;// 图片

	/**
	 * These three unit lists are null until set, unlike result_units_total below, which starts as
	 * an empty list.
	 */
	private List<ProductUnitBean> result_units_zs;
	private List<ProductUnitBean> result_units_cl;
	private List<ProductUnitBean> result_units_dh;

	/**
	 * Reads the same list as getResult_units; setResultUnits and setResult_units both replace
	 * uomData.
	 */
	public List<ProductUnitBean> getResultUnits() {
		return uomData;
	}

	public void setResultUnits(List<ProductUnitBean> uomData) {
		this.uomData = uomData;
	}

	private List<ProductUnitBean> uomData;

	private String uomName;// uom
	/**
	 * Shared by getUnitsChange/setUnitsChange and getUnits_change/setUnits_change, so a value set
	 * through either pair is read back through both.
	 */
	private String unitsChange;

	public String getUnitsChange() {
		return unitsChange;
	}

	public void setUnitsChange(String unitsChange) {
		this.unitsChange = unitsChange;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	private String uomChangeSale;
	private String uomChange;
	/**
	 * Starts as an empty ArrayList, so the getter returns a non-null list unless
	 * setResult_units_total is passed null.
	 */
	private List<ProductUnitBean> result_units_total = new ArrayList<ProductUnitBean>();
	/**
	 * Stored as text, while remainTotalQty and productTotalQty are ints that default to 0; this
	 * class does not convert between them.
	 */
	private String remainQty;// 剩余数量
	private String productQty;
	private String mainImg;
	/**
	 * Exposed as isSelectProduct and setSelectProduct; defaults to false.
	 */
	private boolean isSelectProduct;
	private String timeSwitch;
	private int productTotalQty;
	private int remainTotalQty;
	private String productBarcode;
	/**
	 * Null until setBackData is called; the getter returns the stored list itself.
	 */
	private List<BackDataBean> backData;

	// the product barcode shares the barcode field
	public String getProductBarcode() {
		return barcode;
	}

	public void setProductBarcode(String productBarcode) {
		this.barcode = productBarcode;
	}

	public String getProductQty() {
		return productQty;
	}

	public void setProductQty(String productQty) {
		this.productQty = productQty;
	}

	public String getRemainQty() {
		return remainQty;
	}

	public void setRemainQty(String remainQty) {
		this.remainQty = remainQty;
	}

	public int getProductTotalQty() {
		return productTotalQty;
	}

	public void setProductTotalQty(int productTotalQty) {
		this.productTotalQty = productTotalQty;
	}

	public int getRemainTotalQty() {
		return remainTotalQty;
	}

	public void setRemainTotalQty(int remainTotalQty) {
		this.remainTotalQty = remainTotalQty;
	}

	public String getMainImg() {
		return mainImg;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public List<BackDataBean> getBackData() {
		return backData;
	}

	public void setBackData(List<BackDataBean> backData) {
		this.backData = backData;
	}

	public String getTimeSwitch() {
		return timeSwitch;
	}

	public void setTimeSwitch(String timeSwitch) {
		this.timeSwitch = timeSwitch;
	}

	public String getUomChangeSale() {
		return uomChangeSale;
	}

	public void setUomChangeSale(String uomChangeSale) {
		this.uomChangeSale = uomChangeSale;
	}

	public String getUomChange() {
		return uomChange;
	}

	public void setUomChange(String uomChange) {
		this.uomChange = uomChange;
	}

	public List<ProductUnitBean> getResult_units_dh() {
		return result_units_dh;
	}

	public void setResult_units_dh(List<ProductUnitBean> result_units_dh) {
		this.result_units_dh = result_units_dh;
	}

	public String getProductNum() {
		return qty;
	}

	public void setProductNum(String qty) {
		this.qty = qty;
	}

	public int getLastProductStork() {
		return lastProductStork;
	}

	public void setLastProductStork(int lastProductStork) {
		this.lastProductStork = lastProductStork;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<ProductUnitBean> getResult_units_total() {
		return result_units_total;
	}

	public void setResult_units_total(List<ProductUnitBean> result_units_total) {
		this.result_units_total = result_units_total;
	}

	public boolean isSelectProduct() {
		return isSelectProduct;
	}

	public void setSelectProduct(boolean isSelectProduct) {
		this.isSelectProduct = isSelectProduct;
	}

	public List<ProductUnitBean> getResult_units_cl() {
		return result_units_cl;
	}

	public void setResult_units_cl(List<ProductUnitBean> result_units_cl) {
		this.result_units_cl = result_units_cl;
	}

	public List<ProductUnitBean> getResult_units_zs() {
		return result_units_zs;
	}

	public void setResult_units_zs(List<ProductUnitBean> result_units_zs) {
		this.result_units_zs = result_units_zs;
	}

	/**
	 * Replaces uomData, the same list setResultUnits sets.
	 */
	public void setResult_units(List<ProductUnitBean> result_units) {
		this.uomData = result_units;
	}

	public void setProductModel(String productModel) {
		this.model = productModel;
	}

	public void setProductId(String productId) {
		this.id = productId;
	}

	public void setUnits_change(String units_change) {
		this.unitsChange = units_change;
	}

	public void setProductStock(int productStock) {
		this.stock = productStock;
	}

	public void setProductWeight(String productWeight) {
		this.weight = productWeight;
	}

	public void setProductVolume(String productVolume) {
		this.volume = productVolume;
	}

	public void setProductName(String productName) {
		this.name = productName;
	}

	public void setProductStandard(String productStandard) {
		this.standard = productStandard;
	}

	public void setProductImage(String productImage) {
		this.img = productImage;
	}

	public void setProductUom(String productUom) {
		this.uomName = productUom;
	}

	/**
	 * Writes the same field as setProductBarcode, so the last call to either one wins.
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setProductPrice(String productPrice) {
		this.price = productPrice;
	}

	public List<ProductUnitBean> getResult_units() {
		return uomData;
	}

	public String getProductModel() {
		return model;
	}

	public String getProductId() {
		return id;
	}

	/**
	 * Returns unitsChange, the same value getUnitsChange gives.
	 */
	public String getUnits_change() {
		return unitsChange;
	}

	public int getProductStock() {
		return stock;
	}

	public void setSendProductStock(int sendProductStock) {
		this.sendProductStock = sendProductStock;
	}

	public String getProductWeight() {
		return weight;
	}

	public String getProductVolume() {
		return volume;
	}

	public String getProductName() {
		return name;
	}

	public String getProductStandard() {
		return standard;
	}

	public String getProductImage() {
		return img;
	}

	public String getProductUom() {
		return uomName;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getProductPrice() {
		return price;
	}

	public int getLastProductStork_supplier() {
		return lastProductStork_supplier;
	}

	public void setLastProductStork_supplier(int lastProductStork_supplier) {
		this.lastProductStork_supplier = lastProductStork_supplier;
	}

}
