/*
 * Lazily created single instance that looks up the platform's status bar height resource.
 */
package com.example.xylogistics.util;

import android.content.Context;

public class UIUtils {

    private static UIUtils instance;

    public static UIUtils getInstance() {
        if (instance == null) {
            instance = new UIUtils();
        }
        return instance;
    }

    //状态栏高度(像素)
    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, so the height falls back to 0 px.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
