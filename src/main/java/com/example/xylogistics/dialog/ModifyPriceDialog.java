/*
 * Shows a price-entry dialog whose two buttons report back through an OnCloseListener. Cancel
 * reports confirm=false with an empty price and then dismisses. Submit reports confirm=true with
 * the typed text, but only when that text is non-empty. The views are looked up and wired in
 * onCreate, so no callback can fire before the dialog is shown.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.EditInputFilter;

public class ModifyPriceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private EditText et_price;
    private TextView cancel, submit;
    /**
     * Null unless the three-argument constructor is used; each callback site checks for null
     * before calling it.
     */
    private OnCloseListener listener;

    public ModifyPriceDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ModifyPriceDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ModifyPriceDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }


    protected ModifyPriceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_price);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        et_price = findViewById(R.id.et_price);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);

        EditInputFilter filter = new EditInputFilter();
        // The filter caps the value at 999999.999, and the callback registered below writes
        // whatever value it receives back into the field as text.
        filter.setMaxValue(999999.999);
        filter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {

            @Override
            public void outMaxValue(double d) {
                et_price.setText(d + "");
            }
        });
        et_price.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "");
                }
                dismiss();
                break;
            case R.id.submit:
                String price = et_price.getText().toString();
                // Empty text stops here with a toast, so the listener never receives an empty
                // price with confirm=true.
                if(TextUtils.isEmpty(price)) {
                    Toast.makeText(mContext, "请输入价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submit does not dismiss the dialog itself, unlike cancel.
                if (listener != null) {
                    listener.onClick(this, true, price);
                }
                break;
        }
    }

    public interface OnCloseListener
    {
        /**
         * confirm is false with price "" for cancel, and true with the non-empty raw field text
         * for submit.
         */
        void onClick(Dialog dialog, boolean confirm, String price);
    }
}
