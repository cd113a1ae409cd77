/*
 * Holds the data for printing a sales order. It is an envelope with an int code, an error string
 * and a ResultInfo that pairs one ResultEntity header with a list of ProductEntity lines. The
 * header carries totals, parties and print metadata, and each line carries price, quantity and
 * unit for one product. Nothing here sums the lines into the header: totals and quantities are
 * stored as given, so header and lines agree only if whoever fills them makes them agree.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 销售单打印详情
 * 
 */
public class PrintOrderInfoBean {

	/**
	 * Null until setResult is called, and ResultInfo's own data and product stay null until set as
	 * well, so printing code must check each level.
	 */
	private ResultInfo result;
	private int code;
	private String error;

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ResultInfo getResult() {
		return result;
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	/**
	 * A static nested class, like ProductEntity and ResultEntity, so these can be created without
	 * an outer PrintOrderInfoBean instance.
	 */
	public static class ResultInfo {

		private ResultEntity data;
		/**
		 * Keeps the lines in the order the list was given; getProduct returns the stored
		 * reference, not a copy.
		 */
		private List<ProductEntity> product;

		public ResultEntity getData() {
			return data;
		}

		public void setData(ResultEntity data) {
			this.data = data;
		}

		public List<ProductEntity> getProduct() {
			return product;
		}

		public void setProduct(List<ProductEntity> product) {
			this.product = product;
		}


	}

	public static class ProductEntity {

		/**
		 * Money values are doubles and so carry binary rounding: 0.1 + 0.2 yields
		 * 0.30000000000000004. A fixed decimal format is needed to print them to two places.
		 */
		private double priceUnit;
		private double priceSubtotal;
		/**
		 * Stored apart from priceSubtotal; this class never derives one from the other.
		 */
		private double priceSubtotalOld;
		private String note;
		private String productStandard;
		/**
		 * Kept as a String rather than a boolean, so callers compare it against whatever text the
		 * source supplies.
		 */
		private String isFree;
		private int productQty;
		private String uomName;
		private String barcode;
		private String productName;
		/**
		 * A String, unlike the double priceUnit, so it must be parsed before it can be compared
		 * with or added to the other prices.
		 */
		private String retailPrice;

		public String getRetailPrice() {
			return retailPrice;
		}

		public void setRetailPrice(String retailPrice) {
			this.retailPrice = retailPrice;
		}

		public double getPriceSubtotalOld() {
			return priceSubtotalOld;
		}

		public void setPriceSubtotalOld(double priceSubtotalOld) {
			this.priceSubtotalOld = priceSubtotalOld;
		}

		/**
		 * Snake-case accessor names map onto camelCase fields, so setPrice_unit stores priceUnit.
		 * Members such as getPriceSubtotalOld and getRetailPrice use camelCase instead, so both
		 * naming styles appear in one class.
		 */
		public void setPrice_unit(double priceUnit) {
			this.priceUnit = priceUnit;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public void setPrice_subtotal(double priceSubtotal) {
			this.priceSubtotal = priceSubtotal;
		}

		public void setProduct_standard(String productStandard) {
			this.productStandard = productStandard;
		}

		public void setIs_free(String isFree) {
			this.isFree = isFree;
		}

		public void setProduct_qty(int productQty) {
			this.productQty = productQty;
		}

		public void setUom_name(String uomName) {
			this.uomName = uomName;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public void setProduct_name(String productName) {
			this.productName = productName;
		}

		public double getPrice_unit() {
			return priceUnit;
		}

		public String getNote() {
			return note;
		}

		public double getPrice_subtotal() {
			return priceSubtotal;
		}

		public String getProduct_standard() {
			return productStandard;
		}

		public String getIs_free() {
			return isFree;
		}

		public int getProduct_qty() {
			return productQty;
		}

		public String getUom_name() {
			return uomName;
		}

		public String getBarcode() {
			return barcode;
		}

		public String getProduct_name() {
			return productName;
		}
	}

	public static class ResultEntity {

		private String payState;
		/**
		 * A text form of the amount, supplied separately from amountTotal; this class does not
		 * keep the two in step.
		 */
		private String amountWords;
		private String countermanName;
		/**
		 * Like amountTotalOld and balanceMoney, a double stored as given; nothing here checks it
		 * against the sum of the lines' priceSubtotal values.
		 */
		private double amountTotal;
		private double amountTotalOld;
		private String distrName;
		private String shopName;
		private String fromStock;
		private String orderName;
		private String operatorName;
		private String licensePlate;
		private double balanceMoney;
		private String addressStreet;
		private String printTime;
		/**
		 * Separate from each ProductEntity's productQty. For example, lines with quantities 2 and
		 * 3 leave this at whatever was set, 0 by default, unless the filler sets 5.
		 */
		private int productQty;
		private String supplierName;
		private String flag;
		private String remarksInfo;
		private String createDate;
		private String orderKind;
		private String bannerWord;
		private String businessScope;
		private String supplierAddress;
		private String supplierTel;

		public String getSupplierTel() {
			return supplierTel;
		}

		public void setSupplierTel(String supplierTel) {
			this.supplierTel = supplierTel;
		}

		public String getSupplierAddress() {
			return supplierAddress;
		}

		public void setSupplierAddress(String supplierAddress) {
			this.supplierAddress = supplierAddress;
		}

		public String getBusinessScope() {
			return businessScope;
		}

		public void setBusinessScope(String businessScope) {
			this.businessScope = businessScope;
		}

		public String getBannerWord() {
			return bannerWord;
		}

		public void setBannerWord(String bannerWord) {
			this.bannerWord = bannerWord;
		}

		public String getOrderKind() {
			return orderKind;
		}

		public void setOrderKind(String orderKind) {
			this.orderKind = orderKind;
		}

		public double getAmountTotalOld() {
			return amountTotalOld;
		}

		public void setAmountTotalOld(double amountTotalOld) {
			this.amountTotalOld = amountTotalOld;
		}

		public String getCreate_date() {
			return createDate;
		}

		public void setCreate_date(String createDate) {
			this.createDate = createDate;
		}

		public String getRemarks_info() {
			return remarksInfo;
		}

		public void setRemarks_info(String remarksInfo) {
			this.remarksInfo = remarksInfo;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setPay_state(String payState) {
			this.payState = payState;
		}

		public void setAmount_words(String amountWords) {
			this.amountWords = amountWords;
		}

		public void setCounterman_name(String countermanName) {
			this.countermanName = countermanName;
		}

		public void setAmount_total(double amountTotal) {
			this.amountTotal = amountTotal;
		}

		public void setDistr_name(String distrName) {
			this.distrName = distrName;
		}

		public void setShop_name(String shopName) {
			this.shopName = shopName;
		}

		public void setFrom_stock(String fromStock) {
			this.fromStock = fromStock;
		}

		public void setOrder_name(String orderName) {
			this.orderName = orderName;
		}

		public void setOperator_name(String operatorName) {
			this.operatorName = operatorName;
		}

		public void setLicense_plate(String licensePlate) {
			this.licensePlate = licensePlate;
		}

		public void setBalance_money(double balanceMoney) {
			this.balanceMoney = balanceMoney;
		}

		public void setAddress_street(String addressStreet) {
			this.addressStreet = addressStreet;
		}

		public void setPrint_time(String printTime) {
			this.printTime = printTime;
		}

		public void setProduct_qty(int productQty) {
			this.productQty = productQty;
		}

		public void setSupplier_name(String supplierName) {
			this.supplierName = supplierName;
		}

		public String getPay_state() {
			return payState;
		}

		public String getAmount_words() {
			return amountWords;
		}

		public String getCounterman_name() {
			return countermanName;
		}

		public double getAmount_total() {
			return amountTotal;
		}

		public String getDistr_name() {
			return distrName;
		}

		public String getShop_name() {
			return shopName;
		}

		public String getFrom_stock() {
			return fromStock;
		}

		public String getOrder_name() {
			return orderName;
		}

		public String getOperator_name() {
			return operatorName;
		}

		public String getLicense_plate() {
			return licensePlate;
		}

		public double getBalance_money() {
			return balanceMoney;
		}

		public String getAddress_street() {
			return addressStreet;
		}

		public String getPrint_time() {
			return printTime;
		}

		public int getProduct_qty() {
			return productQty;
		}

		public String getSupplier_name() {
			return supplierName;
		}
	}
}
