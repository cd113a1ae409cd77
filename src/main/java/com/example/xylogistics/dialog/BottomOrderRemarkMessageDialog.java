/*
 * Shows an order product's remark, read-only, in a full-width bottom sheet. The text is fixed at
 * construction, put into the view once in onCreate, and nothing is reported back.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 备注 of an order product at the bottom; an empty note shows "-".
 */
public class BottomOrderRemarkMessageDialog extends Dialog {

    private Context mContext;
    private String remark;

    public BottomOrderRemarkMessageDialog(Context context, String remark) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_remark_message, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Tapping outside and tapping 确定 both just close the sheet.
        setCanceledOnTouchOutside(true);

        TextView tv_remark = view.findViewById(R.id.tv_remark);
        // TextUtils.isEmpty treats null and "" the same, so both show the "-" placeholder.
        tv_remark.setText(TextUtils.isEmpty(remark) ? "-" : remark);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
