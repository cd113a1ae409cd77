/*
 * Bottom-sheet filter dialog for a client-visit query: the user enters a store name and a client
 * name and picks a visit status, and confirming passes the three values to a callback. Starting
 * values come from setData, are copied into the views once during onCreate, and then follow user
 * edits. The status is kept twice, as a code in publish ("0", "1", "2") and as its label in
 * stateStr, and every branch that changes one also changes the other. A wheel picker chooses the
 * status, reset clears everything back to "all", and confirm reads the inputs, calls the listener
 * and closes.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.List;

public class BottomQueryClientVisitSelecttDialog extends Dialog {

    private LinearLayout ll_close;
    private EditText et_store_name;
    private EditText et_client_name;
    private TextView tv_reset;
    private TextView tv_sure;
    private Context mContext;
    private OnDialogClickListener listener;

    private LinearLayout ll_visit_status;
    private TextView tv_visit_status;
    //全部 未拜访 已拜访
    private List<String> publishList = new ArrayList<>();

    /**
     * Client-name filter; it is overwritten from its input box when the user confirms.
     */
    private String pserson;
    private String storeName;
    /**
     * Status code: "1" means visited, "2" means not visited, and "0" means all.
     */
    private String publish = "0";
    /**
     * Label that matches publish; the wheel picker uses it to preselect its current item.
     */
    private String stateStr = "全部";

    public BottomQueryClientVisitSelecttDialog(Context context, OnDialogClickListener listener) {
        // Applies the app's dialog style; the listener may be null and can be replaced through
        // setOnItemClickListener.
        super(context, R.style.dialog);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_client_visist_select, null);
        setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Stretches the content view to the full display width so the sheet spans the bottom edge.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);//设置显示在屏幕底部
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);//设置动画
        setCanceledOnTouchOutside(true);//设置触摸屏幕关闭弹窗

        initView(view);
        initData();
        initEvent();
    }

    /**
     * initData copies these values into the views only during onCreate, so call this before the
     * dialog is first shown; later calls leave the inputs and label unchanged.
     */
    public void setData(String storeName,String pserson,String publish){
        this.storeName = storeName;
        this.pserson = pserson;
        this.publish = publish;
    }

    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        et_store_name = view.findViewById(R.id.et_store_name);
        et_client_name = view.findViewById(R.id.et_client_name);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_sure = view.findViewById(R.id.tv_sure);
        ll_visit_status = view.findViewById(R.id.ll_visit_status);
        tv_visit_status = view.findViewById(R.id.tv_visit_status);
    }

    private void initData() {
        if (!TextUtils.isEmpty(pserson)){
            et_client_name.setText(pserson);
        }
        if (!TextUtils.isEmpty(storeName)){
            et_store_name.setText(storeName);
        }
        // Example: "1" shows visited and "2" shows not visited; any other code, including null or
        // empty, shows all.
        if (!TextUtils.isEmpty(publish)){
            if ("1".equals(publish)){
                tv_visit_status.setText("已拜访");
            }else if ("2".equals(publish)){
                tv_visit_status.setText("未拜访");
            }else {
                tv_visit_status.setText("全部");
            }
        }else {
            tv_visit_status.setText("全部");
        }
        // Reads the label back so that stateStr always matches the status on screen.
        stateStr = tv_visit_status.getText().toString();
        //全部 未拜访 已拜访
        publishList.add("全部");
        publishList.add("未拜访");
        publishList.add("已拜访");
    }

    private void initEvent() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ll_visit_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, publishList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        // Example: picking the not-visited label sets publish to "2"; any label
                        // not matched here falls back to "0" and all.
                        if ("已拜访".equals(item)) {
                            publish = "1";
                            stateStr = "已拜访";
                        } else if ("未拜访".equals(item)) {
                            publish = "2";
                            stateStr = "未拜访";

                        } else {
                            publish = "0";
                            stateStr = "全部";
                        }
                        tv_visit_status.setText(stateStr);
                    }
                });
                wheelViewDialog.show();

                // Preselects the label that is current now, so reopening the picker starts from
                // the last choice.
                wheelViewDialog.setSelectItem(stateStr);
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the inputs and the status; it neither calls the listener nor
                // closes, so the caller sees the cleared values only after confirm.
                et_client_name.setText("");
                pserson = "";
                storeName = "";
                et_store_name.setText("");
                publish = "0";
                stateStr = "全部";
                tv_visit_status.setText(stateStr);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the inputs are not read at all, and the dialog simply closes.
                if (listener!=null){
                    pserson = et_client_name.getText().toString();
                    // Turns empty input into "", so the callback always gets the two text filters
                    // as strings.
                    if (TextUtils.isEmpty(pserson)){
                        pserson = "";
                    }
                    storeName = et_store_name.getText().toString();
                    if (TextUtils.isEmpty(storeName)){
                        storeName = "";
                    }
                    listener.sure(storeName,pserson,publish);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the listener set in the constructor; confirm uses whichever listener is set at
     * click time.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void sure(String storeName,String pserson,String publish);
    }

}
