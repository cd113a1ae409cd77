/*
 * Holds one shop's data during a visit: identity, address and coordinates, level and balances, the
 * visit start and current dates, a note and an order count. It also holds an ImageDataBean of
 * photo fields and a list of OrderDataBean summaries. Every scalar is a String, including
 * coordinates and counts, so callers must parse values for maps, arithmetic or comparisons. The
 * nested image bean and order list are null until set, and the getters return them as stored.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 拜访中的门店信息
 */
public class InVisitBean {

    private String shopId;
    private String shopName;
    private String shopAddress;
    /**
     * Latitude and longitude are text, so a map or distance calculation must parse both and handle
     * null or malformed values; for example, "31.23" becomes 31.23 through Double.parseDouble.
     */
    private String shopLat;
    private String shopLng;
    /**
     * A String here, whereas ExistingOrderInfoBean.DataBean.shopLevel is an int, so copying
     * between them needs conversion.
     */
    private String shopLevel;// 店铺等级
    private String shopImprest;// 店铺保证金
    private String shopCredit;// 店铺账户余额
    private String startDate;// 签到时间
    /**
     * Kept as text like startDate; any visit duration must come from parsing both, since nothing
     * here computes it.
     */
    private String currentDate;
    private String note;// 拜访备注
    /**
     * Kept as text and set independently of orderData, so it need not equal orderData.size().
     */
    private String orderNum;// 订单数
    private ImageDataBean imageData;
    private List<OrderDataBean> orderData;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopLat() {
        return shopLat;
    }

    public void setShopLat(String shopLat) {
        this.shopLat = shopLat;
    }

    public String getShopLng() {
        return shopLng;
    }

    public void setShopLng(String shopLng) {
        this.shopLng = shopLng;
    }

    public String getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(String shopLevel) {
        this.shopLevel = shopLevel;
    }

    public String getShopImprest() {
        return shopImprest;
    }

    public void setShopImprest(String shopImprest) {
        this.shopImprest = shopImprest;
    }

    public String getShopCredit() {
        return shopCredit;
    }

    public void setShopCredit(String shopCredit) {
        this.shopCredit = shopCredit;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public ImageDataBean getImageData() {
        return imageData;
    }

    public void setImageData(ImageDataBean imageData) {
        this.imageData = imageData;
    }

    public List<OrderDataBean> getOrderData() {
        return orderData;
    }

    public void setOrderData(List<OrderDataBean> orderData) {
        this.orderData = orderData;
    }

    public static class ImageDataBean {

        /**
         * A directory prefix kept apart from the image arrays; nothing in this class joins it to
         * any entry.
         */
        private String dirUrl;// 图片目录
        /**
         * Each photo field packs its entries into one string, so reading them needs a JSON parse;
         * an unset field is null rather than an empty array.
         */
        private String headImage;// 门头照, json 数组字符串
        private String goodsImage;// 货架照, json 数组字符串
        private String stackImage;// 堆头照, json 数组字符串

        public String getDirUrl() {
            return dirUrl;
        }

        public void setDirUrl(String dirUrl) {
            this.dirUrl = dirUrl;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getStackImage() {
            return stackImage;
        }

        public void setStackImage(String stackImage) {
            this.stackImage = stackImage;
        }
    }

    public static class OrderDataBean {

        private String orderId;
        private String orderName;// 单号
        /**
         * A String, so checking the 1 to 5 range means parsing first; null, or text outside that
         * range, is not rejected here.
         */
        private String orderType;// 1-5 订单类型
        private String amountTotal;// 金额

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

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }
    }
}
