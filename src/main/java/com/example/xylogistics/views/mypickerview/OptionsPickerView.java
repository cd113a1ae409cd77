/*
 * Shows two NumberPicker wheels inside a Dialog that is built on the first show() and reused after
 * that. setPicker supplies the first column and, for each of its items, the list for the second
 * column. show() refills both wheels from the preset indexes. Turning the first wheel refills the
 * second from the matching list. The confirm button reports both indexes to the builder's listener
 * and closes the dialog. setPicker must be called before show(), which reads both lists.
 */
package com.example.xylogistics.views.mypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 两级联动的条件选择器：顶部“取消 标题 确定”，下面两列滚轮，第二列随第一列变化
 */
public class OptionsPickerView<T> {
    private OptionsPickerBuilder builder;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<T> options1Items;
    /**
     * Entry i is the second column for first-column item i, so it needs at least as many entries
     * as options1Items or the lookup by wheel1's value fails.
     */
    private List<? extends List<T>> options2Items;
    /**
     * Preset indexes, read only in show(); values past the end are clamped by fill.
     */
    private int option1;
    private int option2;

    OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * 默认选中项，show()时生效
     */
    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Built once; the views and their listeners stay in place for later shows.
        if (dialog == null) {
            createDialog();
        }
        // wheel1 is filled first because wheel2's list is chosen from wheel1's value after
        // clamping. Example: option1 = 9 with 3 items gives value 2, so wheel2 gets
        // options2Items.get(2).
        fill(wheel1, options1Items, builder.label1, option1);
        // Setting a NumberPicker's value in code does not fire its change listener, so wheel2 has
        // to be filled here explicitly.
        fill(wheel2, options2Items.get(wheel1.getValue()), builder.label2, option2);
        dialog.show();
    }

    private void createDialog() {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 选择器外的区域，点击关闭
        FrameLayout outmost = new FrameLayout(context);
        // outmost covers the whole window; a tap anywhere on it closes the dialog.
        outmost.setBackgroundColor(builder.outSideColor);
        outmost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The panel takes its own clicks, so taps inside it never reach outmost and close the
        // dialog.
        content.setClickable(true);
        // In dialog mode the panel is centred with 30 dp side margins; otherwise it sits full
        // width at the bottom.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (builder.isDialog) {
            int margin = dp(context, 30);
            contentParams.setMargins(margin, 0, margin, 0);
        }
        outmost.addView(content, contentParams);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, "取消", 16, Color.parseColor("#1677FF"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = text(context, builder.titleText, 18, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, "确定", 16, Color.parseColor("#1677FF"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.optionsSelectListener != null) {
                    // Only two wheels exist, so the third index is 0.
                    builder.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
                }
                dialog.dismiss();
            }
        });
        topBar.addView(cancel);
        // A zero width with weight 1 lets the title take all the space between the two buttons,
        // which pushes the confirm button to the right edge.
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submit);
        content.addView(topBar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        wheel1 = wheel(context, wheels, builder.label1);
        wheel2 = wheel(context, wheels, builder.label2);
        content.addView(wheels);
        // Registered after both wheels exist, because the listener refills wheel2.
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // With isRestoreItem the second wheel returns to its first item; without it the
                // wheel keeps its index, and fill clamps it. Example: index 4 with a new list of 3
                // items becomes 2.
                fill(wheel2, options2Items.get(newVal), builder.label2, builder.isRestoreItem ? 0 : wheel2.getValue());
            }
        });

        dialog.setContentView(outmost);
        // 全屏、透明，选择器外的颜色由outmost决定
        Window window = dialog.getWindow();
        // With a transparent, full-size window and no dimming, outmost's colour is the only shade
        // around the panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private NumberPicker wheel(Context context, LinearLayout parent, String label) {
        NumberPicker picker = new NumberPicker(context);
        // Stops the wheel's inner text field from taking focus, so values are scrolled and not
        // typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // No wrapping from the last item to the first.
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // In centre-label mode a single label view sits to the right of the wheel; otherwise fill
        // adds the label to each item.
        if (builder.isCenterLabel && label != null && label.length() > 0) {
            parent.addView(text(context, label, 16, Color.BLACK));
        }
        return picker;
    }

    // 换一列的数据，选中项超出时选最后一项
    private void fill(NumberPicker picker, List<T> items, String label, int selected) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            // Without centre labels, each item gets its label appended, e.g. 5 and "kg" give
            // "5kg"; a null label leaves the item as it is.
            values[i] = builder.isCenterLabel || label == null ? String.valueOf(items.get(i)) : items.get(i) + label;
        }
        // The old values are cleared before the range changes, so the picker never reads a shorter
        // old array while the new range is set. The list must not be empty, since the maximum is
        // size - 1.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Clamps to the last index, e.g. selected 7 with 5 items gives 4.
        picker.setValue(Math.min(selected, values.length - 1));
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        int padding = dp(context, 12);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels for the screen density and drops the fraction, e.g. 12 dp at
        // density 1.5 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
