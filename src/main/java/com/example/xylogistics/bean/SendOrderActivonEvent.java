package com.example.xylogistics.bean;

/**
 * 订货单提交/处理后发出, 刷新订货单列表和详情
 */
public class SendOrderActivonEvent {
}
