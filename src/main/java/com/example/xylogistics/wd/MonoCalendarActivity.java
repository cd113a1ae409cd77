/*
 * Lets the user pick a start date and an end date with one PickerView and returns both to the
 * caller. Tapping a date label makes it the picker's target, and the picker's onChange listener
 * writes the chosen date into that label as zero-padded yyyy-MM-dd text. The isrq flag is the
 * shared state that routes picker changes to the right label. The clear control resets both labels
 * to placeholder text. The confirm handler checks both labels and, if they pass, returns them with
 * RESULT_OK under the keys qsrq and jsrq.
 */
package com.example.xylogistics.wd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

/**
 * 单个时间分页控件
 *
 */
public class MonoCalendarActivity extends BaseActivity {


    private TextView rlqx;					//取消按钮
    private TextView rlwc;					//完成按钮
    private PickerView pvTime;				//分页控件
    private TextView qsrq;                	//起始日期
    private TextView qsxt;					//起始虚体
    private TextView jsrq;					//结束日期
    private TextView jsxt;					//结束虚体

    /**
     * Clear control: restores both placeholder labels and moves the picker back to the date held
     * in calendar.
     */
    private ImageView sc;
    /**
     * Read from the clock once in initdate, so every later 'today' value, including the clear
     * control's reset, comes from this instance.
     */
    private Calendar calendar;
    /**
     * true sends picker changes to the start label and false to the end label; it starts false
     * because the end label is the one pre-filled.
     */
    private boolean isrq = false;	//rq标识
    /**
     * Today's two-digit month, built in initdate; together with DAY_OF_MONTH it gives the date
     * text reused by both label click handlers.
     */
    String MONTH ="";
    String DAY_OF_MONTH ="";
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_monocalendar);


        Bundle b = getIntent().getExtras();
        type = b.getString("type");
        initui();
        initdate();
    }
    // 初始化ui
    private void initui() {
        rlqx = (TextView) findViewById(R.id.rlqx);
        rlwc = (TextView) findViewById(R.id.rlwc);
        pvTime = (PickerView) findViewById(R.id.pv_time);
        qsrq = (TextView) findViewById(R.id.qsrq);
        qsxt = (TextView) findViewById(R.id.qsxt);
        jsrq = (TextView) findViewById(R.id.jsrq);
        jsxt = (TextView) findViewById(R.id.jsxt);
        sc = (ImageView) findViewById(R.id.sc);
    }

        //    isrq = true ---- 起始日期
