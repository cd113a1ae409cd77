/*
 * Provides an update dialog that shows a version string, release notes and a numeric progress bar,
 * plus close and continue controls. Both constructors call initLayout, which finds the views,
 * fills the two texts and routes the two clicks to an OnCloseListener. The owner supplies that
 * listener later through setOnCloseListener and then drives the dialog with setProgress and the
 * two visibility setters.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ViewCalculateUtil;

public class AppUpdateProgressDialog extends Dialog {
    private LinearLayout ll_cancel;
    private LinearLayout ll_continue;
    private LinearLayout ll_container;
    private ImageView iv_cancel;
    private TextView version;
    private TextView Release_content;
    private NumberProgressBar numberProgressBar;
    private String msg;
    private String mversion;
    /**
     * Stays null until setOnCloseListener runs, and clicks made before then do nothing.
     */
    private OnCloseListener mCloseListener;
    /**
     * The fields are assigned before initLayout because initLayout copies msg and mversion into
     * the text views.
     */
    public AppUpdateProgressDialog(Context context, String msg, String version){
        super(context, R.style.Custom_Progress);
        this.msg=msg;
        this.mversion=version;
        initLayout();
    }
    /**
     * Builds the same layout with msg and mversion left null, so both text views receive null
     * text.
     */
    public AppUpdateProgressDialog(Context context, int p) {
        super(context, R.style.Custom_Progress);
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.update_progress_layout);
        // Makes the window background transparent, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        numberProgressBar= findViewById(R.id.number_progress);
        // Touches outside the dialog do not dismiss it, so the listener decides when it closes.
        setCanceledOnTouchOutside(false);
        version=findViewById(R.id.version);
        version.setText(mversion);
        Release_content=findViewById(R.id.Release_content);
        Release_content.setText(msg);
        ll_continue=findViewById(R.id.ll_continue);
        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCloseListener!=null){
                    mCloseListener.onContinueDownClick();
                }
            }
        });

        ll_cancel=findViewById(R.id.ll_cancel);
        iv_cancel=findViewById(R.id.iv_cancel);
        // The close handler is bound to the iv_cancel image, while setHideCloseButton toggles the
        // ll_cancel container around it.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCloseListener!=null){
                    mCloseListener.onCloseDownClick(AppUpdateProgressDialog.this);
                }
            }
        });

        ll_container=findViewById(R.id.ll_container);

        ViewCalculateUtil.setViewFrameLayoutParam(ll_container,320,430,false);
    }



    /**
     * Passes the value straight to NumberProgressBar, so call it on the UI thread; UpdateManager
     * does this from its Handler.
     */
    public void setProgress(int progress) {
        numberProgressBar.setProgress(progress);
    }

    /**
     * GONE also removes the container from layout, unlike INVISIBLE.
     */
    public void setHideCloseButton(boolean hideCloseButton) {
        if (hideCloseButton)
            ll_cancel.setVisibility(View.GONE);
        else
            ll_cancel.setVisibility(View.VISIBLE);
    }
    public void setHideContineButton(boolean hideContinueButton) {
        if (hideContinueButton)
            ll_continue.setVisibility(View.GONE);
        else
            ll_continue.setVisibility(View.VISIBLE);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.mCloseListener = listener;
    }

    /**
     * onCloseDownClick receives this dialog so the listener can dismiss it. onContinueDownClick
     * takes no argument.
     */
    public interface OnCloseListener {
        void onCloseDownClick(Dialog dailog);
        void onContinueDownClick();
    }
}
