/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel.
 */
package com.example.xylogistics.util;

import android.content.Context;

public class DataTools {

    //dp转px
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 1dp at density 1.5 gives 1.5 + 0.5 = 2 px, and 3dp
        // at 2.75 gives 8.25 + 0.5, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
