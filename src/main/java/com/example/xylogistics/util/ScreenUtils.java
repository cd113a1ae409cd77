/*
 * Reads the screen width in pixels and converts avatar bitmaps to a Base64 JPEG string.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ScreenUtils {

    //屏幕宽度(像素)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //图片转成字符串(Base64的JPEG)，用于上传头像
    public static String Bitmapisconvertedtoabytestream(Bitmap bitmap) {
        // Gives AppUtils.bitmapToString's result: JPEG at quality 100, Base64 with no line breaks.
        return AppUtils.bitmapToString(bitmap);
    }
}
