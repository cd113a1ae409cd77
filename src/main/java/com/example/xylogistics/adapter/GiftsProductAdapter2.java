/*
 * Binds the unit options of one product to rows where the user sets a count with plus and minus
 * buttons or by typing. The rows come from the cl, zs or dh list of the shared ProductBean, chosen
 * by type. Each row writes its count straight into its ProductUnitBean. Every change leads to a
 * stock pass that sums count times units_sum over all four unit lists of the bean and stores what
 * is left with setLastProductStork. Typed input is checked 300 ms later on the main handler, and
 * the host hears of changes through OnItemClickListener.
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
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 促销活动商品规格的适配器
 */
public class GiftsProductAdapter2 extends RecyclerView.Adapter<GiftsProductAdapter2.MyViewHolder> {

    private Context mContext;
    /**
     * Rows shown here are the bean's own list, so a count set in a row changes data directly. The
     * list stays null for a type other than 1, 2 or 3, which gives an empty adapter.
     */
    private List<ProductUnitBean> mList;

    private OnItemClickListener mItemClickListener;
    /**
     * Which list this adapter shows (1, 2 or 3). calculateSelectGiveProductNum uses it to choose
     * which other lists count as used stock.
     */
    private int type;
    private ProductBean data;
    /**
     * When false, typed counts are stored without any stock limit, and only the minus button state
     * is updated.
     */
    private boolean isCalculateStock;
    /**
     * Holds the field whose focus last changed, whatever row it belongs to.
     */
    private EditText mEditNun;
    /**
     * Set to true by a plus or minus press and by focus loss, and set to false when a field gains
     * focus. The text watcher strips a leading zero and shows the tip only while it is false, that
     * is, while input comes from the keyboard.
     */
    private boolean isClickAddProduct = false;

    public GiftsProductAdapter2(Context context, ProductBean data, int type, boolean isCalculateStock) {
        this.mContext = context;
        // Type 1 shows result_units_cl, 2 shows result_units_zs and 3 shows result_units_dh.
        // result_units itself is never shown, but it is still counted as used stock.
        if (type == 1) {
            mList = data.getResult_units_cl();
        } else if (type == 2) {//赠送
            mList = data.getResult_units_zs();
        } else if (type == 3) {//兑换
            mList = data.getResult_units_dh();
        }

        this.type = type;
        this.data = data;
        this.isCalculateStock = isCalculateStock;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gifts_product_new, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        //得到当前展示的对象
        final ProductUnitBean bean = mList.get(position);

        holder.tv_units_start.setText(bean.getUnits() + "");
        holder.et_number.setTag(position);

        // A count of zero or less leaves the field empty instead of showing 0.
        if (bean.getSelectNun() > 0) {
            holder.et_number.setText(bean.getSelectNun() + "");
        } else {
            holder.et_number.setText("");
        }

        ViewCalculateUtil.setTextSize(holder.tv_units_start, 15);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);

        //给控件设置tag
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        // 设置数量
        if (bean.getSelectNun() > 0) {
            holder.et_number.setText(bean.getSelectNun() + "");
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        } else {
            // A negative count is reset to 0 here. The minus button is disabled and greyed, since
            // there is nothing to take away.
            bean.setSelectNun(0);
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }

