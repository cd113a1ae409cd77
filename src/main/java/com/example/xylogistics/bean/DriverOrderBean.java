/*
 * Groups a driver order's product units: ProductEntity splits a product's units into four lists by
 * kind, delivered, gift, exchange and display, plus an allRefund flag. Each Result_unitsEntity
 * unit carries its name, available quantity, unit price and two counters. selectNun keeps the
 * confirmed count and dialogSelectNum the count being edited in a dialog; they are separate
 * fields, so changing one leaves the other as it was. The outer class declares no fields.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 司机订单bean
 */
public class DriverOrderBean {

    /**
     * 订单商品, 按送赠换陈分组的单位列表
     */
    public static class ProductEntity {

        /**
         * Reads false until set.
         */
        private boolean allRefund; // 是否全额退款
        /**
         * Each of the four lists is null until set, so check before looping.
         */
        private List<Result_unitsEntity> result_units_ps; // 送
        private List<Result_unitsEntity> result_units_zs; // 赠
        private List<Result_unitsEntity> result_units_dh; // 换
        private List<Result_unitsEntity> result_units_cl; // 陈

        public boolean isAllRefund() {
            return allRefund;
        }

        public void setAllRefund(boolean allRefund) {
            this.allRefund = allRefund;
        }

        public List<Result_unitsEntity> getResult_units_ps() {
            return result_units_ps;
        }

        public void setResult_units_ps(List<Result_unitsEntity> result_units_ps) {
            this.result_units_ps = result_units_ps;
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

        public List<Result_unitsEntity> getResult_units_cl() {
            return result_units_cl;
        }

        public void setResult_units_cl(List<Result_unitsEntity> result_units_cl) {
            this.result_units_cl = result_units_cl;
        }

        /**
         * 商品的一个单位: 可选数量 product_qty, 单价 units_money
         */
        public static class Result_unitsEntity {

            /**
             * The unit's name as a string.
             */
            private String units;
            /**
             * The quantity on offer; reads 0 when never filled.
             */
            private int product_qty;
            /**
             * A double unit price, read and written as is.
             */
            private double units_money;
            /**
             * Both counters start at 0 for a new unit and nothing here caps them at product_qty.
             */
            private int selectNun; // 已确认的数量
            private int dialogSelectNum; // 弹窗中正在编辑的数量

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public int getProduct_qty() {
                return product_qty;
            }

            public void setProduct_qty(int product_qty) {
                this.product_qty = product_qty;
            }

            public double getUnits_money() {
                return units_money;
            }

            public void setUnits_money(double units_money) {
                this.units_money = units_money;
            }

            public int getSelectNun() {
                return selectNun;
            }

            public void setSelectNun(int selectNun) {
                this.selectNun = selectNun;
            }

            public int getDialogSelectNum() {
                return dialogSelectNum;
            }

            public void setDialogSelectNum(int dialogSelectNum) {
                this.dialogSelectNum = dialogSelectNum;
            }
        }
    }
}
