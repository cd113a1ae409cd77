/*
 * Models a collection order detail: shop contact fields, state and type, the creator and note,
 * three money amounts, who collected and their note, cancellation details, proof images and the
 * sale orders it covers. All amounts are strings, so callers parse them before any arithmetic,
 * e.g. "100.00" to 100.00. Each SaleOrdersBean keeps the same outstanding and collected pair for a
 * single order and adds a jump kind and a select flag. Accessors do no checks, so unset strings
 * and lists read null.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 收款单详情
 */
public class CollectionOrderDetailBean {

    private String shopName;
    private String contactName;
    private String contactTel;
    private String otherTel;
    /**
     * Reads 0 until filled, like orderType below.
     */
    private int state;
    private int orderType;
    private String user;
    private String note;
    /**
     * A string; parse it before comparing or adding amounts.
     */
    private String totalMonay;// 应收总额
    /**
     * Also a string; a value such as "30.00" must be parsed before use.
     */
    private String collectionMoney;// 本次收款
    /**
     * A string kept alongside the other two; nothing here derives it from them.
     */
    private String needMoney;// 未收金额
    private String collectionUser;
    private String collectionNote;
    private String cancelUser;
    /**
     * Date and time arrive as two separate strings.
     */
    private String cancelDate;
    private String cancelTime;
    private String cancelReson;
    /**
     * Image strings; null rather than empty until set.
     */
    private List<String> doneImgs;
    /**
     * The sale orders covered by this collection; null until set.
     */
    private List<SaleOrdersBean> saleOrders;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotalMonay() {
        return totalMonay;
    }

    public void setTotalMonay(String totalMonay) {
        this.totalMonay = totalMonay;
    }

    public String getCollectionMoney() {
        return collectionMoney;
    }

    public void setCollectionMoney(String collectionMoney) {
        this.collectionMoney = collectionMoney;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(String needMoney) {
        this.needMoney = needMoney;
    }

    public String getCollectionUser() {
        return collectionUser;
    }

    public void setCollectionUser(String collectionUser) {
        this.collectionUser = collectionUser;
    }

    public String getCollectionNote() {
        return collectionNote;
    }

    public void setCollectionNote(String collectionNote) {
        this.collectionNote = collectionNote;
    }

    public String getCancelUser() {
        return cancelUser;
    }

    public void setCancelUser(String cancelUser) {
        this.cancelUser = cancelUser;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCancelReson() {
        return cancelReson;
    }

    public void setCancelReson(String cancelReson) {
        this.cancelReson = cancelReson;
    }

    public List<String> getDoneImgs() {
        return doneImgs;
    }

    public void setDoneImgs(List<String> doneImgs) {
        this.doneImgs = doneImgs;
    }

    public List<SaleOrdersBean> getSaleOrders() {
        return saleOrders;
    }

    public void setSaleOrders(List<SaleOrdersBean> saleOrders) {
        this.saleOrders = saleOrders;
    }

    /**
     * One sale order covered by the collection, with its own amounts and kind.
     */
    public static class SaleOrdersBean {

        private String id;
        private String name;// 单号
        private String createDate;
        /**
         * Per-order amounts are strings too and need parsing before use.
         */
        private String needMoney;// 未收金额
        private String collectionMoney;// 收款金额
        /**
         * A String, so compare it with "1" or "2"; any other value matches neither kind.
         */
        private String jump;// 1 销售单, 2 预付款单
        /**
         * Reads false until setSelect(true), so no order starts selected.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }

        public String getCollectionMoney() {
            return collectionMoney;
        }

        public void setCollectionMoney(String collectionMoney) {
            this.collectionMoney = collectionMoney;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
