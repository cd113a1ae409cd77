/*
 * Builds a confirm dialog from a layout id, a message and an optional title, confirm label,
 * confirm colour and cancel visibility. All of these are stored first and applied in initView when
 * onCreate runs. Subclasses reuse it by passing their own layout to the protected constructor, and
 * that layout must contain views with the ids title, content, submit and cancel. Clicks go to
 * OnCloseListener.onClick along with the dialog, so the listener decides when a confirmed dialog
 * closes.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 通用提示框: title, message, cancel and confirm. Cancel reports false and closes itself; confirm
 * reports true and leaves closing to the listener. TowCommomDialog, FinishCommomDialog,
 * DeleteSpuCommomDialog and APPUpdateDialog are this dialog on their own layouts.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    private TextView titleTxt, contentTxt, submitTxt, cancelTxt;
    private int layoutId;
    /**
     * Only the public constructor changes this, so dialogs built through the protected one always
     * show their cancel button.
     */
    private boolean closeable = true;
    private String content, title, positiveName, positiveColor;
    private OnCloseListener listener;

    /**
     * @param closeable 是否具有取消的按钮
     */
    public CommomDialog(Context context, boolean closeable, int themeResId, String content, OnCloseListener listener) {
        this(context, themeResId, R.layout.dialog_commom, content, listener);
        // Set after the chained constructor returns, which works because the value is first read
        // in onCreate.
        this.closeable = closeable;
    }

    protected CommomDialog(Context context, int themeResId, int layoutId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.layoutId = layoutId;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);
        submitTxt = findViewById(R.id.submit);
        cancelTxt = findViewById(R.id.cancel);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // Empty or null values keep the text that comes from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(positiveColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // that would surface here during onCreate.
            submitTxt.setTextColor(Color.parseColor(positiveColor));
        }
        if (!closeable) {
            // GONE also removes the button's space from the layout.
            cancelTxt.setVisibility(View.GONE);
        }
    }

    // The setters only store their value until onCreate, so they are called before show().
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    /**
     * @param color a colour string such as "#3388FF"
     */
    public CommomDialog setPositiveButtonColor(String color) {
        this.positiveColor = color;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Cancel notifies first and then closes, so the listener still gets the dialog
                // before it goes away.
                dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
