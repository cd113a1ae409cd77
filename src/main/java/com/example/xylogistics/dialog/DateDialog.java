/*
 * Bottom-aligned dialog with a PickerView for choosing a year, month and day, returning the choice
 * as a year-MM-dd string through OnCloseListener. setCurrentDate must be called before the first
 * show, because initView runs once from onCreate and uses it to preset the picker. Without a
 * preset date the picker starts at today. Taps on both buttons go to the dialog's own onClick,
 * which tells submit from cancel by view id.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * description：自定义时间选择弹框
 */
public class DateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView submitTxt;
    private TextView cancelTxt;
    private PickerView z_time;
    private Calendar calendar;
    private OnCloseListener listener;
    private String currentDate;//当前日期
    public DateDialog(Context mContext, int themeResId, OnCloseListener listener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_time);
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width lets the picker span the bottom of the display.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(lp);

        initView();
    }

    private void initView() {
        z_time = findViewById(R.id.z_time);

        //设置显示文本内容
        z_time.setNameFormat("年","月","日",null,null,null,null);

        //设置字体大小
        z_time.setFontSize(30,50);

        //设置字体颜色
        z_time.setFontColor(Color.parseColor("#9c9c9c"),Color.parseColor("#000000"));

        //设置分割文字样式
        z_time.setSeparateTvStyle(12,Color.parseColor("#000000"));
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        calendar = Calendar.getInstance();

        // A preset date is parsed with DateUtil. Calendar months start at zero, hence the +1
        // before the month is passed to the picker.
        if (!TextUtils.isEmpty(currentDate)){
            try {
                Date date = DateUtil.getDateForYYYY_MM_DD2(currentDate);
                calendar.setTime(date);
                z_time.setYear(calendar.get(Calendar.YEAR));
                z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
                z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                z_time.updateDay((""+calendar.get(Calendar.YEAR)), (""+(calendar.get(Calendar.MONTH) + 1)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // With no preset, the picker starts at the current date taken from
            // Calendar.getInstance.
            z_time.setYear(calendar.get(Calendar.YEAR));
            z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
            z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            z_time.updateDay((""+calendar.get(Calendar.YEAR)), (""+(calendar.get(Calendar.MONTH) + 1)));
        }
    }

    /**
     * Empty input is ignored and any earlier value kept. Returns this so it can be chained before
     * show.
     */
    public Dialog setCurrentDate(String currentDate) {
        if(TextUtils.isEmpty(currentDate)){
            return this;
        } else{
            this.currentDate = currentDate;
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    // Cancel reports confirm=false with an empty date string, then closes the
                    // dialog.
                    listener.onClick(this, false,"");
                }
                this.dismiss();
                break;
            case R.id.submit:
                String month = "" + z_time.getMonth();
                String day = "" + z_time.getDay();
                // Single-digit values get a leading zero: month 3 and day 7 become "03" and "07",
                // giving the year followed by "-03-07". The year itself is not padded.
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String time = month + "-" + day;
                listener.onClick(this, true,z_time.getYear() + "-" + time);
                this.dismiss();
                break;
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String date);
    }
}
