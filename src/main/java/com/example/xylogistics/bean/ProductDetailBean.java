/*
 * Holds a product detail result as a tree of plain mutable objects. A top-level wrapper carries an
 * integer code, an error text and one ResultBean. The ResultBean carries text totals, a DataBean,
 * a list of ProductBean rows and a list of putImage strings. Each ProductBean may point at one
 * RefuseInfoBean, which is nested at the top level rather than inside ResultBean. No class holds
 * logic: every value goes in through a setter and comes out through a getter. All amounts and
 * counts are kept as Strings, so callers parse them and must handle null when a value was never
 * set.
 */
package com.example.xylogistics.bean;

import com.example.xylogistics.info.Units;
import com.example.xylogistics.info.UnitsDtails;

import java.util.List;

public class ProductDetailBean {

    /**
     * Reads 0 until setCode is called. This class gives the number no meaning and never checks it
     * against error or result.
     */
    private int code;
    private ResultBean result;
    /**
     * Null unless set. Nothing here ties it to code or result, so a reader of result should look
     * at both.
     */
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
     * Static nested, so a ResultBean can be created without an enclosing ProductDetailBean.
     */
    public static class ResultBean {

        /**
         * DataBean carries its own refuseTotalNum, separate from the refuseTotalNum field below.
         * Setting one never updates the other.
         */
        private DataBean data;
        private String refuseTotalAmount;
        private String saleAmount;
        private String balanceTotal;
        /**
         * setProduct stores the list reference as passed. Later changes made through another
         * reference to that list are therefore seen by getProduct.
         */
        private List<ProductBean> product;
        private String productKind;
        private String refuseTotalNum;
        private String saleNum;
        private String putState;
        /**
         * Null until setPutImage runs, so a reader must handle both an unset list and an empty
         * one.
         */
        private List<String> putImage;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getRefuseTotalAmount() {
            return refuseTotalAmount;
        }

        public void setRefuseTotalAmount(String refuseTotalAmount) {
            this.refuseTotalAmount = refuseTotalAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public void setRefuseTotalNum(String refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getPutState() {
            return putState;
        }

        public void setPutState(String putState) {
            this.putState = putState;
        }

        public static class DataBean {

            private String refuseTotalNum;

            public String getRefuseTotalNum() {
                return refuseTotalNum;
            }

            public void setRefuseTotalNum(String refuseTotalNum) {
                this.refuseTotalNum = refuseTotalNum;
            }
        }

        /**
         * One product row. Several accessors are named differently from the field they touch:
         * getProductPrice reads price, getRefuse_total reads refuseTotal, getUnits_change reads
         * uomChange, getProductImage reads img and getProductId reads id. Trace a value by its
         * field name.
         */
        public static class ProductBean {

            private String id;
            private String barcode;
            private String name;
            private String img;
            private String mainImg;
            private String standard;
            private String productQty;
            private String productUom;
            private String uomChange;
            private String amountTotal;
            private String price;
            private String note;
            private String refuseQty;
            private String refuseTotal;
            /**
             * Starts false on every new row. It is read with isShow and written with setShow.
             */
            private boolean isShow=false;
            /**
             * Reached through getResult_units/setResult_units, while uomList uses
             * getUom_list/setUom_list. The two lists are held separately, and nothing keeps them
             * consistent.
             */
            private List<UnitsDtails> uomData;
            private List<Units> uomList;
            /**
             * amountTotalOld and editAmountTotal sit beside amountTotal as three independent
             * strings. No method copies one into another or derives one from another.
             */
            private String amountTotalOld;
            private String editAmountTotal;

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getAmountTotalOld() {
                return amountTotalOld;
            }

            public void setAmountTotalOld(String amountTotalOld) {
                this.amountTotalOld = amountTotalOld;
            }

            public String getEditAmountTotal() {
                return editAmountTotal;
            }

            public void setEditAmountTotal(String editAmountTotal) {
                this.editAmountTotal = editAmountTotal;
            }

            public RefuseInfoBean getRefuseInfo() {
                return refuseInfo;
            }

            public void setRefuseInfo(RefuseInfoBean refuseInfo) {
                this.refuseInfo = refuseInfo;
            }

            /**
             * Declared after its accessors, which Java allows. It is typed by the top-level
             * RefuseInfoBean, not by a class inside ResultBean.
             */
            private RefuseInfoBean refuseInfo;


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

            public String getRefuseQty() {
                return refuseQty;
            }

            public void setRefuseQty(String refuseQty) {
                this.refuseQty = refuseQty;
            }

            public String getProductPrice() {
                return price;
            }

            public void setProductPrice(String price) {
                this.price = price;
            }

            public String getRefuse_total() {
                return refuseTotal;
            }

            public void setRefuse_total(String refuse_total) {
                this.refuseTotal = refuse_total;
            }


            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getUnits_change() {
                return uomChange;
            }

            public void setUnits_change(String units_change) {
                this.uomChange = units_change;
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

            public String getAmount_total() {
                return amountTotal;
            }

            public void setAmount_total(String amount_total) {
                this.amountTotal = amount_total;
            }

            public String getProductId() {
                return id;
            }

            public void setProductId(String productId) {
                this.id = productId;
            }


            public List<UnitsDtails> getResult_units() {
                return uomData;
            }

            public void setResult_units(List<UnitsDtails> result_units) {
                this.uomData = result_units;
            }

            public List<Units> getUom_list() {
                return uomList;
            }

            public void setUom_list(List<Units> uom_list) {
                this.uomList = uom_list;
            }


        }
    }


    /**
     * Static nested at the top level so ProductBean rows can each hold one through refuseInfo. Its
     * three counts are text, and none is computed from the others.
     */
    public static class RefuseInfoBean {

        private String refuseTotalNum;
        private String refuseNum;
        private String refusePutInNum;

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
}
