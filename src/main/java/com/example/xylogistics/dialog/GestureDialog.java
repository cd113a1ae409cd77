package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.SpUtils;

/**
 * 手势提示窗口, shown on the home screen while "isFirstUse" is true (it is set after an update).
 * Closing it with the button clears the flag, so it shows once.
 */
public class GestureDialog extends Dialog {

    private Context mContext;

    public GestureDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gesture);
        setCanceledOnTouchOutside(false);
        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setBooolean(mContext, "isFirstUse", false);
                dismiss();
            }
        });
    }
}
