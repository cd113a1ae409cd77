/*
 * Bottom sheet that shows a visit's two addresses, its time, distance and reason, and closes on
 * the confirm button. The values must be passed through setData before the dialog is first shown,
 * because only initData copies them into the views, and it runs from onCreate, which runs once.
 * Later setData calls don't refresh the views. A null or empty value leaves the layout's own text
 * in place.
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
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.MathUtils;

/**
 * @ClassName BottomQueryClientVisitDetail_tipDialog
 * @Description 拜访详情提示的dialog
 */

public class BottomQueryClientVisitDetail_tipDialog extends Dialog{
    private Context mContext;
    private TextView tv_address,tv_address2,tv_time,tv_distance,tv_reason,tv_sure;
    private String address,address2,time,distance,reason;


    public BottomQueryClientVisitDetail_tipDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_client_visit_detail_tip, null);
        setContentView(view);


        // Widened to the screen width after setContentView, once the view has layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
        // initView must come before initData, which writes into the views it looks up.
        initData();
        initEvent();
    }

    /**
     * Only stores the strings; nothing appears on screen until onCreate runs initData.
     */
    public void setData(String address,String address2, String time,String distance,String reason){
        this.address = address;
        this.address2 = address2;
        this.time = time;
        this.distance = distance;
        this.reason = reason;
    }

    private void initView(View view){
        tv_address = view.findViewById(R.id.tv_address);
        tv_address2 = view.findViewById(R.id.tv_address2);
        tv_time = view.findViewById(R.id.tv_time);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_reason = view.findViewById(R.id.tv_reason);
        tv_sure = view.findViewById(R.id.tv_sure);
    }

    private void initData(){
        // A non-numeric distance cannot be converted to km, so it is shown as given and the
        // remaining fields are still set.
        try {
            if (!TextUtils.isEmpty(address)){
                tv_address.setText(address);
            }
            if (!TextUtils.isEmpty(address2)){
                tv_address2.setText(address2);
            }
            if (!TextUtils.isEmpty(time)){
                tv_time.setText(time);
            }
            if (!TextUtils.isEmpty(distance)){
                try {
                    // The distance string is parsed as a number, divided by 1000 through
                    // MathUtils.divide, and shown with "km"; for example, "1500" becomes 1500 /
                    // 1000 followed by "km".
                    double distance_km = MathUtils.divide(Double.parseDouble(distance),1000);
                    tv_distance.setText(distance_km + "km");
                }catch (NumberFormatException e){
                    tv_distance.setText(distance);
                }
            }
            if (!TextUtils.isEmpty(reason)){
                tv_reason.setText(reason);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEvent(){
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
