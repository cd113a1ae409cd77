/*
 * Shows one editable quantity row per product unit, with minus and plus buttons and a number
 * field, and clamps each unit's selected count between 0 and its stock quantity. Plus and minus
 * clicks change the count at once. Typed text is handled by a text watcher that posts its work 300
 * ms later on the application's main handler. Changes are written into the unit bean, and then the
 * whole list is handed to the calculateNun listener so the caller can recompute totals. The shared
 * isClickAddProduct flag tells the delayed text handler whether the field's text came from a
 * button, which it ignores, or from typing, which it applies.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 订单 商品-规格项
 */
public class DecreaseProductAdapter extends RecyclerView.Adapter<DecreaseProductAdapter.MyViewHolder> {

    private Context mContext;
    private List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList;

    /**
     * Shared by all rows. It is set true by the plus and minus clicks and when a field loses
     * focus, and set false when a field gains focus. While it is true, the posted text handler
     * returns without changing anything, so text written by the buttons is not processed a second
     * time.
     */
    private boolean isClickAddProduct = false;
    /**
     * Optional; when it is unset, changes are still stored in the beans and only the recalculation
     * callback is skipped.
     */
    private OnItemClickListener mItemClickListener;

    public DecreaseProductAdapter(Context context, List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * Replaces the contents of the list held since construction in place, so the caller's original
     * list object changes too, and then redraws every row.
     */
    public void updateData(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The bean is captured by every listener created below, so later clicks and posted runs
        // write into this exact object.
        SaleProductInfoBean.ProductEntity.Result_unitsEntity result_unitsEntity = mList.get(position);

        holder.tv_unit.setText(result_unitsEntity.getUnits() + ":");

        // Tags hold the position of the latest bind. Each listener compares the tag with the
        // position captured in its closure, so callbacks left from an earlier bind of this holder
        // at another position return early. The text watcher of the previous bind is removed
        // before a new one is added; this check still quiets runs it had already posted.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);
        ViewCalculateUtil.setTextSize(holder.tv_unit, 11);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);


        // Sets the starting button state from the stored count. At 0, only plus is enabled. Above
        // 0, minus is enabled and plus stays enabled only while the count is below stock; for
        // example, count 4 of stock 4 disables plus.
        if (result_unitsEntity.getSelectNun() == 0) {
            holder.rl_add.setClickable(true);
            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
        } else {
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);

            boolean canAdd = result_unitsEntity.getSelectNun() < result_unitsEntity.getProduct_qty();
            holder.rl_add.setClickable(canAdd);
            holder.iv_add.setBackgroundResource(canAdd ? R.drawable.icon_add_detai : R.drawable.icon_add_disable_detai);
        }
        // The previous bind's watcher must come off before setText, or writing this row's count
        // would fire it. The new watcher is attached only at the end, after the text is set, so
        // binding itself never triggers a recalculation.
        if (holder.textWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.textWatcher);
        }
        holder.et_number.setText(result_unitsEntity.getSelectNun() + "");

        // 加
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_add.getTag() == position) {
                    // Marks the coming setText as made by a button so the posted text handler
                    // skips it; focus is then moved from the field to the button.
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_add.setFocusable(true);
                    holder.rl_add.setFocusableInTouchMode(true);
                    holder.rl_add.requestFocus();
                    // The base is the text shown rather than the bean, so a typed number that has
                    // not yet been applied still counts; empty text counts as 0.
                    String num = holder.et_number.getText().toString();
                    int nownum = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);

                    nownum = nownum + 1;
                    // With stock 3, text "1" gives 2, which is below stock, so plus stays enabled.
                    // Text "2" gives 3, which is not below stock, so plus is disabled and the
                    // count is set to exactly 3; the same path caps any larger typed value.
                    if (nownum < result_unitsEntity.getProduct_qty()) {
                        holder.rl_add.setClickable(true);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    } else {
                        holder.rl_add.setClickable(false);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                        //此处可提示库存不足等
                        nownum = result_unitsEntity.getProduct_qty();
                    }
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);

                    //最后设置值
                    result_unitsEntity.setSelectNun(nownum);

                    holder.et_number.setText(result_unitsEntity.getSelectNun() + "");
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        // 减
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_decrease.setFocusable(true);
                    holder.rl_decrease.setFocusableInTouchMode(true);
                    holder.rl_decrease.requestFocus();
                    String num = holder.et_number.getText().toString();
                    int nownum = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);

                    nownum = nownum - 1;
                    // Results of 0 or below are stored as 0, the field shows "0" and minus is
                    // disabled; for example, text "1" becomes 0 and text "3" becomes 2.
                    if (nownum > 0) {
                        //设置值
                        result_unitsEntity.setSelectNun(nownum);
                        holder.et_number.setText(result_unitsEntity.getSelectNun() + "");
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    } else {
                        holder.et_number.setText("0");
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);

                        //最后设置值
                        result_unitsEntity.setSelectNun(0);
                    }
                    // After a decrease, plus is re-enabled without any check against stock.
                    holder.rl_add.setClickable(true);
                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        holder.et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.et_number.requestFocus();
            }
        });

        //文本框交互
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((int) holder.et_number.getTag() == position) {
                    // Gaining focus clears the shared flag, so typing in this field is applied by
                    // the text handler.
                    if (hasFocus) {
                        isClickAddProduct = false;
                        TextUtils.isEmpty(holder.et_number.getText().toString());
                    } else {
                        // If the field is left empty after typing, the count is reset to 0, "0" is
                        // shown only as a hint and the totals are recalculated. Whenever focus
                        // leaves, the flag is set back to true.
                        boolean isEmpty = TextUtils.isEmpty(holder.et_number.getText().toString());
                        if ((isEmpty) && !isClickAddProduct) {
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);

                            holder.rl_add.setClickable(true);
                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                            holder.et_number.setHint("0");
                            result_unitsEntity.setSelectNun(0);
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                        isClickAddProduct = true;
                    }
                }
            }
        });

        //处理输入
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit posts its own run 300 ms later. The run reads the Editable at that
                // time, so several quick keystrokes all act on the latest text.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) holder.et_number.getTag() == position) {
                            // Returns when the text came from a button click or when focus has
                            // already left the field.
                            if (isClickAddProduct) {
                                return;
                            }
                            String src = s.toString();
                            // Empty text is left alone here; the focus handler resets it to 0 when
                            // the field is left.
                            if (TextUtils.isEmpty(src)) {
                                return;
                            }
                            int selectNum = 0;
                            // Text with a leading zero, such as "07" or "00", is not parsed: the
                            // count becomes 0 and the field is rewritten to "0".
                            if (src.length() > 1 && src.startsWith("0")) {
                                if (!isClickAddProduct) {
                                    result_unitsEntity.setSelectNun(0);
                                    holder.et_number.setText("0");
                                    holder.rl_decrease.setClickable(false);
                                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);

                                    holder.rl_add.setClickable(true);
                                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                                    if (mItemClickListener != null) {
                                        mItemClickListener.calculateNun(mList);
                                    }
                                }
                                return;
                            }
                            int nownum = Integer.parseInt(src);
                            // A parsed 0 keeps minus disabled and stores 0, since selectNum starts
                            // at 0.
                            if (nownum <= 0) {
                                holder.rl_decrease.setClickable(false);
                                holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);

                                holder.rl_add.setClickable(true);
                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                            } else {
                                // With stock 5, typing 8 stores 5, disables plus and rewrites the
                                // Editable to "5". That rewrite fires the watcher again, and its
                                // later run finds 5, equal to stock, and keeps plus disabled.
                                if (nownum > result_unitsEntity.getProduct_qty()) {
                                    nownum = result_unitsEntity.getProduct_qty();
                                    holder.rl_add.setClickable(false);
                                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);

                                    //此处可提示库存不足等
                                    s.clear();
                                    s.append(nownum + "");
                                } else if (nownum == result_unitsEntity.getProduct_qty()) {
                                    holder.rl_add.setClickable(false);
                                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                } else {
                                    holder.rl_add.setClickable(true);
                                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                }
                                selectNum = nownum;
                                holder.rl_decrease.setClickable(true);
                                holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                            }

                            // Reached only with a non-empty, parsed value: selectNum is 0 for a
                            // parsed 0 and the clamped value otherwise.
                            result_unitsEntity.setSelectNun(selectNum);
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.textWatcher);

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 计算
     */
    public interface OnItemClickListener {
        /**
         * Receives the full unit list, with the changed bean's selected count already updated.
         */
        void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit;
        RelativeLayout rl_decrease;
        RelativeLayout rl_add;
        ImageView iv_decrease;
        ImageView iv_add;
        EditText et_number;
        /**
         * Not set in the constructor; onBindViewHolder stores the watcher it attaches here so the
         * next bind of this holder can remove it.
         */
        TextWatcher textWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

}
