/*
 * Confirms account deregistration on this device only. Tapping the confirm button stores
 * isUnsubscribe=true through SpUtils, opens UnsubscribeSuccessActivity and finishes this screen.
 * No server call is made here; the stored flag is what PersonalDetailsActivity later reads to go
 * straight to the success screen.
 */
package com.example.xylogistics.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.SpUtils;

public class UnsubscribeActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title,tv_sure;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe);
        addActivity(this);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        context = this;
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
                // The flag is written before navigating, so any later tap on the profile's
                // unsubscribe row skips this screen.
                SpUtils.setBooolean(context,"isUnsubscribe",true);
                startActivity(new Intent(context , UnsubscribeSuccessActivity.class));
                // Finishing here keeps the confirmation screen out of the back stack, so pressing
                // back from the success page does not return to it.
                finish();
            }
        });
    }
}
