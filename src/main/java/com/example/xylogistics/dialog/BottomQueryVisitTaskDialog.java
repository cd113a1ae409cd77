/*
 * Shows a full-width filter sheet at the bottom of the screen, where the user picks a start and
 * end date and types a shop name and a contact name, then reports them through
 * OnDialogClickListener.sure. Dates are held internally in slash form (year/month/day) and
 * converted only at the edges: setData takes dashed strings, DateDialog returns dashed strings,
 * and the confirm handler passes dashed strings on. setData must run before the first show,
 * because onCreate runs on first show and copies the stored values into the views through
 * initData. Each date pick is checked against the other end, and confirm applies a ten-year and a
 * one-year limit before notifying the listener and closing.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 描    述：底部的弹框——筛选的Dialog
 */
public class BottomQueryVisitTaskDialog extends Dialog {
    private LinearLayout ll_close;
    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_sure;
    private TextView tv_reset;
    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * Filled in initData when the dialog is created; currentYear is the baseline for the ten-year
     * limit checked on confirm.
     */
    private Calendar calendar;
    private int currentYear;//当前年份
    //选中确定的时间
    private String startTime = "";
    private String endTime = "";
    //初始默认时间
    private String defaultStartTime = "";
    private String defaultEndTime = "";
    //选中的时间
    private TextView tv_start_time;
    private TextView tv_end_time;

    private EditText et_shop_name;
    private EditText et_contactName;
    //客户名称
    private String shopName;
    //联系人
    private String contactName;
    //手机号
    private String phone;
    //姓名
    private String userName;
    /**
     * Scratch value holding the last gap computed by either date picker; only its sign is used.
     */
    private int day;

