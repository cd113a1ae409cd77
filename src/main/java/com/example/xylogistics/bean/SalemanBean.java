package com.example.xylogistics.bean;

/**
 * 业务员
 */
public class SalemanBean {
}
