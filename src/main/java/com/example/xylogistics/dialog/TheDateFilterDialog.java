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
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期筛选: a start and an end date (yyyy-MM-dd) set with one picker. The tapped field takes the
 * picker's date. 完成 needs both dates with the start not after the end and reports them, 取消
 * reports confirm false with empty dates, and 清除 empties both fields; the dialog closes itself.
 * Its static methods serve the date rows of the BottomQuery filters (yyyy/MM/dd labels).
 */
public class TheDateFilterDialog extends Dialog implements View.OnClickListener {

    private static final int SELECT_COLOR = Color.parseColor("#f39800");
    private static final int NORMAL_COLOR = Color.parseColor("#9c9c9c");

    private Context mContext;
    private OnCloseListener listener;
    private PickerView pv_time;
    private TextView qsrq, jsrq;
    private View qsxt, jsxt;
    private boolean isStart = false; //true:起始日期  false:结束日期

    public TheDateFilterDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(lp);

        pv_time = findViewById(R.id.pv_time);
        qsrq = findViewById(R.id.qsrq);
        qsxt = findViewById(R.id.qsxt);
        jsrq = findViewById(R.id.jsrq);
        jsxt = findViewById(R.id.jsxt);
        qsrq.setOnClickListener(this);
        jsrq.setOnClickListener(this);
        findViewById(R.id.sc).setOnClickListener(this);
        findViewById(R.id.rlqx).setOnClickListener(this);
        findViewById(R.id.rlwc).setOnClickListener(this);

        pv_time.setNameFormat("年", "月", "日", null, null, null, null);
        pv_time.setFontColor(NORMAL_COLOR, Color.parseColor("#515151"));
        pv_time.setSeparateTvStyle(20, Color.parseColor("#515151"));
        Calendar calendar = Calendar.getInstance();
        pv_time.setYear(calendar.get(Calendar.YEAR));
        pv_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        pv_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        pv_time.updateDay("" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH) + 1));
        pv_time.setOnPickerViewChangeListener(new PickerView.OnPickerViewListener() {
            @Override
            public void onChange(PickerView pickerView) {
                showPickerDate();
            }
        });
        // The end date starts as today and is the field the picker writes to.
        showPickerDate();
    }

    // Writes the picker's date into the active field, month and day padded: 2024-03-07.
    private void showPickerDate() {
        String date = pv_time.getYear() + "-" + pad(pv_time.getMonth()) + "-" + pad(pv_time.getDay());
        (isStart ? qsrq : jsrq).setText(date);
        qsrq.setTextColor(isStart ? SELECT_COLOR : NORMAL_COLOR);
        qsxt.setBackgroundColor(isStart ? SELECT_COLOR : NORMAL_COLOR);
        jsrq.setTextColor(isStart ? NORMAL_COLOR : SELECT_COLOR);
        jsxt.setBackgroundColor(isStart ? NORMAL_COLOR : SELECT_COLOR);
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qsrq:
                isStart = true;
                showPickerDate();
                break;
            case R.id.jsrq:
                isStart = false;
                showPickerDate();
                break;
            case R.id.sc:
                qsrq.setText("");
                jsrq.setText("");
                break;
            case R.id.rlqx:
                if (listener != null) {
                    listener.onClick(this, false, "", "");
                }
                dismiss();
                break;
            case R.id.rlwc:
                String start = qsrq.getText().toString();
                String end = jsrq.getText().toString();
                if (TextUtils.isEmpty(start)) {
                    Toast.makeText(mContext, "开始日期不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(end)) {
                    Toast.makeText(mContext, "结束日期不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Padded yyyy-MM-dd strings compare in date order.
                if (start.compareTo(end) > 0) {
                    Toast.makeText(mContext, "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onClick(this, true, start, end);
                }
                dismiss();
                break;
        }
    }

    /**
     * Makes two rows of a filter pick the start and end of a yyyy/MM/dd range with DateDialog; the
     * labels hold the dates. A pick that puts the start after the end is refused.
     */
    static void bindRange(final Context context, View startRow, View endRow, final TextView startText, final TextView endText) {
        startRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRangeDate(context, startText, startText, endText);
            }
        });
        endRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRangeDate(context, endText, startText, endText);
            }
        });
    }

    private static void pickRangeDate(final Context context, final TextView target, final TextView startText, final TextView endText) {
        new DateDialog(context, R.style.dialog, new DateDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String date) {
                if (!confirm) {
                    return;
                }
                String picked = toSlash(date);
                String start = target == startText ? picked : startText.getText().toString();
                String end = target == endText ? picked : endText.getText().toString();
                try {
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)
                            && DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(start), DateUtil.getDateForYYYY_MM_DD2(end)) < 0) {
                        Toast.makeText(context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                target.setText(picked);
            }
        }).setCurrentDate(target.getText().toString()).show();
    }

    /**
     * The range rules of the filters for yyyy/MM/dd dates: none or both set, the start at most ten
     * years back, the end not before the start and at most a year after it. Shows the broken rule
     * and returns false.
     */
    static boolean checkRange(Context context, String start, String end) {
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            return true;
        }
        if (TextUtils.isEmpty(end)) {
            Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(start)) {
            Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            Date startDate = DateUtil.getDateForYYYY_MM_DD2(start);
            Date endDate = DateUtil.getDateForYYYY_MM_DD2(end);
            Calendar limit = Calendar.getInstance();
            if (limit.get(Calendar.YEAR) - Integer.parseInt(start.split("/")[0]) > 10) {
                Toast.makeText(context, "最长查询时间为近十年", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (endDate.before(startDate)) {
                Toast.makeText(context, "结束日期需大于开始日期", Toast.LENGTH_SHORT).show();
                return false;
            }
            // A year to the day is allowed: 2023/03/05 to 2024/03/05 passes, 2024/03/06 fails.
            limit.setTime(startDate);
            limit.add(Calendar.YEAR, 1);
            if (endDate.after(limit.getTime())) {
                Toast.makeText(context, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // "2024/03/05" -> "2024-03-05" for the listeners; "" stays "".
    static String toDash(String date) {
        return date == null ? "" : date.replace("/", "-");
    }

    // "2024-03-05" -> "2024/03/05" for the labels; null becomes "".
    static String toSlash(String date) {
        return date == null ? "" : date.replace("-", "/");
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String startTime, String stopTime);
    }
}
