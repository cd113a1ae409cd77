/*
 * Holds one response listing the products of a store return: code, error text and a list of
 * ResultBean products. Each product nests one RefuseInfoBean with three return quantities and a
 * list of ResultUnitsBean rows, so the data runs response, then product, then unit entries. Every
 * member only stores and returns a value, apart from the per-product isShow flag, which a caller
 * can toggle. All nested classes are static, so they can be created without an enclosing instance.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoreRejectedProductsBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult returns the same list reference rather than a
     * copy.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, so new StoreRejectedProductsBean.ResultBean() works without an outer
     * bean.
     */
    public static class ResultBean {

        private String productId;
        /**
         * Price and amountTotal are strings; callers must parse them, and a null or non-numeric
         * value will fail parsing.
         */
        private String productPrice;
        /**
         * Null unless setRefuseInfo is called, so a chain such as getRefuseInfo().getRefuseNum()
         * needs a null check first.
         */
        private RefuseInfoBean refuseInfo;
        private String productName;
        private String barcode;
        private String unitsChange;
        /**
         * Unlike the string quantities elsewhere, this quantity is an int and defaults to 0 when
         * unset.
         */
        private int productQty;
        private String amountTotal;
        private String productModel;
        private String productImage;
        private String productUom;
        private String note;
        private String productStandard;
        /**
         * Defaults to false; the pair isShow()/setShow() follows the boolean bean pattern, so the
         * JavaBeans property name is show.
         */
        private boolean isShow;
        /**
         * Exposed through getResult_units/setResult_units by reference; it stays null until set.
         */
        private List<ResultUnitsBean> resultUnits;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }


        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }



        /**
         * Under JavaBeans naming the property derived from getProduct_model is product_model, even
         * though the field is productModel; the same applies to amount_total and units_change
         * below.
         */
        public String getProduct_model() {
            return productModel;
        }

        public void setProduct_model(String productModel) {
            this.productModel = productModel;
        }

        public String getAmount_total() {
            return amountTotal;
        }

        public void setAmount_total(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getProductUom() {
            return productUom;
        }

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getProductQty() {
            return productQty;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public String getUnits_change() {
            return unitsChange;
        }

        public void setUnits_change(String unitsChange) {
            this.unitsChange = unitsChange;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public RefuseInfoBean getRefuseInfo() {
            return refuseInfo;
        }

        public void setRefuseInfo(RefuseInfoBean refuseInfo) {
            this.refuseInfo = refuseInfo;
        }

        /**
         * Returns the stored list itself, so adding or removing unit rows through it changes this
         * product.
         */
        public List<ResultUnitsBean> getResult_units() {
            return resultUnits;
        }

        public void setResult_units(List<ResultUnitsBean> resultUnits) {
            this.resultUnits = resultUnits;
        }

        /**
         * Holds three return quantities for one product, all as strings that default to null.
         */
        public static class RefuseInfoBean {

            private String refuseNum;
            private String refusePutInNum;
            private String refuseTotalNum;

            public String getRefuseTotalNum() {
                return refuseTotalNum;
            }

            public void setRefuseTotalNum(String refuseTotalNum) {
                this.refuseTotalNum = refuseTotalNum;
            }

            public String getRefuseNum() {
                return refuseNum;
            }

            public void setRefuseNum(String refuseNum) {
                this.refuseNum = refuseNum;
            }

            public String getRefusePutInNum() {
                return refusePutInNum;
            }

            public void setRefusePutInNum(String refusePutInNum) {
                this.refusePutInNum = refusePutInNum;
            }
        }

        /**
         * Per-unit row of a product; most accessors use underscore names over camelCase fields,
         * while units_money keeps the same underscore name in both field and accessors.
         */
        public static class ResultUnitsBean {

            /**
             * The index is kept as a string, not an int, so it must be parsed before it is used as
             * a position.
             */
            private String arrIndex;
            /**
             * A string rather than a boolean, so callers have to compare it as text.
             */
            private String isFree;
            private String units;
            private String units_money;
            /**
             * A quantity separate from the outer ResultBean's productQty; here it is exposed as
             * product_qty and defaults to 0.
             */
            private int productQty;
            private String unitsAmount;
            private String unitsVolume;
            private String unitsId;
            private String unitsSum;
            private String unitsWeight;

            public String getIs_free() {
                return isFree;
            }

            public void setIs_free(String isFree) {
                this.isFree = isFree;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getUnits_money() {
                return units_money;
            }

            public void setUnits_money(String units_money) {
                this.units_money = units_money;
            }

            public int getProduct_qty() {
                return productQty;
            }

            public void setProduct_qty(int productQty) {
                this.productQty = productQty;
            }

            public String getUnits_amount() {
                return unitsAmount;
            }

            public void setUnits_amount(String unitsAmount) {
                this.unitsAmount = unitsAmount;
            }

            public String getUnits_volume() {
                return unitsVolume;
            }

            public void setUnits_volume(String unitsVolume) {
                this.unitsVolume = unitsVolume;
            }

            public String getUnits_weight() {
                return unitsWeight;
            }

            public void setUnits_weight(String unitsWeight) {
                this.unitsWeight = unitsWeight;
            }

            public String getArr_index() {
                return arrIndex;
            }

            public void setArr_index(String arrIndex) {
                this.arrIndex = arrIndex;
            }

            public String getUnits_sum() {
                return unitsSum;
            }

            public void setUnits_sum(String unitsSum) {
                this.unitsSum = unitsSum;
            }

            public String getUnits_id() {
                return unitsId;
            }

            public void setUnits_id(String unitsId) {
                this.unitsId = unitsId;
            }
        }
    }
}
