/*
 * Every design-unit setter goes through sized, which edits the view's current LayoutParams in
 * place, and setWithMargins adds scaled margins to the same object. Scale factors are read from
 * the display metrics on each call rather than cached. A view must already carry LayoutParams,
 * from its parent or an earlier set, before any of these are called.
 */
package com.example.xylogistics.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen fitting: sizes, margins and text sizes are given in units of a 375 x 667 design and
 * scaled to the screen (widths and text by its width, heights by its height, or by its width too
 * when asWidth is set). MATCH_PARENT and WRAP_CONTENT pass unchanged. The "2" variants take plain
 * dp / sp instead.
 */
public class ViewCalculateUtil {

    private static final float DESIGN_WIDTH = 375f;
    private static final float DESIGN_HEIGHT = 667f;

    public static void setTextSize(TextView view, int size) {
        // Example: a 750 px wide screen gives 750 / 375 = 2, so size 14 becomes 28 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * widthScale(view));
    }

    public static void setTextSize2(TextView view, int size) {
        // Plain sp follows the user's font scale, which the pixel size set by setTextSize does
        // not.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, boolean asWidth) {
        view.setLayoutParams(sized(view, width, height, asWidth));
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin,
                                                int bottomMargin, int leftMargin, int rightMargin, boolean asWidth) {
        setWithMargins(view, width, height, topMargin, bottomMargin, leftMargin, rightMargin, asWidth);
    }

    public static void setViewRelativeLayoutParam(View view, int width, int height, int topMargin,
                                                  int bottomMargin, int leftMargin, int rightMargin, boolean asWidth) {
        setWithMargins(view, width, height, topMargin, bottomMargin, leftMargin, rightMargin, asWidth);
    }

    public static void setViewFrameLayoutParam(View view, int width, int height, boolean asWidth) {
        view.setLayoutParams(sized(view, width, height, asWidth));
    }

    public static void setViewLinearLayoutParam2(View view, int width, int height, boolean asWidth) {
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Negative values are MATCH_PARENT (-1) or WRAP_CONTENT (-2) and pass through; others are
        // dp rounded to the nearest px, e.g. 45 dp at density 2.75 gives (int)(123.75 + 0.5) =
        // 124.
        params.width = width < 0 ? width : (int) (width * density + 0.5f);
        params.height = height < 0 ? height : (int) (height * density + 0.5f);
        view.setLayoutParams(params);
    }

    private static ViewGroup.LayoutParams sized(View view, int width, int height, boolean asWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast drops the fraction instead of rounding, so a scaled 57.6 becomes 57.
        params.width = width < 0 ? width : (int) (width * widthScale(view));
        // With asWidth the height uses the width factor too, so a 100 x 100 design square stays
        // square on any screen shape.
        params.height = height < 0 ? height : (int) (height * heightScale(view, asWidth));
        return params;
    }

    private static void setWithMargins(View view, int width, int height, int topMargin, int bottomMargin,
                                       int leftMargin, int rightMargin, boolean asWidth) {
        ViewGroup.LayoutParams params = sized(view, width, height, asWidth);
        // Plain ViewGroup.LayoutParams have no margins, so only width and height change for them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            float sw = widthScale(view);
            float sh = heightScale(view, asWidth);
            ((ViewGroup.MarginLayoutParams) params).setMargins((int) (leftMargin * sw), (int) (topMargin * sh),
                    (int) (rightMargin * sw), (int) (bottomMargin * sh));
        }
        // setLayoutParams requests a new layout; editing the fields alone would not.
        view.setLayoutParams(params);
    }

    private static float heightScale(View view, boolean asWidth) {
        return asWidth ? widthScale(view) : view.getResources().getDisplayMetrics().heightPixels / DESIGN_HEIGHT;
    }

    private static float widthScale(View view) {
        return view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
