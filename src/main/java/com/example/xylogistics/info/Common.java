/*
 * Holds static values shared across screens: a large constant, a bubble-drag flag, an
 * animation-finished flag, and a stored width and height.
 */
package com.example.xylogistics.info;

public class Common {

    public static final int MORE = 99999;

    // 手指是否移动了气泡
    public static boolean isDrag;

    //动画是否已结束
    public static  boolean isAnimaEnd = true;


    public static int Width;
    public static int Height;
}
