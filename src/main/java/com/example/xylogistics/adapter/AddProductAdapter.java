/*
 * Shows the unit specifications of one product as rows, each with a price field and a quantity
 * stepper, and keeps the selected counts and remaining stock in step. Quantity changes come from
 * the add and decrease buttons, from focus changes and from a delayed text watcher on the number
 * field. Each of these paths writes selectNun on the row's bean and asks the listener to refresh.
 * With stock checking on, typed counts are clamped so the total of all selected lists, in base
 * units, stays within the product stock. When the stored "allowEdit" flag is set, price edits are
 * debounced through mHandle: one message writes the price back to the bean, and another rescales
 * the prices of the later rows. clearHandleMessage drops both kinds of pending message.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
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
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.LastInputEditText;

import java.util.List;

public class AddProductAdapter extends RecyclerView.Adapter<AddProductAdapter.MyViewHolder> {

    /**
     * Product whose unit lists and stock figures are read here; the remaining stock is written
     * back into it through setLastProductStork.
     */
    private ProductBean data;
    /**
     * Rows of the adapter, taken from data.getResult_units(); counts and edited prices are set on
     * these elements.
     */
    private List<ProductUnitBean> mList;
    /**
     * Only the typed-quantity path checks this flag; the add and decrease buttons change counts
     * without a stock check.
     */
    private boolean isCalculateStock;//是否需要计算库存
    /**
     * What code for mHandle messages that trigger changePrice on the later rows.
     */
    private int RQUEST_CODE = 1;
    /**
     * What code for mHandle messages that write an edited price back into the row's units_money.
     */
    private int RQUEST_CODE_CHANGE = 2;
    private Context mContext;

    /**
     * Host callback; it may be null, and most call sites check for that before using it.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * data must be non-null, because its unit list is read at once.
     */
    public AddProductAdapter(Context mContext, ProductBean data, boolean isCalculateStock) {
        this.mContext = mContext;
        this.data = data;
        mList = data.getResult_units();
        this.isCalculateStock = isCalculateStock;
    }

    /**
     * Replaces the product and its rows, then rebinds every visible row.
     */
    public void setData(ProductBean data) {
        this.data = data;
        mList = data.getResult_units();
        notifyDataSetChanged();
    }

    /**
     * Removes pending price messages of both codes, so no delayed write or rescale runs after this
     * call.
     */
    public void clearHandleMessage() {
        if (mHandle.hasMessages(RQUEST_CODE)) {
            mHandle.removeMessages(RQUEST_CODE);
        }
        if (mHandle.hasMessages(RQUEST_CODE_CHANGE)) {
            mHandle.removeMessages(RQUEST_CODE_CHANGE);
        }
    }

    /**
     * True when the last count change came from a button or from the number field losing focus.
     * The number watcher strips a leading zero only while this is false, that is, while the user
     * is typing.
     */
    private boolean isClickAddProduct = false;//是否点击的添加按钮

    /**
     * "2" stops price rescaling from being scheduled. In changePrice, "2" or "5" keeps units_money
     * of later rows unchanged.
     */
    private String createOrderType = "";

    public void setCreateOrderType(String createOrderType) {
        this.createOrderType = createOrderType;
    }

    /**
     * When set to true, price text changes schedule no message, so a price put into the field by
     * the host is neither written back nor spread to other rows.
     */
    public void setIsResetData(boolean isResetData) {
        this.isResetData = isResetData;
    }

    /**
     * Cleared again by either button, by the number field gaining focus and by the price field
     * gaining focus.
     */
    private boolean isResetData = false;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //返回一个ViewHolder
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_add_product_new, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Binds one unit row. Listeners built here capture this position and check it against the
     * view's tag before acting, so a recycled view whose tag now holds another row is ignored.
     * Watchers from an earlier bind are detached before new ones are attached.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductUnitBean bean = mList.get(position);
        //复用的视图先移除上一次绑定的价格监听
        if (holder.et_price.getTag() instanceof TextWatcher) {
            holder.et_price.removeTextChangedListener((TextWatcher) holder.et_price.getTag());
        }
        // The old price watcher is already removed and the new one is attached only later, so
        // setting the text here schedules no price message.
        if (bean.isRecoverPrice()) {
            holder.et_price.setText(MathUtils.priceDataFormat(bean.getPrice()));
        } else {
            holder.et_price.setText(MathUtils.priceDataFormat(bean.getUnits_money()));
        }

        holder.tv_price_unit.setText(bean.getUnits());

        // The default tag holds the bound position for the position checks. The number watcher is
        // kept under the separate key R.id.et_number, so the two tags do not overwrite each other.
        holder.et_price.setTag(position);
        holder.et_number.setTag(position);

        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_rmb, 15);
        ViewCalculateUtil.setTextSize(holder.tv_price_unit, 15);
        ViewCalculateUtil.setTextSize(holder.et_price, 15);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);

        // A fresh filter is made on each bind with a maximum of 999999.999; setFilters replaces
        // any earlier filter array, and the out-of-range callback does nothing.
        EditInputFilter editInputFilter = new EditInputFilter();
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double maxValue) {
            }
        });
        holder.et_price.setFilters(new InputFilter[]{editInputFilter});

        // A zero or negative count is stored as 0, and the decrease button is disabled and greyed.
        if (bean.getSelectNun() > 0) {
            holder.et_number.setText(bean.getSelectNun() + "");
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        } else {
            bean.setSelectNun(0);
            holder.et_number.setText(bean.getSelectNun() + "");
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }

        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickAddProduct is set before clearFocus, so the focus-loss handler can run
                // first and zero the count of an empty field before it is read here. The setText
                // below fires the number watcher, which 300 ms later parses the text again and,
                // with isCalculateStock, may clamp it.
                if ((int) holder.rl_add.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    int selectNun = bean.getSelectNun();
                    selectNun = selectNun + 1;
                    bean.setSelectNun(selectNun);
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                    holder.et_number.setText(bean.getSelectNun() + "");
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                    isResetData = false;
                }
            }
        });

        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floors the count at 0; reaching 0 disables this button and greys both the icon
                // and the number.
                if ((int) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    int selectNun = bean.getSelectNun();
                    selectNun = selectNun - 1;
                    if (selectNun <= 0) {
                        selectNun = 0;
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                    } else {
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    }
                    bean.setSelectNun(selectNun);
                    holder.et_number.setText(bean.getSelectNun() + "");
                    if (mItemClickListener != null) {
                        mItemClickListener.notifyDataChange();
                    }
                    isResetData = false;
                }
            }
        });
        //判断二次输入的时候是否需要当成第一次，把为0的不计算为全新的输入
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, an empty or "0" field counts as no selection: the count is
                // zeroed and the remaining stock recomputed. On losing focus the same case shows
                // hint "0" and disables decrease. Both directions end by asking the host to toggle
                // the soft keyboard.
                if ((int) holder.et_number.getTag() == position) {
                    if (hasFocus) {//获取焦点
                        isClickAddProduct = false;
                        holder.et_number.setHint("");
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            bean.setSelectNun(0);
                            bean.setSelectNun(0);
                            //还需要减去此商品的库存
                            int currrentTotalNum = calculateSelectProductNum();//当前选中商品的数量
                            // Remaining stock = product stock minus the base-unit total of all
                            // selected lists. It is stored only when it is not negative; otherwise
                            // the earlier value stays.
                            int lastProductStock = data.getProductStock() - currrentTotalNum;//剩余的商品数量=商品总数量-当前选中的数量
                            if (lastProductStock >= 0) {
                                data.setLastProductStork(lastProductStock);
                            }
                        }
                        if (!TextUtils.isEmpty(holder.et_number.getText().toString())) {
                            // Puts the cursor after the last digit so typing appends.
                            holder.et_number.setSelection(holder.et_number.getText().toString().length());
                        }
                        isResetData = false;
                    } else {
                        isClickAddProduct = true;
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                            holder.et_number.setHint("0");
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                            bean.setSelectNun(0);
                            //还需要减去此商品的库存
                            int currrentTotalNum = calculateSelectProductNum();//当前选中商品的数量
                            // Same remaining-stock rule as on focus gain, applied after the count
                            // was zeroed.
                            int lastProductStock = data.getProductStock() - currrentTotalNum;//剩余的商品数量=商品总数量-当前选中的数量
                            if (lastProductStock >= 0) {
                                data.setLastProductStork(lastProductStock);
                            }
                        }
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.toggleSoftInput(holder.et_number);
                    }
                }
            }
        });

        //复用的视图先移除上一次绑定的数量监听
        if (holder.et_number.getTag(R.id.et_number) instanceof TextWatcher) {
            holder.et_number.removeTextChangedListener((TextWatcher) holder.et_number.getTag(R.id.et_number));
        }
        // Every text change posts its own runnable, and none is cancelled. Each one reads the
        // field's text as it is when it runs, 300 ms later.
        TextWatcher numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the view was rebound to another row during the
                        // delay.
                        if ((int) holder.et_number.getTag() == position) {
                            String numStr = editable.toString();
                            // An empty field means a count of 0; the decrease button state and the
                            // host callback are left unchanged.
                            if (TextUtils.isEmpty(numStr)) {
                                bean.setSelectNun(0);
                                //还需要减去此商品的库存
                                int currrentTotalNum = calculateSelectProductNum();//当前选中商品的数量
                                int lastProductStock = data.getProductStock() - currrentTotalNum;//剩余的商品数量=商品总数量-当前选中的数量
                                if (lastProductStock >= 0) {
                                    data.setLastProductStork(lastProductStock);
                                }
                                return;
                            }

                            //第一个字符不能为0
                            if (numStr.length() > 1 && numStr.startsWith("0")) {
                                if (!isClickAddProduct && mItemClickListener != null) {
                                    holder.et_number.setText(numStr.substring(1, numStr.length()));
                                    holder.et_number.setSelection(numStr.substring(1, numStr.length()).length());
                                    mItemClickListener.onItemTipMessage("第一个数字不能为0");
                                }
                                return;
                            }

                            int selectCurrentNun;
                            // Text that is not an int, such as a number beyond int range, leaves
                            // the earlier count in place.
                            try {
                                selectCurrentNun = Integer.parseInt(numStr);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            bean.setSelectNun(selectCurrentNun);
                            if (selectCurrentNun == 0) {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                            } else {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                            }

                            // The bean already holds the new count, so the total below includes
                            // it.
                            if (isCalculateStock) {
                                int currrentTotalNum = calculateSelectProductNum();//当前选中商品的数量
                                // Example: stock 100, a piece row (units_sum 1) with 10 selected,
                                // no other lists, and 9 typed on a box row (units_sum 12). The
                                // total is 108 + 10 = 118 > 100. other = 10, canSell = 90, and 90
                                // / 12 = 7, so the field becomes "7" and the remaining stock is
                                // 100 - 94 = 6.
                                if (currrentTotalNum > data.getProductStock()) {
                                    mItemClickListener.onItemTipMessage("商品库存不足");
                                    //计算指定商品剩余库存
                                    int otherProductUintSelectNum = 0;//不是当前商品规格的其他商品数量
                                    for (int i = 0; i < mList.size(); i++) {
                                        ProductUnitBean productUnitBean = mList.get(i);
                                        // Rows count as "other" by their units string, not by
                                        // index, so every row with the same units string as this
                                        // one is left out.
                                        if (!bean.getUnits().equals(productUnitBean.getUnits())) {
                                            otherProductUintSelectNum = otherProductUintSelectNum + MathUtils.multiplyInt(productUnitBean.getSelectNun(), productUnitBean.getUnits_sum());
                                        }
                                    }
                                    otherProductUintSelectNum = otherProductUintSelectNum + calculateSelectGiveProductNum();

                                    int canSellProductStock = data.getProductStock() - otherProductUintSelectNum;//当前可选择的商品数量
                                    // Integer division rounds down to whole units of this row;
                                    // units_sum must be nonzero here.
                                    int calCanStockNum = canSellProductStock / bean.getUnits_sum();//可选择的当前商品规格的商品数量
                                    if (calCanStockNum <= 0) {
                                        isClickAddProduct = true;
                                        calCanStockNum = 0;
                                        // Changing the editable fires this watcher again. An empty
                                        // text then follows the zero path; a clamped text now fits
                                        // the stock and takes the else branch.
                                        editable.clear();
                                        editable.append("");
                                        holder.et_number.setHint("0");
                                    } else {
                                        editable.clear();
                                        editable.append(calCanStockNum + "");
                                    }

                                    // The count is set at once as well, so the remaining-stock
                                    // figure below is right before the next watcher run.
                                    bean.setSelectNun(calCanStockNum);

                                    if (calCanStockNum > 0) {
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }
                                    //计算剩余库存
                                    int currrentSelectNum = calculateSelectProductNum();//当前选中商品的数量
                                    int lastProductStock = data.getProductStock() - currrentSelectNum;//剩余的商品数量=商品总数量-当前选中的数量
                                    if (lastProductStock >= 0) {
                                        data.setLastProductStork(lastProductStock);
                                    }

                                } else {
                                    //计算剩余库存
                                    int currrentSelectNum = currrentTotalNum;//当前选中商品的数量
                                    int lastProductStock = data.getProductStock() - currrentSelectNum;//剩余的商品数量=商品总数量-当前选中的数量
                                    if (lastProductStock >= 0) {
                                        data.setLastProductStork(lastProductStock);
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
                            // Called after every parsed count, clamped or not, so the host can
                            // refresh totals.
                            if (mItemClickListener != null) {
                                mItemClickListener.notifyDataChange();
                            }
                        }
                    }
                }, 300L);
            }
        };
        holder.et_number.setTag(R.id.et_number, numberWatcher);
        holder.et_number.addTextChangedListener(numberWatcher);
        // The preference is read on each bind; with it off, the price field is disabled and has no
        // watcher.
        if (SpUtils.getBooolean(mContext, "allowEdit", false)) {
            holder.et_price.setEnabled(true);
            holder.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        isResetData = false;
                    }
                }
            });

            if (holder.et_price.getTag() != null && holder.et_price.getTag() instanceof TextWatcher) {
                holder.et_price.removeTextChangedListener((TextWatcher) holder.et_price.getTag());
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text schedules nothing, so a cleared price field is never written
                    // back.
                    String et_price = s.toString().trim();
                    if (TextUtils.isEmpty(et_price))
                        return;

                    /**
                     * 设置价格限制逻辑 保留三位小数，再多就删除一位
                     */
                    if (et_price.contains(".")) {
                        int index = et_price.indexOf(".");
                        if (index < 0) return;
                        // Keeps at most three decimals. For "1.2345", index is 1 and 6 - 1 - 1 = 4
                        // > 3, so delete(5, 6) gives "1.234". The delete fires this watcher again
                        // with the shortened text.
                        if (et_price.length() - index - 1 > 3) {
                            s.delete(index + 4, index + 5);
                        }
                    }

                    // Any parse failure is caught and printed, and the price stays as it was.
                    try {

                        // Reads s again, not et_price, because the decimal trim above may have
                        // shortened it.
                        if (s.toString().startsWith(".")) {
                            //如果最开始为小数点不输入，因为后面的  Double.parseDouble(s.toString()); 不接受为.开始的字符串
                            return;
                        }
                        //修改后的价格
                        final double currentPrice = Double.parseDouble(s.toString());

                        //如果是重置，不需要走联动修改价格逻辑
                        if (!isResetData) {
                            //联动修改价格
                            if (mHandle.hasMessages(RQUEST_CODE_CHANGE)) {
                                mHandle.removeMessages(RQUEST_CODE_CHANGE);
                            }
                            mHandle.sendMessageDelayed(mHandle.obtainMessage(RQUEST_CODE_CHANGE, position, 0, "" + currentPrice), 500);
                        }

                        //如果是重置，不需要走联动修改价格逻辑
                        if ("1".equals(data.getTimeSwitch()) && !isResetData && !"2".equals(createOrderType)) {
                            if (mHandle.hasMessages(RQUEST_CODE)) {
                                mHandle.removeMessages(RQUEST_CODE);
                            }
                            mHandle.sendMessageDelayed(mHandle.obtainMessage(RQUEST_CODE, position, 0, "" + currentPrice), 500);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            holder.et_price.setTag(textWatcher);
            holder.et_price.addTextChangedListener(textWatcher);

        } else {
            holder.et_price.setEnabled(false);
        }
    }

    /**
     * Receives the debounced price messages. The position in arg1 is the one captured when the row
     * was bound.
     */
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RQUEST_CODE) {//修改此条满足条件的价格联动更新其他价格
                int position = msg.arg1;
                String priceStr = (String) msg.obj;
                double currentPrice = Double.parseDouble(priceStr);
                // Removes any rescale message queued while this one waited.
                changePrice(position, currentPrice);
                if (mHandle.hasMessages(RQUEST_CODE)) {
                    mHandle.removeMessages(RQUEST_CODE);
                }
            } else if (msg.what == RQUEST_CODE_CHANGE) {
                int position = msg.arg1;
                String priceStr = (String) msg.obj;

                //价格为空时不更新
                if (TextUtils.isEmpty(priceStr)) {
                    return;
                }
                double currentPrice = Double.parseDouble(priceStr);
                // Stores the edited price on the row, so a later rebind shows it when
                // isRecoverPrice is false.
                mList.get(position).setUnits_money(currentPrice);
            }
        }
    };

    /***
     * 联动修改价格，按单位数量换算后面各规格的价格
     */
    public void changePrice(int position, double currentPrice) {
        if (position == mList.size() - 1) {
            return;
        }
        int liunit_sum = mList.get(position).getUnits_sum();
        currentPrice = MathUtils.divide(currentPrice, liunit_sum);
        for (int i = position + 1; i < mList.size(); i++) {
            double money = MathUtils.multiply(mList.get(i).getUnits_sum(), currentPrice);
            // For order types "2" and "5" the stored price is not changed, but the row is still
            // rebound.
            if (!createOrderType.equals("2") && !createOrderType.equals("5")) {
                mList.get(i).setUnits_money(money);
            }
            notifyItemChanged(i);
            if (mHandle.hasMessages(RQUEST_CODE)) {
                mHandle.removeMessages(RQUEST_CODE);
            }
        }
    }

    /**
     * 计算已经选择的商品数量
     */
    private int calculateSelectProductNum() {
        int total = 0;
        //主商品的选中数量
        for (int i = 0; i < mList.size(); i++) {
            ProductUnitBean checkProductUnitBean = mList.get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }

        //组合商品的选中数量
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_cl().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }

        //赠送商品的选中数量
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_zs().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }
        //兑换商品的选中数量
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_dh().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }

        return total;
    }

    /**
     * 计算已经选择的赠送商品数量
     */
    private int calculateSelectGiveProductNum() {
        int total = 0;
        //组合商品的选中数量
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_cl().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }

        //赠送商品的选中数量
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_zs().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }
        //兑换商品的选中数量
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean checkProductUnitBean = data.getResult_units_dh().get(i);
            int uintSelectNum = checkProductUnitBean.getSelectNun();
            if (uintSelectNum == 0) {
                continue;
            }
            int uintTotalNum = MathUtils.multiplyInt(uintSelectNum, checkProductUnitBean.getUnits_sum());
            total = total + uintTotalNum;
        }

        return total;
    }


    @Override
    public int getItemCount() {
        // A null unit list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row views found in item_add_product_new.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_rmb;
        LastInputEditText et_price;
        RelativeLayout rl_price_edit;
        TextView tv_price_unit;
        RelativeLayout rl_decrease;

        RelativeLayout rl_add;
        ImageView iv_decrease;
        EditText et_number;
        LinearLayout ll_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            et_price = itemView.findViewById(R.id.et_price);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
            rl_decrease = itemView.findViewById(R.id.rl_decrease);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_decrease = itemView.findViewById(R.id.iv_decrease);
            et_number = itemView.findViewById(R.id.et_number);
            tv_rmb = itemView.findViewById(R.id.tv_rmb);
            ll_container = itemView.findViewById(R.id.ll_container);
            rl_price_edit = itemView.findViewById(R.id.rl_price_edit);
        }
    }

    //先定义自己内部的一个接口
    public interface OnItemClickListener {
        void toggleSoftInput(EditText editText);

        //有些界面数据需要更改
        void notifyDataChange();

        void onItemTipMessage(String message);
    }

    /**
     * 设置item的监听事件的接口
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


}
