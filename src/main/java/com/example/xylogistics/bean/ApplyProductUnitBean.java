package com.example.xylogistics.bean;

/**
 * 订货商品单位
 */
public class ApplyProductUnitBean {
}
