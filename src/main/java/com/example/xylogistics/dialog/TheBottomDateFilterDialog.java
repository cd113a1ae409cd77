package com.example.xylogistics.dialog;

import android.content.Context;

/**
 * Bottom date picker of the order list's date filter. It is DateDialog: confirm hands over the
 * picked date as yyyy-MM-dd, cancel hands over "" with confirm false; both close it.
 */
public class TheBottomDateFilterDialog extends DateDialog {

    public TheBottomDateFilterDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }
}
