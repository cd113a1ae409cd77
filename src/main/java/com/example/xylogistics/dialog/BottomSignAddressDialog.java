/*
 * Bottom sheet that shows the check-in address saved under the "gps_addrstr" key via SpUtils and
 * asks the user to confirm it. The address is read once in initView during onCreate, so a value
 * stored after the first show is not displayed. Confirming calls OnDialogClickListener.sure when a
 * listener is set and then closes the sheet; the close row only closes it.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.SpUtils;

public class BottomSignAddressDialog extends Dialog {


    private Context mContext;
    private OnDialogClickListener listener;

    private LinearLayout ll_close;
    private TextView tv_address;
    private TextView tv_sure;


    public BottomSignAddressDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sign_address, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Full screen width lets the bottom-aligned sheet span the display.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
        initEvent();

    }

    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        tv_address = view.findViewById(R.id.tv_address);
        tv_sure = view.findViewById(R.id.tv_sure);

        // With an empty default, a missing key shows only the label prefix.
        String address = SpUtils.getString(mContext, "gps_addrstr", "");
        tv_address.setText("打卡地址：" + address);
    }

    private void initEvent() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits outside the listener check, so the sheet closes even when no
                // listener is attached.
                if (listener != null) {
                    listener.sure();
                }
                dismiss();
            }
        });
    }


    /**
     * Replaces the constructor's listener; with null, confirm just closes the sheet.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }


    public interface OnDialogClickListener {
        void sure();
    }
}
