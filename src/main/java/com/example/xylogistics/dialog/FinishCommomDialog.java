package com.example.xylogistics.dialog;

import android.content.Context;

import com.example.xylogistics.R;

/**
 * CommomDialog on the dialog_finish_commom layout. The setters return this type because callers
 * assign the chained result to FinishCommomDialog fields.
 */
public class FinishCommomDialog extends CommomDialog {

    public FinishCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, R.layout.dialog_finish_commom, content, listener);
    }

    @Override
    public FinishCommomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public FinishCommomDialog setPositiveButton(String name) {
        super.setPositiveButton(name);
        return this;
    }
}
