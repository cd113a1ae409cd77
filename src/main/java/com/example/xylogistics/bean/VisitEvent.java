package com.example.xylogistics.bean;

/**
 * 拜访开始或结束后发出, 刷新拜访页面
 */
public class VisitEvent {
}
