/*
 * Builds a wrap-content popup from an inflated layout and wires its two rows to the listener, one
 * listener call per tap. Row taps only call the listener, so one that does not dismiss leaves the
 * popup open.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.xylogistics.R;

/**
 * 切换分类 popup of the area map: 共享仓 (shareAction) or 商行仓 (shopAction). The listener closes
 * it; a tap outside closes it too.
 */
public class AreaPopupWindowDialog extends PopupWindow {

    public AreaPopupWindowDialog(Context context, final OnItemClickListener listener) {
        super(context);
        // Inflated with no parent, so the root's layout params are not applied; the size comes
        // from setWidth and setHeight below.
        View view = LayoutInflater.from(context).inflate(R.layout.pupup_dialog_area, null);
        view.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; it is read only on tap, so a null one fails at
                // the first tap, not here.
                listener.shareAction();
            }
        });
        view.findViewById(R.id.ll_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shopAction();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets touches outside dismiss the popup; a transparent one leaves
        // the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take touches and back key presses before the window beneath it
        // does.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public interface OnItemClickListener {
        //共享仓
        void shareAction();

        //商行仓
        void shopAction();
    }
}
