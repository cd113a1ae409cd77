/*
 * Collects customer filter values in a bottom sheet and returns them through
 * OnDialogClickListener.sure when 确定 is tapped. setData preloads the values and onCreate copies
 * them into the views once. After that the views hold the state: reset clears only the views, and
 * 确定 reads them back. The status is picked by name and sent as its code through the paired arrays.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 客户筛选 at the bottom: shop, contact, phone, address and the customer's 启用/停用 status
 * ("0" 全部, "1" 启用, "2" 停用, as the customer list shows active). Empty fields go as "".
 */
public class BottomCustomerInfoDialog extends Dialog {

    /**
     * Paired by index with STATUS_CODES, so 启用 at index 1 sends "1". Reordering one array without
     * the other changes which code is sent.
     */
    private static final String[] STATUS_NAMES = {"全部", "启用", "停用"};
    private static final String[] STATUS_CODES = {"0", "1", "2"};

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * These are null until setData is called. Values passed to setData after onCreate are not
     * shown, because only onCreate copies them into the views.
     */
    private String shopName, contactName, contactTel, address, status;
    private TextView tv_status;
    private EditText et_shop_name, et_contactName, et_phone, et_address;

    public BottomCustomerInfoDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_customer_info, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Tapping outside closes the sheet without calling sure, the same as the close button.
        setCanceledOnTouchOutside(true);

        tv_status = view.findViewById(R.id.tv_status);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        et_contactName = view.findViewById(R.id.et_contactName);
        et_phone = view.findViewById(R.id.et_phone);
        et_address = view.findViewById(R.id.et_address);
        // The stored code is turned into its display name here. On 确定, codeOf turns the shown name
        // back into a code.
        tv_status.setText(WheelViewDialog.nameOf(status, STATUS_NAMES, STATUS_CODES));
        et_shop_name.setText(shopName);
        et_contactName.setText(contactName);
        et_phone.setText(contactTel);
        et_address.setText(address);
        initEvent(view);
    }

    // Called before show() (chained): onCreate fills the fields from these values once.
    public BottomCustomerInfoDialog setData(String shopName, String contactName, String contactTel, String address, String status) {
        this.shopName = shopName;
        this.contactName = contactName;
        this.contactTel = contactTel;
        this.address = address;
        this.status = status;
        return this;
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // bindChoice receives only the names. The code is worked out later from whatever name
        // tv_status shows.
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_status), tv_status, STATUS_NAMES);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset changes the views, not the fields, so 确定 then sends 全部, whose code is "0".
                // The listener is not called until 确定.
                tv_status.setText(STATUS_NAMES[0]);
                et_shop_name.setText("");
                et_contactName.setText("");
                et_phone.setText("");
                et_address.setText("");
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // contactName goes first and shopName second, following sure's parameters.
                    // setData takes shopName first, so callers must not swap the two.
                    listener.sure(et_contactName.getText().toString(), et_shop_name.getText().toString(),
                            et_phone.getText().toString(), et_address.getText().toString(),
                            WheelViewDialog.codeOf(tv_status, STATUS_NAMES, STATUS_CODES));
                }
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        /**
         * Each text argument is the field's current text, and "" when the field is empty. status
         * is what codeOf returns for the shown name.
         */
        void sure(String contactName, String shopName, String contactTel, String address, String status);
    }
}
