/*
 * Shows a loading dialog with an animated image and an optional text under it. Both the message
 * and the tip flag are read only once, in onCreate.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 加载中小菊花: a turning image, with the message under it only when setTipShow(true) was called
 * before show() and the message is not empty.
 */
public class LoadingDialogWhole extends Dialog {

    private Context mContext;
    private String message;
    /**
     * Off by default, so the message stays hidden unless setTipShow(true) is called first.
     */
    private boolean tipShow = false;

    public LoadingDialogWhole(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_container_whole);
        ImageView iv_image = findViewById(R.id.iv_image);
        TextView tv_load_tip = findViewById(R.id.tv_load_tip);
        // Started here in onCreate, so the animation runs from the first show.
        iv_image.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_img));
        if (tipShow && !TextUtils.isEmpty(message)) {
            tv_load_tip.setText(message);
            tv_load_tip.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the text's space as well.
            tv_load_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect once the dialog has been shown, since onCreate has already read the flag.
     */
    public void setTipShow(boolean tipShow) {
        this.tipShow = tipShow;
    }
}
