/*
 * Reads "explain", "url" and "version" from the intent extras and passes them to updateshowDialog
 * on a window with no title.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

/**
 *应用更新对话框
 *
 */
public class UpdateActivty extends BaseActivity{

    private String explain;
    private String version;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        addActivity(this);
        setContentView(R.layout.activity_update);
        explain = getIntent().getExtras().getString("explain");
        // An empty explanation, or the literal text "false", becomes an empty string.
        if (TextUtils.isEmpty(explain)||"false".equals(explain)){
            explain="";
        }
        url = getIntent().getExtras().getString("url");
        version = getIntent().getExtras().getString("version");
        updateshowDialog(explain,url,version,this);

    }
}
