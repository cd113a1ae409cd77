/*
 * Shows an about screen with a white status bar, a fixed title, the app version prefixed with "V",
 * and two links: one opens the user agreement screen and the other opens a web view with a title
 * and the privacy URL in a Bundle. onCreate registers the activity and sets the layout, then runs
 * initui, initdate and initEvent in that order, because the later two use views that initui looks
 * up.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutUsActivity extends BaseActivity {

	private LinearLayout img_back;
	private TextView tv_title;
	private TextView versionText;
	private TextView ys_xy;
	private TextView uer_xy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_aboutusv2);
		setStatusBarColor(this, getResources().getColor(R.color.white));
		initui();
		initdate();
		initEvent();
	}

	/**
	 * 初始化事件
     */
	private void initEvent() {
		uer_xy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started from the Application context with a null Bundle, so the agreement screen
				// gets no extras.
				UiStartUtil.getInstance().startToActivity(AboutUsActivity.this.getApplication(), UserAgreementActivity.class, null);
			}
		});

		ys_xy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new Bundle on each click carries the page title under "title" and the address
				// under "url" for WebViewActivity.
				Bundle bundle = new Bundle();
				bundle.putString("title", "隐私保护指引");
				bundle.putString("url", ConstantsUrl.PRIVARCYINFO);
				UiStartUtil.getInstance().startToActivity(AboutUsActivity.this.getApplication(), WebViewActivity.class, bundle);

			}
		});
	}

	/**
	 * 初始化ui
     */
	private void initui() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        versionText = (TextView) findViewById(R.id.bb);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				AboutUsActivity.this.finish();
			}
        });

        tv_title.setText("关于我们");

		uer_xy = (TextView) findViewById(R.id.uer_xy);
		ys_xy = (TextView) findViewById(R.id.ys_xy);
    }

	/**
	 * 初始化数据
     */
	private void initdate() {
        // For a version name of 1.2.0 this shows "V1.2.0".
        versionText.setText("V"+ AppUtils.getVersionName(this));
    }

}
