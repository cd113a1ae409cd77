/*
 * Bottom sheet that lets the user adjust, per unit, the counts of one order product across four
 * unit lists, each shown in a three-column grid with its own adapter. Every unit entity holds two
 * counts: a dialog count that this class sets while editing, and a committed count that only sure
 * writes. Sure copies the dialog counts into the committed counts and records the all-return flag.
 * Cancel, back and an outside touch run resetData, which copies the committed values back. The
 * product entity passed in is changed through its setters, and the listener's notifyDataChange is
 * called after each of these changes.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.DialogDecreaseProductAdapter;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.FoucsGridLayoutManager;

import java.util.List;

/**
 * @ClassName BottomGoodsUnitsDialog
 */

public class BottomGoodsUnitsDialog extends Dialog{
    private Context mContext;
    private LinearLayout ll_container;
    private TextView tv_send;
    private RecyclerView recycle_send,recycle_give,recycle_exchange,recycle_display;
    private TextView tv_cancel,tv_sure;
    private TextView tv_all_return;//全退
    private LinearLayout ll_give,ll_exchange,ll_display;
    /**
     * The caller's entity; the dialog calls setters on it and on its unit entities directly, so
     * the counts and the all-return flag change on the caller's object with no separate copy step.
     */
    private DriverOrderBean.ProductEntity productEntity;
    /**
     * May stay null; every call site checks it before notifying.
     */
    private OnDialogProductClickListener listener;
    // the all-return flag as the last sure left it, which a reset puts back
    private boolean sureAllRefund;