        //添加
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.rl_add.getTag();
                // position is captured when the row is bound. Comparing it with the live tag drops
                // a click from a holder that has since been rebound to another row.
                if (tag == position) {//防止复用导致的位置变化
                    //点击了加号
                    isClickAddProduct = true;
                    // The flag is set before clearFocus, so the blur handler and the text watcher
                    // treat the new text as a button change rather than typing.
                    holder.et_number.clearFocus();//当点击按钮的时候，更改得到焦点的editText

                    int selectNum = bean.getSelectNun();
                    selectNum++;
                    // No stock check is made here. The count only goes up by one each press.
                    bean.setSelectNun(selectNum);

                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                    // This setText fires the text watcher. So 300 ms later the new count runs
                    // through the stock check and may be cut back when isCalculateStock is set.
                    holder.et_number.setText(bean.getSelectNun() + "");
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));

                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });

        //删减
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.rl_decrease.getTag();
                if (tag == position) {//防止复用导致的位置变化
                    //点击减号
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();//当点击按钮的时候，更改得到焦点的editText

                    int selectNum = bean.getSelectNun();
                    selectNum--;
                    // Counts never go below 0. From 1, a minus press gives 0, greys the button and
                    // the text, and disables further presses.
                    if (selectNum <= 0) {
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                        selectNum = 0;
                    } else {
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    }
                    bean.setSelectNun(selectNum);
                    // This writes "0" rather than clearing the field. The watcher then parses 0
                    // and stores it.
                    holder.et_number.setText(bean.getSelectNun() + "");

                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });

        //container的点击监听
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // A tap on the row outside the controls only asks the host to hide the
                    // keyboard.
                    mItemClickListener.itemHideSoftInput();
                }
            }
        });

        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int tag = (int) holder.et_number.getTag();
                if (tag == position) {//防止复用导致的位置变化
                    mEditNun = holder.et_number;
                    if (hasFocus) {
                        //获取到了焦点，展示
                        isClickAddProduct = false;
                        holder.et_number.setHint("");
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));

                        // An empty or "0" field that gains focus counts as nothing picked. The
                        // count is zeroed and the left-over stock recomputed, and the value is
                        // stored only when it is not negative.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            bean.setSelectNun(0);
                            int stock = calculateSelectProductNum();
                            int lastStock = data.getProductStock() - stock;
                            if (lastStock >= 0) {
                                data.setLastProductStork(lastStock);
                            }
                        }

                        if (!TextUtils.isEmpty(holder.et_number.getText().toString())) {
                            // Puts the cursor after the last digit, so typing appends to the
                            // current count.
                            holder.et_number.setSelection(holder.et_number.getText().toString().length());
                        }
                    } else {
                        //失去了焦点，隐藏
                        isClickAddProduct = true;
                        // On blur, an empty or "0" field is shown as the hint "0", the count is
                        // zeroed, the minus button is disabled and the left-over stock is
                        // recomputed. Other text keeps its value.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            holder.et_number.setHint("0");
                            bean.setSelectNun(0);

                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                            int stock = calculateSelectProductNum();
                            int lastStock = data.getProductStock() - stock;
                            if (lastStock >= 0) {
                                data.setLastProductStork(lastStock);
                            }
                        }
                    }
                    //收回键盘，展示键盘
                    if (mItemClickListener != null) {
                        // This runs on both gain and loss of focus, so the host can show or hide
                        // the keyboard for this field.
                        mItemClickListener.toggleSoftInput(holder.et_number);
                    }
                }
            }
        });

        //设置编辑框的监听
        if (holder.textWatcher != null) {
            // A recycled holder keeps the watcher from its last bind, which holds that bind's bean
            // and position. Removing it first keeps one watcher per field.
            holder.et_number.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The work waits 300 ms on the main handler, so quick edits each schedule their
                // own pass. Each pass reads the editable as it is when it runs, not as it was when
                // typed.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int tag = (int) holder.et_number.getTag();
                        if (tag == position) {//防止复用导致的位置变化

                            String s = editable.toString();
                            // Clearing the field zeroes the count and refreshes the left-over
                            // stock. It ends without calling notifyDataChange.
                            if (TextUtils.isEmpty(s)) {
                                bean.setSelectNun(0);
                                int stock = calculateSelectProductNum();
                                int lastStock = data.getProductStock() - stock;
                                if (lastStock >= 0) {
                                    data.setLastProductStork(lastStock);
                                }
                                return;
                            }

                            // Take "05" as an example. From the keyboard, the field becomes "5"
                            // and a tip is shown, and that setText starts a fresh pass. After a
                            // button press, the text is left alone. Either way this pass stores
                            // nothing.
                            if (s.length() > 1 && s.startsWith("0")) {
                                //首位是0，自动删去
                                if (!isClickAddProduct) {//点击了键盘而不是加减号
                                    if (null != mItemClickListener) {
                                        holder.et_number.setText(s.substring(1, s.length()));
                                        holder.et_number.setSelection(s.substring(1, s.length()).length());
                                        mItemClickListener.onItemTipMessage("第一个数字不能为0");
                                    }
                                }
                                return;
                            }
                            int selectNum;
                            try {
                                // Text that is not a valid int, such as a number beyond int range,
                                // leaves the stored count unchanged.
                                selectNum = Integer.parseInt(s);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            bean.setSelectNun(selectNum);

                            if (selectNum == 0) {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                            } else {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                            }
                            //计算实际的数量
                            if (isCalculateStock) {
                                // num is the total in base units across all four lists, including
                                // the value just stored for this row.
                                int num = calculateSelectProductNum();
                                if (num > data.getProductStock()) {
                                    //如果输入的数量已经超过了真实库存的总数量，则使用剩余库存数量计算
                                    mItemClickListener.onItemTipMessage("商品库存不足");
                                    // num2 first sums the other rows of this list, found by a
                                    // units value that differs from the edited row's. It then adds
                                    // every selected count outside this list.
                                    int num2 = 0;
                                    for (int i = 0; i < mList.size(); i++) {
                                        ProductUnitBean unitBean = mList.get(i);
                                        if (!bean.getUnits().equals(unitBean.getUnits())) {//不是当前编辑的item
                                            num2 += MathUtils.multiplyInt(unitBean.getSelectNun(), unitBean.getUnits_sum());
                                        }
                                    }
                                    num2 += calculateSelectGiveProductNum();//其他规格已占用的库存
                                    //总共的库存-商品用的量-其他规格用的量=剩下能用的库存    然后剩余库存/当前数量规格=最多的数量
                                    int usable_prodct_num = (data.getProductStock() - num2) / bean.getUnits_sum();
                                    if (usable_prodct_num <= 0) {
                                        //如果剩余库存小于当前的规格数量
                                        isClickAddProduct = true;//点击数字右侧编辑框清零
                                        // Changing the editable inside the watcher fires
                                        // afterTextChanged again. That schedules one more pass on
                                        // the new text, which finds it within stock.
                                        editable.clear();
                                        editable.append("");
                                        holder.et_number.setHint("0");
                                        usable_prodct_num = 0;
                                    } else {
                                        editable.clear();
                                        editable.append("" + usable_prodct_num);
                                    }
                                    // The capped count is stored now, before the follow-up pass
                                    // runs.
                                    bean.setSelectNun(usable_prodct_num);
                                    if (usable_prodct_num > 0) {
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }

                                    // The stock is recomputed after the cap, so the left-over
                                    // stock matches the stored count.
                                    int stock = calculateSelectProductNum();
                                    int lastStock = data.getProductStock() - stock;
                                    if (lastStock >= 0) {
                                        data.setLastProductStork(lastStock);
                                    }
                                } else {
                                    // The count fits, so only the left-over stock and the minus
                                    // button state are refreshed.
                                    int stock = calculateSelectProductNum();
                                    int lastStock = data.getProductStock() - stock;
                                    if (lastStock >= 0) {
                                        data.setLastProductStork(lastStock);
                                    }

                                    if (bean.getSelectNun() > 0) {
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }
                                }
                            } else {
                                if (bean.getSelectNun() > 0) {
                                    holder.rl_decrease.setClickable(true);
                                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                } else {
                                    holder.rl_decrease.setClickable(false);
                                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                }
                            }

                            if (mItemClickListener != null) {
                                // This is reached for every parsed value, including 0, after the
                                // bean and button state are updated.
                                mItemClickListener.notifyDataChange();
                            }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.textWatcher);
    }

    //计算所有规格已选商品占用的总数量
    private int calculateSelectProductNum() {
        // The sum is in base units over all four lists. For example, 3 of a 12-unit size plus 2 of
        // a 1-unit size gives 38. Rows with count 0 are skipped, and each list must be non-null.
        int num = 0;
        for (int i = 0; i < data.getResult_units().size(); i++) {
            ProductUnitBean unitBean = data.getResult_units().get(i);
            int number = unitBean.getSelectNun();
            if (number != 0) {
                num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean unitBean = data.getResult_units_cl().get(i);
            int number = unitBean.getSelectNun();
            if (number != 0) {
                num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean unitBean = data.getResult_units_zs().get(i);
            int number = unitBean.getSelectNun();
            if (number != 0) {
                num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean unitBean = data.getResult_units_dh().get(i);
            int number = unitBean.getSelectNun();
            if (number != 0) {
                num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
            }
        }
        return num;
    }

    //计算除当前类型外其他规格已选商品占用的数量
    private int calculateSelectGiveProductNum() {
        // Counts result_units plus the two lists that this adapter does not show. The current list
        // is left out, and the caller adds its other rows itself.
        int num = 0;
        for (int i = 0; i < data.getResult_units().size(); i++) {
            ProductUnitBean unitBean = data.getResult_units().get(i);
            int number = unitBean.getSelectNun();
            if (number != 0) {
                num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
            }
        }

        // Type 1 adds zs and dh, type 2 adds cl and dh, and type 3 adds zs and cl. Any other type
        // counts result_units only.
        if (type == 1) {
            //计算赠送
            for (int i = 0; i < data.getResult_units_zs().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_zs().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }
            //计算兑换
            for (int i = 0; i < data.getResult_units_dh().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_dh().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }

        } else if (type == 2) {
            for (int i = 0; i < data.getResult_units_cl().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_cl().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }
            for (int i = 0; i < data.getResult_units_dh().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_dh().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }

        } else if (type == 3) {
            for (int i = 0; i < data.getResult_units_zs().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_zs().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }
            for (int i = 0; i < data.getResult_units_cl().size(); i++) {
                ProductUnitBean unitBean = data.getResult_units_cl().get(i);
                int number = unitBean.getSelectNun();
                if (number != 0) {
                    num += MathUtils.multiplyInt(number, unitBean.getUnits_sum());
                }
            }
        }
        return num;
    }

    @Override
    public int getItemCount() {
        // A null list, from an unknown type, shows no rows.
        return mList == null ? 0 : mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_units_start;//单位数量（规格）
        EditText et_number;//数量
        ImageView iv_decrease;//数量减号
        RelativeLayout rl_decrease;//数量减号
        RelativeLayout rl_add;//数量加号
        LinearLayout ll_container;//容器
        /**
         * The watcher currently attached to et_number, kept so the next bind can detach it before
         * adding a new one.
         */
        TextWatcher textWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_units_start = itemView.findViewById(R.id.tv_units_start);
            et_number = itemView.findViewById(R.id.et_number);
            ll_container = itemView.findViewById(R.id.ll_container);
            iv_decrease = itemView.findViewById(R.id.iv_decrease);
            rl_decrease = itemView.findViewById(R.id.rl_decrease);
            rl_add = itemView.findViewById(R.id.rl_add);
        }
    }

    //创建回调的接口
    public interface OnItemClickListener {
        /**
         * 关闭键盘
         */
        void itemHideSoftInput();

        /**
         * 更新列表数据
         */
        void notifyDataChange();

        //统一的信息提示
        void onItemTipMessage(String message);

        /**
         * 显示/取消 键盘
         */
        void toggleSoftInput(EditText editText);
    }


    //设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Until this is set, the add, minus, container and focus handlers skip their callbacks.
        this.mItemClickListener = listener;
    }

}
