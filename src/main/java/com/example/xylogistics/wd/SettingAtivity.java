/*
 * Settings screen whose four rows each open another screen through UiStartUtil: about us, a
 * beginner guide chosen by the stored userType, a help centre page and the feedback form. The
 * guide and help rows fill a Bundle with "title" and "url" for WebViewActivity. All of these rows
 * write to the one shared bundle field. The about row passes that field as it stands, so it
 * receives null until another row has built a bundle, and afterwards the last bundle built.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

public class SettingAtivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private LinearLayout gywm;
    private LinearLayout xszl;
    private LinearLayout bzzx;
    private LinearLayout yhfk;
    /**
     * Shared across click handlers; each guide or help click replaces it with a new Bundle.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.ativity_setting);
        initui();
        initdate();
    }

    private void initui() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        fsfh = findViewById(R.id.fsfh);
        gywm = findViewById(R.id.gywm);
        xszl = findViewById(R.id.xszl);
        bzzx = findViewById(R.id.bzzx);
        yhfk = findViewById(R.id.yhfk);
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("设置");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initdate() {
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shared bundle as is, without building a new one.
                UiStartUtil.getInstance().startToActivity(getApplication(), AboutusActivity.class, bundle);
            }
        });

        xszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "2" opens MDXSZN, "3" opens SJXSZN and "4" opens YWYXSZN, all titled 新手指南;
                // any other userType makes the click do nothing.
                if(SpUtils.getString(getApplication(),"userType",null).equals("2")){
                    //门店端
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", ConstantsUrl.MDXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }else if(SpUtils.getString(getApplication(),"userType",null).equals("3")){
                    //司机端
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", ConstantsUrl.SJXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }else if(SpUtils.getString(getApplication(),"userType",null).equals("4")){
                    //业务员端
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", ConstantsUrl.YWYXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }
            }
        });

        bzzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    bundle = new Bundle();
                    bundle.putString("title", "帮助中心");
                    // Help centre opens the same page for every user type.
                    bundle.putString("url", ConstantsUrl.BZZX);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });

        yhfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback screen needs no extras, so null is passed instead of the shared
                // bundle.
                UiStartUtil.getInstance().startToActivity(getApplication(), UserfeedbackActivity.class, null);
            }
        });

    }
}
