/*
 * Shows a web page whose title and URL come from the intent extras "title" and "url". It enables
 * JavaScript, DOM storage and default caching, and keeps link navigation inside the same WebView.
 * The back key steps back through the page history and closes the screen once there is nothing
 * left to go back to. On destroy, the WebView is emptied, detached from its parent and destroyed.
 */
package com.example.xylogistics.home;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView web_view;
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private String title;
    private String url;
    private WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addActivity(this);
        setContentView(R.layout.activity_webview);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // The intent must carry extras; a missing key yields a null title or URL.
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");
        Log.d("TAG", "url " + url);
        initui();

        // Must follow initui, since initdate configures and loads the web_view that initui looks
        // up.
        initdate();

    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        web_view = (WebView) findViewById(R.id.web_view);
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText(title);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initdate() {
        mWebSettings = web_view.getSettings();
        //支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        //JS弹框
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //其他细节操作
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebSettings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );  //默认缓存模式

        web_view.getSettings().setBlockNetworkImage(false ); //解决图片不显示

        web_view.getSettings().setRenderPriority (WebSettings.RenderPriority.HIGH); //提高渲染的优先级

        web_view.getSettings().setSupportMultipleWindows(true) ;   //支持新开窗口
        web_view.getSettings().setDomStorageEnabled(true); //启用或禁用DOM储存API
        web_view.getSettings().setAppCacheEnabled(true); //启用或禁用应用缓存。
        //加载链接
        web_view.loadUrl(url);
        // 判断SDK版本号

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // These image settings are applied after loadUrl. Below KitKat images are held back,
            // and onPageFinished switches them on once the page has loaded.
            mWebSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片

        } else {

            mWebSettings.setLoadsImagesAutomatically(false); // 设置图片不加载

        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a secure page may load resources served over plain HTTP.
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW ); // 解决部分图片不显示



        }

        web_view.setWebViewClient(new WebViewClient() {
            //条件：当跳转链接时。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // app, and each page adds to the history the back key walks.
                view.loadUrl(url); //调用当前Webview的url
                return true; //返回true
            }

            // web view加载完成
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);
                // Lifts any image block and enables automatic image loading once a page finishes.
                mWebSettings.setBlockNetworkImage(false);

                if (!mWebSettings.getLoadsImagesAutomatically()){

                    mWebSettings.setLoadsImagesAutomatically(true); // 图片完成加载后.

                }
            }

        });

    }

    //解决点击后退按钮,让WebView后退一页而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the page has history, the back key moves back one page and is consumed. Otherwise
        // the activity finishes and the event still passes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // The page is cleared and its history dropped first. The view is then detached from
            // its parent before destroy, and the field is set to null so later calls see no view.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory(); //清除历史记录

            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();

    }

}
