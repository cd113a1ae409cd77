/*
 * Shows one product's units as rows, each with a unit name, an editable price, an editable
 * quantity and plus and minus icons. Nothing is written back to the Units. Quantity and price
 * edits and the plus and minus taps are reported by unit index through listeners the owner sets.
 * Each reused view carries its own quantity and price watchers, attached only while their field
 * has focus. Two positions remember which field was last touched, so it regains focus after the
 * list is rebound.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;

/**
 * 创建预下单-单位适配器
 */

public class PlaceAnOrderaUnitsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the owning row, which passes the same list to its grid adapters. It is only read
     * here.
     */
    private ArrayList<Units> list;
    private onItemaddyListener mOnItemaddListener;
    private onItemReduceListener mOnItemReduceListener;
    private onItemUpdateListener mOnItemUpdateListener;
    private onItemUpdatemoneyListener mOnItemUpdatemoneyListener;
    //记住输入框的位置
    private int selectedEditTextPosition = -1;
    /**
     * Kept apart from the quantity position so each field type restores its own focus. Both start
     * at -1, meaning none, and the outer adapter creates a new instance on every row binding,
     * which resets them.
     */
    private int moneyEditTextPosition = -1;
    /**
     * A value of 0 makes the price field editable; any other value makes it unfocusable.
     */
    private int allowEdit;

    public PlaceAnOrderaUnitsAdapter(Context context, ArrayList<Units> list, int allowEdit) {
        this.context = context;
        this.list = list;
        this.allowEdit = allowEdit;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CabinViewHolder CLlHolder;
        if (convertView != null) {
            CLlHolder = (CabinViewHolder) convertView.getTag();
            // On reuse, both watchers are retargeted to the new row before any text is set below.
            CLlHolder.updatePosition(position);
        } else {
            CLlHolder = new CabinViewHolder();
            CLlHolder.mTextWatcher = new myWatcher();
            CLlHolder.mMoneyWatcher = new moneyWatcher();
            convertView = LayoutInflater.from(context).inflate(R.layout.place_unist_item, null);
            CLlHolder.spu_unis = convertView.findViewById(R.id.spu_unis);
            CLlHolder.spu_unis_sum = convertView.findViewById(R.id.spu_unis_sum);
            CLlHolder.spu_unis_count = convertView.findViewById(R.id.spu_unis_count);
            CLlHolder.place_jia = convertView.findViewById(R.id.place_jia);
            CLlHolder.place_jian = convertView.findViewById(R.id.place_jian);
            convertView.setTag(CLlHolder);
        }
        //判断能否编辑金额
        if (allowEdit == 0){
            CLlHolder.spu_unis_sum.setFocusableInTouchMode(true);
            CLlHolder.spu_unis_sum.setFocusable(true);
        }else {
            CLlHolder.spu_unis_sum.setFocusableInTouchMode(false);
            CLlHolder.spu_unis_sum.setFocusable(false);
        }
        Units units = list.get(position);
        CLlHolder.spu_unis.setText(units.getUnits());
        // Price and quantity are shown as stored strings. The watchers are detached unless the
        // field is focused, so these setText calls report no edits.
        CLlHolder.spu_unis_sum.setText(units.getUnits_money());
        CLlHolder.spu_unis_count.setText(units.getUnits_wms());

        //输入框
        CLlHolder.spu_unis_count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    // Stores the touched row from the tag. Returning false lets the field still
                    // receive the touch and take focus.
                    selectedEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });
        CLlHolder.spu_unis_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                myWatcher mTextWatcher = CLlHolder.mTextWatcher;
                if (hasFocus) {
                    editText.addTextChangedListener(mTextWatcher);
                } else {
                    editText.removeTextChangedListener(mTextWatcher);
                }
                // The position captured here is this binding's row, so focus gained after a rebind
                // reports against the current row.
                mTextWatcher.Selectposition(position);
            }
        });
        CLlHolder.spu_unis_count.setTag(position);
        //重新获取焦点
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {

            CLlHolder.spu_unis_count.requestFocus();
        } else {
            CLlHolder.spu_unis_count.clearFocus();
        }

        CLlHolder.spu_unis_sum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    moneyEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });
        CLlHolder.spu_unis_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                moneyWatcher mTextWatcher = CLlHolder.mMoneyWatcher;
                if (hasFocus) {
                    editText.addTextChangedListener(mTextWatcher);
                } else {
                    editText.removeTextChangedListener(mTextWatcher);
                }
                mTextWatcher.Selectposition(position);
            }
        });
        CLlHolder.spu_unis_sum.setTag(position);
        //重新获取焦点
        if (moneyEditTextPosition != -1 && position == moneyEditTextPosition) {

            CLlHolder.spu_unis_sum.requestFocus();
        } else {
            CLlHolder.spu_unis_sum.clearFocus();
        }

        //加号
        CLlHolder.place_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus and minus icons only report the unit index. The quantity shown changes
                // only when the owner updates the Units and rebinds.
                mOnItemaddListener.onaddyClick(v, position);
            }
        });

        //减号
        CLlHolder.place_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemReduceListener.onReduceClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * One holder per inflated view; its two watchers follow the view from row to row.
     */
    class CabinViewHolder {
        myWatcher mTextWatcher;
        moneyWatcher mMoneyWatcher;

        TextView spu_unis;
        LastInputEditText spu_unis_sum;
        LastInputEditText spu_unis_count;
        ImageView place_jia;
        ImageView place_jian;

        public void updatePosition(int position) {
            // the watchers are created with the holder; checked in case they are absent
            if (mTextWatcher != null) {
                mTextWatcher.Selectposition(position);
            }
            if (mMoneyWatcher != null) {
                mMoneyWatcher.Selectposition(position);
            }
        }
    }

    class myWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int position) {
            Selectposition = position;
        }

        //编辑框内容发生改变
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //输入框的内容改变之前调用
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        //内容改变之后调用
        @Override
        public void afterTextChanged(Editable s) {
            // Reports every quantity change with the unit index; the outer adapter adds the
            // product row before passing it on.
            mOnItemUpdateListener.onUpdateClick(s.toString(), Selectposition);
        }

    }

    class moneyWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int position) {
            Selectposition = position;
        }

        //编辑框内容发生改变
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //输入框的内容改变之前调用
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        //内容改变之后调用
        @Override
        public void afterTextChanged(Editable s) {
            // Reports the price text the same way, through the separate price listener.
            mOnItemUpdatemoneyListener.onUpdatemoneyClick(s.toString(), Selectposition);
        }

    }

    public void setOnItemaddClickListener(onItemaddyListener listener) {
        mOnItemaddListener = listener;
    }

    public interface onItemaddyListener {
        void onaddyClick(View v, int i);
    }

    public void setOnItemReduceClickListener(onItemReduceListener listener) {
        mOnItemReduceListener = listener;
    }

    public interface onItemReduceListener {
        void onReduceClick(View v, int i);
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener listener) {
        mOnItemUpdateListener = listener;
    }

    public interface onItemUpdateListener {
        void onUpdateClick(CharSequence s, int i);
    }

    public void setOnItemUpdatemoneyClickListener(onItemUpdatemoneyListener listener) {
        mOnItemUpdatemoneyListener = listener;
    }

    public interface onItemUpdatemoneyListener {
        void onUpdatemoneyClick(CharSequence v, int i);
    }

}
