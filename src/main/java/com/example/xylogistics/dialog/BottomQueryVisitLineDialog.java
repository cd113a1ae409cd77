/*
 * Shows a full-width bottom sheet for filtering visit lines by line name, shop name and contact,
 * and returns the three texts through OnDialogClickListener.sure. setData must run before the
 * first show, because onCreate copies the stored values into the edit texts only once. After that
 * the edit texts hold the state: reset empties them and confirm reads them.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.xylogistics.R;

/**
 * 拜访路线筛选 at the bottom: line name, shop name and contact. Empty fields go as "".
 */
public class BottomQueryVisitLineDialog extends Dialog {

    private Context mContext;
    private OnDialogClickListener listener;
    /**
     * These stay null until setData is called, and the edit texts then start empty.
     */
    private String contactName, lineName, shopName;
    private EditText et_line, et_shop_name, et_contactName;

    public BottomQueryVisitLineDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_visit_line, null);
        setContentView(view);
        // The layout params exist only after setContentView, which is why this step follows it;
        // the sheet is stretched to the full screen width and pinned to the bottom.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        et_line = view.findViewById(R.id.et_line);
        et_shop_name = view.findViewById(R.id.et_shop_name);
        et_contactName = view.findViewById(R.id.et_contactName);
        et_line.setText(lineName);
        et_shop_name.setText(shopName);
        et_contactName.setText(contactName);
        initEvent(view);
    }

    // Called before show(): onCreate fills the fields from these values once.
    public void setData(String contactName, String lineName, String shopName) {
        this.contactName = contactName;
        this.lineName = lineName;
        this.shopName = shopName;
    }

    private void initEvent(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_line.setText("");
                et_shop_name.setText("");
                et_contactName.setText("");
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the edit texts, so edits made after setData are what the
                // listener sees; empty fields come out as "".
                if (listener != null) {
                    listener.sure(et_line.getText().toString(), et_shop_name.getText().toString(),
                            et_contactName.getText().toString());
                }
                // The sheet closes after confirm whether or not a listener is set.
                dismiss();
            }
        });
    }

    public interface OnDialogClickListener {
        void sure(String lineName, String shopName, String contactName);
    }
}
