/*
 * Bottom sheet for an abnormal check-in. It shows the saved check-in address and the distance,
 * lets the user pick one of three fixed reasons, and passes the chosen reason text to
 * OnDialogClickListener.sure. setDistance must be called before the first show, because initView
 * formats the distance only once inside onCreate. Each reason handler sets the shared type and
 * reason fields together and calls updateBtn to highlight its option. The confirm handler checks
 * type and refuses to continue until a reason has been picked.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.SpUtils;

public class BottomSignExceptionAddressDialog extends Dialog {


    private Context mContext;
    private OnDialogClickListener listener;

    private LinearLayout ll_close;
    private TextView tv_address;
    private TextView tv_distance;

    private TextView tv_reason1;
    private TextView tv_reason2;
    private TextView tv_reason3;

    private TextView tv_sure;

    /**
     * type 0 means no reason has been chosen yet. Values 1 to 3 match tv_reason1 to tv_reason3 and
     * drive updateBtn. reason holds the text passed to the listener.
     */
    private int type = 0;
    private String reason = "";
    /**
     * Raw distance text; when it is empty, tv_distance keeps its layout content.
     */
    private String currentDistance = "";

    public BottomSignExceptionAddressDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Takes effect only if called before the first show, since initView reads it once inside
     * onCreate.
     */
    public void setDistance(String currentDistance) {
        this.currentDistance = currentDistance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sign_exception_address, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);


        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
        initEvent();

    }

    private void initView(View view) {
        ll_close = view.findViewById(R.id.ll_close);
        tv_address = view.findViewById(R.id.tv_address);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_distance = view.findViewById(R.id.tv_distance);

        tv_reason1 = view.findViewById(R.id.tv_reason1);
        tv_reason2 = view.findViewById(R.id.tv_reason2);
        tv_reason3 = view.findViewById(R.id.tv_reason3);

        // Read from SpUtils with an empty default, so a missing key shows only the label.
        String address = SpUtils.getString(mContext, "gps_addrstr", "");
        tv_address.setText("打卡地址：" + address);

        if (!TextUtils.isEmpty(currentDistance)) {
            // The number is divided by 1000 and given a km suffix, so "1500" shows as 1.5km and
            // "800" as 0.8km. Text that is not a number makes Double.parseDouble throw
            // NumberFormatException.
            tv_distance.setText(Double.parseDouble(currentDistance) / 1000 + "km");
        }
    }

    private void initEvent() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and reason are set together in each handler, so the confirm check on type
                // and the text sent to the listener always agree.
                type = 1;
                reason = "忘记打卡";
                updateBtn(type);
            }
        });

        tv_reason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                reason = "定位不准";
                updateBtn(type);
            }
        });

        tv_reason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                reason = "其他原因";
                updateBtn(type);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, a toast asks for a reason and the sheet stays open. Once a
                // reason is picked, the listener (if any) receives it and the sheet closes.
                if (type == 0) {
                    Toast.makeText(mContext, "请选择异常原因", Toast.LENGTH_LONG).show();
                    return;
                }
                if (listener != null) {
                    listener.sure(reason);
                }
                dismiss();
            }
        });
    }

    /**
     * Gives the chosen reason the pink background and red text, and turns the other two grey with
     * white text. Any type other than 1, 2 or 3 changes nothing.
     */
    public void updateBtn(int type) {
        if (type == 1) {
            tv_reason1.setBackgroundResource(R.drawable.bg_round_pink_new_3_ffb1bc);
            tv_reason1.setTextColor(Color.parseColor("#EE0A24"));

            tv_reason2.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason2.setTextColor(Color.parseColor("#ffffff"));


            tv_reason3.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason3.setTextColor(Color.parseColor("#ffffff"));
        } else if (type == 2) {
            tv_reason1.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason1.setTextColor(Color.parseColor("#ffffff"));

            tv_reason2.setBackgroundResource(R.drawable.bg_round_pink_new_3_ffb1bc);
            tv_reason2.setTextColor(Color.parseColor("#EE0A24"));

            tv_reason3.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason3.setTextColor(Color.parseColor("#ffffff"));
        } else if (type == 3) {
            tv_reason1.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason1.setTextColor(Color.parseColor("#ffffff"));

            tv_reason2.setBackgroundResource(R.drawable.bg_round_gray3_3);
            tv_reason2.setTextColor(Color.parseColor("#ffffff"));

            tv_reason3.setBackgroundResource(R.drawable.bg_round_pink_new_3_ffb1bc);
            tv_reason3.setTextColor(Color.parseColor("#EE0A24"));
        }
    }


    /**
     * Replaces the constructor's listener; with null, confirm still closes the sheet once a reason
     * is chosen.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }


    public interface OnDialogClickListener {
        void sure(String reason);
    }
}
