package com.example.xylogistics.bean;

/**
 * 预付款单新建/处理后作为 EventBus 事件发出, 刷新预付款单列表
 */
public class RetailOrderDetailBean {
}
