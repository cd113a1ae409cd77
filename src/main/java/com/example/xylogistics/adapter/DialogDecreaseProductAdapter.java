/*
 * Shows one row per product unit in a quantity dialog, each with a minus button, a number field
 * and a plus button, and keeps each row's dialog count between 0 and that bean's product quantity.
 * Plus and minus clicks, focus loss on an empty field and typed text all write the count into the
 * bean and then pass the whole list to the listener's calculateNun. Typed text is checked 300 ms
 * later on the application's main handler. The shared isClickAddProduct flag decides whether that
 * delayed check runs. After each change, the buttons' clickability and icons are reset so that
 * minus is off at 0 and plus is off at the product quantity.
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
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * @Description 创建销售出库dialog product  adapter
 */
public class DialogDecreaseProductAdapter extends RecyclerView.Adapter<DialogDecreaseProductAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The list object passed in is held directly, so updateData and count changes made through the
     * beans are also seen by the caller who owns that list.
     */
    private List<DriverOrderBean.ProductEntity.Result_unitsEntity> mList;
    /**
     * Set by the plus and minus buttons and when the field loses focus. Cleared when the field
     * gains focus. Text changes made while it is true are skipped by the delayed text watcher, so
     * text the buttons write is not processed a second time.
     */
    private boolean isClickAddProduct = false;
    private boolean hasRefund;
    /**
     * Receives the full list after every count change; while it is null, changes only update the
     * beans.
     */
    private OnItemClickListener mItemClickListener;

    public DialogDecreaseProductAdapter(Context context,  List<DriverOrderBean.ProductEntity.Result_unitsEntity> lsit) {
        this.mContext = context;
        mList = lsit;
    }
    /**
     * Clears the held list and then copies data into it, so data must be a different list object
     * from the held one or the rows would end up empty.
     */
    public void updateData(List<DriverOrderBean.ProductEntity.Result_unitsEntity> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit;
        RelativeLayout rl_decrease;
        RelativeLayout rl_add;
        ImageView iv_decrease;
        EditText et_number;
        ImageView iv_add;
        /**
         * Holds the watcher added at the last bind, so the next bind of this recycled holder can
         * remove it instead of stacking watchers for earlier positions.
         */
        TextWatcher numberWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            rl_decrease = itemView.findViewById(R.id.rl_decrease);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_decrease = itemView.findViewById(R.id.iv_decrease);
            et_number = itemView.findViewById(R.id.et_number);
            iv_add = itemView.findViewById(R.id.iv_add);
        }
    }

    @Override
    public DialogDecreaseProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogDecreaseProductAdapter.MyViewHolder holder, final int position) {
        DriverOrderBean.ProductEntity.Result_unitsEntity bean = mList.get(position);
        //  设置title数据
        holder.tv_unit.setText(bean.getUnits()+":");
        //  tag 设置
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);
        ViewCalculateUtil.setTextSize(holder.tv_unit, 11);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);
        //  设置减去的可点击性
        if (bean.getSelectNun() == 0) {
            holder.rl_add.setClickable(true);
            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
        } else {
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
            if (bean.getSelectNun()<bean.getProduct_qty()) {
                holder.rl_add.setClickable(true);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            } else {
                holder.rl_add.setClickable(false);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
            }
        }
        // The old watcher is removed before setText, and the new one is added only afterwards, so
        // writing the bound value never starts a delayed check.
        if (holder.numberWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.numberWatcher);
        }
        //  设置et值
        holder.et_number.setText(bean.getDialogSelectNum()+"");
        // Puts the cursor after the last digit.
        holder.et_number.setSelection(holder.et_number.getText().toString().length());
        //  设置加号监听
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((Integer) holder.rl_add.getTag() == position) {
                    // The flag is set before focus moves, so the focus-loss handler does not zero
                    // an empty field, and the setText below is skipped by the delayed watcher.
                    isClickAddProduct = true;
                    // Moving focus from the field to the button makes the field lose focus before
                    // the count is changed.
                    holder.et_number.clearFocus();
                    holder.rl_add.setFocusable(true);
                    holder.rl_add.setFocusableInTouchMode(true);
                    holder.rl_add.requestFocus();
                    String string = holder.et_number.getText().toString();
                    // An empty field counts as 0, so the first press gives 1.
                    int data_number = TextUtils.isEmpty(string) ? 0 : Integer.parseInt(string);
                    data_number++;
                    // Clamps at the product quantity: with a quantity of 5, a field of 4 becomes 5
                    // and a field of 5 stays at 5, and plus is disabled in both cases.
                    if (data_number >= bean.getProduct_qty()) {
                        data_number = bean.getProduct_qty();
                        holder.rl_add.setClickable(false);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                    } else {
                        holder.rl_add.setClickable(true);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    }
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    // The bean is updated before the text, and the text change itself is ignored
                    // by the watcher because the flag is set.
                    bean.setDialogSelectNum(data_number);
                    holder.et_number.setText(data_number+"");
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });
        //  设置减号监听
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((Integer) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_decrease.setFocusable(true);
                    holder.rl_decrease.setFocusableInTouchMode(true);
                    holder.rl_decrease.requestFocus();
                    String string = holder.et_number.getText().toString();
                    // An empty field counts as 0, so a press gives -1, which the clamp below turns
                    // back into 0.
                    int data_number = !TextUtils.isEmpty(string) ? Integer.parseInt(string) : 0;
                    data_number--;
                    if (data_number <= 0) {
                        data_number = 0;
                        bean.setDialogSelectNum(data_number);
                        holder.et_number.setText(data_number+"");
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                    } else {
                        bean.setDialogSelectNum(data_number);
                        holder.et_number.setText(data_number+"");
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    }
                    // Any decrease leaves the count below the maximum, so plus is always
                    // re-enabled here.
                    holder.rl_add.setClickable(true);
                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });
        //  设置et监听
        holder.et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting focus runs the focus handler, which clears the flag so that typed
                // text is checked.
                holder.et_number.requestFocus();
            }
        });
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if ((int) holder.et_number.getTag() == position) {
                    if (b) {
                        // A cleared flag makes the delayed watcher process what the user types.
                        isClickAddProduct = false;
                        TextUtils.isEmpty(holder.et_number.getText().toString());
                    } else {
                        // A field left empty by typing is treated as 0 on focus loss. Zeroing is
                        // skipped when focus was taken by a button press, because the flag is
                        // already set.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) && !isClickAddProduct) {
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                            holder.rl_add.setClickable(true);
                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                            holder.et_number.setHint("0");
                            bean.setDialogSelectNum(0);
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                        // Stays set until the field gains focus again, so text changes made while
                        // the field is unfocused are not checked.
                        isClickAddProduct = true;
                    }
                }
            }
        });
        // Stored in the holder in the same expression, so the next bind can find and remove it.
        holder.et_number.addTextChangedListener(holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Runs 300 ms later on the main handler. The tag is read when it runs; the flag
                // is read when the text changed.
                final boolean skip = isClickAddProduct;
                // Captures the flag now but reads the tag only after the delay, so a rebind during
                // the 300 ms drops the check.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) holder.et_number.getTag() == position) {
                            //  点击加号之后
                            if (skip) {
                                return;
                            }
                            //  1. et  如果内容为空，那么直接不管
                            String string = editable.toString();
                            // Empty text is left alone here; it only becomes 0 when the field
                            // loses focus.
                            if (TextUtils.isEmpty(string)) {
                                return;
                            }
                            //  如果et内容以0开头并且et内容字符数大于1，那么重置为0
                            int length = string.length();
                            // Text with a leading zero, such as "05" or "00", is reset to "0", and
                            // the count is set to 0.
                            if (length > 1) {
                                if (string.startsWith("0")) {
                                    if (!skip) {
                                        bean.setDialogSelectNum(0);
                                        holder.et_number.setText("0");
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        //  刷新列表里面的数值
                                        if (mItemClickListener != null) {
                                            mItemClickListener.calculateNun(mList);
                                        }
                                    }
                                    return;
                                }
                            }
                            //  如果内容不为null的情况
                            int data = Integer.parseInt(string);
                            if (data <= 0) {
                                data = 0;
                                holder.rl_decrease.setClickable(false);
                                holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                holder.rl_add.setClickable(true);
                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                            } else {
                                // A value over the maximum is clamped and written back. With a
                                // quantity of 5, typing 8 leaves "5" in the field and sets the
                                // count to 5.
                                if (data > bean.getProduct_qty()) {
                                    data = bean.getProduct_qty();
                                    holder.rl_add.setClickable(false);
                                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                    editable.clear();
                                    editable.append(data+"");
                                } else {
                                    // Exactly the maximum keeps the typed value but disables plus.
                                    if (data == bean.getProduct_qty()) {
                                        holder.rl_add.setClickable(false);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                    } else {
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                    }
                                }
                                holder.rl_decrease.setClickable(true);
                                holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                            }
                            // Stores the clamped value, so the bean never holds more than the
                            // product quantity from typed input.
                            bean.setDialogSelectNum(data);
                            //  刷新列表里面的数值
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                    }
                }, 300);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        /**
         * Called with the adapter's full list after any row's count changes, so the receiver can
         * recompute totals across all units.
         */
        void calculateNun(List<DriverOrderBean.ProductEntity.Result_unitsEntity> mBeans);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mItemClickListener = mOnItemClickListener;
    }


}
