/*
 * Collects picker settings in package-visible fields that OptionsPickerView reads directly. Each
 * setter returns the builder so calls can be chained. build() hands over this builder itself, not
 * a copy. The labels are read again on every show, so changing them after build still affects
 * later shows. The colour, title and dialog mode are read only when the dialog is first created.
 */
package com.example.xylogistics.views.mypickerview;

import android.content.Context;

/**
 * 条件选择器的配置，build()得到OptionsPickerView
 */
public class OptionsPickerBuilder {
    Context context;
    OnOptionsSelectListener optionsSelectListener;
    boolean isRestoreItem = false;  //切换第一列时第二列回到第一项
    boolean isCenterLabel = true;   //单位只在中间显示一次，false时每项都带单位
    String label1 = "";
    String label2 = "";
    String label3 = "";
    int outSideColor = 0x60000000;  //选择器外的背景色
    String titleText = "";
    boolean isDialog = false;       //true居中弹框显示，false显示在底部

    /**
     * The listener may be null; the confirm button checks it before calling.
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        this.isRestoreItem = isRestoreItem;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /**
     * The element type is chosen by the caller; the data itself comes later through setPicker.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
