/*
 * Shows a titled screen of three agreement rows. Tapping the driver, store or salesman row opens
 * WebViewActivity with that agreement's title and its URL constant from ConstantsUrl. The back
 * area closes the screen. initui must run first because initdate attaches listeners to the rows it
 * looks up.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.UiStartUtil;

public class UserAgreementActivity extends BaseActivity {


    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private LinearLayout ywyxy;
    private LinearLayout mdxy;
    private LinearLayout sjxy;
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_useragreement);
        initui();
        initdate();

    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        sjxy = (LinearLayout) findViewById(R.id.sjxy);
        mdxy = (LinearLayout) findViewById(R.id.mdxy);
        ywyxy = (LinearLayout) findViewById(R.id.ywyxy);
        // The fsfh image and the "服务协议" title are fixed here rather than taken from the intent.
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("服务协议");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initdate() {

        // Each tap builds a fresh Bundle with the "title" and "url" keys that WebViewActivity
        // reads from its extras. This replaces the shared bundle field.
        sjxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title", "司机服务协议");
                bundle.putString("url", ConstantsUrl.SJFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });

        // Same pattern as the driver row, with the store agreement's title and URL.
        mdxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title", "门店服务协议");
                bundle.putString("url", ConstantsUrl.MDFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });

        // Same pattern again, with the salesman agreement's title and URL.
        ywyxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title", "业务员服务协议");
                bundle.putString("url", ConstantsUrl.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
    }

}
