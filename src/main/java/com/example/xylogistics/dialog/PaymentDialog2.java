/*
 * Bottom-sheet payment dialog that collects a cash amount, an online amount, a remark and an
 * optional round-off amount, checks them against the remaining balance passed to the constructor,
 * and reports the result through OnCloseListener. The constructor stores the amounts and
 * setSmallMoney stores the round-off state. onCreate, which runs when the dialog is first shown,
 * then builds the views through initView, and initView reads that state. So setSmallMoney only
 * shapes the initial layout when it is called before show(). The fields smallSwitch, small and
 * balance are shared by initView, setTv_balanceTotal, the radio listener and onClick, and a
 * confirmed entry is reported to the listener without dismissing the dialog.
 */
package com.example.xylogistics.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDialog2 extends Dialog implements View.OnClickListener {

    private EditText et_remark, et_cash, et_online_cash;
    private LinearLayout ll_cash, ll_close, ll_small_change, ll_small_price;
    private TextView tv_totalMoney, tv_balance, tv_sure, tv_cancel, tv_pay_type;
    private RadioGroup radioGroup;
    private Context mContext;
    private String pay_id = "";
    private OnCloseListener listener;
    private String totalMoney;
    private boolean isPay = false;
    private boolean isBalance;
    private ArrayList<HashMap<String, Object>> arrayList;
    private EditText et_smallPrice;
    /**
     * "1" means round-off is selected (rb_yes) and its amount is read on confirm; "2" means it is
     * not. It starts as "2".
     */
    private String smallSwitch = "2";
    /**
     * When this is empty or parses to zero, the round-off option can be offered. Any non-zero
     * value hides it and forces smallSwitch to "2" on confirm.
     */
    private String smallMoney;
    /**
     * Upper limit for the round-off amount; empty is treated as 0, which the text watcher takes as
     * no limit.
     */
    private String maxSmall;

    public PaymentDialog2(Context context, int themeResId, boolean isBalance, String totalMoney, String allAmount, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.totalMoney = totalMoney;
        this.isBalance = isBalance;
        // balance is the remaining amount that each entry and their sum are checked against on
        // confirm; initView also shows it after the currency string.
        this.balance = allAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment2);
        setCanceledOnTouchOutside(false); // 外部触摸不消失
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(params);
        // initView must run before initEvent: the radioGroup.check call inside initView then
        // happens before the change listener exists, so it does not fire and initView sets the row
        // visibility itself.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows or hides the round-off amount row and sets the switch value that onClick
                // reads.
                switch (checkedId) {
                    case R.id.rb_yes:
                        ll_small_price.setVisibility(View.VISIBLE);
                        smallSwitch = "1";
                        break;
                    case R.id.rb_no:
                        ll_small_price.setVisibility(View.GONE);
                        smallSwitch = "2";
                        break;
                }
            }
        });
    }

    /**
     * Only stores the values and touches no view, so it must be called before the dialog is first
     * shown to affect initView.
     */
    @SuppressLint("SetTextI18n")
    public void setSmallMoney(String smallSwitch, String smallMoney, String maxSmall) {
        this.smallSwitch = smallSwitch;
        this.smallMoney = smallMoney;
        this.maxSmall = maxSmall;
    }

    private void initView() {
        ll_cash = findViewById(R.id.ll_cash);
        ll_close = findViewById(R.id.ll_close);
        tv_totalMoney = findViewById(R.id.tv_totalMoney);
        tv_balance = findViewById(R.id.tv_balance);
        et_remark = findViewById(R.id.et_remark);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_cash = findViewById(R.id.et_cash);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        et_online_cash = findViewById(R.id.et_online_cash);
        ll_small_change = findViewById(R.id.ll_small_change);
        radioGroup = findViewById(R.id.radioGroup);
        ll_small_price = findViewById(R.id.ll_small_price);
        et_smallPrice = findViewById(R.id.et_smallPrice);
        tv_totalMoney.setText(totalMoney);
        tv_balance.setText(mContext.getResources().getString(R.string.rmb) + balance);
        et_cash.setHint("0.00");
        et_cash.setSelection(et_cash.getText().toString().length());
        tv_balance.setFocusableInTouchMode(true);
        tv_balance.setFocusable(true);
        // Gives focus to the balance label so neither amount field starts focused.
        tv_balance.requestFocus();
        // The round-off toggle is shown only when no round-off amount was preset and the switch
        // was "1"; in every other case both round-off rows are hidden.
        if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
            double max_small_price = 0;
            if ("1".equals(smallSwitch)) {
                // The switch is forced off, so the user has to pick rb_yes before a round-off
                // amount is required on confirm.
                smallSwitch = "2";
                radioGroup.check(R.id.rb_no);
                ll_small_change.setVisibility(View.VISIBLE);
                ll_small_price.setVisibility(View.GONE);
                // The input filter for the round-off field is set only when a limit was given.
                if (!TextUtils.isEmpty(maxSmall)) {
                    max_small_price = Double.parseDouble(maxSmall);
                    EditInputFilter etFilter = new EditInputFilter();
                    etFilter.setMaxValue(999999.999);
                    et_smallPrice.setFilters(new InputFilter[]{etFilter});
                }
                // Prefills the round-off field with the fractional part of the balance, capped at
                // maxSmall. For example, balance "125.36" gives small 0.36; with maxSmall "0.5"
                // the field shows "0.36", and with maxSmall "0.2" it shows "0.2".
                if (!TextUtils.isEmpty(balance) && balance.contains(".")) {
                    try {
                        String[] split = balance.split("\\.");
                        if (split.length > 1) {
                            small = Double.parseDouble("0." + split[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With maxSmall empty the cap is 0, so any non-zero fraction such as 0.36
                    // falls to the else branch and the field shows "0.0".
                    if (max_small_price >= small) {
                        if (small == 0) {
                            et_smallPrice.setText("0");
                        } else {
                            et_smallPrice.setText(small + "");
                        }
                    } else {
                        et_smallPrice.setText(max_small_price + "");
                    }
                }
            } else {
                ll_small_change.setVisibility(View.GONE);
                ll_small_price.setVisibility(View.GONE);
            }
        } else {
            ll_small_change.setVisibility(View.GONE);
            ll_small_price.setVisibility(View.GONE);
        }
        //设置输入框的最大金额
        EditInputFilter etFilter = new EditInputFilter();
        // One filter instance is shared by both cash fields, so both have the same ceiling of
        // 999999.999; the out-of-range callback does nothing.
        etFilter.setMaxValue(999999.999);
        etFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double max) {
            }
        });
        et_cash.setFilters(new InputFilter[]{etFilter});
        et_cash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_cash.getText().toString())) {
                    et_cash.setSelection(et_cash.getText().toString().length());
                }
            }
        });
        et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_cash.getText().toString())) {
                        et_cash.setSelection(et_cash.getText().toString().length());
                    }
                }
                // The hint is cleared on any focus change, gaining or losing, so the "0.00" hint
                // is gone after the field first takes focus.
                et_cash.setHint("");
            }
        });
        et_online_cash.setFilters(new InputFilter[]{etFilter});
        et_online_cash.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_online_cash.getText().toString())) {
                    et_online_cash.setSelection(et_online_cash.getText().toString().length());
                }
            }
        });
        et_online_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_online_cash.getText().toString())) {
                        et_online_cash.setSelection(et_online_cash.getText().toString().length());
                    }
                }
                et_online_cash.setHint("");
            }
        });
        et_smallPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Debounce: the TextWatcher itself is the token, so each edit cancels the pending
                // check and schedules a new one 1 s later. Only a pause in typing triggers the
                // clamp.
                BaseApplication.mMainHandler.removeCallbacksAndMessages(this);
                BaseApplication.mMainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(s.toString())) {
                            return;
                        }
                        // The runnable reads s when it runs, so it checks the field's current
                        // text, not the text at the time it was posted.
                        double inputSmallPrice = Double.parseDouble(s.toString());
                        double max_small_price = 0;
                        if (!TextUtils.isEmpty(maxSmall)) {
                            max_small_price = Double.parseDouble(maxSmall);
                        }
                        // Clamps the entry to the limit. For example, with maxSmall "0.5", typing
                        // 0.8 becomes "0.5". setText fires the watcher again, but the next run
                        // finds the input equal to the limit and stops.
                        if (max_small_price != 0 && inputSmallPrice > max_small_price) {
                            et_smallPrice.setText(max_small_price + "");
                            et_smallPrice.setSelection(et_smallPrice.getText().toString().length());
                        }
                    }
                }, this, SystemClock.uptimeMillis() + 1000);
            }
        });
    }

    private void initData() {
    }

    private String balance;
    double small = 0;

    @SuppressLint("SetTextI18n")
    public void setTv_balanceTotal() {
        double max_small_price = 0;
        if (!TextUtils.isEmpty(maxSmall)) {
            max_small_price = Double.parseDouble(maxSmall);
        }
        // If balance has no decimal point, nothing is written and small keeps whatever value it
        // last held.
        if (!TextUtils.isEmpty(balance) && balance.contains(".")) {
            try {
                String[] split = balance.split("\\.");
                if (split.length > 1) {
                    small = Double.parseDouble("0." + split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (max_small_price >= small) {
                if (small == 0) {
                    et_smallPrice.setText("0");
                } else {
                    et_smallPrice.setText(small + "");
                }
            } else {
                et_smallPrice.setText(max_small_price + "");
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    // Cancel reports confirm=false with pay_id, which stays empty, in the money
                    // slot, then dismisses.
                    listener.onClick(this, false, pay_id, "", "", "", "");
                }
                dismiss();
                break;
            case R.id.tv_sure:
                String cash_str = et_cash.getText().toString();
                String cash_online_str = et_online_cash.getText().toString();
                if (TextUtils.isEmpty(cash_str) && TextUtils.isEmpty(cash_online_str)) {
                    Toast.makeText(mContext, "请输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // Stays "0" unless round-off applies and is switched on, so it can always be
                // parsed and added below.
                String smallPrice = "0";
                // Uses the same condition as initView. When round-off is selected, an empty or
                // zero amount blocks the confirm.
                if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
                    if ("1".equals(smallSwitch)) {
                        smallPrice = et_smallPrice.getText().toString();
                        if (TextUtils.isEmpty(smallPrice) || Double.parseDouble(smallPrice) == 0) {
                            Toast.makeText(mContext, "请输入抹零金额", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else {
                    // A preset round-off amount overrides the toggle, so the listener always
                    // receives "2" in that case.
                    smallSwitch = "2";
                }
                double cash = TextUtils.isEmpty(cash_str) ? 0 : Double.parseDouble(cash_str);
                double online_cash = TextUtils.isEmpty(cash_online_str) ? 0 : Double.parseDouble(cash_online_str);
                // The total counts the round-off as received. For example, with balance 100.36,
                // cash 60, online 40 and round-off 0.36, the total is 100.36, which passes the
                // checks below.
                double totalMoney = MathUtils.add(cash, online_cash);
                if (!TextUtils.isEmpty(smallPrice)) {
                    totalMoney = MathUtils.add(totalMoney, Double.parseDouble(smallPrice));
                }
                // Checks run in a fixed order and stop at the first failure: cash alone, online
                // alone, the sum against the balance, then the sum must be positive.
                if (cash > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (online_cash > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (totalMoney > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "总收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reached when every entry parses to zero, for example cash "0" with no online
                // amount and no round-off.
                if (totalMoney <= 0) {
                    Toast.makeText(mContext, "总收款金额需大于0", Toast.LENGTH_LONG).show();
                    return;
                }
                if (listener != null) {
                    // Amounts are sent as double strings, for example "60.0". The dialog stays
                    // open, so the listener must dismiss it.
                    listener.onClick(this, true, cash + "", online_cash + "", et_remark.getText().toString(), smallPrice, smallSwitch);
                }
                break;
            case R.id.ll_close:
                dismiss();
                break;
        }
    }

    /**
     * confirm is false only for cancel. callMoney is the round-off amount, and smallSwitch is "1"
     * or "2" as above.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String money, String money_online, String remark, String callMoney, String smallSwitch);
    }
}