    /**
     * Seeds sureAllRefund from the entity's current flag, so a reset before any sure puts the flag
     * back to its state when the dialog was built.
     */
    public BottomGoodsUnitsDialog(Context context, DriverOrderBean.ProductEntity productEntity) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productEntity = productEntity;
        sureAllRefund = productEntity.isAllRefund();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_goods_units_list, null);
        setContentView(view);

        // The view gets layout params only once setContentView has attached it, so the width is
        // forced to the full screen width after that call and not before.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // The platform cancels the dialog on an outside touch; onTouchEvent below resets the
        // counts before that cancel happens.
        setCanceledOnTouchOutside(true);
        // initView must run first, because initData and fitScreen use the views it looks up.
        initView(view);
        initData();
        fitScreen();
        initEvent();
    }

    private void initView(View view) {
        tv_all_return = view.findViewById(R.id.tv_all_return);
        ll_container = view.findViewById(R.id.ll_container);
        recycle_send = view.findViewById(R.id.recycle_send);
        recycle_give = view.findViewById(R.id.recycle_give);
        recycle_exchange = view.findViewById(R.id.recycle_exchange);
        recycle_display = view.findViewById(R.id.recycle_display);
        tv_send = view.findViewById(R.id.tv_send);
        ll_give = view.findViewById(R.id.ll_give);
        ll_exchange = view.findViewById(R.id.ll_exchange);
        ll_display = view.findViewById(R.id.ll_display);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
    }


    private void initData() {
        // Each of the four lists gets its own adapter and three-column grid; the handlers below
        // refresh the matching adapter after changing counts in that list.
        DialogDecreaseProductAdapter dialogDecreaseProductAdapter = new DialogDecreaseProductAdapter(mContext, productEntity.getResult_units_ps());
        recycle_send.setLayoutManager(new FoucsGridLayoutManager(mContext,3));
        recycle_send.setAdapter(dialogDecreaseProductAdapter);

        DialogDecreaseProductAdapter dialogDecreaseProductAdapter2 = new DialogDecreaseProductAdapter(mContext,productEntity.getResult_units_zs());
        recycle_give.setLayoutManager(new FoucsGridLayoutManager(mContext,3));
        recycle_give.setAdapter(dialogDecreaseProductAdapter2);

        DialogDecreaseProductAdapter dialogDecreaseProductAdapter3 = new DialogDecreaseProductAdapter(mContext,productEntity.getResult_units_dh());
        recycle_exchange.setLayoutManager(new FoucsGridLayoutManager(mContext,3));
        recycle_exchange.setAdapter(dialogDecreaseProductAdapter3);

        DialogDecreaseProductAdapter dialogDecreaseProductAdapter4 = new DialogDecreaseProductAdapter(mContext,productEntity.getResult_units_cl());
        recycle_display.setLayoutManager(new FoucsGridLayoutManager(mContext,3));
        recycle_display.setAdapter(dialogDecreaseProductAdapter4);

        // An empty list hides its section: for this list the title and the grid are hidden one by
        // one, while the other three lists hide their wrapping layout.
        if (productEntity.getResult_units_ps().size()>0){
            tv_send.setVisibility(View.VISIBLE);
            recycle_send.setVisibility(View.VISIBLE);
        }else {
            tv_send.setVisibility(View.GONE);
            recycle_send.setVisibility(View.GONE);
        }

        if (productEntity.getResult_units_zs().size()>0){
            ll_give.setVisibility(View.VISIBLE);
        }else {
            ll_give.setVisibility(View.GONE);
        }

        if (productEntity.getResult_units_cl().size()>0){
            ll_display.setVisibility(View.VISIBLE);
        }else {
            ll_display.setVisibility(View.GONE);
        }

        if (productEntity.getResult_units_dh().size()>0){
            ll_exchange.setVisibility(View.VISIBLE);
        }else {
            ll_exchange.setVisibility(View.GONE);
        }

        // The toggle's state is its label, not the entity flag: "全退" means all-return is not yet
        // applied, and each branch flips the label and the flag together. Only dialog counts
        // change here; committed counts wait for sure.
        tv_all_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: a unit with product_qty 5 and dialog count 3 goes to 0 on the first
                // tap, and to 5, not back to 3, on the second.
                if ("全退".equals(tv_all_return.getText().toString())){
                    productEntity.setAllRefund(true);
                    tv_all_return.setText("恢复");
                    //送赠换陈
                    if (productEntity.getResult_units_ps().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                            result_unitsEntity.setDialogSelectNum(0);
                        }
                        dialogDecreaseProductAdapter.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_zs().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                            result_unitsEntity.setDialogSelectNum(0);
                        }
                        dialogDecreaseProductAdapter2.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_dh().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                            result_unitsEntity.setDialogSelectNum(0);
                        }
                        dialogDecreaseProductAdapter3.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_cl().size()>0){
                        for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                            result_unitsEntity.setDialogSelectNum(0);
                        }
                        dialogDecreaseProductAdapter4.notifyDataSetChanged();
                    }

                    // The listener is notified here as well, before any sure has committed the
                    // counts.
                    if (listener!=null){
                        listener.notifyDataChange();
                    }

                }else{
                    // Restoring sets each dialog count to the unit's full product_qty, not to the
                    // count it had before all-return was applied.
                    productEntity.setAllRefund(false);
                    tv_all_return.setText("全退");
                    //送赠换陈
                    if (productEntity.getResult_units_ps().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                            result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                        }
                        dialogDecreaseProductAdapter.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_zs().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                            result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                        }
                        dialogDecreaseProductAdapter2.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_dh().size()>0) {
                        for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                            result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                        }
                        dialogDecreaseProductAdapter3.notifyDataSetChanged();
                    }
                    if (productEntity.getResult_units_cl().size()>0){
                        for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                            result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                        }
                        dialogDecreaseProductAdapter4.notifyDataSetChanged();
                    }
                    if (listener!=null){
                        listener.notifyDataChange();
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复为上次确认的数量
                resetData();
                // The reset comes first, so the entity already holds the committed values when the
                // dialog closes.
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits each dialog count into the committed count through setSelectNun, list by
                // list, then refreshes that list's adapter.
                if (productEntity.getResult_units_ps().size()>0) {
                    for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                        result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                    }
                    dialogDecreaseProductAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_zs().size()>0) {
                    for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                        result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                    }
                    dialogDecreaseProductAdapter2.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_dh().size()>0) {
                    for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                        result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                    }
                    dialogDecreaseProductAdapter3.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_cl().size()>0) {
                    for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                        result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                    }
                    dialogDecreaseProductAdapter4.notifyDataSetChanged();
                }

                // Recorded after the counts are committed, so the next reset restores this flag
                // and not the one from when the dialog opened.
                sureAllRefund = productEntity.isAllRefund();
                if (listener != null){
                    listener.notifyDataChange();
                }
                // Closes with dismiss, which goes through neither onBackPressed nor onTouchEvent,
                // so no reset follows this commit.
                dismiss();
            }
        });
    }

    /**
     * Copies committed counts and the all-return flag back, undoing any edits since the last sure,
     * and tells the listener. Used by cancel, by outside taps and by the back key.
     */
    private void resetData(){
        // The label is rebuilt from the restored flag so that the toggle's label-driven branch
        // agrees with the entity again; true shows "恢复".
        productEntity.setAllRefund(sureAllRefund);
        tv_all_return.setText(sureAllRefund ? "恢复" : "全退");
        //送赠换陈
        if (productEntity.getResult_units_ps().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                // Worked case: a unit with committed count 2 and dialog count 0 after all-return
                // gets its dialog count set back to 2.
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_zs().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_dh().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_cl().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (listener != null){
            listener.notifyDataChange();
        }
    }

    @Override
    public void onBackPressed() {
        // Resets before super, whose cancel then closes the dialog.
        resetData();
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // More than one outside event of a gesture, such as down and up, can reach here; a
        // repeated reset leaves the same counts, since it only copies the committed values again.
        if (isOutOfBounds(getContext(), event)) {
            resetData();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A point counts as outside when it lies more than the window touch slop beyond the decor view
     * on any side, in window coordinates; with a slop of 8 and a width of 1080, x = 1085 is still
     * inside and x = 1089 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void initEvent() {
    }

    /**
     * 适配屏幕
     */
    private void fitScreen() {
        // Sizes the container through ViewCalculateUtil, passing MATCH_PARENT and a fixed value;
        // this runs after initData has set which sections are visible.
        ViewCalculateUtil.setViewLinearLayoutParam(ll_container, ViewGroup.LayoutParams.MATCH_PARENT, 494, 0, 0, 0, 0, false);
    }

    /**
     * 订单中商品总价
     */
    public double calculateItemProductPrice(List<DriverOrderBean.ProductEntity.Result_unitsEntity> products) {
        // Sums committed count times unit price and ignores uncommitted dialog counts; for
        // example, counts 2 and 1 at prices 3.5 and 10.0 give 2*3.5 + 1*10.0 = 17.0, and an empty
        // list gives 0.0.
        double totalPrice = 0.0;
        for (int i = 0; i < products.size(); i++) {

            DriverOrderBean.ProductEntity.Result_unitsEntity resultUnitsEntity = products.get(i);
            totalPrice += resultUnitsEntity.getSelectNun() * resultUnitsEntity.getUnits_money();
        }
        return totalPrice;
    }

    /**
     * 设置点击监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnDialogProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Of its methods, only notifyDataChange is invoked by this dialog, after every toggle, sure
     * and reset.
     */
    public interface OnDialogProductClickListener {

        void changeProductNum(String productId);

        void changeProductPrice(String productId);

        void notifyDataChange();
    }
}
