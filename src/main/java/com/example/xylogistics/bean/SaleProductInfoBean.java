/*
 * Holds one sale submission response: a status code, error text, one summary object and a list of
 * product lines, and each line carries its own lists of unit rows and unit choices. Data nests
 * from outer to inner. The outer bean owns one ResultEntity and a list of ProductEntity, and each
 * ProductEntity owns lists of Result_unitsEntity and Uon_listEntity. Every nested class here is a
 * non-static inner class, so creating one with new needs an enclosing instance, for example
 * bean.new ResultEntity(). Each method only reads or replaces a field, so nothing here checks or
 * recalculates totals.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class SaleProductInfoBean {

    /**
     * Summary totals for the whole submission; it stays null until setResult runs, so readers of
     * getResult() must handle a missing summary.
     */
    private ResultEntity result;
    /**
     * Product lines in the order they were given; null until setProduct is called, not an empty
     * list.
     */
    private List<ProductEntity> product;
    /**
     * An int that defaults to 0 when never set, so an unset code cannot be told apart from a real
     * 0.
     */
    private int code;
    /**
     * Error text paired with code; null unless set.
     */
    private String error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setProduct(List<ProductEntity> product) {
        this.product = product;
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

    /**
     * Returns the stored list object itself, so changes made through it are seen by every holder
     * of this bean.
     */
    public List<ProductEntity> getProduct() {
        return product;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Non-static inner class holding the order-level totals; money-like values are strings while
     * the refuse and sale counts are ints, so summing or comparing amounts needs parsing first.
     */
    public class ResultEntity {
        /**
         * putState 提交状态
         * saleAmount 销售总金额
         * reason 拒收原因
         * refuseTotalNum 拒收总数量
         * saleNum 销售总数量
         * productKind 商品种类总数
         * refuseTotalAmount 拒收总金额
         * balanceTotal 余额到零钱包
         * putImage 上传图片
         */

        private String putState;
        private String saleAmount;
        private String reason;
        /**
         * The two int counts default to 0 when absent, unlike the string fields here, which
         * default to null.
         */
        private int refuseTotalNum;
        private int saleNum;
        private String productKind;
        private String refuseTotalAmount;
        private String balanceTotal;
        /**
         * Image list for the submission; null until set, and getPutImage hands back this same list
         * object.
         */
        private List<String> putImage;

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getPutState() {
            return putState;
        }

        public void setPutState(String putState) {
            this.putState = putState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public void setRefuseTotalNum(int refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public void setRefuseTotalAmount(String refuseTotalAmount) {
            this.refuseTotalAmount = refuseTotalAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public int getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public String getRefuseTotalAmount() {
            return refuseTotalAmount;
        }
    }

    /**
     * Non-static inner class for one product line; the unit classes below are inner classes of
     * this one, so each unit object must be created from a ProductEntity instance.
     */
    public class ProductEntity {
        /**
         * Starts false and only setAllRefund changes it; the accessor pair
         * isAllRefund/setAllRefund follows the usual boolean property form.
         */
        private boolean isAllRefund = false;//是否全额退款

        public boolean isAllRefund() {
            return isAllRefund;
        }

        public void setAllRefund(boolean allRefund) {
            isAllRefund = allRefund;
        }

        private String barcode;
        /**
         * Defaults to false and is read with isShow and written with setShow; no other method here
         * changes it.
         */
        private boolean isShow;
        private String productName;
        /**
         * Ordered and refused quantities are ints, while price, amount total and refuse total are
         * strings, so arithmetic across them needs conversion first.
         */
        private int productQty;
        private String productUom;
        private String amountTotal;
        private String note;
        private String unitsChange;
        /**
         * The field is uomList but its accessors are getUom_list/setUom_list, so callers must use
         * the underscore names; renaming the field leaves the accessors unchanged.
         */
        private List<Uon_listEntity> uomList;
        /**
         * Exposed as getResult_units/setResult_units rather than under the field's own name; null
         * until set.
         */
        private List<Result_unitsEntity> resultUnits;
        /**
         * The only list in this class created up front, so getResult_units_total returns an empty
         * list rather than null until a setter replaces it; passing null to setResult_units_total
         * undoes that.
         */
        private List<Result_unitsEntity> result_units_total = new ArrayList<>();
        private String refuseTotal;
        private String productPrice;
        private int refuseQty;
        private int productId;
        private String productImage;
        private String productStandard;
        /**
         * These four lists share the element type of resultUnits but are separate fields with
         * their own accessors; each is null until set and none is derived from another.
         */
        private List<Result_unitsEntity> result_units_ps;
        private List<Result_unitsEntity> result_units_zs;
        private List<Result_unitsEntity> result_units_dh;
        private List<Result_unitsEntity> result_units_cl;

        public List<Uon_listEntity> getUom_list() {
            return uomList;
        }

        public void setUom_list(List<Uon_listEntity> uom_list) {
            this.uomList = uom_list;
        }

        public List<Result_unitsEntity> getResult_units_total() {
            return result_units_total;
        }

        public void setResult_units_total(List<Result_unitsEntity> result_units_total) {
            this.result_units_total = result_units_total;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public List<Result_unitsEntity> getResult_units_ps() {
            return result_units_ps;
        }

        public void setResult_units_ps(List<Result_unitsEntity> result_units_ps) {
            this.result_units_ps = result_units_ps;
        }

        public List<Result_unitsEntity> getResult_units_cl() {
            return result_units_cl;
        }

        public void setResult_units_cl(List<Result_unitsEntity> result_units_cl) {
            this.result_units_cl = result_units_cl;
        }

        public List<Result_unitsEntity> getResult_units_zs() {
            return result_units_zs;
        }

        public void setResult_units_zs(List<Result_unitsEntity> result_units_zs) {
            this.result_units_zs = result_units_zs;
        }

        public List<Result_unitsEntity> getResult_units_dh() {
            return result_units_dh;
        }

        public void setResult_units_dh(List<Result_unitsEntity> result_units_dh) {
            this.result_units_dh = result_units_dh;
        }

        /**
         * Setters take snake_case parameter names but assign camelCase fields, and each stores its
         * argument as given, with no check on null or sign.
         */
        public void setResult_units(List<Result_unitsEntity> result_units) {
            this.resultUnits = result_units;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProductId(int product_id) {
            this.productId = product_id;
        }

        public void setUnits_change(String units_change) {
            this.unitsChange = units_change;
        }

        public void setAmount_total(String amount_total) {
            this.amountTotal = amount_total;
        }

        public void setProductName(String product_name) {
            this.productName = product_name;
        }

        public void setProductStandard(String product_standard) {
            this.productStandard = product_standard;
        }

        public void setProductImage(String product_image) {
            this.productImage = product_image;
        }

        /**
         * Nothing ties refuseQty to productQty: setting 5 refused against 3 ordered stores both
         * values unchanged.
         */
        public void setRefuseQty(int refuse_qty) {
            this.refuseQty = refuse_qty;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuseTotal = refuse_total;
        }

        public void setProductUom(String product_uom) {
            this.productUom = product_uom;
        }

        public void setProductQty(int product_qty) {
            this.productQty = product_qty;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProductPrice(String product_price) {
            this.productPrice = product_price;
        }

        public List<Result_unitsEntity> getResult_units() {
            return resultUnits;
        }

        public String getNote() {
            return note;
        }

        public int getProductId() {
            return productId;
        }

        public String getUnits_change() {
            return unitsChange;
        }

        public String getAmount_total() {
            return amountTotal;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public String getProductImage() {
            return productImage;
        }

        public int getRefuseQty() {
            return refuseQty;
        }

        public String getRefuse_total() {
            return refuseTotal;
        }

        public String getProductUom() {
            return productUom;
        }

        public int getProductQty() {
            return productQty;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getProductPrice() {
            return productPrice;
        }

        /**
         * Inner class of ProductEntity for one unit row; the sample below shows amounts written
         * with a text suffix, which is why units_amount and refuse_amount are strings while
         * units_money is a double.
         */
        public class Result_unitsEntity {
            /**
             * units_amount : 0元
             * units_sum : 0
             * units_volume :
             * arr_index : -1
             * refuse_qty : 0
             * units_weight :
             * is_free : 1
             * units_id : 1
             * product_qty : 3
             * units_money : 0.0
             * units : 盒
             * refuse_amount : 0元
             */
            private int selectNun = 0;
            private String units_amount;
            private int units_sum;
            private String units_volume;
            /**
             * An int that the sample shows as -1, so it is not limited to non-negative values and
             * needs a sign check before use as a list position.
             */
            private int arr_index;
            private int refuse_qty;
            private String units_weight;
            /**
             * Kept as a string although the sample value is numeric, so comparisons must use
             * string equality, for example "1".equals(getIs_free()).
             */
            private String is_free;
            private int units_id;
            private int product_qty;
            /**
             * Held as a double, so sums use binary floating point and can show rounding, such as
             * 0.1 + 0.2 giving 0.30000000000000004.
             */
            private double units_money;
            private String units;
            private String refuse_amount;

            /**
             * selectNun is the only field in this class with an explicit initial value (0). It is
             * not among the sample keys above, and only setSelectNun changes it.
             */
            public int getSelectNun() {
                return selectNun;
            }

            public void setSelectNun(int selectNun) {
                this.selectNun = selectNun;
            }

            public void setUnits_amount(String units_amount) {
                this.units_amount = units_amount;
            }

            public void setUnits_sum(int units_sum) {
                this.units_sum = units_sum;
            }

            public void setUnits_volume(String units_volume) {
                this.units_volume = units_volume;
            }

            public void setArr_index(int arr_index) {
                this.arr_index = arr_index;
            }

            public void setRefuse_qty(int refuse_qty) {
                this.refuse_qty = refuse_qty;
            }

            public void setUnits_weight(String units_weight) {
                this.units_weight = units_weight;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public void setProduct_qty(int product_qty) {
                this.product_qty = product_qty;
            }

            public void setUnits_money(double units_money) {
                this.units_money = units_money;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public void setRefuse_amount(String refuse_amount) {
                this.refuse_amount = refuse_amount;
            }

            public String getUnits_amount() {
                return units_amount;
            }

            public int getUnits_sum() {
                return units_sum;
            }

            public String getUnits_volume() {
                return units_volume;
            }

            public int getArr_index() {
                return arr_index;
            }

            public int getRefuse_qty() {
                return refuse_qty;
            }

            public String getUnits_weight() {
                return units_weight;
            }

            public String getIs_free() {
                return is_free;
            }

            public int getUnits_id() {
                return units_id;
            }

            public int getProduct_qty() {
                return product_qty;
            }

            public double getUnits_money() {
                return units_money;
            }

            public String getUnits() {
                return units;
            }

            public String getRefuse_amount() {
                return refuse_amount;
            }
        }

        /**
         * Inner class of ProductEntity that pairs a unit name with its id, the same two keys that
         * Result_unitsEntity carries as units and units_id; it is the element type of uomList.
         */
        public class Uon_listEntity {
            /**
             * units : 盒
             * units_id : 1
             */

            String units;
            /**
             * units and units_id have package access, so other code in
             * com.example.xylogistics.bean can read or write them without going through the
             * accessors.
             */
            int units_id;

            public int getUnits_id() {
                return units_id;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }
        }
    }
}
