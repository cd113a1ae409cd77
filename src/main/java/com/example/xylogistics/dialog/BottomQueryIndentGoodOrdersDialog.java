/*
 * Holds the indent-order filter in a bottom sheet: date range, order, shop, contact, product name,
 * barcode and state. setData stores the caller's values, initView copies them into the views once,
 * and initEvent wires the pickers and buttons. 确定 reads every view, checks the range, then calls
 * OnDialogClickListener.sure and closes. Reset clears only the views, so the caller is told
 * nothing until 确定.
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
 * 订货单筛选 at the bottom: date range, order, shop, contact, product name, barcode and state.
 * Dates come and go as yyyy-MM-dd ("" for none); the state goes as the list's code, "" for 全部.
 */
public class BottomQueryIndentGoodOrdersDialog extends Dialog {

    // state as the indent order list shows it
    private static final String[] STATE_NAMES = {"全部", "待审核", "未提货", "提货中", "已完成", "已取消"};
    /**
     * Paired by index with STATE_NAMES, so 提货中 at index 3 sends "3" and 全部 sends "".
     */
    private static final String[] STATE_CODES = {"", "1", "2", "3", "4", "5"};

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * The dates default to "" so their views are blank without setData. The other values stay null
     * until setData is called.
     */
    private String startTime = "", endTime = "", contactName, orderName, shopName, productName, barcode, state;
    private TextView tv_start_time, tv_end_time, tv_status;
    private EditText et_sale_order, et_shop_name, et_contactName, et_product_name, et_barCode;

    public BottomQueryIndentGoodOrdersDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_indent_order, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        // initView must come first. initEvent hands tv_start_time, tv_end_time and tv_status to
        // bindRange and bindChoice when it registers them, and they would still be null before
        // initView.
        initView(view);
        initEvent(view);
    }

    // Called before show(): onCreate fills the fields from these values once.
    public void setData(String startTime, String endTime, String contactName, String orderName, String shopName,
                        String productName, String barcode, String state) {
        // setData takes contact, order, shop in that order, while sure sends order, shop, contact.
        // Callers must match each method's own order.
        this.startTime = TheDateFilterDialog.toSlash(startTime);
        this.endTime = TheDateFilterDialog.toSlash(endTime);
        this.contactName = contactName;
        this.orderName = orderName;
        this.shopName = shopName;
        this.productName = productName;
        this.barcode = barcode;
        this.state = state;
    }

    private void initView(View view) {
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_status = view.findViewById(R.id.tv_status);
        et_sale_order = view.findViewById(R.id.et_sale_order);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        et_contactName = view.findViewById(R.id.et_contactName);
        et_product_name = view.findViewById(R.id.et_product_name);
        et_barCode = view.findViewById(R.id.et_barCode);

        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
        // The stored state code is shown as its name. codeOf turns the name back into a code on
        // 确定.
        tv_status.setText(WheelViewDialog.nameOf(state, STATE_NAMES, STATE_CODES));
        et_sale_order.setText(orderName);
        et_shop_name.setText(shopName);
        et_contactName.setText(contactName);
        et_product_name.setText(productName);
        et_barCode.setText(barcode);
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The TextViews passed here are the ones 确定 reads as the range.
        TheDateFilterDialog.bindRange(mContext, view.findViewById(R.id.ll_start_time), view.findViewById(R.id.ll_end_time),
                tv_start_time, tv_end_time);
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_status), tv_status, STATE_NAMES);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                // Resetting to 全部 means 确定 then sends "" for the state.
                tv_status.setText(STATE_NAMES[0]);
                et_sale_order.setText("");
                et_shop_name.setText("");
                et_contactName.setText("");
                et_product_name.setText("");
                et_barCode.setText("");
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = tv_start_time.getText().toString();
                String end = tv_end_time.getText().toString();
                // If the range check fails, the sheet stays open and the listener is not called.
                if (!TheDateFilterDialog.checkRange(mContext, start, end)) {
                    return;
                }
                if (listener != null) {
                    // The arguments follow sure's parameter order, not setData's: order name,
                    // shop, contact, product, barcode, state.
                    listener.sure(TheDateFilterDialog.toDash(start), TheDateFilterDialog.toDash(end),
                            et_sale_order.getText().toString(), et_shop_name.getText().toString(),
                            et_contactName.getText().toString(), et_product_name.getText().toString(),
                            et_barCode.getText().toString(), WheelViewDialog.codeOf(tv_status, STATE_NAMES, STATE_CODES));
                }
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        /**
         * Each text argument is the field's current text. state is what codeOf returns for the
         * shown name.
         */
        void sure(String startTime, String endTime, String orderName, String shopName, String contactName,
                  String productName, String barcode, String state);
    }
}
