/*
 * Bottom sheet that lets the user choose how an order is paid (offline, credit or prepaid balance)
 * and hands the choice back through OnDialogClickListener.sure when the confirm button is tapped.
 * setData must run before the dialog is first shown, because onCreate calls initView, initData and
 * initEvent in that order. initData reads the stored balances and sale amount once, and greys out
 * any option whose balance is below the sale amount. The three row click handlers share
 * paymentMethod and the radio icons, and each accepted choice resets the other two rows.
 * checkCredit and checkImprest both restyle a row and report whether it may be chosen.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;

public class BottomSendOrderSelectPayDialog extends Dialog {


    private Context mContext;
    private OnDialogClickListener listener;

    private LinearLayout ll_close;
    private ImageView iv_close;
    private LinearLayout ll_offline;
    private ImageView iv_offline;
    private TextView tv_offline;
    private LinearLayout ll_credit;
    private TextView tv_credit;
    private ImageView iv_credit;
    private TextView tv_credit_money;
    private LinearLayout ll_imprest;
    private TextView tv_imprest;
    private ImageView iv_imprest;
    private TextView tv_imprest_money;
    private TextView tv_tip1;
    private TextView tv_tip2;
    private TextView tv_sure;

    private String shopCredit;
    private String shopImprest;
    private String saleAmount;


    /**
     * paymentMethod starts at "1", so confirming without touching any row reports offline payment.
     */
    private String paymentMethod = "1";//付款方式1-线下，2-赊销，3-预付款

    public BottomSendOrderSelectPayDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_send_order_select_pay, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view is inflated without a parent, then given the full screen width so the
        // bottom-pinned sheet spans the display.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
        initData();
        initEvent();

    }


    /**
     * Stores the order data and returns this so calls can be chained. The parameter order is
     * credit, prepaid, sale amount. Values only take effect if set before the first show, since
     * initData reads them once inside onCreate.
     */
    public BottomSendOrderSelectPayDialog setData(String shopCredit, String shopImprest, String saleAmount) {
        this.shopImprest = shopImprest;
        this.shopCredit = shopCredit;
        this.saleAmount = saleAmount;
        return this;
    }


    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        iv_close = view.findViewById(R.id.iv_close);
        ll_offline = view.findViewById(R.id.ll_offline);
        iv_offline = view.findViewById(R.id.iv_offline);
        tv_offline = view.findViewById(R.id.tv_offline);
        ll_credit = view.findViewById(R.id.ll_credit);
        tv_credit = view.findViewById(R.id.tv_credit);
        iv_credit = view.findViewById(R.id.iv_credit);
        tv_credit_money = view.findViewById(R.id.tv_credit_money);
        ll_imprest = view.findViewById(R.id.ll_imprest);
        tv_imprest = view.findViewById(R.id.tv_imprest);
        iv_imprest = view.findViewById(R.id.iv_imprest);
        tv_imprest_money = view.findViewById(R.id.tv_imprest_money);
        tv_tip1 = view.findViewById(R.id.tv_tip1);
        tv_tip2 = view.findViewById(R.id.tv_tip2);
        tv_sure = view.findViewById(R.id.tv_sure);
    }

    private void initData() {
        // Empty balances become "0", so the later parse succeeds and the balance label shows 0.
        // With a sale amount of "50", both rows then start greyed out.
        if (TextUtils.isEmpty(shopCredit)) {
            shopCredit = "0";
        }
        if (TextUtils.isEmpty(shopImprest)) {
            shopImprest = "0";
        }
        checkCredit(false);
        checkImprest(false);

        tv_credit_money.setText("余额：" + shopCredit);
        tv_imprest_money.setText("余额：" + shopImprest);
    }

    /**
     * If the credit balance is lower than saleAmount, the row is greyed and false is returned:
     * credit "80" against sale "100" fails. Equal or higher ("100" against "100") returns true and
     * draws the row selected or unselected according to isSelected. With an empty sale amount
     * nothing is restyled and true is returned. Text that is not a number makes Double.parseDouble
     * throw NumberFormatException.
     */
    public boolean checkCredit(boolean isSelected) {

        if (!TextUtils.isEmpty(saleAmount)) {
            double saleAmountDouble = Double.parseDouble(saleAmount);
            if (!TextUtils.isEmpty(shopCredit)) {
                if (Double.parseDouble(shopCredit) < saleAmountDouble) {
                    iv_credit.setImageResource(R.drawable.icon_select_zhihui);
                    tv_credit.setTextColor(Color.parseColor("#979797"));
                    return false;
                } else {
                    if (isSelected) {
                        iv_credit.setImageResource(R.drawable.icon_radio_select);
                        tv_credit.setTextColor(Color.parseColor("#1677FF"));
                    } else {
                        iv_credit.setImageResource(R.drawable.icon_item_unselect);
                        tv_credit.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the same rule as checkCredit to the prepaid balance, so each row can reset the other
     * with the same greyed-or-unselected result.
     */
    public boolean checkImprest(boolean isSelected) {

        if (!TextUtils.isEmpty(saleAmount)) {
            double saleAmountDouble = Double.parseDouble(saleAmount);
            if (!TextUtils.isEmpty(shopImprest)) {
                if (Double.parseDouble(shopImprest) < saleAmountDouble) {
                    iv_imprest.setImageResource(R.drawable.icon_select_zhihui);
                    tv_imprest.setTextColor(Color.parseColor("#979797"));
                    return false;
                } else {
                    if (isSelected) {
                        iv_imprest.setImageResource(R.drawable.icon_radio_select);
                        tv_imprest.setTextColor(Color.parseColor("#1677FF"));
                    } else {
                        iv_imprest.setImageResource(R.drawable.icon_item_unselect);
                        tv_imprest.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        }
        return true;
    }

    private void initEvent() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when a listener is set does the tap report paymentMethod and close the
                // sheet; without one the tap has no effect.
                if (listener != null) {
                    listener.sure(paymentMethod);
                    dismiss();
                }
            }
        });

        ll_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline has no balance check. It shows its tips, marks the offline row, then
                // resets the other two rows to unselected (or leaves them greyed when their
                // balance is short) before recording "1".
                tv_tip1.setText("- 订单状态为“未收款”");
                tv_tip2.setText("- 线下完成收款操作后，请及时联系“收款人员”继续完成线上收款操作，避免系统订单数据与实际不符，导致对账单不准确；");
                tv_offline.setTextColor(Color.parseColor("#1677FF"));
                iv_offline.setImageResource(R.drawable.icon_radio_select);
                checkCredit(false);
                checkImprest(false);
                paymentMethod = "1";
            }
        });


        ll_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkCredit(true) both tests the balance and, when it is enough, draws the
                // credit row as selected. The tips change whatever the outcome.
                boolean checkCredit = checkCredit(true);
                tv_tip1.setText("-订单状态为“已收款”；");
                tv_tip2.setText("- 若无法选择，请确认该客户信用额度是否充足；");
                // Only a sufficient balance switches paymentMethod to "2" and clears the other
                // rows. Otherwise the previous choice stays and a toast explains why.
                if (checkCredit) {
                    paymentMethod = "2";
                    tv_offline.setTextColor(Color.parseColor("#000000"));
                    iv_offline.setImageResource(R.drawable.icon_item_unselect);
                    checkImprest(false);
                } else {
                    Toast.makeText(mContext, "额度不足", Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_imprest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the credit handler but with the prepaid balance; on success
                // paymentMethod becomes "3".
                boolean checkImprest = checkImprest(true);
                tv_tip1.setText("-订单状态为“已收款”；");
                tv_tip2.setText("- 若无法选择，请确认该客户预付款余额是否充足；");
                if (checkImprest) {
                    paymentMethod = "3";
                    tv_offline.setTextColor(Color.parseColor("#000000"));
                    iv_offline.setImageResource(R.drawable.icon_item_unselect);
                    checkCredit(false);
                } else {
                    Toast.makeText(mContext, "余额不足", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Replaces the listener given to the constructor; a null one makes the confirm button do
     * nothing.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }


    public interface OnDialogClickListener {
        void sure(String paymentMethod);
    }
}
