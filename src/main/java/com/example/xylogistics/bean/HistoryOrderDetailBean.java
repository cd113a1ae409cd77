/*
 * Holds one past order's full detail in flat fields, followed by a list of ProductDataBean lines.
 * The top level covers order identity and state, payment, the creating user and salesman, the shop
 * and its contacts, the driver and vehicle, totals, reasons and remarks. Each product line holds
 * its own list of DataBean rows with type, price, quantity and subtotal. Every scalar except
 * orderState is text, including money and quantity, so arithmetic or comparison needs parsing by
 * the caller. Lists are stored and returned as given, so a list obtained from a getter is shared
 * with the bean.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 历史订单详情
 */
public class HistoryOrderDetailBean {

    private String orderName;
    /**
     * The only int field here, so an unset state reads 0; the other status-like fields, such as
     * orderType, orderKind and payState, are Strings and read null when unset.
     */
    private int orderState;
    private String orderType;
    private String orderKind;
    private String floorKind;
    /**
     * A String, so comparing with the listed values means equals("1") or equals("2"); the field is
     * null when not set.
     */
    private String deliveryType;// 1, 2 配送方式
    private String payState;
    /**
     * Payment method as free text; nothing here maps it to payState or checks the two against each
     * other.
     */
    private String paymentMethod;
    private String payMoney;
    private String createDate;
    private String createName;
    private String salesmanName;
    private String shopName;
    /**
     * shopNo is a separate text value beside shopName, and neither is checked against the other.
     */
    private String shopNo;
    private String shopImage;
    private String shopContact;
    private String shopTel;
    private String otherTel;
    /**
     * The driver and vehicle fields are plain strings, all null until set; nothing here requires
     * them to be filled together.
     */
    private String driverName;
    private String driverTel;
    private String licensePlate;
    private String vehicleBrand;
    /**
     * amountTotal, editAmountTotal and balanceTotal are independent strings, and no code here
     * derives one from another or from payMoney, so a caller comparing them must parse each and
     * handle null.
     */
    private String amountTotal;
    private String editAmountTotal;
    private String balanceTotal;
    /**
     * smallName and smallMoney are set through separate setters, so either can be present without
     * the other.
     */
    private String smallName;
    private String smallMoney;
    private String remarksInfo;
    /**
     * There are three separate reason fields; all can be null together, and nothing here ties any
     * of them to orderState.
     */
    private String applyReason;
    private String cancelReason;
    private String refuseReason;
    private String returnOrder;
    /**
     * Null until setProductData runs; getProductData returns this list itself, so edits through it
     * change the order.
     */
    private List<ProductDataBean> productData;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(String orderKind) {
        this.orderKind = orderKind;
    }

    public String getFloorKind() {
        return floorKind;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopContact() {
        return shopContact;
    }

    public void setShopContact(String shopContact) {
        this.shopContact = shopContact;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getEditAmountTotal() {
        return editAmountTotal;
    }

    public void setEditAmountTotal(String editAmountTotal) {
        this.editAmountTotal = editAmountTotal;
    }

    public String getBalanceTotal() {
        return balanceTotal;
    }

    public void setBalanceTotal(String balanceTotal) {
        this.balanceTotal = balanceTotal;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getSmallMoney() {
        return smallMoney;
    }

    public void setSmallMoney(String smallMoney) {
        this.smallMoney = smallMoney;
    }

    public String getRemarksInfo() {
        return remarksInfo;
    }

    public void setRemarksInfo(String remarksInfo) {
        this.remarksInfo = remarksInfo;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getReturnOrder() {
        return returnOrder;
    }

    public void setReturnOrder(String returnOrder) {
        this.returnOrder = returnOrder;
    }

    public List<ProductDataBean> getProductData() {
        return productData;
    }

    public void setProductData(List<ProductDataBean> productData) {
        this.productData = productData;
    }

    /**
     * One product line; it is static and nested, so it can be built alone and added to
     * productData.
     */
    public static class ProductDataBean {

        private String productName;
        private String productImage;
        /**
         * A second image field beside productImage; the two are set independently and either may
         * be null.
         */
        private String mainImg;
        private String barcode;
        private String productStandard;
        /**
         * A String, so a promotion test compares against "1" with equals; an unset value is null.
         */
        private String promotion;// 1 促销
        private String note;
        /**
         * saleTotal and editSaleTotal are separate strings, parallel to amountTotal and
         * editAmountTotal at order level; nothing here sums the lines into those totals.
         */
        private String saleTotal;
        private String editSaleTotal;
        /**
         * Each product line carries its own price rows. The inner DataBean shares its simple name
         * with other beans' DataBean classes but is a different type, reached as
         * HistoryOrderDetailBean.ProductDataBean.DataBean.
         */
        private List<DataBean> data;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getSaleTotal() {
            return saleTotal;
        }

        public void setSaleTotal(String saleTotal) {
            this.saleTotal = saleTotal;
        }

        public String getEditSaleTotal() {
            return editSaleTotal;
        }

        public void setEditSaleTotal(String editSaleTotal) {
            this.editSaleTotal = editSaleTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One price row of a product line; a line's data list can hold any number of these.
         */
        public static class DataBean {

            private String type;
            private String price;
            /**
             * Quantity is text, so a caller summing quantities must parse each one and decide how
             * to treat null or decimals.
             */
            private String qty;
            /**
             * Stored, not computed: with price "2.50" and qty "4", subtotal stays whatever
             * setSubtotal last set and does not become 10.00 by itself.
             */
            private String subtotal;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }
        }
    }
}
