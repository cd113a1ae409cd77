/*
 * A bottom-sheet filter dialog that collects a date range, a store name, a client name and two
 * status codes, checks them, and passes them to an OnDialogClickListener. A caller may call
 * setData before show() to prefill the fields. onCreate then inflates the layout, and initData
 * fills any empty dates with defaults and shows each code as its label. The handlers in initEvent
 * update shared fields: startTime, endTime, publish, orderState and their label strings. The
 * confirm button reads all of these, validates the range, turns the dates back into dash form and
 * calls sure(). Inside the dialog, dates are held as slash-separated year/month/day strings.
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

public class BottomQueryClientVisitReportDialog extends Dialog {

    /**
     * Current range bounds in slash form. The confirm handler splits these on "/" and reads three
     * parts, so any value stored here must carry a year, a month and a day.
     */
    private String startTime = "";
    private String endTime = "";
    private Context mContext;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    private OnDialogClickListener listener;
    private EditText et_store_name;//门店名称
    private EditText et_client_name;//客户名称
    private TextView tv_card_status;//打卡状态
    private TextView tv_order_status;//开单状态
    private TextView tv_sure;//确定
    private TextView tv_reset;//重置
    /**
     * Wheel choices, filled in initData. The handlers map a chosen label back to a code by
     * comparing strings, not by list index.
     */
    private List<String> publishList = new ArrayList<>();
    private List<String> orderList = new ArrayList<>();
    /**
     * Labels for the current codes. They are kept in step with publish and orderState and are used
     * to preselect the wheel when it opens again.
     */
    private String stateStr = "全部";
    private String orderStr = "全部";
    /**
     * Codes passed to the listener: publish for check-in status and orderState for order status,
     * with "0" matching the all option.
     */
    private String publish = "0";
    private String orderState = "0";
    private String storeName;
    private String pserson;
    /**
     * Range computed in initData from the current date. If the confirmed range equals it exactly,
     * both dates are sent as empty strings.
     */
    private String defaultStartTime;
    private String defaultEndTime;
    private LinearLayout ll_card_status;
    private LinearLayout ll_order_state;
    private LinearLayout ll_close;
    /**
     * Gap from the last date-picker check; only its sign is read.
     */
    private int day;

    public BottomQueryClientVisitReportDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Prefills the dialog. Call it before the first show(), since these fields are copied into the
     * views only by initData during onCreate. When both dates are empty, the month-start-to-today
     * defaults are used. Otherwise each date must be dash-separated with at least three parts and
     * is rewritten with slashes. The codes are stored as given.
     */
    public void setData(String startTime,String endTime,String storeName,
                        String pserson,String orderState,String publish) {
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            try {
                //开始日期：初始化打开日期列表为本月初
                this.startTime = DateUtil.getThisMonthStart("yyyy/MM/dd");
                //结束日期：初始化打开日期列表为今天
                this.endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
            } catch (ParseException e) {
                // On a parse failure the dates keep their previous values, and initData tries the
                // defaults again if they are still empty.
                e.printStackTrace();
            }
        } else {
            // A dash-separated year-month-day becomes year/month/day, which is the only form the
            // rest of the dialog reads.
            String[] split = startTime.split("-");
            this.startTime = split[0]  + "/" + split[1] + "/" + split[2];
            String[] split1 = endTime.split("-");
            this.endTime = split1[0]  + "/" + split1[1] + "/" + split1[2];
        }
        this.storeName = storeName;
        this.pserson = pserson;
        this.orderState = orderState;
        this.publish = publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_client_visist_report, null);//布局
        setContentView(view);
        // 宽度占满屏幕
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // getLayoutParams is non-null here only because setContentView has just attached the view.
        // The width is set to the display's pixel width so the sheet spans the screen.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        // 底部显示
        getWindow().setGravity(Gravity.BOTTOM);
        // The dialog sits at the bottom of the window and slides in with the action-sheet
        // animation style.
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);//点击外部取消

        // The order matters: initData writes into the views found by initView, and the handlers in
        // initEvent depend on the defaults and lists that initData sets up.
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        et_store_name = (EditText) view.findViewById(R.id.et_store_name);
        et_client_name = (EditText) view.findViewById(R.id.et_client_name);
        ll_order_state = (LinearLayout) view.findViewById(R.id.ll_order_state);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ll_card_status = (LinearLayout) view.findViewById(R.id.ll_card_status);
        tv_card_status = (TextView) view.findViewById(R.id.tv_card_status);
    }

    /**
     * The year is read once, when the dialog is created. The confirm check measures the ten-year
     * limit against it.
     */
    private Calendar calendar;
    private int currentYear;
    private void initData() {
        try {
            //当前时间
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);//年

            // Only empty dates are filled, so values from setData survive. Both defaults are
            // always computed and kept separately for the unchanged-range test on confirm.
            if (TextUtils.isEmpty(endTime)) {
                //结束日期：初始化打开日期列表为今天
                endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
            }
            if (TextUtils.isEmpty(startTime)) {
                //开始日期：初始化打开日期列表为本月初
                startTime = DateUtil.getThisMonthStart("yyyy/MM/dd");
            }
            //默认时间
            defaultEndTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
            defaultStartTime = DateUtil.getThisMonthStart("yyyy/MM/dd");
            // If a ParseException is thrown above, these steps are skipped and the views keep
            // their layout text, but the wheel lists below are still filled.
            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);
            if(!TextUtils.isEmpty(pserson)) {
                et_client_name.setText(pserson);
            }
            if (!TextUtils.isEmpty(storeName)) {
                et_store_name.setText(storeName);
            }
            //0：全部；1：正常打卡；2：异常打卡
            if (!TextUtils.isEmpty(publish)) {
                if ("1".equals(publish)) {
                    tv_card_status.setText("正常打卡");
                } else if ("2".equals(publish)) {
                    tv_card_status.setText("异常打卡");
                } else {
                    tv_card_status.setText("全部");
                }
            } else {
                tv_card_status.setText("全部");
            }
            // The label is read back from the view so that stateStr matches what the user sees,
            // which is also what the wheel preselects.
            stateStr = tv_card_status.getText().toString();
            //0:全部；1：未开单；2：已开单
            if (!TextUtils.isEmpty(orderState)) {
                if ("1".equals(orderState)) {
                    tv_order_status.setText("未开单");
                } else if ("2".equals(orderState)) {
                    tv_order_status.setText("已开单");
                } else {
                    tv_order_status.setText("全部");
                }
            } else {
                tv_order_status.setText("全部");
            }
            // orderStr is taken the same way, so the order wheel reopens on the label currently
            // shown.
            orderStr = tv_order_status.getText().toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //0：全部；1：正常打卡；2：异常打卡
        publishList.add("全部");
        publishList.add("正常打卡");
        publishList.add("异常打卡");

        //0：全部；1：未开单；2：已开单
        orderList.add("全部");
        orderList.add("未开单");
        orderList.add("已开单");
    }

    private void initEvent() {
        //关闭点击事件
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Opens a fresh wheel over the check-in labels each time. The choice is mapped back to a
        // code and shown in the label view.
        ll_card_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog dialog = new WheelViewDialog(mContext, publishList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String selectStr) {
                        if ("正常打卡".equals(selectStr)) {
                            //0:全部；1：正常打卡；2：异常打卡
                            publish = "1";
                            stateStr = "正常打卡";
                        } else if ("异常打卡".equals(selectStr)) {
                            publish = "2";
                            stateStr = "异常打卡";
                        } else {
                            publish = "0";
                            stateStr = "全部";
                        }
                        tv_card_status.setText(stateStr);
                    }
                });
                dialog.show();
                // Preselects the current label so reopening the wheel starts from the last choice.
                dialog.setSelectItem(stateStr);
            }
        });
        ll_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the check-in wheel, but over the order labels, writing
                // orderState and orderStr.
                WheelViewDialog dialog = new WheelViewDialog(mContext, orderList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String selectStr) {
                        if ("未开单".equals(selectStr)) {
                            orderState = "1";
                            orderStr = "未开单";
                        } else if ("已开单".equals(selectStr)) {
                            orderState = "2";
                            orderStr = "已开单";
                        } else {
                            orderState = "0";
                            orderStr = "全部";
                        }
                        tv_order_status.setText(orderStr);
                    }
                });
                dialog.show();
                dialog.setSelectItem(orderStr);
            }
        });

        //开始日期点击事件
        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始日期选择dialog
                DateDialog startDateDialog = new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String date) {
                        // Only a confirmed, non-null pick is applied. The picker gives a
                        // dash-separated date while endTime is slash-separated, so each is read
                        // with a different DateUtil helper. A negative gap from the pick to the
                        // current end shows a toast and leaves startTime unchanged.
                        if (confirm && date != null) {
                            try {
                                if (!TextUtils.isEmpty(endTime)) {
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(date),
                                            DateUtil.getDateForYYYY_MM_DD2(endTime));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // Converted to slash form so that the confirm checks and the
                                // defaults comparison can read it.
                                String[] split = date.split("-");
                                startTime = split[0]  + "/" + split[1] + "/" + split[2];
                                tv_start_time.setText(startTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                //初始化默认选中日期
                startDateDialog.setCurrentDate(startTime);
                startDateDialog.show();
            }
        });

        //结束日期点击事件
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束日期选择dialog
                DateDialog endDateDialog = new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String date) {
                        // Mirror of the start picker: an end date before the current startTime is
                        // refused with the same toast, and endTime keeps its old value.
                        if (confirm && date != null) {
                            try {
                                if (!TextUtils.isEmpty(startTime)) {
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(startTime),
                                            DateUtil.getDateForYYYY_MM_DD(date));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                String[] split = date.split("-");
                                endTime = split[0]  + "/" + split[1] + "/" + split[2];
                                tv_end_time.setText(endTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                //初始化默认选中日期
                endDateDialog.setCurrentDate(endTime);
                endDateDialog.show();
            }
        });

        // Restores the month-start-to-today range and clears the text fields and both codes. It
        // neither notifies the listener nor closes the dialog, so the caller sees the reset values
        // only after confirm.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
                    startTime = DateUtil.getThisMonthStart("yyyy/MM/dd");
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                et_store_name.setText("");
                pserson = "";
                storeName = "";
                et_client_name.setText("");
                //0:全部；1：未开单；2：已开单
                orderState = "0";
                orderStr = "全部";
                tv_order_status.setText(orderStr);
                publish = "0";
                stateStr = "全部";
                //    0:全部；1：正常打卡；2：异常打卡
                tv_card_status.setText(stateStr);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Validation is skipped when either date is empty. A failed check returns
                    // before dismiss(), so the dialog stays open for correction.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        // The parts are compared as integers, not as dates, so every check below
                        // works on year, month and day numbers separately.
                        String hisYear = startTime.split("/")[0];
                        String hisMonth = startTime.split("/")[1];
                        String hisDay = startTime.split("/")[2];

                        String monthStartYear = endTime.split("/")[0];
                        String monthStartMonth = endTime.split("/")[1];
                        String monthStartDay = endTime.split("/")[2];
                        // A start year exactly ten years before currentYear passes, while eleven
                        // years before is rejected. Start years in or after currentYear are not
                        // checked here.
                        if (Integer.parseInt(hisYear) < currentYear) { // 历史数据不得超过10年
                            if (currentYear - Integer.parseInt(hisYear) > 10) {
                                Toast.makeText(mContext, "最长查询时间为近十年", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Same-year range: rejected when the end month is earlier, or when the
                        // months match and the end day is earlier. An equal day passes.
                        if (Integer.parseInt(monthStartYear) - Integer.parseInt(hisYear) == 0) {
                            if (Integer.parseInt(monthStartMonth) - Integer.parseInt(hisMonth) < 0) {
                                Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (Integer.parseInt(monthStartMonth) - Integer.parseInt(hisMonth) == 0) {
                                if (Integer.parseInt(monthStartDay) - Integer.parseInt(hisDay) < 0) {
                                    Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(monthStartYear) - Integer.parseInt(hisYear) == 1) {
                            if (Integer.parseInt(monthStartMonth) - Integer.parseInt(hisMonth) == 0) {
                                if (Integer.parseInt(monthStartDay) - Integer.parseInt(hisDay) > 0) {
                                    Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (Integer.parseInt(monthStartMonth) - Integer.parseInt(hisMonth) > 0) {
                                Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (Integer.parseInt(monthStartMonth) - Integer.parseInt(hisMonth) < 0) {
                                //这个月份已小于现在月份，所以不存在超过一年之外，直接查询
                            }
                        } else {
                            // Any other year difference is rejected with the one-year message.
                            // This covers a gap of two or more years and an end year earlier than
                            // the start year.
                            Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //这里需要判断时间跟最初打开一样，那么传空
                    String startDateTime = TextUtils.isEmpty(startTime) || (defaultStartTime.equals(startTime) && defaultEndTime.equals(endTime)) ? "" :
                            startTime.split("/")[0] + "-" + startTime.split("/")[1]
                                + "-" + startTime.split("/")[2];
                    // Both dates are blanked together when the range equals the initData defaults;
                    // otherwise each is converted back to dash form. A reset followed by confirm
                    // on the same day therefore sends empty dates.
                    String endDateTime = TextUtils.isEmpty(endTime) || (defaultStartTime.equals(startTime) && defaultEndTime.equals(endTime)) ? "" :
                            endTime.split("/")[0] + "-" + endTime.split("/")[1]
                                + "-" + endTime.split("/")[2];
                    // The text fields are read only here, so typing changes nothing until confirm.
                    // Empty input is normalised to "".
                    pserson = et_client_name.getText().toString();
                    if (TextUtils.isEmpty(pserson)) {pserson = "";}
                    storeName = et_store_name.getText().toString();
                    if (TextUtils.isEmpty(storeName)) {storeName = "";}
                    // The codes are whatever setData supplied, unless a wheel choice or a reset
                    // has since replaced them with "0", "1" or "2".
                    listener.sure(startDateTime, endDateTime, storeName,
                            pserson, orderState, publish);
                }
                // This is also reached when no listener is set, so the dialog then closes without
                // reporting anything.
                dismiss();
            }
        });
    }

    /**
     * 点击的监听回调
     * @param listener
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        // Replaces the listener given to the constructor. If it is null, confirm only closes the
        // dialog.
        this.listener = listener;
    }

    /**
     * Receives the confirmed filter: dash-separated dates, or two empty strings when the default
     * range is kept, then the two texts and the two status codes.
     */
    public interface OnDialogClickListener {
        void sure(String startTime, String endTime, String storeName,
                  String pserson, String orderState, String publish);
    }

}
