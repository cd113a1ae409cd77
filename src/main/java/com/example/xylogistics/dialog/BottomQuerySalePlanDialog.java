/*
 * Shows a full-width bottom sheet for filtering the sale plan list and hands the chosen filters
 * back through OnDialogClickListener.sure. setData stores the starting values, and onCreate writes
 * them into the views once. From then on the views alone hold the state: reset clears them and
 * confirm reads them back. Dates pass through TheDateFilterDialog for display, range checking and
 * the returned form. The plan type moves between its name and its code through WheelViewDialog,
 * using two arrays matched by index.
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
 * 销售计划筛选 at the bottom: date range, product name, barcode, shop name and plan type. Dates
 * come and go as yyyy-MM-dd ("" for none); the type goes as the plan's code, "" for 全部.
 */
public class BottomQuerySalePlanDialog extends Dialog {

    // plan type as the plan list shows it: 1 金额, 2 数量, 3 客户
    private static final String[] TYPE_NAMES = {"全部", "金额", "数量", "客户"};
    /**
     * Matched with TYPE_NAMES by position, so both arrays must keep the same length and order:
     * "数量" at index 2 pairs with "2", and index 0 pairs "全部" with "".
     */
    private static final String[] TYPE_CODES = {"", "1", "2", "3"};

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * Dates start as "" so the date views show nothing when setData is never called; the other
     * values stay null in that case.
     */
    private String startTime = "", endTime = "", productName, barcode, shopName, type;
    private TextView tv_start_time, tv_end_time, tv_type;
    private EditText et_product_name, et_barCode, et_shop_name;

    public BottomQuerySalePlanDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_sale_plan, null);
        setContentView(view);
        // Window.setContentView gives the view its layout params, so they are read only after
        // setContentView; the width is then set to the full screen width in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_type = view.findViewById(R.id.tv_type);
        et_product_name = view.findViewById(R.id.et_product_name);
        et_barCode = view.findViewById(R.id.et_barCode);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
        // Shows the name that matches the stored type code, looked up through the two
        // index-matched arrays.
        tv_type.setText(WheelViewDialog.nameOf(type, TYPE_NAMES, TYPE_CODES));
        et_product_name.setText(productName);
        et_barCode.setText(barcode);
        et_shop_name.setText(shopName);
        initEvent(view);
    }

    // Called before show(): onCreate fills the fields from these values once.
    public void setData(String startTime, String endTime, String productName, String barcode, String shopName, String type) {
        // Only the stored copy is converted; onCreate shows it as it is.
        this.startTime = TheDateFilterDialog.toSlash(startTime);
        this.endTime = TheDateFilterDialog.toSlash(endTime);
        this.productName = productName;
        this.barcode = barcode;
        this.shopName = shopName;
        this.type = type;
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Opening the date pickers and writing the picked dates into the two text views is left to
        // TheDateFilterDialog.
        TheDateFilterDialog.bindRange(mContext, view.findViewById(R.id.ll_start_time), view.findViewById(R.id.ll_end_time),
                tv_start_time, tv_end_time);
        WheelViewDialog.bindChoice(mContext, view.findViewById(R.id.ll_type), tv_type, TYPE_NAMES);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                // Index 0 is "全部", which pairs with the empty code, so a reset filter asks for
                // every type.
                tv_type.setText(TYPE_NAMES[0]);
                et_product_name.setText("");
                et_barCode.setText("");
                et_shop_name.setText("");
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = tv_start_time.getText().toString();
                String end = tv_end_time.getText().toString();
                // When the range check fails, the dialog stays open and the listener is not
                // called.
                if (!TheDateFilterDialog.checkRange(mContext, start, end)) {
                    return;
                }
                if (listener != null) {
                    // Dates are read from the text views, not the fields, so any picks and resets
                    // made in the sheet are what get reported; the shown type name is turned back
                    // into its code.
                    listener.sure(TheDateFilterDialog.toDash(start), TheDateFilterDialog.toDash(end),
                            et_product_name.getText().toString(), et_barCode.getText().toString(),
                            et_shop_name.getText().toString(), WheelViewDialog.codeOf(tv_type, TYPE_NAMES, TYPE_CODES));
                }
                // Closes even when no listener is set.
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        void sure(String startTime, String endTime, String productName, String barcode, String shopName, String type);
    }
}
