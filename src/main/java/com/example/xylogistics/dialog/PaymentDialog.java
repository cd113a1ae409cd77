/*
 * A bottom-anchored payment dialog collects a cash amount, an online amount, a remark and an
 * optional rounding-off amount, then reports them through OnCloseListener. The caller passes the
 * total and the remaining balance to the constructor. The rounding switch, any rounding already
 * applied and the maximum rounding come from setSmallMoney, which must be called before the dialog
 * is first shown. onCreate sizes the window, initView binds the widgets and decides whether the
 * rounding controls appear, and initEvent wires the buttons and the yes/no radio group, which
 * flips smallSwitch. On confirm, onClick checks each amount against the balance and hands strings
 * to the listener without dismissing the dialog.
 */
package com.example.xylogistics.dialog;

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

/**
 * 收款弹窗
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
    private EditText et_remark;
    private TextView tv_totalMoney;
    private TextView tv_sure;
    private TextView tv_cancel;
    private EditText et_cash, et_online_cash, et_smallPrice;

    private LinearLayout ll_cash;
    private LinearLayout ll_close;
    private LinearLayout ll_small_change;
    private LinearLayout ll_small_price;
    private RadioGroup radioGroup;
    private TextView tv_balance;
    private TextView tv_pay_type;
    /**
     * Holds only the empty string in this class; it is sent in the cash slot of the listener when
     * cancel is pressed.
     */
    private String pay_id = "";
    /**
     * Maximum rounding amount as a decimal string. When it is empty, the default fill uses 0 and
     * the delayed clamp is skipped.
     */
    private String maxSmall;
    private String totalMoney;
    private boolean isPay = false;
    private boolean isBalance;
    private String balance;
    private String smallSwitch = "2";//是否支持抹零开关 1=是 2=否
    /**
     * When this is non-empty and not zero, the rounding controls stay hidden and confirm forces
     * smallSwitch to "2" with a rounding of "0". A non-numeric value makes parseDouble throw.
     */
    private String smallMoney;//当前收款金额的抹零金额
    private ArrayList<HashMap<String, Object>> arrayList;
    private OnCloseListener listener;
    private Context mContext;
    /**
     * Fractional part of balance, kept in a field, so a balance like "12." (split gives one piece)
     * leaves the earlier value in place.
     */
    double small = 0.00;

    /**
     * The strings are stored as given. balance must parse as a number by the time confirm is
     * pressed, because onClick parses it without a check.
     */
    public PaymentDialog(Context context, int theme, boolean isBalance, String totalMoney, String balance, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.totalMoney = totalMoney;
        this.isBalance = isBalance;
        this.balance = balance;
    }

    /**
     * Same as the other constructor, but it also keeps the given list.
     */
    public PaymentDialog(Context context, int theme, boolean isBalance, String totalMoney, String balance, ArrayList<HashMap<String, Object>> arrayList, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.totalMoney = totalMoney;
        this.isBalance = isBalance;
        this.balance = balance;
    }

    /**
     * initView reads these three values once during onCreate, so calling this after the dialog has
     * been shown does not change which rounding controls appear.
     */
    public void setSmallMoney(String smallSwitch, String smallMoney, String maxSmall) {
        this.smallSwitch = smallSwitch;
        this.smallMoney = smallMoney;
        this.maxSmall = maxSmall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        setCanceledOnTouchOutside(false);
        // Of the two calls, this later one is the one in effect, so touching outside the dialog
        // cancels it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);        //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Full screen width together with bottom gravity makes the dialog span the bottom edge.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        // initView must run before initEvent because initEvent attaches listeners to the views
        // that initView finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        // This listener is attached after initView has already called radioGroup.check, so that
        // initial check does not run this code. Only later user choices toggle the row and the
        // switch.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_no:
                        ll_small_price.setVisibility(View.GONE);
                        smallSwitch = "2";
                        break;
                    case R.id.rb_yes:
                        ll_small_price.setVisibility(View.VISIBLE);
                        smallSwitch = "1";
                        break;
                }
            }
        });
    }

    /**
     * 按余额的小数部分默认填入抹零金额，不超过最大抹零金额
     */
    public void setTv_balanceTotal() {
        // Example: balance "12.35" and maxSmall "0.5" give small 0.35 and fill "0.35". With
        // maxSmall "0.2" the fill is "0.2". Balance "12.0" gives "0".
        double maxProcedure = 0.00;
        if (!TextUtils.isEmpty(maxSmall)) {
            maxProcedure = Double.parseDouble(maxSmall);
        }
        if (!TextUtils.isEmpty(balance)) {
            // A balance with no decimal point leaves the field untouched.
            if (balance.contains(".")) {
                try {
                    String[] split = balance.split("\\.");
                    if (split.length > 1) {
                        small = Double.parseDouble("0." + split[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With maxSmall empty, maxProcedure stays 0, so any non-zero fraction is replaced
                // by "0.0".
                if (maxProcedure >= small) {
                    if (small == 0.00) {
                        et_smallPrice.setText("0");
                    } else {
                        et_smallPrice.setText(small + "");
                    }
                } else {
                    et_smallPrice.setText(maxProcedure + "");
                }
            }
        }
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
        // Focus is put on the balance label so that neither amount field holds focus when the
        // dialog opens.
        tv_balance.requestFocus();

        // The rounding row appears only when no rounding has been applied yet and the caller
        // enabled it with "1". It still starts on "no", with smallSwitch reset to "2" and the
        // amount row hidden until the user picks yes.
        if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
            if ("1".equals(smallSwitch)) {
                smallSwitch = "2";
                radioGroup.check(R.id.rb_no);
                ll_small_change.setVisibility(View.VISIBLE);
                ll_small_price.setVisibility(View.GONE);
                double maxProcedure = 0.00;
                if (!TextUtils.isEmpty(maxSmall)) {

                    maxProcedure = Double.parseDouble(maxSmall);

                    // The rounding field gets an input filter only when maxSmall is set. Otherwise
                    // it keeps the filters from the layout.
                    EditInputFilter editInputFilter2 = new EditInputFilter();
                    editInputFilter2.setMaxValue(999999.999);
                    et_smallPrice.setFilters(new InputFilter[]{editInputFilter2});
                }
                // This fills the same default as setTv_balanceTotal: the balance's fraction,
                // capped at maxSmall.
                if (!TextUtils.isEmpty(balance)) {
                    if (balance.contains(".")) {
                        try {
                            String[] split = balance.split("\\.");
                            if (split.length > 1) {
                                small = Double.parseDouble("0." + split[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (maxProcedure >= small) {
                            if (small == 0.00) {
                                et_smallPrice.setText("0");
                            } else {
                                et_smallPrice.setText(small + "");
                            }
                        } else {
                            et_smallPrice.setText(maxProcedure + "");
                        }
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
        // A single filter instance is shared by both the cash and the online amount fields.
        EditInputFilter editInputFilter = new EditInputFilter();
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double money) {
            }
        });
        et_cash.setFilters(new InputFilter[]{editInputFilter});
        et_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field moves the cursor to the end of any existing text.
                if (!TextUtils.isEmpty(et_cash.getText().toString()))
                    et_cash.setSelection(et_cash.getText().toString().length());
            }
        });
        et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_cash.getText().toString())) {
                    et_cash.setSelection(et_cash.getText().toString().length());
                }
                // The hint is cleared on every focus change, including losing focus, so "0.00"
                // does not come back once the field has been touched.
                et_cash.setHint("");
            }
        });
        et_online_cash.setFilters(new InputFilter[]{editInputFilter});
        et_online_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(et_online_cash.getText().toString()))
                    et_online_cash.setSelection(et_online_cash.getText().toString().length());
            }
        });
        et_online_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_online_cash.getText().toString())) {
                    et_online_cash.setSelection(et_online_cash.getText().toString().length());
                }
                et_online_cash.setHint("");
            }
        });
        et_smallPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field schedules nothing, but a check that is already pending from
                // an earlier edit can still run.
                if (TextUtils.isEmpty(editable.toString())) {
                    return;
                }
                // The watcher itself is the token, so each non-empty edit cancels the previous
                // pending check and only the latest one runs.
                BaseApplication.mMainHandler.removeCallbacksAndMessages(this);
                // One second after the last non-empty edit the value is parsed again and clamped to
                // maxSmall. An empty or zero maxSmall means no clamp. The clamping setText
                // re-enters this watcher, but the new value equals the maximum, so no further
                // change follows.
                BaseApplication.mMainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // The text is checked again because the field may have been emptied during
                        // the one-second wait.
                        if (TextUtils.isEmpty(editable.toString())) {
                            return;
                        }
                        double amount = Double.parseDouble(editable.toString());
                        double maxProcedure = 0.00;
                        if (!TextUtils.isEmpty(maxSmall)) {
                            maxProcedure = Double.parseDouble(maxSmall);
                        }
                        if (maxProcedure != 0.00) {
                            if (amount > maxProcedure) {
                                et_smallPrice.setText(maxProcedure + "");
                                et_smallPrice.setSelection(et_smallPrice.getText().toString().length());
                            }
                        }
                    }
                }, this, SystemClock.uptimeMillis() + 1000);
            }
        });
    }

    /**
     * On confirm the listener gets the two amounts as double strings (for example "60.0"), the
     * remark, the rounding text and smallSwitch. On cancel it gets false, pay_id in the cash slot
     * and empty strings elsewhere.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String cash, String onlineCash, String remark, String smallPrice, String smallSwitch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                String cash = et_cash.getText().toString();
                String onlineCash = et_online_cash.getText().toString();
                // Leaving either amount empty is allowed and counts as 0, but at least one of the
                // two must be filled.
                if (TextUtils.isEmpty(cash) && TextUtils.isEmpty(onlineCash)) {
                    Toast.makeText(mContext, "请输入收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                String s = "0";
                // The rounding amount is read from the field only while the switch is "1", and it
                // must then be non-zero. With switch "2" it stays "0".
                if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
                    if ("1".equals(smallSwitch)) {
                        s = et_smallPrice.getText().toString();
                        if (TextUtils.isEmpty(s) || Double.parseDouble(s) == 0) {
                            Toast.makeText(mContext, "请输入抹零金额", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else {
                    // Rounding already applied to this collection rules out more, whatever the
                    // radio group shows.
                    smallSwitch = "2";
                    s = "0";
                }
                double cashPrice = 0;
                if (!TextUtils.isEmpty(cash)) {
                    cashPrice = Double.parseDouble(cash);
                }
                double onlineCashPrice = 0;
                if (!TextUtils.isEmpty(onlineCash)) {
                    onlineCashPrice = Double.parseDouble(onlineCash);
                }
                // Example: balance "100", cash 60, online 30 and rounding 5 give a total of 95,
                // which passes. A rounding of 15 gives 105, which fails the total check.
                double totalPrice = MathUtils.add(cashPrice, onlineCashPrice);
                if (!TextUtils.isEmpty(s)) {
                    totalPrice = MathUtils.add(totalPrice, Double.parseDouble(s));
                }
                // Each amount is checked on its own first, so the more specific message is shown
                // before the total check runs.
                if (cashPrice > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (onlineCashPrice > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (totalPrice > Double.parseDouble(balance)) {
                    Toast.makeText(mContext, "总收款不可超过剩余收款金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // This catches input like a cash of "0" with the online field empty and no
                // rounding.
                if (totalPrice <= 0) {
                    Toast.makeText(mContext, "总收款金额需大于0", Toast.LENGTH_LONG).show();
                    return;
                }
                // Confirm does not dismiss the dialog; the listener receives it and is left to
                // close it.
                if (listener != null)
                    listener.onClick(this, true, cashPrice + "", onlineCashPrice + "", et_remark.getText().toString(), s, smallSwitch);
                break;
            case R.id.tv_cancel:
                // Cancel notifies the listener with false before dismissing.
                if (listener != null)
                    listener.onClick(this, false, pay_id, "", "", "", "");
                dismiss();
                break;
            case R.id.ll_close:
                // The close area only dismisses the dialog and does not call the listener.
                dismiss();
                break;
        }
    }

    /**
     * 初始化 数据源
     */
    private void initData() {

    }
}
