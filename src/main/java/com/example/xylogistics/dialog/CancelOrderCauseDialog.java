/*
 * Asks for a reason when an order is cancelled and reports the answer through
 * OnCloseListener.onClick with a confirm flag. Cancel reports and then dismisses the dialog.
 * Submit only reports, so the listener must dismiss the dialog it receives.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 取消原因: a text field with cancel and confirm. Cancel reports false with "" and closes
 * itself; confirm reports the typed reason as it is and leaves closing to the listener.
 */
public class CancelOrderCauseDialog extends Dialog implements View.OnClickListener {

    private EditText et_remark;
    private String hintMessage;
    private OnCloseListener listener;

    public CancelOrderCauseDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order_cause);
        // Only outside taps are blocked; the dialog stays cancelable, so the back key can still
        // close it without the listener hearing of it.
        setCanceledOnTouchOutside(false);
        et_remark = findViewById(R.id.et_remark);
        TextView cancel = findViewById(R.id.cancel);
        TextView submit = findViewById(R.id.submit);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        // With no hint set, the hint from the layout stays.
        if (!TextUtils.isEmpty(hintMessage)) {
            et_remark.setHint(hintMessage);
        }
    }

    // Read in onCreate, so it is called before show().
    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "");
                }
                dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    // The text is passed untrimmed and may be empty; any check on it, and the
                    // dismiss, belong to the listener.
                    listener.onClick(this, true, et_remark.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String message);
    }
}
