/*
 * Shows a full-width bottom sheet with the two phone numbers given at construction; tapping one
 * hands that number to the matching OnItemClickListener method. Every click the dialog handles,
 * tv_cancel included, ends in dismiss, and outside taps close it too. The listener is set after
 * construction through setOnItemClickListener and may be absent, in which case taps only close the
 * sheet.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * Bottom sheet listing the store's phone and the other phone. Tapping one hands that number to
 * the listener and closes the sheet.
 */
public class ShowPhoneDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String storePhone, otherPhone;
    private OnItemClickListener listener;

    public ShowPhoneDialog(Context context, String storePhone, String otherPhone) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.storePhone = storePhone;
        this.otherPhone = otherPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_phone_dialog, null);
        setContentView(view);
        // Read after setContentView, which supplies the layout params, and then widened to the
        // full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        TextView tv_store_phone = view.findViewById(R.id.tv_store_phone);
        TextView tv_other_phone = view.findViewById(R.id.tv_other_phone);
        // The numbers are shown and reported exactly as they were passed in.
        tv_store_phone.setText(storePhone);
        tv_other_phone.setText(otherPhone);
        tv_store_phone.setOnClickListener(this);
        tv_other_phone.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel has no case here and falls through to the dismiss below.
        switch (v.getId()) {
            case R.id.tv_store_phone:
                if (listener != null) {
                    listener.callStorePhone(storePhone);
                }
                break;
            case R.id.tv_other_phone:
                if (listener != null) {
                    listener.callOtherPhone(otherPhone);
                }
                break;
        }
        // Runs after the listener call, so the sheet closes whatever the listener did.
        dismiss();
    }

    /**
     * May be called before or after show, because the listener is read on each click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void callStorePhone(String storePhone);

        void callOtherPhone(String otherPhone);
    }
}
