package com.example.xylogistics.bean;

/**
 * 新建客户成功后发出, 刷新客户列表
 */
public class CreateClientActivonEvent {
}
