/*
 * Models a response made of an int code, an error string and a result. The result holds one
 * summary DataBean and a list of ProductBean lines, and each line may carry its own list of
 * ResultUnitsBean entries. Every class here is a mutable holder whose getters return the stored
 * references themselves, so a list taken from getProduct or getResult_units is the same list the
 * setter received. Nothing is set at construction, so result, data and both lists stay null until
 * a setter runs.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class CargoReturnDetailBean {

	/**
	 * A primitive int, so a response that never sets it reads as 0 rather than null.
	 */
	private int code;
	/**
	 * Null until setResult runs, so a chained call such as getResult().getProduct() throws
	 * NullPointerException when it was never set.
	 */
	private ResultBean result;
	private String error;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Groups one summary DataBean with the product lines; both start null, and the getters return
	 * the stored objects, not copies.
	 */
	public static class ResultBean {

		private DataBean data;
		private List<ProductBean> product;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		public List<ProductBean> getProduct() {
			return product;
		}

		public void setProduct(List<ProductBean> product) {
			this.product = product;
		}

		/**
		 * Summary values are kept as raw strings; productKind and unorderAmount are neither parsed
		 * nor checked here, so any numeric use needs its own conversion.
		 */
		public static class DataBean {

			private String productKind;
			private String unorderAmount;

			public String getProductKind() {
				return productKind;
			}

			public void setProductKind(String productKind) {
				this.productKind = productKind;
			}

			public String getUnorderAmount() {
				return unorderAmount;
			}

			public void setUnorderAmount(String unorderAmount) {
				this.unorderAmount = unorderAmount;
			}
		}

		/**
		 * One product line. Three fields are reached under other names: name through
		 * getProductName, img through getProductImage and standard through getProductStandard.
		 * Anything matching by field name sees name, img and standard, while anything matching by
		 * accessor sees productName, productImage and productStandard.
		 */
		public static class ProductBean {

			private String mainImg;
			/**
			 * Quantities, price and totals are all strings; Integer.parseInt or new BigDecimal
			 * throws on null or empty text, so callers doing arithmetic must guard for that.
			 */
			private String allowQty;
			private String img;
			private String name;
			private String standard;
			private String productQty;
			private String note;
			private String productPrice;
			private String refuseQty;
			private String productUom;
			/**
			 * The only non-string field of this class; it starts false, is read through isShow()
			 * and is written through setShow, which assigns it without this because the parameter
			 * is named show.
			 */
			private boolean isShow;
			private String productNote;
			private String amountTotal;
			private String productId;
			private String barcode;
			private String batchNumber;
			private String productDate;
			private String orderId;
			private String orderName;
			/**
			 * Both underscore-named fields keep the underscore in their accessors, getUnits_change
			 * and getResult_units.
			 */
			private String units_change;
			/**
			 * Qualified as ProductBean.ResultUnitsBean, the nested class declared below; null
			 * until set, and getResult_units hands back this same list.
			 */
			private List<ProductBean.ResultUnitsBean> result_units;

			public String getOrderId() {
				return orderId;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public String getOrderName() {
				return orderName;
			}

			public void setOrderName(String orderName) {
				this.orderName = orderName;
			}

			public String getBatchNumber() {
				return batchNumber;
			}

			public void setBatchNumber(String batchNumber) {
				this.batchNumber = batchNumber;
			}

			public String getProductDate() {
				return productDate;
			}

			public void setProductDate(String productDate) {
				this.productDate = productDate;
			}

			public String getProductNote() {
				return productNote;
			}

			public void setProductNote(String productNote) {
				this.productNote = productNote;
			}

			public String getMainImg() {
				return mainImg;
			}

			public void setMainImg(String mainImg) {
				this.mainImg = mainImg;
			}

			public String getAllowQty() {
				return allowQty;
			}

			public void setAllowQty(String allowQty) {
				this.allowQty = allowQty;
			}

			public String getRefuseQty() {
				return refuseQty;
			}

			public void setRefuseQty(String refuseQty) {
				this.refuseQty = refuseQty;
			}

			public boolean isShow() {
				return isShow;
			}

			public void setShow(boolean show) {
				isShow = show;
			}

			public String getNote() {
				return note;
			}

			public void setNote(String note) {
				this.note = note;
			}

			public String getProductPrice() {
				return productPrice;
			}

			public void setProductPrice(String productPrice) {
				this.productPrice = productPrice;
			}

			public String getBarcode() {
				return barcode;
			}

			public void setBarcode(String barcode) {
				this.barcode = barcode;
			}

			public String getUnits_change() {
				return units_change;
			}

			public void setUnits_change(String units_change) {
				this.units_change = units_change;
			}

			public String getProductName() {
				return name;
			}

			public void setProductName(String productName) {
				this.name = productName;
			}

			public String getProductImage() {
				return img;
			}

			public void setProductImage(String productImage) {
				this.img = productImage;
			}

			public String getProductStandard() {
				return standard;
			}

			public void setProductStandard(String productStandard) {
				this.standard = productStandard;
			}

			public String getProductQty() {
				return productQty;
			}

			public void setProductQty(String productQty) {
				this.productQty = productQty;
			}

			public String getProductUom() {
				return productUom;
			}

			public void setProductUom(String productUom) {
				this.productUom = productUom;
			}

			public String getAmountTotal() {
				return amountTotal;
			}

			public void setAmountTotal(String amountTotal) {
				this.amountTotal = amountTotal;
			}

			public String getProductId() {
				return productId;
			}

			public void setProductId(String productId) {
				this.productId = productId;
			}

			public List<ProductBean.ResultUnitsBean> getResult_units() {
				return result_units;
			}

			public void setResult_units(List<ProductBean.ResultUnitsBean> result_units) {
				this.result_units = result_units;
			}

			/**
			 * One unit entry of a product line. Every field, including arr_index and is_free, is a
			 * string, so ordering by arr_index or testing is_free needs explicit parsing; as text,
			 * "10" sorts before "9".
			 */
			public static class ResultUnitsBean {
					private String units_amount;
					private String arr_index;
					private String is_free;
					private String units_money;
					private String product_qty;
					private String units;
					private String units_id;

					public String getUnits_amount() {
						return units_amount;
					}

					public void setUnits_amount(String units_amount) {
						this.units_amount = units_amount;
					}

					public String getArr_index() {
						return arr_index;
					}

					public void setArr_index(String arr_index) {
						this.arr_index = arr_index;
					}

					public String getIs_free() {
						return is_free;
					}

					public void setIs_free(String is_free) {
						this.is_free = is_free;
					}

					public String getUnits_money() {
						return units_money;
					}

					public void setUnits_money(String units_money) {
						this.units_money = units_money;
					}

					public String getProduct_qty() {
						return product_qty;
					}

					public void setProduct_qty(String product_qty) {
						this.product_qty = product_qty;
					}

					public String getUnits() {
						return units;
					}

					public void setUnits(String units) {
						this.units = units;
					}

					public String getUnits_id() {
						return units_id;
					}

					public void setUnits_id(String units_id) {
						this.units_id = units_id;
					}
			}

		}
	}
}
