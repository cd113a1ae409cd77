package com.example.xylogistics.bean;

/**
 * 销售单操作(收款等)后发出, 刷新历史订单列表
 */
public class SaleOrderActivonEvent {
}
