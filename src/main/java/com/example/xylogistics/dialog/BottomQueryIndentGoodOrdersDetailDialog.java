/*
 * Holds the order-detail filter (date range, order name, order type) in a bottom sheet. setData
 * stores the caller's values, and onCreate copies them into the views once. 确定 reads the views
 * back, checks the range with checkRange and calls OnDialogClickListener.sure before closing.
 * Dates are shown in the form toSlash returns and sent in the form toDash returns. The type is
 * shown by name and sent by code.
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
 * 订货单明细筛选 at the bottom: date range, order name and order type. Dates come and go as
 * yyyy-MM-dd ("" for none); the type goes as the list's code, "" for 全部.
 */
public class BottomQueryIndentGoodOrdersDetailDialog extends Dialog {

    // orderType as the detail list shows it
    private static final String[] TYPE_NAMES = {"全部", "销售订单", "退货订单", "拒收订单"};
    /**
     * Paired by index with TYPE_NAMES, so 退货订单 sends "2" and 全部 sends "". Both arrays must stay
     * the same length and order.
     */
    private static final String[] TYPE_CODES = {"", "1", "2", "3"};

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * The dates default to "" so the views stay blank without setData. orderName and orderType
     * stay null until then.
     */
    private String startTime = "", endTime = "", orderName, orderType;
    private TextView tv_start_time, tv_end_time, tv_order_type;
    private EditText et_sale_order;

    public BottomQueryIndentGoodOrdersDetailDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_indent_order_detail, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_order_type = view.findViewById(R.id.tv_order_type);
        et_sale_order = view.findViewById(R.id.et_sale_order);
        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
        // The stored type code becomes its display name here. codeOf maps that name back on 确定.
        tv_order_type.setText(WheelViewDialog.nameOf(orderType, TYPE_NAMES, TYPE_CODES));
        et_sale_order.setText(orderName);
        initEvent(view);
    }

    // Called before show(): onCreate fills the fields from these values once.
    public void setData(String startTime, String endTime, String orderName, String orderType) {
        // Converted before storing, so onCreate shows the dates as they are and 确定 converts them
        // back.
        this.startTime = TheDateFilterDialog.toSlash(startTime);
        this.endTime = TheDateFilterDialog.toSlash(endTime);
        this.orderName = orderName;
        this.orderType = orderType;
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // bindRange receives the two TextViews that 确定 later reads as the range.
        TheDateFilterDialog.bindRange(mContext, view.findViewById(R.id.ll_start_time), view.findViewById(R.id.ll_end_time),
                tv_start_time, tv_end_time);
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_order_type), tv_order_type, TYPE_NAMES);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                // Resets the type to 全部, so 确定 then sends "" for it. Nothing reaches the listener
                // until 确定.
                tv_order_type.setText(TYPE_NAMES[0]);
                et_sale_order.setText("");
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = tv_start_time.getText().toString();
                String end = tv_end_time.getText().toString();
                // A failed range check keeps the dialog open without calling the listener.
                if (!TheDateFilterDialog.checkRange(mContext, start, end)) {
                    return;
                }
                if (listener != null) {
                    // The arguments follow the same order as setData: start, end, order name,
                    // type.
                    listener.sure(TheDateFilterDialog.toDash(start), TheDateFilterDialog.toDash(end),
                            et_sale_order.getText().toString(), WheelViewDialog.codeOf(tv_order_type, TYPE_NAMES, TYPE_CODES));
                }
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        /**
         * orderType is what codeOf returns for the shown name.
         */
        void sure(String startTime, String endTime, String orderName, String orderType);
    }
}
