/*
 * Receives the picker's confirmed wheel indexes; OptionsPickerView passes 0 as the third.
 */
package com.example.xylogistics.views.mypickerview;

import android.view.View;

/**
 * 条件选择器点击确定后的回调
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
