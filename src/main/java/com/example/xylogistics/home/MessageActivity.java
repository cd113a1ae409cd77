/*
 * Screen with two tabs over one WebView: gg loads ConstantsUrl.GG, and xx loads ConstantsUrl.XX
 * followed by the stored partnerId. initUI must run before initDate, because initDate wires
 * listeners on the views it finds, then configures the WebView and loads the gg page as the
 * default tab. The WebView keeps navigation inside itself, the back key walks its history before
 * closing, and onDestroy tears it down before the activity is destroyed.
 */
package com.example.xylogistics.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.SpUtils;

public class MessageActivity extends BaseActivity{


    private LinearLayout img_back;
    private TextView gg;
    private TextView xx;
    private WebView web_view;
    private WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_message);
        initUI();
        initDate();
    }

    /**
     * Only looks up views; initDate depends on these fields being set.
     */
    public void initUI(){
        img_back = (LinearLayout) findViewById(R.id.img_back);
        web_view = (WebView) findViewById(R.id.web_view);
        gg = (TextView) findViewById(R.id.gg);
        xx = (TextView) findViewById(R.id.xx);
    }
    public void initDate(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with gg highlighted, to match the page loaded further down.
        gg.setTextColor(Color.parseColor("#ffffff"));
        gg.setBackgroundResource(R.drawable.blue_2left_entity);
        gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab swaps text colour and drawable on both views, filled for the chosen one
                // and corners for the other, then loads its page into the same WebView.
                gg.setTextColor(Color.parseColor("#ffffff"));
                gg.setBackgroundResource(R.drawable.blue_2left_entity);
                xx.setTextColor(Color.parseColor("#000000"));
                xx.setBackgroundResource(R.drawable.blue_2right_corners);
                URLLoad(ConstantsUrl.GG);
            }
        });
        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gg.setTextColor(Color.parseColor("#000000"));
                gg.setBackgroundResource(R.drawable.blue_2left_corners);
                xx.setTextColor(Color.parseColor("#ffffff"));
                xx.setBackgroundResource(R.drawable.blue_2right_entity);
                // partnerId is read with a null default and appended as is to the XX address.
                URLLoad(ConstantsUrl.XX + SpUtils.getString(getApplication(), "partnerId", null));
            }
        });
        mWebSettings = web_view.getSettings();
        // 设置支持js脚本加载
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Later calls on the same settings win: network images are unblocked and render priority
        // is HIGH by the time loadUrl runs.
        mWebSettings.setBlockNetworkImage(true);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //使用默认缓存策略
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //允许加载网络图片
        web_view.getSettings().setBlockNetworkImage(false);

        //设置HTML渲染时采用高优先级
        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //设置支持打开多窗口，适用于js打开窗口
        web_view.getSettings().setSupportMultipleWindows(true);

        //设置支持DomStorage
        web_view.getSettings().setDomStorageEnabled(true);
        //设置支持AppCache
        web_view.getSettings().setAppCacheEnabled(true);

        // 加载给定的URL
        web_view.loadUrl(ConstantsUrl.GG);

        // On API 19 and above images load automatically; below that they stay off until
        // onPageFinished turns them on, so text shows first.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            //先不自动加载图片，页面加载完毕后再开启
            mWebSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above this lets an https page load some http content.
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 重写WebViewClient
        web_view.setWebViewClient(new WebViewClient() {
            // Loads each new address in this same WebView and returns true, so the system does not
            // hand the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页加载转到新的URL时触发本函数
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once a page completes, network images are unblocked and automatic image loading
                // is turned on, which covers the pre-19 case set earlier.
                super.onPageFinished(view, url);
                // 网页加载完毕
                mWebSettings.setBlockNetworkImage(false);
                if (!mWebSettings.getLoadsImagesAutomatically()) {
                    mWebSettings.setLoadsImagesAutomatically(true);
                }
            }
        });
    }
    public void URLLoad(String s){
        // 加载给定的URL
        web_view.loadUrl(s);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; with no history left it finishes and also lets
        // super handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(web_view!=null){
            // Blanks the page, clears history and detaches the view from its parent before
            // destroy, and all of it runs before super.onDestroy.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();
            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            web_view=null;
        }
        super.onDestroy();
    }

}