//    isrq = false ---- 结束日期
    private void initdate() {
        calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so 1 is added, and a one-digit result gets a leading zero:
        // March gives 2+1=3, so MONTH becomes "03".
        if (calendar.get(Calendar.MONTH) +1<10){
            MONTH = "0"+(calendar.get(Calendar.MONTH) +1);
        }else {
            MONTH = "" + (calendar.get(Calendar.MONTH) +1);
        }
        // The day is padded the same way, so 7 becomes "07" and every date string is ten
        // characters long.
        if (calendar.get(Calendar.DAY_OF_MONTH)<10){
            DAY_OF_MONTH = "0"+ calendar.get(Calendar.DAY_OF_MONTH);
        }else {
            DAY_OF_MONTH = ""+ calendar.get(Calendar.DAY_OF_MONTH);
        }
        //结束日期
        jsrq.setTextColor(Color.parseColor("#f39800"));
        // Only the end date is shown at start-up, set to today, which matches isrq starting false.
        jsxt.setBackgroundColor(Color.parseColor("#f39800"));
        jsrq.setText(calendar.get(Calendar.YEAR)+"-"+MONTH+"-"+DAY_OF_MONTH);
        // Tapping the start label fills it with today's date rather than the picker's current
        // value, and later picker changes go to it.
        qsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qsrq.setTextColor(Color.parseColor("#f39800"));
                qsxt.setBackgroundColor(Color.parseColor("#f39800"));
                qsrq.setText(calendar.get(Calendar.YEAR)+"-"+MONTH+"-"+DAY_OF_MONTH);
                isrq = true;
            }
        });
        jsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsrq.setTextColor(Color.parseColor("#f39800"));
                jsxt.setBackgroundColor(Color.parseColor("#f39800"));
                jsrq.setText(calendar.get(Calendar.YEAR)+"-"+MONTH+"-"+DAY_OF_MONTH);
                isrq = false;
            }
        });

        // After this reset both labels show placeholder text again, which the confirm handler
        // treats as no date chosen.
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qsrq.setTextColor(Color.parseColor("#9c9c9c"));
                qsxt.setBackgroundColor(Color.parseColor("#515151"));
                qsrq.setText("开始日期");
                jsrq.setTextColor(Color.parseColor("#9c9c9c"));
                jsxt.setBackgroundColor(Color.parseColor("#515151"));
                jsrq.setText("结束日期");

                pvTime.setYear(calendar.get(Calendar.YEAR));
                pvTime.setMonth((calendar.get(Calendar.MONTH) + 1));
                pvTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));

            }
        });
        pvTime.setOnPickerViewChangeListener(new PickerView.OnPickerViewListener() {
            @Override
            public void onChange(PickerView pickerView) {
                String month = pickerView.getMonth()+"";
                // c is cleared and set to the first day of the picked month, so getActualMaximum
                // gives that month's length; getMonth() - 1 converts to Calendar's zero-based
                // months.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(pickerView.getYear(), pickerView.getMonth() - 1, 1);
                // Clamps the picked day to the month's length: year 2023, month 2, day 31 gives
                // min(31, 28) = 28, so the label reads 2023-02-28.
                String day = Math.min(pickerView.getDay(), c.getActualMaximum(Calendar.DAY_OF_MONTH))+"";
                if (month.length()==1){
                    month = "0"+month;
                }
                if (day.length()==1){
                    day = "0"+day;
                }
                if (isrq){
                    qsrq.setTextColor(Color.parseColor("#f39800"));
                    qsxt.setBackgroundColor(Color.parseColor("#f39800"));
                    qsrq.setText(pickerView.getYear()+"-"+month+"-"+day);

                }else {
                    jsrq.setTextColor(Color.parseColor("#f39800"));
                    jsxt.setBackgroundColor(Color.parseColor("#f39800"));
                    jsrq.setText(pickerView.getYear()+"-"+month+"-"+day);
                }
            }
        });

        pvTime.setNameFormat("年", "月", "日", null, null, null, null);
        pvTime.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#515151"));
        pvTime.setSeparateTvStyle(20, Color.parseColor("#515151"));
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no dates.
        rlqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            /**
             * 完成按钮
             */
            rlwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = qsrq.getText()
                            .toString();
                    String s1 = jsrq
                            .getText().toString();
                    // A label still showing its placeholder text means that date was never chosen.
                    if (s.equals("开始日期")) {
                        Toast.makeText(getApplication(), "开始日期不能为空", Toast.LENGTH_LONG).show();
                        return;
                    } else if (s1.equals("结束日期")) {
                        Toast.makeText(getApplication(), "结束日期不能为空", Toast.LENGTH_LONG).show();
                        return;
                    } else if (Integer.parseInt(s.replace("-","").
                            toString()) > Integer
                            .parseInt(s1.replace("-","").
                                    toString())) {
                        // Reached when the start date, read as a number with its dashes removed,
                        // is larger than the end date: 2024-03-05 gives 20240305 and 2024-02-28
                        // gives 20240228. The zero padding makes numeric order match date order,
                        // and equal dates pass.
                        Toast.makeText(getApplication(),
                                "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
                        return;
                    }else{
                            // Both dates go back as yyyy-MM-dd strings.
                            setResult(RESULT_OK, new Intent().putExtra("qsrq", s).putExtra("jsrq", s1));
                            finish();
                    }
                }
            });
    }
}
