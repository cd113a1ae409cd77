/*
 * Shows a bottom-anchored, full-width payment dialog that displays the total, the amount already
 * received and the remaining balance. It collects a cash amount, an online amount and a remark.
 * Confirm checks that at least one amount is entered and that the amounts do not exceed the
 * balance, then passes all three raw strings to the OnCloseListener without dismissing. Cancel
 * reports confirm=false with empty strings and dismisses, while the close icon only dismisses. One
 * constructor computes the balance as total minus received, and the other takes it from the
 * caller.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.PaymentConfirmAdapter;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PaymentConfirmDialog extends Dialog {

    private Context mContext;
    private OnCloseListener listener;

    private EditText et_cash, et_remark, et_cash_online;
    private TextView tv_pay_type, tv_sure, tv_cancel, tv_totalPrice, tv_have_received_money, tv_balanceTotal;
    private ListView listView_pay;
    /**
     * All three are decimal strings shown with a 元 suffix; balanceTotal is also the upper bound
     * checked on confirm.
     */
    private String balanceTotal, totalMoney, haveReceivedMoney;
    private ImageView iv_close;
    private ArrayList<HashMap<String, Object>> arrayList;
    private PaymentConfirmAdapter paymentAdapter;
    private String pay_id = "";
    private boolean isBalance;
    private boolean isShowPay = false;

    public PaymentConfirmDialog(Context context, int theme, String totalMoney, String haveReceivedMoney, ArrayList<HashMap<String, Object>> arrayList , OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.totalMoney = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
        // BigDecimal subtraction keeps the exact decimal result, e.g. "100.50" minus "30" gives
        // "70.50"; non-numeric input throws NumberFormatException here, at construction.
        this.balanceTotal = new BigDecimal(totalMoney).subtract(new BigDecimal(haveReceivedMoney)).toPlainString();
    }

    public PaymentConfirmDialog(Context context, String totalMoney, String haveReceivedMoney, String balanceTotal, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        // The balance is taken as given and not checked against total minus received; arrayList
        // stays null on this path.
        this.balanceTotal = balanceTotal;
        this.totalMoney = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_confirm);
        setCanceledOnTouchOutside(false);

        setCanceledOnTouchOutside(true);// 外部点击取消
        setCancelable(true);
        Window window = getWindow();
        // Bottom gravity plus the full screen width set below make the dialog span the bottom edge
        // of the screen.
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(attributes);

        initView();

    }

    private void initView() {
        tv_have_received_money = findViewById(R.id.tv_have_received_money);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        tv_balanceTotal = findViewById(R.id.tv_balanceTotal);
        et_remark = findViewById(R.id.et_remark);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_cash = findViewById(R.id.et_cash);
        listView_pay = findViewById(R.id.listView_pay);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        iv_close = findViewById(R.id.iv_close);
        et_cash_online = findViewById(R.id.et_cash_online);

        tv_totalPrice.setText(totalMoney+"元");
        tv_have_received_money.setText(haveReceivedMoney+"元");
        tv_balanceTotal.setText(balanceTotal+"元");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cash_online = et_cash_online.getText().toString();
                String cash = et_cash.getText().toString();
                // Confirm requires at least one of the two amounts.
                if(TextUtils.isEmpty(cash_online) && TextUtils.isEmpty(cash) ) {
                    Toast.makeText(getContext(), "必须输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // When both are given, their sum is compared exactly with BigDecimal. For example,
                // online 50 plus cash 30 gives 80, which exceeds a balance of 70.50 and is
                // rejected. A sum equal to the balance passes, because only compareTo > 0 rejects.
                if(!TextUtils.isEmpty(cash_online) && !TextUtils.isEmpty(cash) ) {
                    BigDecimal data = BigDecimal.valueOf(Double.parseDouble(cash_online)).add(BigDecimal.valueOf(Double.parseDouble(cash)));
                    if(data.compareTo(BigDecimal.valueOf(Double.parseDouble(balanceTotal))) > 0) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else {
                    if(!TextUtils.isEmpty(cash_online) && Double.parseDouble(cash_online) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(!TextUtils.isEmpty(cash) && Double.parseDouble(cash) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Confirm does not dismiss the dialog; an empty field is passed as "".
                if (listener != null) {
                    listener.onClick(PaymentConfirmDialog.this, true, cash ,cash_online ,et_remark.getText().toString());
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses without calling the listener, unlike cancel.
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(PaymentConfirmDialog.this, false, "" , "" , "");
                }
                dismiss();
            }
        });

        // One filter instance is shared by both amount fields and caps them at 999999.99. Its
        // over-limit callback is empty, so nothing is written back to the fields, unlike in the
        // price dialog.
        EditInputFilter filter = new EditInputFilter();
        filter.setMaxValue(999999.99);
        filter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double d) {
            }
        });
        et_cash.setFilters(new InputFilter[]{filter});
        et_cash_online.setFilters(new InputFilter[]{filter});
    }

    public interface OnCloseListener {
        /**
         * cash and cash_online are the raw field texts, and either may be empty on confirm; all
         * three strings are "" when confirm is false.
         */
        void onClick(Dialog dialog, boolean confirm, String cash, String cash_online, String remark);
    }
}
