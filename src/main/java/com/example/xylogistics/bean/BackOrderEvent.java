package com.example.xylogistics.bean;

/**
 * 新建订单后发出, 刷新拜访中的订单列表
 */
public class BackOrderEvent {
}
