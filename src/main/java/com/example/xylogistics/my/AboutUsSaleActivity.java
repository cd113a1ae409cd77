/*
 * Shows the sales-side about screen: a fixed title, the version as "Version " plus the version
 * name, and three rows that open the service agreement page, the privacy policy page or the user's
 * QR code screen. onCreate sets the layout and a white status bar, then calls initUI, initData and
 * initEvent in that order; initData and initEvent use the fields initUI fills, so running them
 * first would dereference null views. The two agreement rows both open WebViewActivity and differ
 * only in the title and URL put into the Bundle.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

/**
 * 关于我们
 */
public class AboutUsSaleActivity extends BaseActivity {

    /**
     * Back area in the title bar; its click listener in initEvent finishes this activity.
     */
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView versionText;
    private LinearLayout ll_my_code,ll_server_agreement,ll_private_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_about_us_sale);

        setStatusBarColor(this,getResources().getColor(R.color.white));

        initUI();
        initData();
        initEvent();
    }


    private void initUI() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        versionText = findViewById(R.id.bb);
        ll_my_code = findViewById(R.id.ll_my_code);
        ll_server_agreement = findViewById(R.id.ll_server_agreement);
        ll_private_agreement = findViewById(R.id.ll_private_agreement);
    }

    private void initData() {
        tv_title.setText("关于我们");
        // For a version name of 2.3.1 the text reads "Version 2.3.1".
        versionText.setText("Version "+ AppUtils.getVersionName(this));
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_server_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh Bundle per click passes the page title under "title" and the address
                // under "url".
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("url", ConstantsUrl.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(AboutUsSaleActivity.this.getApplication(), WebViewActivity.class, bundle);

            }
        });

        ll_private_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", ConstantsUrl.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(AboutUsSaleActivity.this.getApplication(), WebViewActivity.class, bundle);

            }
        });

        ll_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the QR code screen from the Application context with no extras.
                UiStartUtil.getInstance().startToActivity(AboutUsSaleActivity.this.getApplication(), MyQrCodeActivity.class, null);
            }
        });
    }
}
