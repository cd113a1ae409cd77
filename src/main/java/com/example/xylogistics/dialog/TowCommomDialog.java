package com.example.xylogistics.dialog;

import android.content.Context;

import com.example.xylogistics.R;

/**
 * Two-button CommomDialog (cancel and confirm always shown). Without a theme it uses R.style.dialog.
 */
public class TowCommomDialog extends CommomDialog {

    public TowCommomDialog(Context context, String content, OnCloseListener listener) {
        this(context, R.style.dialog, content, listener);
    }

    public TowCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, true, themeResId, content, listener);
    }
}
