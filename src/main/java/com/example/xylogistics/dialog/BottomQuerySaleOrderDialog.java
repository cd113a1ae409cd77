/*
 * Holds the sale-order filter in a bottom sheet. There are three pickers (还货单, 配送方式, 仓库), each
 * backed by a pair of name and code arrays. setData stores the caller's values, initView copies
 * them into the views once, and initEvent wires the pickers and buttons. 确定 checks the date range
 * and sends every value to OnDialogClickListener.sure: dates in the form toDash returns, pickers
 * as codes. Reset clears only the views, so the caller hears nothing until 确定.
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
 * 销售订单筛选 at the bottom: date range, order, shop and product name, 还货单, 配送方式 and 仓库.
 * Dates come and go as yyyy-MM-dd ("" for none); the choices go as the codes of the order list:
 * "0" for 全部.
 */
public class BottomQuerySaleOrderDialog extends Dialog {

    private static final String[] BACK_NAMES = {"全部", "是", "否"};
    /**
     * Paired by index with BACK_NAMES, so 是 sends "1", 否 sends "2" and 全部 sends "0".
     */
    private static final String[] BACK_CODES = {"0", "1", "2"};
    // deliveryType as the order list shows it: 1 共享配送, 2 客户自提, 3 商行配送
    private static final String[] DELIVERY_NAMES = {"全部", "共享配送", "客户自提", "商行配送"};
    /**
     * Paired by index with DELIVERY_NAMES, so 客户自提 at index 2 sends "2".
     */
    private static final String[] DELIVERY_CODES = {"0", "1", "2", "3"};
    private static final String[] FLOOR_NAMES = {"全部", "共享仓", "商行仓"};
    /**
     * Paired by index with FLOOR_NAMES, so 商行仓 sends "2". In all three pairs, index 0 (全部) sends
     * "0".
     */
    private static final String[] FLOOR_CODES = {"0", "1", "2"};

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * The dates start as "" so their views are blank without setData. The other values stay null
     * until setData is called.
     */
    private String startTime = "", endTime = "", productName, shopName, orderName, isBack, deliveryType, floorKind;
    private TextView tv_start_time, tv_end_time, tv_back, tv_pink_type, tv_warehouse;
    private EditText et_sale_order, et_shop_name, et_product_name;

    public BottomQuerySaleOrderDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_sale_order, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        // initView must come first, because initEvent passes the TextViews it assigns to bindRange
        // and bindChoice when registering.
        initView(view);
        initEvent(view);
    }

    // Called before show(): onCreate fills the fields from these values once.
    public void setData(String startTime, String endTime, String productName, String shopName, String orderName,
                        String isBack, String deliveryType, String floorKind) {
        // Converted before storing, so initView shows the dates as they are and 确定 converts them
        // back with toDash.
        this.startTime = TheDateFilterDialog.toSlash(startTime);
        this.endTime = TheDateFilterDialog.toSlash(endTime);
        this.productName = productName;
        this.shopName = shopName;
        this.orderName = orderName;
        this.isBack = isBack;
        this.deliveryType = deliveryType;
        this.floorKind = floorKind;
    }

    private void initView(View view) {
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        et_sale_order = view.findViewById(R.id.et_sale_order);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        et_product_name = view.findViewById(R.id.et_product_name);
        tv_back = view.findViewById(R.id.tv_back);
        tv_pink_type = view.findViewById(R.id.tv_pink_type);
        tv_warehouse = view.findViewById(R.id.tv_warehouse);

        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
        et_sale_order.setText(orderName);
        et_shop_name.setText(shopName);
        et_product_name.setText(productName);
        // Each picker's stored code is shown by its name. codeOf reverses this on 确定 using the
        // same pair of arrays.
        tv_back.setText(WheelViewDialog.nameOf(isBack, BACK_NAMES, BACK_CODES));
        // tv_pink_type holds the delivery type, so it is paired with DELIVERY_NAMES and
        // DELIVERY_CODES, and reads and writes must use that same pair.
        tv_pink_type.setText(WheelViewDialog.nameOf(deliveryType, DELIVERY_NAMES, DELIVERY_CODES));
        tv_warehouse.setText(WheelViewDialog.nameOf(floorKind, FLOOR_NAMES, FLOOR_CODES));
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TheDateFilterDialog.bindRange(mContext, view.findViewById(R.id.ll_start_time), view.findViewById(R.id.ll_end_time),
                tv_start_time, tv_end_time);
        // Each picker row is bound to its own TextView and name array. Mixing up a row, view or
        // array would send codes from the wrong list.
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_back_order), tv_back, BACK_NAMES);
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_pink_type), tv_pink_type, DELIVERY_NAMES);
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_warehouse), tv_warehouse, FLOOR_NAMES);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                et_sale_order.setText("");
                et_shop_name.setText("");
                et_product_name.setText("");
                // Every picker goes back to 全部, which 确定 sends as "0".
                tv_back.setText(BACK_NAMES[0]);
                tv_pink_type.setText(DELIVERY_NAMES[0]);
                tv_warehouse.setText(FLOOR_NAMES[0]);
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = tv_start_time.getText().toString();
                String end = tv_end_time.getText().toString();
                // A failed range check keeps the sheet open without calling the listener.
                if (!TheDateFilterDialog.checkRange(mContext, start, end)) {
                    return;
                }
                if (listener != null) {
                    // isBack goes third, ahead of the text fields, following sure's parameters.
                    // setData instead takes product, shop, order first and isBack after them, so
                    // callers must keep each method's own order.
                    listener.sure(TheDateFilterDialog.toDash(start), TheDateFilterDialog.toDash(end),
                            WheelViewDialog.codeOf(tv_back, BACK_NAMES, BACK_CODES),
                            et_sale_order.getText().toString(), et_shop_name.getText().toString(),
                            et_product_name.getText().toString(),
                            WheelViewDialog.codeOf(tv_pink_type, DELIVERY_NAMES, DELIVERY_CODES),
                            WheelViewDialog.codeOf(tv_warehouse, FLOOR_NAMES, FLOOR_CODES));
                }
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        /**
         * deliveryType and floorKind come last. Each is what codeOf returns for the name shown in
         * its picker.
         */
        void sure(String startTime, String endTime, String isBack, String orderName, String shopName,
                  String productName, String deliveryType, String floorKind);
    }
}
