/*
 * Bottom-sheet filter dialog that collects a date range, order number, shop name, contact name and
 * an approval status, checks the range, and hands the values to an OnDialogClickListener. A caller
 * fills it with setData before it is shown. onCreate then builds the views, copies those values
 * into them and wires the click handlers. Dates arrive and leave '-'-separated but are held and
 * displayed '/'-separated, and the status travels as the codes "1", "2" and "3", mapped to and
 * from the wheel labels. Confirming runs the range checks and, if they pass, calls sure and
 * dismisses; a failed check only shows a toast and keeps the dialog open.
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
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomQueryImprestOrdersDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener listener;
    private LinearLayout ll_close,ll_start_time,ll_end_time,ll_status;
    private TextView tv_start_time,tv_end_time,tv_sure,tv_reset,tv_status;
    private EditText et_shop_name,et_sale_order,et_contactName;
    /**
     * Set in initData. currentYear is the reference for the ten-year limit on the start year in
     * the confirm handler.
     */
    private Calendar calendar;
    private int currentYear;
    private String contactName,orderNum,shopName;
    /**
     * Dates are held '/'-separated, and an empty value means no bound is selected. The two
     * defaults stay empty in this class, so the default test in the confirm handler matches only
     * when both bounds are empty.
     */
    private String startTime = "",endTime = "",defaultStartTime = "",defaultEndTime = "";
    /**
     * Wheel labels, added once in initData: the label for all, then the labels for codes "1", "2"
     * and "3".
     */
    private List<String> publishList = new ArrayList<String>();
    /**
     * Label currently shown for the status; the wheel is preselected with it.
     */
    private String stateStr = "全部";
    /**
     * Status code sent to the listener: "1", "2" or "3" for the specific states, or empty after
     * picking all or resetting. The initial "0" is displayed as all and is passed back unchanged
     * if the status is never touched.
     */
    private String publish = "0";
    /**
     * Day gap from the last date-picker check; only its sign is used.
     */
    private int day;


    public BottomQueryImprestOrdersDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view inflated without a parent has no layout params until setContentView attaches it,
        // so the width is forced to the full screen width only after that call.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_imprest_order, null);
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width=mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        // initView must run first, because initData and initEvent both use the views it looks up.
        initView(contentView);
        initData();
        initEvent();

    }

    private void initView(View contentView) {
        ll_close = contentView.findViewById(R.id.ll_close);
        ll_start_time = contentView.findViewById(R.id.ll_start_time);
        ll_end_time = contentView.findViewById(R.id.ll_end_time);
        tv_start_time = contentView.findViewById(R.id.tv_start_time);
        tv_end_time = contentView.findViewById(R.id.tv_end_time);
        et_sale_order = contentView.findViewById(R.id.et_sale_order);
        et_shop_name = contentView.findViewById(R.id.et_shop_name);
        et_contactName = contentView.findViewById(R.id.et_contactName);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_reset = contentView.findViewById(R.id.tv_reset);
        ll_status = contentView.findViewById(R.id.ll_status);
        tv_status = contentView.findViewById(R.id.tv_status);

    }

    /**
     * Must be called before the dialog is first shown, because initData copies these fields into
     * the views during onCreate. Each date is expected to have three '-'-separated parts and is
     * rebuilt with '/' separators. Dates are stored only when both are non-empty; otherwise the
     * current range, empty at first, stays. The parameter order differs from sure, which takes
     * orderNum before shopName and contactName.
     */
    public void setData(String startTime, String endTime,String contactName,String orderNum,String shopName,String publish){
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
            this.startTime = startTime.split("-")[0]+"/"+startTime.split("-")[1]+"/"+startTime.split("-")[2];
            this.endTime = endTime.split("-")[0]+"/"+endTime.split("-")[1]+"/"+endTime.split("-")[2];
        }

        this.contactName = contactName;
        this.orderNum = orderNum;
        this.shopName = shopName;
        this.publish = publish;
    }


    private void initData() {
        try {
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            // Null or empty values leave the matching field untouched.
            if (!TextUtils.isEmpty(contactName)){
                et_contactName.setText(contactName);
            }
            if (!TextUtils.isEmpty(orderNum)){
                et_sale_order.setText(orderNum);
            }
            if (!TextUtils.isEmpty(shopName)){
                et_shop_name.setText(shopName);
            }

            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);

            // Maps the status code to its label; null, empty, "0" or any unknown code shows all.
            if (!TextUtils.isEmpty(publish)){
                if ("1".equals(publish)){
                    tv_status.setText("待审核");
                }else if ("2".equals(publish)){
                    tv_status.setText("已审核");
                }else if ("3".equals(publish)){
                    tv_status.setText("已取消");
                }else {
                    tv_status.setText("全部");
                }
            }else {
                tv_status.setText("全部");
            }
            // stateStr mirrors the shown label so the wheel opens on it.
            stateStr = tv_status.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Added outside the try, so the wheel still gets its labels if filling the fields throws.
        publishList.add("全部");
        publishList.add("待审核");
        publishList.add("已审核");
        publishList.add("已取消");
    }


    private void initEvent() {

        ll_close.setOnClickListener(new View.OnClickListener() { //关闭

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ll_status.setOnClickListener(new View.OnClickListener() { //状态
            @Override
            public void onClick(View v) {
                // A new wheel dialog is built on each tap. The chosen label is mapped back to a
                // code, and any label other than the three specific ones sets publish to empty.
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext,publishList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String str) {
                        if ("待审核".equals(str)){
                            publish = "1";
                            stateStr = "待审核";
                        }else if ("已审核".equals(str)){
                            publish = "2";
                            stateStr = "已审核";
                        }else if ("已取消".equals(str)){
                            publish = "3";
                            stateStr = "已取消";
                        }else{
                            publish = "";
                            stateStr = "全部";
                        }
                        tv_status.setText(stateStr);
                    }
                });

                wheelViewDialog.show();
                // Preselects the current label once the wheel is showing.
                wheelViewDialog.setSelectItem(stateStr);
            }
        });
        ll_start_time.setOnClickListener(new View.OnClickListener() { //开始时间

            @Override
            public void onClick(View v) {
                DateDialog dialog = new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String str) {
                        if (confirm) {
                            if (str != null) {
                                try {
                                    if (!TextUtils.isEmpty(endTime)){
                                        // The picker returns the date '-'-separated while endTime
                                        // is stored '/'-separated, so each goes to the DateUtil
                                        // parser matching its format before the gap is taken. A
                                        // negative gap shows a toast and keeps the previous start;
                                        // with no end set, the check is skipped.
                                        day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(str),DateUtil.getDateForYYYY_MM_DD2(endTime));
                                        if (day < 0){
                                            Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    startTime = str.split("-")[0]+"/"+str.split("-")[1]+"/"+str.split("-")[2];
                                    tv_start_time.setText(startTime);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Opens the picker at the current start, which may be empty.
                dialog.setCurrentDate(startTime).show();
            }
        });
        ll_end_time.setOnClickListener(new View.OnClickListener() { //结束时间

            @Override
            public void onClick(View v) {
                DateDialog dialog = new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String str) {
                        if (confirm) {
                            if (str != null) {
                                try {
                                    if (!TextUtils.isEmpty(startTime)){
                                        // Start is the first argument here, so a negative gap
                                        // means the picked end lies before the start; the previous
                                        // end is then kept.
                                        day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(startTime),DateUtil.getDateForYYYY_MM_DD(str));
                                        if (day < 0){
                                            Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // replace yields the same '/' form that the start handler
                                    // builds by splitting.
                                    endTime = str.replace("-", "/");
                                    tv_end_time.setText(endTime);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                dialog.setCurrentDate(endTime).show();
            }
        });
        // Clears the form but keeps the dialog open; nothing is sent until confirm. stateStr
        // becomes empty rather than the all label, so the wheel is next preselected with an empty
        // string.
        tv_reset.setOnClickListener(new View.OnClickListener() { //重置
            @Override
            public void onClick(View v) {
                try {
                    endTime = "";
                    startTime = "";
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                }catch (Exception e){
                    e.printStackTrace();
                }
                et_shop_name.setText("");
                et_sale_order.setText("");
                et_contactName.setText("");
                tv_status.setText("全部");
                publish = "";
                stateStr = "";
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() { //确定
            @Override
            public void onClick(View v) {
                // Range checks run only when both bounds are set. The stored '/' form is split
                // into year, month and day and compared numerically.
                if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
                    String sStr = startTime.split("/")[0];
                    String sYue = startTime.split("/")[1];
                    String sRi = startTime.split("/")[2];

                    String eStr = endTime.split("/")[0];
                    String eYue = endTime.split("/")[1];
                    String eRi = endTime.split("/")[2];

                    // With current year Y, a start year of Y-11 gives a difference of 11 and is
                    // rejected, while Y-10 passes. Start years after Y are not checked here.
                    if (Integer.parseInt(sStr)<currentYear){
                        if (currentYear - Integer.parseInt(sStr) > 10){
                            Toast.makeText(mContext,"最长查询时间为近十年",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Same year: a later or equal end month passes, an earlier one is rejected,
                    // and in the same month the end day must not be before the start day.
                    int YearCha = Integer.parseInt(eStr) - Integer.parseInt(sStr);
                    if (YearCha == 0){ //同一年
                        int YueCha = Integer.parseInt(eYue) - Integer.parseInt(sYue);
                        if (YueCha < 0){
                            Toast.makeText(mContext,"结束日期需大于开始日期",Toast.LENGTH_SHORT).show();
                            return;
                        }else if (YueCha == 0){ //同一月
                            int RiCha = Integer.parseInt(eRi) - Integer.parseInt(sRi);
                            if (RiCha < 0){
                                Toast.makeText(mContext,"结束日期需大于开始日期",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                    }else if (YearCha == 1){ //相差一年
                        // One calendar year apart: allowed only when the end's month and day do
                        // not pass the start's. With a start of month 3, day 10: next year's month
                        // 3, day 10 passes (gap 0); day 11 is rejected; month 4 is rejected; month
                        // 2 passes.
                        int YueCha = Integer.parseInt(eYue) - Integer.parseInt(sYue);
                        if (YueCha == 0) { //同一月
                            int RiCha = Integer.parseInt(eRi) - Integer.parseInt(sRi);
                            if (RiCha > 0) {
                                Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            if (YueCha > 0){
                                Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                int eY = Integer.parseInt(eYue);
                                int sY = Integer.parseInt(sYue);

                            }
                        }
                    }else {
                        // A year difference of two or more, or a negative one, shows the
                        // over-one-year message.
                        Toast.makeText(mContext, "查询时间不能超过一年", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if (!TextUtils.isEmpty(startTime)&&TextUtils.isEmpty(endTime)){
                    Toast.makeText(mContext,"请选择结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
                    Toast.makeText(mContext,"请选择开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached when validation passed or no range was chosen. Without a listener, the
                // dialog still dismisses.
                if (listener!=null){
                    String starTimeStr = "",endTimeeStr = "";
                    // && binds tighter than ||, so the start is sent empty when it is empty or
                    // when both bounds equal the defaults. Otherwise it is turned back from '/'
                    // form into '-' form for the listener; the end below follows the same rule.
                    if (TextUtils.isEmpty(startTime)||defaultStartTime.equals(startTime)&&defaultEndTime.equals(endTime)){
                        starTimeStr = "";
                    }else {
                         starTimeStr = startTime.split("/")[0]+"-"+startTime.split("/")[1]+"-"+startTime.split("/")[2];
                    }
                    if (TextUtils.isEmpty(endTime)||defaultStartTime.equals(startTime)&&defaultEndTime.equals(endTime)){
                        endTimeeStr = "";
                    }else {
                        endTimeeStr = endTime.split("/")[0]+"-"+endTime.split("/")[1]+"-"+endTime.split("/")[2];
                    }

                    // Text fields are read at confirm time, overwriting what setData supplied;
                    // empty input is sent as an empty string.
                    shopName = et_shop_name.getText().toString();
                    if (TextUtils.isEmpty(shopName)){
                        shopName = "";
                    }
                    orderNum = et_sale_order.getText().toString();
                    if (TextUtils.isEmpty(orderNum)){
                        orderNum = "";
                    }
                    contactName = et_contactName.getText().toString();
                    if (TextUtils.isEmpty(contactName)){
                        contactName = "";
                    }
                    // Argument order: start, end, order number, shop name, contact name, status
                    // code.
                    listener.sure(starTimeStr,endTimeeStr,orderNum,shopName,contactName,publish);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the listener passed to the constructor; whichever is set when confirm is tapped
     * receives the call.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the filter on confirm: dates are '-'-separated or empty, and publish is a status
     * code or empty.
     */
    public interface OnDialogClickListener {
        void sure(String startTime, String endTime,String orderNum,String shopName,String contactName,String publish);
    }

}
