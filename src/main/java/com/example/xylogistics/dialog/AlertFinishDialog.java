package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 操作成功提示: a tip and a second line under it. It has no button; the caller dismisses it
 * after a delay. Tips set before show() replace the layout's texts.
 */
public class AlertFinishDialog extends Dialog {

    private String successTip, successTip2;

    public AlertFinishDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_finish);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv_tip1 = findViewById(R.id.tv_tip1);
        TextView tv_tip2 = findViewById(R.id.tv_tip2);
        if (!TextUtils.isEmpty(successTip)) {
            tv_tip1.setText(successTip);
        }
        if (!TextUtils.isEmpty(successTip2)) {
            tv_tip2.setText(successTip2);
        }
    }

    public void setSuccessTip(String successTip) {
        this.successTip = successTip;
    }

    public void setSuccessTip2(String successTip2) {
        this.successTip2 = successTip2;
    }
}
