/*
 * Presents one to four text options in a bottom sheet and reports the tapped option's string to
 * OnDialogClickListener before closing. show() refuses a null, empty or over-long list, so
 * onCreate, which Dialog runs on the first successful show(), can bind rows by list size. Unused
 * rows and their separator lines are hidden, and the last visible option is drawn in black. The
 * cancel row, an outside touch and the back key close the sheet with no callback.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.List;

public class BottomFourAndThreeItemChooseDialog extends Dialog implements View.OnClickListener {

    private TextView tv_item1,tv_item2,tv_item3,tv_item4,tv_cancel;
    private Context mContext;
    /**
     * May be null; a tap on an option then only dismisses the sheet.
     */
    private OnDialogClickListener listener;
    /**
     * Stored as passed; onClick reads it by row position, so each row maps to the item of the same
     * index.
     */
    private List<String> itemList;
    /**
     * Separators hidden together with the rows they belong to: view_last_line goes when fewer than
     * four options are given, view_last_line2 when fewer than three.
     */
    private View view_last_line,view_last_line2;

    public BottomFourAndThreeItemChooseDialog(Context context, List<String> items, OnDialogClickListener l) {
        super(context, R.style.dialog);
        mContext = context;
        itemList = items;
        listener = l;
    }

    @Override
    public void show() {
        // Refusing here is what keeps onCreate from running on an unsupported list; a fifth item
        // would have no row to go in.
        if (itemList == null || itemList.isEmpty() || itemList.size() > 4) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_four_choose,null);
        setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // 设置宽度为屏幕的宽度
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // 设置为底部对齐
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 添加动画
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // An outside touch cancels the sheet without notifying the listener.
        setCanceledOnTouchOutside(true);

        initView(contentView);
        initData();
        initEvent();
    }

    private void initView(View contentView) {
        tv_item1 = contentView.findViewById(R.id.tv_item1);
        tv_item2 = contentView.findViewById(R.id.tv_item2);
        tv_item3 = contentView.findViewById(R.id.tv_item3);
        tv_item4 = contentView.findViewById(R.id.tv_item4);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        view_last_line = contentView.findViewById(R.id.view_last_line);
        view_last_line2 = contentView.findViewById(R.id.view_last_line2);
    }

    private void initData() {
        // With four items the fourth row is recolored black; the three- and two-item branches do
        // the same for their last row, while a single item keeps its default color.
        if (itemList!=null && itemList.size()==4){
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item3.setText(itemList.get(2));
            tv_item4.setText(itemList.get(3));
            tv_item4.setTextColor(Color.parseColor("#000000"));
        }else if (itemList!=null && itemList.size()==3){
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item3.setText(itemList.get(2));
            tv_item3.setTextColor(Color.parseColor("#000000"));
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        }else if (itemList!=null && itemList.size()==2){
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item2.setTextColor(Color.parseColor("#000000"));
            tv_item3.setVisibility(View.GONE);
            view_last_line2.setVisibility(View.GONE);
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        }else if (itemList!=null && itemList.size()==1){
            tv_item1.setText(itemList.get(0));
            tv_item2.setVisibility(View.GONE);
            tv_item3.setVisibility(View.GONE);
            view_last_line2.setVisibility(View.GONE);
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        }else {
            // A null, empty or longer-than-four list is never shown, because show() returns early,
            // so no callback fires.
            dismiss();
        }
    }

    private void initEvent() {
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        tv_item3.setOnClickListener(this);
        tv_item4.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only visible rows can be clicked, and initData shows exactly one row per item, so each
        // index read here exists in the list bound at creation. The callback runs before
        // dismiss().
        switch (v.getId()){
            case R.id.tv_item1:
                if (listener != null) {
                    listener.sure(itemList.get(0));
                }
                dismiss();
                break;
            case R.id.tv_item2:
                if (listener != null) {
                    listener.sure(itemList.get(1));
                }
                dismiss();
                break;
            case R.id.tv_item3:
                if (listener != null) {
                    listener.sure(itemList.get(2));
                }
                dismiss();
                break;
            case R.id.tv_item4:
                if (listener != null) {
                    listener.sure(itemList.get(3));
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces the listener given to the constructor; clicks read the field at tap time.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    //其中我们设置Dialog点击相应的回调接口
    public interface OnDialogClickListener{
        /**
         * Receives the option text itself rather than its index, so two equal strings can't be
         * told apart.
         */
        void sure(String string);
    }
}
