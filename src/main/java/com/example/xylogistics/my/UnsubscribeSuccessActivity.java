/*
 * Shows the screen that reports the deregistration as done. Both the back row and the confirm
 * button only finish the activity, which returns the user to whatever screen lies beneath it. It
 * reads and writes no stored flag itself, so whether it appears is decided by the screens that
 * start it.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

public class UnsubscribeSuccessActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title,tv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe_success);
        addActivity(this);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initUI();
        initDate();
    }

    public void initUI() {
        img_back =(LinearLayout)findViewById(R.id.img_back);
        tv_title =(TextView)findViewById(R.id.tv_title);
        tv_sure =(TextView)findViewById(R.id.tv_sure);
    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("账户注销");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
