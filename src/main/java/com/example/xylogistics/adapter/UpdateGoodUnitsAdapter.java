/*
 * Binds a list of HashMap rows to editable rows, each with a quantity field, a price field and add
 * and reduce buttons, and passes every edit or tap back to the host through four listener
 * interfaces keyed by row position. ListView reuses row views, so getView rebinds listeners, tags
 * and text on every call. It also gives focus back to the row whose field was last touched,
 * tracked separately for quantity and price in two position fields. A text watcher is attached to
 * a field only while it holds focus and is removed when focus leaves, so only changes to a focused
 * field are reported. The host must register the listeners before the user interacts, since the
 * callbacks call them directly.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateGoodUnitsAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private int allowEdit;
    private onItemUpdateListener mOnItemUpdateListener;
    private onItemUpdatemoneyListener mOnItemUpdatemoneyListener;

    private onItemReduceListener mOnItemReduceListener;
    private onItemaddyListener mOnItemaddListener;

    /**
     * Position of the row whose quantity field last got a touch-up, or -1 when none; getView uses
     * it to give that row focus again after rows are rebound.
     */
    private int selectedEditTextPosition = -1;
    /**
     * Same role as selectedEditTextPosition, for the price field.
     */
    private int moneyEditTextPosition = -1;


    public UpdateGoodUnitsAdapter(Context context, ArrayList<HashMap<String, Object>> list, int allowEdit){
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
    public View getView(final int position, View view, ViewGroup parent) {
        final CabinViewHolder viewHolder ;
        // A reused view already carries its holder in the tag; only a new view is inflated and has
        // its children looked up.
        if(view != null){
            viewHolder = (CabinViewHolder) view.getTag();
        }else{
            viewHolder = new CabinViewHolder();
            view  = LayoutInflater.from(context).inflate(R.layout.update_goodsunits_item,null);
            viewHolder.jiasl = view.findViewById(R.id.jiasl);
            viewHolder.jia = view.findViewById(R.id.jia);
            viewHolder.jian = view.findViewById(R.id.jian);
            viewHolder.units_money = view.findViewById(R.id.unitsMoney);
            viewHolder.units = view.findViewById(R.id.units);
            viewHolder.units_sum = view.findViewById(R.id.unitsSum);
            viewHolder.units_tip = view.findViewById(R.id.units_tip);
            viewHolder.money_icon = view.findViewById(R.id.money_icon);
            view.setTag(viewHolder);
        }
        // allowEdit: 0 = price editable, otherwise read-only
        if(allowEdit == 0){
            viewHolder.units_money.setFocusableInTouchMode(true);
            viewHolder.units_money.setFocusable(true);
        }else{
            viewHolder.units_money.setFocusable(false);
            viewHolder.units_money.setFocusableInTouchMode(false);
            // A transparent background and red text make the read-only price read as a label
            // rather than an input.
            viewHolder.units_money.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.units_money.setTextColor(Color.parseColor("#ff0000"));
            viewHolder.money_icon.setTextColor(Color.parseColor("#ff0000"));

        }

        // Returning false lets the EditText still handle the touch normally (focus, cursor); the
        // listener only records which row was touched, read from the tag set below.
        viewHolder.jiasl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    EditText editText = (EditText) v;
                    selectedEditTextPosition = (int)editText.getTag();
                }
                return false;
            }
        });

        viewHolder.jiasl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText)v;
                // A fresh watcher is made on each focus gain with this row's position and kept in
                // the holder, so the focus-loss branch removes exactly the instance that was
                // added.
                if(hasFocus)
                {
                    myWatcher watcher =new myWatcher();
                    watcher.Selectposition(position);
                    viewHolder.jiaslWatcher = watcher;
                    editText.addTextChangedListener(watcher);
                }
                else
                {
                    editText.removeTextChangedListener(viewHolder.jiaslWatcher);
                    viewHolder.jiaslWatcher = null;
                }

            }
        });
        // The tag is reset on every bind because a reused view may have shown another position;
        // the touch listener reads it to record the row.
        viewHolder.jiasl.setTag(position);
        // Only the remembered row requests focus; every other bound row clears it, which for a
        // field that had focus runs the focus-loss branch and detaches its watcher.
        if(selectedEditTextPosition != -1 && position==selectedEditTextPosition)
        {
            viewHolder.jiasl.requestFocus();
        }
        else
        {
            viewHolder.jiasl.clearFocus();
        }

        viewHolder.units_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    moneyEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });

        viewHolder.units_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    moneyWatcher watcher = new moneyWatcher();
                    watcher.Selectposition(position);
                    viewHolder.unitsMoneyWatcher = watcher;
                    editText.addTextChangedListener(watcher);
                } else {
                    editText.removeTextChangedListener(viewHolder.unitsMoneyWatcher);
                    viewHolder.unitsMoneyWatcher = null;
                }

            }
        });
        viewHolder.units_money.setTag(position);
        // Same restore-or-clear step as the quantity field, driven by moneyEditTextPosition.
        if (moneyEditTextPosition != -1 && position == moneyEditTextPosition) {
            viewHolder.units_money.requestFocus();
        } else {
            viewHolder.units_money.clearFocus();
        }

        // Click listeners are set again on every bind so the captured position matches the row
        // this view now shows.
        viewHolder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemaddListener.onaddyClick(view, position);

            }
        });



        viewHolder.jian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mOnItemReduceListener.onReduceClick(position);
            }
        });

        // Each row map must hold units_money, units, units_sum, productUom and units_wms; toString
        // is called on each value, so a missing key throws.
        HashMap<String,Object> map = list.get(position);
        viewHolder.units_money.setText(map.get("units_money").toString());
        viewHolder.units.setText("/"+map.get("units").toString());
        // Sum and unit are joined with no space, e.g. 24 and kg show as 24kg.
        viewHolder.units_sum.setText(map.get("units_sum").toString()+map.get("productUom").toString());
        viewHolder.units_tip.setText("/"+map.get("units").toString());
        // Sets the quantity text from units_wms through the char-array overload over the whole
        // string, e.g. "12" with start 0 and length 2.
        viewHolder.jiasl.setText(map.get("units_wms").toString().toCharArray(),0,map.get("units_wms").toString().length());


        return view;
    }


    /**
     * Each setter replaces the single listener of its kind; the matching callback calls it
     * directly, so it must be set before the user taps or types.
     */
    public void setOnItemaddClickListener(onItemaddyListener mOnItemaddListener) {
        this.mOnItemaddListener = mOnItemaddListener;
    }
    public void setOnItemReduceClickListener(onItemReduceListener mOnItemReduceListener) {
        this.mOnItemReduceListener = mOnItemReduceListener;
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    public void setOnItemUpdatemoneyClickListener(onItemUpdatemoneyListener mOnItemUpdatemoneyListener) {
        this.mOnItemUpdatemoneyListener = mOnItemUpdatemoneyListener;
    }

    /**
     * Holds a row's child views plus the watcher now attached to each edit field, or null while
     * that field is not focused.
     */
    class CabinViewHolder{
        LastInputEditText jiasl;
        ImageView jia,jian;
        LastInputEditText units_money;
        TextView units,units_sum,units_tip,money_icon;
        myWatcher jiaslWatcher;
        moneyWatcher unitsMoneyWatcher;
    }
    /**
     * Reports the whole quantity text after each change, with the row position stored when focus
     * was gained.
     */
    class myWatcher implements TextWatcher
    {
        int Selectposition;
        public void Selectposition(int position)
        {
            Selectposition=position;
        }
        @Override
        public void afterTextChanged(Editable s) {
            mOnItemUpdateListener.onUpdateClick(s.toString(),Selectposition);

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * Reports the whole price text after each change, with the row position stored at focus time,
     * to the price listener.
     */
    class moneyWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int position) {
            Selectposition = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            mOnItemUpdatemoneyListener.onUpdatemoneyClick(s.toString(), Selectposition);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }


    }




    /**
     * Callback contracts; each gets the row position from getView or from a watcher.
     */
    public interface onItemReduceListener
    {
        public void onReduceClick(int position);
    }
    public interface onItemaddyListener
    {
        public void onaddyClick(View v,int position);
    }

    public interface onItemUpdateListener
    {
        public void onUpdateClick(CharSequence c,int position);
    }

    public interface onItemUpdatemoneyListener {
        public void onUpdatemoneyClick(CharSequence c, int position);
    }
}
