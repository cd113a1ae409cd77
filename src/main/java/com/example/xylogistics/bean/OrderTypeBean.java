package com.example.xylogistics.bean;

/**
 * 订单类型
 */
public class OrderTypeBean {
}
