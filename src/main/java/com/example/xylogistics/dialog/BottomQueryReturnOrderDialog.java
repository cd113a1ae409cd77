/*
 * Bottom-sheet filter dialog for return orders that collects a date range, an order number, a
 * store name, a product name and a delivery type, checks the dates, and hands the result to an
 * OnDialogClickListener. Callers may seed it with setData before the first show(), since onCreate
 * reads those fields once through initView, initData and initEvent. Dates are kept in slash form
 * ("Y/M/D") while the dialog is open and converted back to dash form on confirm. A range left at
 * the default six-day window is reported as empty strings. The type value only changes which
 * order-number label and hint are shown.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 筛选还货单号/退货单号弹窗
 */
public class BottomQueryReturnOrderDialog extends Dialog {

    private Context mContext;
    private OnDialogClickListener listener;
    private Calendar calendar;
    private int currentYear;
    /**
     * startTime and endTime hold slash-separated dates, which the confirm handler splits on "/".
     * defaultStartTime and defaultEndTime hold the six-day window computed in initData; on confirm
     * they are used to tell whether the user changed the range.
     */
    private String startTime = "", endTime = "", defaultStartTime, defaultEndTime;
    private String productName, storeName, orderNum;
    /**
     * Options for the delivery-type wheel, filled in initData. The strings must match those tested
     * in wheelViewSelect and initData, or a pick falls through to "全部".
     */
    private List<String> mPinkList = new ArrayList<>();
    /**
     * pinkStr is the label shown in tv_pink_type, and pinkType is the code sent to the listener:
     * "" for 全部, "1" for 共享配送, "2" for 商行配送.
     */
    private String pinkStr = "全部", pinkType = "";
    /**
     * day is scratch storage for the latest DateUtil.getGapCount result, which the date pickers
     * reuse.
     */
    private int day, type; //1-还货  其他-退货

    //1-还货  其他-退货
    public BottomQueryReturnOrderDialog(Context context, int type, OnDialogClickListener listener) {
        // listener may be null here or later; then the confirm button skips validation and the
        // callback and only dismisses.
        super(context, R.style.dialog);
        mContext = context;
        this.listener = listener;
        this.type = type;
    }

