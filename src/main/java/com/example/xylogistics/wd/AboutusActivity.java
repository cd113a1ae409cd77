/*
 * Shows the about page: a back button that finishes the activity, the app version name, and two
 * links that open the user agreement screen and a web view with the privacy policy. onCreate must
 * inflate the layout before initui looks up views. initui must run before initEvent because the
 * click listeners go onto the views it found.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutusActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView imageback;
    private TextView bb,user_xy,ys_xy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_aboutus);
        initui();
        initdate();
        initEvent();
    }

    private void initEvent() {
        /*用户协议*/
        user_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the screen from the application context with no extras.
                UiStartUtil.getInstance().startToActivity(getApplication(), UserAgreementActivity.class,null);
            }
        });

        /*隐私*/
        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "title" and "url" extras carry the page heading and the privacy policy
                // address to WebViewActivity.
                Bundle mBundle = new Bundle();
                mBundle.putString("title", "隐私政策");
                mBundle.putString("url", ConstantsUrl.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class,mBundle);
            }
        });
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        // The back arrow image lives in its own view and gets its drawable here, while the click
        // listener sits on the surrounding layout.
        imageback=findViewById(R.id.fsfh);
        bb=findViewById(R.id.bb);
        imageback.setImageResource(R.drawable.fsfh);
        tv_title.setText("关于我们");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutusActivity.this.finish();
            }
        });
        /*用户协议*/
        user_xy=findViewById(R.id.uer_xy);
        /*隐私协议*/
        ys_xy=findViewById(R.id.ys_xy);
    }

    private void initdate() {
        // Fills the version label found in initui, so it has to run after it.
        bb.setText(AppUtils.getVersionName(this));
    }


}
