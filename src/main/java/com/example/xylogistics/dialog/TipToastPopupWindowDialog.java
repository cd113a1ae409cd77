/*
 * Builds a popup that shows one message in the pupup_dialog_tip_toast layout, sized to its text.
 * All setup happens in the constructor, and the caller chooses where to show it.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * Popup under a clipped text that shows the full text. A tap outside closes it.
 */
public class TipToastPopupWindowDialog extends PopupWindow {

    public TipToastPopupWindowDialog(Context context, String message) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pupup_dialog_tip_toast, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(message);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set together with outside-touchable so that a tap outside the popup
        // dismisses it; being transparent, it adds nothing to the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
