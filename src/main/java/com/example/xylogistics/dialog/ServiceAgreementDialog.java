/*
 * Shows the consent dialog for the service agreement and privacy policy, which neither the back
 * key nor outside taps can close. The two link texts open WebViewActivity on the matching page
 * while the dialog stays up. Disagree dismisses the dialog and then calls OnCloseListener.cancel.
 * Agree calls onClick with true and leaves dismissing to the listener.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.UiStartUtil;

/**
 * 服务协议和隐私政策 shown on the first launch. It only closes through its two buttons: agree
 * calls onClick(dialog, true) and the listener dismisses it, disagree calls cancel().
 */
public class ServiceAgreementDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;
    private TextView uer_xy, ys_xy, tv_cancel, tv_sure;

    public ServiceAgreementDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_agreement);
        // Blocks the back key, and with the next line outside taps are blocked too, so only
        // tv_cancel and tv_sure end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        uer_xy = findViewById(R.id.uer_xy);
        ys_xy = findViewById(R.id.ys_xy);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        uer_xy.setOnClickListener(this);
        ys_xy.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uer_xy:
                // The dialog stays open behind the page, so the user returns to the same choice.
                openPage("服务协议", ConstantsUrl.YWYFWXY);
                break;
            case R.id.ys_xy:
                openPage("隐私政策", ConstantsUrl.PRIVARCYINFO);
                break;
            case R.id.tv_cancel:
                // Dismissed before the listener runs, so the listener acts while the dialog is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    // The ok flag is always true here, since disagree never goes through onClick.
                    listener.onClick(this, true);
                }
                break;
        }
    }

    // Same "title"/"url" pair the login screen passes to WebViewActivity.
    private void openPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        // The bundle's "title" and "url" keys are what WebViewActivity receives.
        UiStartUtil.getInstance().startToActivity(mContext, WebViewActivity.class, bundle);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean ok);

        void cancel();
    }
}
