/*
 * Shows one row per HashMap of unit data: price, unit name, unit size and an editable quantity.
 * Plus and minus presses and typed text are not applied here. They are passed by row position to
 * three listeners set by the host, which changes the maps and redraws. A watcher for each row
 * reports text only while its field has focus. The position of the last touched field is kept, so
 * that field can take focus again when rows are rebound.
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
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 就是添加个数弹框的自定义的 listView
 */
public class GoodUnitsAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private ArrayList<HashMap<String, Object>> list;
    /**
     * -1 means no field has been touched yet, so every bound field drops focus.
     */
    private int selectedEditTextPosition = -1;


    public GoodUnitsAdapter(Context context, ArrayList<HashMap<String, Object>> paramList) {
        this.context = context;
        this.list = paramList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            // A recycled row already carries its holder, including its own watcher, in the view
            // tag.
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goodsunits_item, null);
            // 得到各个控件的对象
            holder.jiasl = (LastInputEditText) convertView.findViewById(R.id.jiasl);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.jian = (ImageView) convertView.findViewById(R.id.jian);
            holder.units_money = (TextView) convertView.findViewById(R.id.unitsMoney);
            holder.units = (TextView) convertView.findViewById(R.id.units);
            holder.units_sum = (TextView) convertView.findViewById(R.id.unitsSum);
            holder.units_tip = (TextView) convertView.findViewById(R.id.units_tip);


            convertView.setTag(holder);//绑定ViewHolder对象

        }
        // 设置监听
        holder.jiasl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 当触摸 EditText 时，记录其位置
                    EditText editText = (EditText) v;
                    // The tag is the row position set at bind time. Returning false lets the
                    // EditText still handle the touch and take focus.
                    selectedEditTextPosition = (Integer) editText.getTag();
                }
                return false;
            }
        });

        final myWatcher rowWatcher = holder.watcher;
        // The holder's watcher is reused across binds, so its position is updated to the row now
        // shown.
        rowWatcher.Selectposition(position);
        holder.jiasl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                myWatcher youWatcher = rowWatcher;

                if (hasFocus) {
                    // The watcher is attached only while the field has focus. This keeps text set
                    // on other rows, such as the setText at the end of this method, from being
                    // reported as input.
                    et.addTextChangedListener(youWatcher);
                } else {
                    et.removeTextChangedListener(youWatcher);
                }

                youWatcher.Selectposition(position);
            }
        });
        holder.jiasl.setTag(position);
        // 恢复 EditText 的焦点状态
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            // 恢复之前保存的焦点状态
            holder.jiasl.requestFocus();
        } else {
            holder.jiasl.clearFocus();
        }


        // 使用自定义的点击事件接口回调
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are called without a null check, so the host must set them before
                // rows can be pressed.
                mOnItemaddListener.onaddyClick(v, position);
            }
        });

        // 使用自定义的点击事件接口回调
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemReduceListener.onReduceClick(position);
            }
        });

        // Each map must hold units_money, units, units_sum, productUom and units_wms. A missing
        // key throws NullPointerException on toString.
        HashMap<String, Object> map = list.get(position);
        holder.units_money.setText("￥" + map.get("units_money").toString());
        holder.units.setText("/" + map.get("units").toString());
        holder.units_sum.setText(map.get("units_sum").toString() + map.get("productUom").toString());
        holder.units_tip.setText("/" + map.get("units").toString());
        // units_wms fills the quantity field from its first to its last character.
        holder.jiasl.setText(map.get("units_wms").toString().toCharArray(), 0, map.get("units_wms").toString().length());
        return convertView;
    }


    // 自定义接口，用于回调按钮点击事件
    public interface onItemaddyListener {
        void onaddyClick(View v, int position);
    }

    private onItemaddyListener mOnItemaddListener;

    // 设置点击事件的回调
    public void setOnItemaddClickListener(onItemaddyListener listener) {
        this.mOnItemaddListener = listener;
    }

    // 自定义接口，用于回调按钮点击事件
    public interface onItemReduceListener {
        void onReduceClick(int position);
    }

    private onItemReduceListener mOnItemReduceListener;

    // 设置点击事件的回调
    public void setOnItemReduceClickListener(onItemReduceListener listener) {
        this.mOnItemReduceListener = listener;
    }


    class myWatcher implements TextWatcher {
        private int action;

        public void Selectposition(int position) {
            action = position;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the whole current text with the position last given to Selectposition.
            mOnItemUpdateListener.onUpdateClick(s.toString(), action);
        }
    }


    // 自定义接口，用于回调输入内容的变化
    public interface onItemUpdateListener {
        void onUpdateClick(CharSequence s, int position);
    }

    private onItemUpdateListener mOnItemUpdateListener;

    // 设置输入变化的回调
    public void setOnItemUpdateClickListener(onItemUpdateListener listener) {
        this.mOnItemUpdateListener = listener;
    }


    // 这个类是用作保存 获取加载过的view组件
    class CabinViewHolder {
        LastInputEditText jiasl;
        ImageView jia;
        ImageView jian;
        TextView units_money;//单价
        TextView units;//单位名称
        TextView units_sum;//单位数量
        TextView units_tip;//加输入框前面的tip
        /**
         * Created with the holder, so each row view has its own single watcher.
         */
        myWatcher watcher = new myWatcher();
    }
}