    /**
     * These are null until onCreate runs initView, so nothing may touch them before the first
     * show().
     */
    private LinearLayout ll_close, ll_start_time, ll_end_time, ll_pink_type;
    private TextView tv_start_time, tv_end_time, tv_order_tip, tv_pink_type, tv_sure, tv_reset;
    private EditText et_sale_order, et_store_name, et_product_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_return_order, null);
        setContentView(view);
        // setContentView(View) gives the inflated view layout params, so getLayoutParams is
        // non-null here even though the inflate used a null root.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Full screen width plus bottom gravity makes the dialog open as a sheet along the bottom
        // edge.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        // Order matters: initData writes into the views that initView finds, and the handlers from
        // initEvent read the fields that initData sets.
        initView(view);
        initData();
        initEvent();
    }

    /**
     * Takes dates in dash form and stores them in slash form. A non-empty date with fewer than two
     * dashes throws ArrayIndexOutOfBoundsException. Values only reach the views if this runs
     * before onCreate, because initData runs once.
     */
    public void setData(String startTime, String endTime, String productName, String storeName, String orderNum, String pinkType) {
        if (!TextUtils.isEmpty(startTime)) {
            // For example "Y-M-D" becomes "Y/M/D". Each part is kept as written, without padding.
            this.startTime = startTime.split("-")[0] + "/" + startTime.split("-")[1] + "/" + startTime.split("-")[2];
        }
        if (!TextUtils.isEmpty(endTime)) {
            this.endTime = endTime.split("-")[0] + "/" + endTime.split("-")[1] + "/" + endTime.split("-")[2];
        }
        this.productName = productName;
        this.storeName = storeName;
        this.orderNum = orderNum;
        this.pinkType = pinkType;
    }

    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_order_tip = view.findViewById(R.id.tv_order_tip);

        et_sale_order = view.findViewById(R.id.et_sale_order);
        et_store_name = view.findViewById(R.id.et_store_name);
        et_product_name = view.findViewById(R.id.et_product_name);


        tv_pink_type = view.findViewById(R.id.tv_pink_type);
        ll_pink_type = view.findViewById(R.id.ll_pink_type);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_reset = view.findViewById(R.id.tv_reset);
    }

    private void initData() {
        //1-还货  其他-退货
        if (type == 1) {
            tv_order_tip.setText("还货单号");
            et_sale_order.setHint("请输入还货单号");
        } else {
            tv_order_tip.setText("退货单号");
            et_sale_order.setHint("请输入退货单号");
        }
        //1.获取当前时间，当前日期
        try {
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);

            // The defaults apply only when setData left a date empty, so passed-in dates survive.
            // The default pair at 120 is always recomputed.
            if (TextUtils.isEmpty(endTime))
                endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());//结束时间默认当前时间
            if (TextUtils.isEmpty(startTime))
                startTime = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(), -6));//开始时间默认六天前
            defaultEndTime = DateUtil.getDateForYYYY_MM_DD2(new Date());//结束时间默认当前时间
            defaultStartTime = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(), -6));//开始时间默认六天前

            // Empty or null values leave the EditText blank rather than writing "null".
            if (!TextUtils.isEmpty(productName))
                et_product_name.setText(productName);
            if (!TextUtils.isEmpty(orderNum))
                et_sale_order.setText(orderNum);
            if (!TextUtils.isEmpty(storeName))
                et_store_name.setText(storeName);
            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);

            // Any pinkType other than "1" or "2", including null, shows 全部. pinkStr is then copied
            // from the view so the wheel opens on the same label.
            if ("1".equals(pinkType))
                tv_pink_type.setText("共享配送");
            else if ("2".equals(pinkType))
                tv_pink_type.setText("商行配送");
            else
                tv_pink_type.setText("全部");
            pinkStr = tv_pink_type.getText().toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // initData runs once per onCreate, so each label is added once while the dialog is created
        // only once.
        mPinkList.add("全部");
        mPinkList.add("共享配送");
        mPinkList.add("商行配送");
    }

    private void initEvent() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current startTime, and the chosen date arrives in dash
                // form.
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String currentDate) {
                        if (confirm) {
                            if (currentDate != null) {
                                try {
                                    //开始时间不能晚于结束时间
                                    if (!TextUtils.isEmpty(endTime)) {
                                        // The new start is compared with the current endTime. A
                                        // negative gap rejects the pick with a toast and leaves
                                        // startTime and the label unchanged.
                                        day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(currentDate), DateUtil.getDateForYYYY_MM_DD2(endTime));
                                        if (day < 0) {
                                            Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // The accepted pick is stored in slash form to match the other
                                    // stored dates.
                                    startTime = currentDate.split("-")[0] + "/" + currentDate.split("-")[1] + "/" + currentDate.split("-")[2];
                                    tv_start_time.setText(startTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).setCurrentDate(startTime).show();
            }
        });
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String currentDate) {
                        if (confirm) {
                            if (currentDate != null) {
                                try {
                                    //不能晚于当天  结束时间不能早于开始时间
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(currentDate), DateUtil.getDateForYYYY_MM_DD(DateUtil.getDateForYYYY_MM_DD(new Date())));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "不可选择当天之后的日期", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(startTime)) {
                                        // Second check: the end must not come before the stored
                                        // startTime. Only a pick that passes both checks replaces
                                        // endTime.
                                        day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(startTime), DateUtil.getDateForYYYY_MM_DD(currentDate));
                                        if (day < 0) {
                                            Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    endTime = currentDate.split("-")[0] + "/" + currentDate.split("-")[1] + "/" + currentDate.split("-")[2];
                                    tv_end_time.setText(endTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).setCurrentDate(endTime).show();
            }
        });
        ll_pink_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, mPinkList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String str) {
                        // The selected label is mapped back to its code. Any other string resets
                        // to code "" and label 全部.
                        if ("共享配送".equals(str)) {
                            pinkType = "1";
                            pinkStr = str;
                        } else if ("商行配送".equals(str)) {
                            pinkType = "2";
                            pinkStr = str;
                        } else {
                            pinkType = "";
                            pinkStr = "全部";
                        }
                        tv_pink_type.setText(pinkStr);
                    }
                });
                wheelViewDialog.show();
                // setSelectItem runs after show() and uses the current label, so the wheel starts
                // at the present choice.
                wheelViewDialog.setSelectItem(pinkStr);
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.获取当前时间，当前日期
                try {
                    // Reset restores the same six-day window as initData and clears every other
                    // filter. It neither calls the listener nor dismisses, so the user still has
                    // to confirm.
                    endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
                    startTime = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(), -6));
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                et_product_name.setText("");
                et_sale_order.setText("");
                et_store_name.setText("");
                pinkType = "";
                pinkStr = "全部";
                tv_pink_type.setText(pinkStr);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //日期不能超过一年
                if (listener != null) {
                    // The date rules run only when both dates are set. Each failed rule shows a
                    // toast and returns before dismiss(), so the dialog stays open for correction.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        String startYear = startTime.split("/")[0];
                        String startMonth = startTime.split("/")[1];
                        String startDay = startTime.split("/")[2];
                        String endYear = endTime.split("/")[0];
                        String endMonth = endTime.split("/")[1];
                        String endDay = endTime.split("/")[2];
                        //开始日期最多比当前年份小十年
                        if (Integer.parseInt(startYear) < currentYear) {
                            if (currentYear - Integer.parseInt(startYear) > 10) {
                                Toast.makeText(mContext, "最长查询时间为近十年", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //同一年，结束月份必须大于等于开始月份  如果相等，则结束天必须>=开始天
                        if (Integer.parseInt(endYear) - Integer.parseInt(startYear) == 0) {
                            if (Integer.parseInt(endMonth) - Integer.parseInt(startMonth) < 0) {
                                Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (Integer.parseInt(endMonth) - Integer.parseInt(startMonth) == 0) {
                                if (Integer.parseInt(endDay) - Integer.parseInt(startDay) < 0) {
                                    Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(endYear) - Integer.parseInt(startYear) == 1) {
                            //不能相差一年以上
                            if (Integer.parseInt(endMonth) - Integer.parseInt(startMonth) == 0) {
                                // Years one apart: with equal months, a later end day exceeds a
                                // year. For example, day 10 to day 10 passes but day 10 to day 11
                                // fails. A later end month also fails, and an earlier one passes.
                                if (Integer.parseInt(endDay) - Integer.parseInt(startDay) > 0) {
                                    Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (Integer.parseInt(endMonth) - Integer.parseInt(startMonth) > 0) {
                                Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (Integer.parseInt(endMonth) - Integer.parseInt(startMonth) < 0) {
                                }
                            }
                        } else {
                            // Any other year difference is rejected, both gaps of two or more
                            // years and an end year before the start year.
                            Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    // If the range still equals the default six-day window, both dates are sent as
                    // empty strings. Otherwise each is converted back to dash form.
                    String startStr = "";
                    String endStr = "";
                    if (TextUtils.isEmpty(startTime) || (defaultStartTime.equals(startTime) && defaultEndTime.equals(endTime)))
                        startStr = "";
                    else {
                        startStr = startTime.split("/")[0] + "-" + startTime.split("/")[1] + "-" + startTime.split("/")[2];
                    }
                    if (TextUtils.isEmpty(endTime) || (defaultStartTime.equals(startTime) && defaultEndTime.equals(endTime)))
                        endStr = "";
                    else {
                        endStr = endTime.split("/")[0] + "-" + endTime.split("/")[1] + "-" + endTime.split("/")[2];
                    }

                    // The text fields are read at confirm time, so edits made after setData are
                    // what the listener receives.
                    productName = et_product_name.getText().toString();
                    if (TextUtils.isEmpty(productName))
                        productName = "";
                    orderNum = et_sale_order.getText().toString();
                    if (TextUtils.isEmpty(orderNum))
                        orderNum = "";
                    storeName = et_store_name.getText().toString();
                    if (TextUtils.isEmpty(storeName))
                        storeName = "";
                    // The argument order follows the interface: start, end, order number, store
                    // name, product name as goodsName, then the delivery code.
                    listener.sure(startStr, endStr, orderNum, storeName, productName, pinkType);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the listener passed to the constructor and can be called before or after show().
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        /**
         * All values arrive as strings, with empty strings for unset filters. Dates are in dash
         * form or empty, and type is "", "1" or "2".
         */
        void sure(String startTime, String endTime, String orderNo, String storeName, String goodsName, String type);
    }
}
