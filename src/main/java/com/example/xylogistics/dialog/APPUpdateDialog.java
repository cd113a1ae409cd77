package com.example.xylogistics.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 版本更新提示框: the update notes as message plus the new version (e.g. "V 2.1.0").
 * Confirm starts the update, cancel closes the dialog and the caller exits the app.
 */
public class APPUpdateDialog extends CommomDialog {

    private String version;

    public APPUpdateDialog(Context context, int themeResId, String content, String version, OnCloseListener listener) {
        super(context, themeResId, R.layout.app_update_dialog, content, listener);
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView versionTxt = findViewById(R.id.version);
        versionTxt.setText(version);
    }
}