    /**
     * The listener may be null or replaced later via setOnItemClickListener; with none set,
     * confirm still validates and dismisses but reports nothing.
     */
    public BottomQueryVisitTaskDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_visit_task, null);
        setContentView(view);
        //获取当前Activity所在的窗体
        Window window = getWindow();
        //设置Dialog的宽度为手机屏幕
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm1 = mContext.getResources().getDisplayMetrics();
        int screenWidth1 = dm1.widthPixels;
        // Forces the width to the screen's pixel width; the params object exists because
        // setContentView attached the view, while inflating with a null parent gives it none.
        params.width = screenWidth1;
        view.setLayoutParams(params);
        //设置dialog的位置在底部
        window.setGravity(Gravity.BOTTOM);
        //设置dialog的动画
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //点击空白处可以消失
        this.setCanceledOnTouchOutside(true);
        // Order matters: views must be looked up before initData writes the stored values into
        // them and initEvent wires their clicks.
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        et_contactName = view.findViewById(R.id.et_contactName);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_reset = view.findViewById(R.id.tv_reset);
    }

    /**
     * Each time is split on "-" and rejoined with "/", so a dashed year-month-day string becomes
     * slash form; a string without two dashes throws on the missing index. Dates are copied only
     * when both are non-empty, so passing one alone leaves the previous pair untouched. Names are
     * stored as given.
     */
    public void setData(String startTime, String endTime, String contactName,String shopName) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            this.startTime = startTime.split("-")[0] + "/" + startTime.split("-")[1] + "/" +
                    startTime.split("-")[2];
            this.endTime = endTime.split("-")[0] + "/" + endTime.split("-")[1] + "/" + endTime.split("-")[2];
        }

        this.contactName = contactName;
        this.shopName = shopName;
    }

    /**
     * Names are written only when non-empty, so the layout's own content stays otherwise, while
     * both date labels are always set, blank when no range was supplied.
     */
    private void initData() {
        try {
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);

            if (!TextUtils.isEmpty(contactName)) {
                et_contactName.setText(contactName);
            }
            if (!TextUtils.isEmpty(shopName)) {
                et_shop_name.setText(shopName);
            }

            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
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
                //开始时间
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String date) {
                        // A cancelled picker or a null date leaves the start unchanged.
                        if (confirm) {
                            try {
                                if (date == null) {
                                    return;
                                }
                                // With an end date set, the picked dashed date and the stored
                                // slash-form end are each parsed by their own DateUtil helper; a
                                // negative gap rejects the pick with a toast and keeps the old
                                // start. With no end date the pick is accepted without checking.
                                if (!TextUtils.isEmpty(endTime)) {
                                    //如果被选时间大于结束时间
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(date),
                                            DateUtil.getDateForYYYY_MM_DD2(endTime));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // String.replace swaps every dash, so the stored value and the
                                // label both match the slash form that confirm splits.
                                startTime = date.replace("-", "/");
                                tv_start_time.setText(date.replace("-", "/"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setCurrentDate(startTime).show();

            }
        });

        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束时间
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String date) {
                        if (confirm) {
                            try {
                                if (date == null) {
                                    return;
                                }
                                // Mirror of the start check with the arguments swapped: the stored
                                // start goes first and the picked end second, so a negative gap
                                // means the end precedes the start.
                                if (!TextUtils.isEmpty(startTime)) {
                                    //如果被选时间小于开始时间
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(startTime),
                                            DateUtil.getDateForYYYY_MM_DD(date));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                endTime = date.replace("-", "/");
                                tv_end_time.setText(date.replace("-", "/"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setCurrentDate(endTime).show();
            }
        });
        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Clears both dates and both text fields but neither dismisses nor notifies
                    // the listener; the cleared state reaches the caller only on the next confirm.
                    startTime = endTime = "";
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                et_shop_name.setText("");
                et_contactName.setText("");

            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when both dates are set; with exactly one set, a toast asks
                // for the other and the dialog stays open; with neither, control falls through to
                // reporting empty dates.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    //时间限制为近十年
                    String startYear = (startTime.split("/")[0]);
                    // Parts are year, month and day in that order, matching the slash form stored
                    // by setData and the pickers.
                    String startMonth = (startTime.split("/")[1]);
                    String startm = (startTime.split("/")[2]);
                    String endYear = (endTime.split("/")[0]);
                    String endMonth = (endTime.split("/")[1]);
                    String endm = (endTime.split("/")[2]);

                    // Rejects a start more than ten years before currentYear: a start eleven years
                    // back fails, ten years back passes, and start years at or after the current
                    // year are never rejected here.
                    if ((Integer.parseInt(startYear) < currentYear) && (currentYear - Integer.parseInt(startYear) > 10)) {
                        Toast.makeText(mContext, "最长查询时间为近十年", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //查询时间范围为一年
                    if ((Integer.parseInt(endYear) - Integer.parseInt(startYear)) == 0) {//开始年份等于结束年份

                        // Same year: the end month, or on equal months the end day, must not be
                        // smaller; equal dates pass.
                        if ((Integer.parseInt(endMonth) - Integer.parseInt(startMonth)) < 0) {//结束月份小于开始月份
                            Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                            return;

                        } else if ((Integer.parseInt(endMonth) - Integer.parseInt(startMonth)) == 0) {//月份相等
                            if ((Integer.parseInt(endm) - Integer.parseInt(startm)) < 0) {
                                Toast.makeText(mContext, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                    } else if ((Integer.parseInt(endYear) - Integer.parseInt(startYear)) != 1) {
                        Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((Integer.parseInt(endYear) - Integer.parseInt(startYear)) == 1) {
                        if ((Integer.parseInt(endMonth) - Integer.parseInt(startMonth)) == 0) {
                            if ((Integer.parseInt(endm) - Integer.parseInt(startm)) > 0) {
                                Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if ((Integer.parseInt(endMonth) - Integer.parseInt(startMonth)) > 0) {
                            Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ((Integer.parseInt(endMonth) - Integer.parseInt(startMonth)) < 0) {
                            int i = 12 - Integer.parseInt(startMonth) + Integer.parseInt(endMonth);
                        }
                    }

                } else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only after valid dates or when neither date is set.
                if (listener != null) {
                    String start = "";
                    String end = "";
                    // && binds tighter than ||, so start is empty when startTime is empty or when
                    // both times still equal the defaults; otherwise the slash form is turned back
                    // into dashes for the caller.
                    if (TextUtils.isEmpty(startTime) || defaultStartTime.equals(startTime) &&
                            defaultEndTime.equals(endTime)) {
                        start = "";
                    } else {
                        start = startTime.split("/")[0] + "-" + startTime.split("/")[1] + "-" +
                                startTime.split("/")[2];
                    }
                    // Same rule for the end, so both dates are sent empty together when they are
                    // unchanged from the defaults.
                    if (TextUtils.isEmpty(endTime) || defaultStartTime.equals(startTime) &&
                            defaultEndTime.equals(endTime)) {
                        end = "";
                    } else {
                        end = endTime.split("/")[0] + "-" + endTime.split("/")[1] + "-" +
                                endTime.split("/")[2];
                    }

                    // Names are read from the fields at confirm time and overwrite the values
                    // given to setData.
                    shopName = et_shop_name.getText().toString();
                    if (TextUtils.isEmpty(shopName)) {
                        shopName = "";
                    }

                    contactName = et_contactName.getText().toString();
                    if (TextUtils.isEmpty(contactName)) {
                        contactName = "";
                    }

                    // Argument order is start, end, shop name, contact name, which differs from
                    // setData's contact-before-shop order.
                    listener.sure(start, end, shopName, contactName);

                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }

    /**
     * 供外部调用设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the confirmed filter: dates as dashed strings or empty, names as typed or empty.
     */
    public interface OnDialogClickListener {
        //确定
        void sure(String startTime, String endTime, String shopName, String contactName);

    }

}
