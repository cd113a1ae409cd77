package com.example.xylogistics.bean;

/**
 * 常量: 地图围栏(片区)的描边色和填充色, ARGB
 */
public class Const {

    public static final int STROKE_COLOR = 0xFF2E81F2;// 不透明蓝色描边
    public static final int FILL_COLOR = 0x332E81F2;// 半透明蓝色填充
}
