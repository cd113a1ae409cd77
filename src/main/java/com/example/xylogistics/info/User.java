package com.example.xylogistics.info;

/**
 * 登录用户（LoginActivity 只声明了字段，没有读写成员）
 */
public class User {
}
