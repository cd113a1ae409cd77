/*
 * Shows one RecyclerView row per ProductUnitBean, where the user sets a chosen count for that unit
 * with plus and minus buttons or by typing into a number field. Every path writes the count
 * straight back into the bean through setSelectNun and usually tells the registered
 * OnItemClickListener through notifyDataChange. Each interactive view carries its row position as
 * a tag, and handlers act only while that tag still equals the position they were bound with, so
 * handlers left on recycled views do nothing. The adapter-wide isClickAddProduct flag records
 * whether the latest change came from buttons or focus loss rather than typing.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class IndentAddProductUnitAdapter extends RecyclerView.Adapter<IndentAddProductUnitAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProductUnitBean> mList;
    /**
     * Callback for count changes, keyboard toggling and tip messages; it stays null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * One flag for the whole adapter, not per row. It is true after a button tap or focus loss and
     * false while a field has focus, and the text watcher reads it to skip leading-zero stripping
     * for text the buttons wrote.
     */
    private boolean isClickAddProduct = false;

    public IndentAddProductUnitAdapter(Context mContext, List<ProductUnitBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public IndentAddProductUnitAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_apply_product, parent, false);
        return new IndentAddProductUnitAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndentAddProductUnitAdapter.MyViewHolder holder, final int position) {

        final ProductUnitBean bean = mList.get(position);
        holder.tv_price_unit.setText(bean.getUnits());

        // Tags are rewritten on every bind, so a recycled holder's views always report its latest
        // position.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_price_unit, 15);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);

//        设置文本控件值
        if (bean.getSelectNun() > 0) {
            holder.et_number.setText(bean.getSelectNun() + "");
            // 设置数量减按钮可点击
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        } else {
            // A zero or negative count is normalised to 0 in the bean. The field is then left
            // empty with a "0" hint, and the minus button is disabled and greyed.
            bean.setSelectNun(0);
            holder.et_number.setHint("0");
            holder.et_number.setText("");
            // 设置数量减按钮灰色
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }

//        监听加号
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a recycled view whose tag now points at another position is ignored.
                if ((int) holder.rl_add.getTag() == position) {
                    // 点击增加
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();

                    // Each tap adds one, e.g. 4 becomes 5, with no maximum checked here; the text
                    // watcher fired by the setText below applies the maximum after its delay.
                    int nun = bean.getSelectNun() + 1;

                    bean.setSelectNun(nun);

                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);

                    holder.et_number.setText(bean.getSelectNun() + "");
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });


        //  减号点击
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_decrease.getTag() == position) {
                    // 点击减少
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();

                    // The count never goes below 0. From 1 the result is 0, with the minus button
                    // disabled and greyed and the text in the grey color; from 3 it becomes 2 in
                    // the normal color.
                    int nun = bean.getSelectNun() - 1;

                    if (nun <= 0) {
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        nun = 0;
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                    } else {
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    }
                    bean.setSelectNun(nun);

                    // Setting the text also fires the text watcher, which parses the same value
                    // again after its delay.
                    holder.et_number.setText(bean.getSelectNun() + "");

                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });

//        监听焦点变化
        final View.OnFocusChangeListener numberFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((int) holder.et_number.getTag() == position) {
                    if (hasFocus) {
                        isClickAddProduct = false;
                        // 获取到焦点
                        holder.et_number.setHint("");
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())
                                || "0".equals(holder.et_number.getText().toString())) {
                            bean.setSelectNun(0);
                        }
                    } else {
                        isClickAddProduct = true;
                        // 失去焦点
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())
                                || "0".equals(holder.et_number.getText().toString())) {
                            holder.et_number.setHint("0");
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                            bean.setSelectNun(0);

                        }
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.toggleSoftInput(holder.et_number);
                    }
                }
            }
        };

//        控制软键盘隐藏
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                numberFocusListener.onFocusChange(v, hasFocus);
            }
        });

        // The previous bind's watcher is removed first; otherwise a recycled field would keep
        // every earlier watcher, each writing into its own bean.
        if (holder.numberWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.numberWatcher);
        }
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Handling waits 300 ms on the main handler, and the tag is checked again inside
                // the runnable because the holder may have been rebound in the meantime.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 判断第几条获取焦点
                        if ((int) holder.et_number.getTag() == position) {
                            String numb = s.toString();

                            // Empty text zeroes the bean without notifying the listener.
                            if (TextUtils.isEmpty(numb)) {
                                bean.setSelectNun(0);
                            } else if (numb.length() > 1 && numb.startsWith("0")) {
                                // Typed text such as "05" becomes "5", with the cursor at the end
                                // and a tip shown; that setText runs this watcher again, which
                                // then stores 5. When the flag shows the text came from buttons or
                                // focus loss, nothing is done.
                                if (isClickAddProduct) {

                                } else {
                                    if (mItemClickListener != null) {
                                        holder.et_number.setText(numb.substring(1, numb.length()));
                                        holder.et_number.setSelection(numb.substring(1, numb.length()).length());
                                        mItemClickListener.onItemTipMessage("第一个数字不能为0");

                                    }
                                }
                            } else {

                                int num;
                                try {
                                    num = Integer.parseInt(numb);
                                } catch (NumberFormatException e) {
                                    // Text that does not parse as an int, such as a number beyond
                                    // the int range, is ignored and leaves the bean unchanged.
                                    return;
                                }

                                // 数量不能达到最大值
                                if (num >= bean.getMaxNum()) {
                                    bean.setSelectNun(bean.getMaxNum() - 1 < 0 ? 0 : bean.getMaxNum() - 1);
                                    holder.et_number.setText((bean.getMaxNum() - 1 < 0 ? 0 : bean.getMaxNum() - 1) + "");
                                    holder.et_number.setSelection(holder.et_number.getText().toString().length());
                                    mItemClickListener.onItemTipMessage("输入的数量不可超过倍率关系");
                                } else {

                                    bean.setSelectNun(num);

                                }


                                // The text color follows the parsed number, while the minus button
                                // follows the stored count, which can differ after clamping.
                                if (num == 0) {
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                                } else {
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                                }


                                if (bean.getSelectNun() > 0) {
                                    holder.rl_decrease.setClickable(true);
                                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                } else {
                                    holder.rl_decrease.setClickable(false);
                                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                }

                                if (mItemClickListener != null) {
                                    mItemClickListener.notifyDataChange();
                                }
                            }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.numberWatcher);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds one row's views plus the watcher last attached to its number field, so
     * onBindViewHolder can detach that watcher on rebind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        //   价格单位
        TextView tv_price_unit;
        //    减数量
        RelativeLayout rl_decrease;
        //    加数量
        RelativeLayout rl_add;
        ImageView iv_decrease;
        //        数量
        EditText et_number;
        //        容器
        LinearLayout ll_container;
        //        折扣
        RelativeLayout rl_price_edit;
        //        数量输入监听
        TextWatcher numberWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            rl_price_edit = (RelativeLayout) itemView.findViewById(R.id.rl_price_edit);
        }
    }


    /**
     * Registers the callback; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * notifyDataChange fires after button taps and after typed numbers are stored; toggleSoftInput
     * fires on each focus change of a number field; onItemTipMessage carries the leading-zero and
     * maximum warnings.
     */
    public interface OnItemClickListener {
        void notifyDataChange();

        //控制软键盘隐藏
        void toggleSoftInput(EditText et_edit);

        void onItemTipMessage(String message);
    }

}
