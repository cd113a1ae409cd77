/*
 * Confirmation dialog for deleting a product, working like CommomDialog but on its own layout.
 */
package com.example.xylogistics.dialog;

import android.content.Context;

import com.example.xylogistics.R;

/**
 * 删除商品确认框: CommomDialog on the dialog_delete_spu_commom layout.
 */
public class DeleteSpuCommomDialog extends CommomDialog {

    /**
     * The cancel button always shows, because this constructor leaves closeable at true.
     */
    public DeleteSpuCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, R.layout.dialog_delete_spu_commom, content, listener);
    }
}
