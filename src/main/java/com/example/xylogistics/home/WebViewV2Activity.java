/*
 * Shows a web page inside the app. onCreate reads a title and a URL from the launching intent's
 * extras. initui then binds the header and back control, and initdate configures the WebView,
 * loads the URL and installs a client that keeps link navigation inside this view. Both the
 * on-screen back control and the hardware back key step back through the WebView history first,
 * and close the activity only when there is no page left to return to. onDestroy detaches and
 * destroys the WebView and leaves web_view null.
 */
package com.example.xylogistics.home;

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

public class WebViewV2Activity extends BaseActivity {

    private WebView web_view;
    private LinearLayout img_back;
    private TextView tv_title;

    private String title;
    private String url;
    private WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_webviewv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // The launching intent must carry extras, because getExtras returns null when it has none
        // and the two lookups below would then throw.
        Bundle extras =getIntent().getExtras();
        title = extras.getString("title");
        url =  extras.getString("url");
        // initui must run before initdate, since initdate reads web_view, which is only assigned
        // there.
        initui();
        initdate();
    }
    /**
     * 初始化控件
     */
    private void initui() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        web_view=(WebView)findViewById(R.id.web_view);
        // 设置属性
        tv_title.setText(title);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(web_view.canGoBack()){
                    web_view.goBack();
                }else{
                    WebViewV2Activity.this.finish();
                }
            }
        });
    }

    // 加载数据
    private void initdate() {
        // The settings object is kept in a field so the client's onPageFinished callback can
        // change image loading after the page is done.
        mWebSettings = web_view.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置加载时的渲染优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //先阻塞图片：优化加载网络的问题
        mWebSettings.setBlockNetworkImage(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // This resets the network-image block to false before loadUrl, so images are not held back
        // for this load.
        web_view.getSettings().setBlockNetworkImage(false);
        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_view.getSettings().setSupportMultipleWindows(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setAppCacheEnabled(true);

        // 加载网络资源
        web_view.loadUrl(url);
        //KitKat 及以上自动加载图片，否则等页面加载完成后再加载
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        }else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            //允许混合内容
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //重写WebViewClient让当前连接在当前WebView加载。
        web_view.setWebViewClient(new WebViewClient(){
            // Loading the URL here and returning true keeps every followed link in this same
            // WebView instead of handing it off to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes, images are unblocked and automatic loading is switched on
                // if it was off, which on pre-KitKat devices is when images first appear.
                mWebSettings.setBlockNetworkImage(false);
                if(!mWebSettings.getLoadsImagesAutomatically()){
                    mWebSettings.setLoadsImagesAutomatically(true);
                }
            }
        });
    }

    //进行返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the key goes back and is consumed. Without history, the activity finishes
        // and the event still passes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return  true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(web_view != null){
            // An empty page is loaded and the history cleared before teardown, and the view is
            // removed from its parent because WebView.destroy expects a detached view.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();

            ((ViewGroup)web_view.getParent()).removeView(web_view);
            web_view.destroy();
            // Setting the field to null marks teardown as done, and the null check above skips it
            // on a repeated call.
            web_view = null;
        }
        super.onDestroy();
    }
}
