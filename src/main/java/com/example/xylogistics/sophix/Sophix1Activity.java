/*
 * Shows a static screen: it passes itself to BaseActivity.addActivity, inflates activity_sophix1,
 * then sets the status bar colour from bg_driver_title_bg.
 */
package com.example.xylogistics.sophix;

import android.os.Bundle;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

public class Sophix1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_sophix1);
        setStatusBarColor(this,getResources().getColor(R.color.bg_driver_title_bg));

    }
}
