/*
 * Bottom-sheet dialog for recording a payment against a remaining receivable. It shows the total
 * and remaining amounts, takes cash and online amounts plus a remark, and passes them to
 * OnCloseListener. All wiring happens in initView, called from onCreate. The confirm handler
 * checks the entries against balanceTotal and leaves dismissal to the listener; cancel notifies
 * the listener and then dismisses, and the close icon dismisses without notifying.
 */
package com.example.xylogistics.dialog;

import android.annotation.SuppressLint;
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

public class PaymentHistoryConfirmDialog extends Dialog {

    private EditText et_remark, et_cash, et_cash_online;
    private TextView tv_totalPrice, tv_pay_type, tv_sure, tv_cancel, tv_balanceTotal;
    private ImageView iv_close;
    private Context mContext;
    private String pay_id = "";
    private OnCloseListener listener;
    private ListView listView_pay;
    private String totalMoney;
    private boolean isShowPay = false;
    private boolean isBalance;
    private ArrayList<HashMap<String, Object>> arrayList;
    private PaymentConfirmAdapter paymentAdapter;
    private String balanceTotal;
    private String haveReceivedMoney;

    /**
     * balanceTotal is the ceiling for the amounts entered, and both strings are shown followed by
     * the yuan suffix.
     */
    public PaymentHistoryConfirmDialog(Context context, String totalMoney, String balanceTotal, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        this.balanceTotal = balanceTotal;
        this.totalMoney = totalMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_history_confirm);
        setCanceledOnTouchOutside(false); // 外部触摸不消失
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(params);
        initView();
    }

    private void initView() {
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
        tv_totalPrice.setText(totalMoney + "元");
        tv_balanceTotal.setText(balanceTotal + "元");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                String cash_online_str = et_cash_online.getText().toString();
                String cash_str = et_cash.getText().toString();
                // At least one of the two amounts must be filled; the other may stay empty.
                if (TextUtils.isEmpty(cash_online_str) && TextUtils.isEmpty(cash_str)) {
                    Toast.makeText(getContext(), "必须输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // With both fields filled, the sum is built with BigDecimal from each double's
                // decimal string. For example, 0.1 plus 0.2 against a balance of 0.3 compares
                // equal and passes, where a double sum of 0.30000000000000004 would be rejected.
                if (!TextUtils.isEmpty(cash_online_str) && !TextUtils.isEmpty(cash_str)) {
                    BigDecimal original_cash_online = BigDecimal.valueOf(Double.parseDouble(cash_online_str));
                    BigDecimal original_cash = BigDecimal.valueOf(Double.parseDouble(cash_str));
                    if (original_cash_online.add(original_cash).compareTo(BigDecimal.valueOf(Double.parseDouble(balanceTotal))) > 0) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(cash_online_str)) {
                    if (Double.parseDouble(cash_online_str) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(cash_str)) {
                    if (Double.parseDouble(cash_str) > Double.parseDouble(balanceTotal)) {
                        Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (listener != null) {
                    // Raw strings are passed, so an unfilled field arrives as "". The dialog is
                    // not dismissed here, so the listener has to do it.
                    listener.onClick(PaymentHistoryConfirmDialog.this, true, cash_str, cash_online_str, et_remark.getText().toString());
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel reports confirm=false with empty strings before dismissing.
                    listener.onClick(PaymentHistoryConfirmDialog.this, false, "", "", "");
                }
                dismiss();
            }
        });
        //设置输入框的最大金额
        EditInputFilter etFilter = new EditInputFilter();
        // One filter instance is shared by both amount fields, with a ceiling of 999999.99; its
        // out-of-range callback does nothing.
        etFilter.setMaxValue(999999.99);
        etFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double max) {
            }
        });
        et_cash.setFilters(new InputFilter[]{etFilter});
        et_cash_online.setFilters(new InputFilter[]{etFilter});
    }

    /**
     * money is the cash entry and money_online the online entry, each passed as typed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String money, String money_online, String remark);
    }
}
