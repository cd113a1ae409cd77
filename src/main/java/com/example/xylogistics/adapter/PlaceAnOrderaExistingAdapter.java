/*
 * Binds each product row of an order: the row's map supplies name, conversion text and remark, and
 * the same index of the parallel unit list feeds three nested adapters and a subtotal. Both lists
 * are read by the same position, so they must stay equal in length and order. Nothing is changed
 * here; edits, taps and deletions go out through listener fields that the host sets with the
 * setters. Each call carries the row position and, for unit events, the unit index as well. The
 * remark box reports text only while focused, and the last touched row regains focus when views
 * are rebound.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.util.UiStartUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 预下单适配器
 * **/
public class PlaceAnOrderaExistingAdapter extends BaseAdapter {

    private Context context;
    /**
     * One map per product row. getView reads the keys productName, units_change and remark and
     * calls toString on each, so all three must be present and non-null.
     */
    private ArrayList<HashMap<String,Object>> list;
    /**
     * Parallel to list: entry i holds the units of row i and is handed to all three nested
     * adapters of that row, so those adapters receive the same list reference.
     */
    private ArrayList<ArrayList<Units>> list_units;
    private onItemDeleteListener mOnItemDeleteListener;
    private onItemaddListener mOnItemaddListener;
    private onItemaddUnistListener mOItemaddUnistListener;
    private onItemReduceUnistListener mOItemReduceUnistListener;
    private onItemUpdateUnistListener mOItemUpdateUnistListener;
    private onItemUpdatemoneyUnistListener mOItemUpdatemoneyUnistListener;
    private onItemUpdateZSUnistListener mOItemUpdateZSUnistListener;
    private onItemUpdateCLUnistListener mOItemUpdateCLUnistListener;
    /**
     * These three fields are replaced on every getView call, so after a pass they point at the
     * adapters of the last row bound. The listeners below are attached right after creation, while
     * each field still refers to the current row.
     */
    private PlaceAnOrderaUnitsAdapter placeAnOrderaUnitsAdapter;
    private PlaceAnZSUnitsAdapter placeAnZSUnitsAdapter;
    private PlaceAnCLUnitsAdapter placeAnCLUnitsAdapter;
    private PlaceAnOrderaAdapter.onItemRemarkListener mOnItemRemarkListener;
    /**
     * Adapter-wide, not per row: each holds whatever the last row binding or panel tap set.
     */
    private boolean isSpuCl = false;
    private boolean isSpuZs= false;
    /**
     * Always three decimals and at least one integer digit: 13.6 formats as 13.600 and 0.5 as
     * 0.500.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    //记住输入框的位置
    private int selectedEditTextPosition = -1;
    /**
     * Passed unchanged to each row's unit adapter, which lets price fields be edited only when it
     * is 0.
     */
    private int allowEdit;

    /**
     * Keeps references to both lists rather than copies, so the host edits them in place and the
     * next getView reads the new values.
     */
    public PlaceAnOrderaExistingAdapter(Context context, ArrayList<HashMap<String, Object>> list,
                                        ArrayList<ArrayList<Units>> list_units, int allowEdit) {
        this.context = context;
        this.list = list;
        this.list_units = list_units;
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
        // The row position doubles as the id, so an item's id shifts when rows before it are
        // deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's views and one remark watcher, created once per inflated view
        // and reused when the ListView recycles it.
        final CabinViewHolder CLlHolder;
        if (convertView != null) {
            CLlHolder = (CabinViewHolder) convertView.getTag();
        } else {
            CLlHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.place_ordera_item, null);
            CLlHolder.spu_count = convertView.findViewById(R.id.spu_count);
            CLlHolder.spu_name = convertView.findViewById(R.id.spu_name);
            CLlHolder.spu_cl = convertView.findViewById(R.id.spu_cl);
            CLlHolder.spu_zs = convertView.findViewById(R.id.spu_zs);
            CLlHolder.spu_zhl = convertView.findViewById(R.id.spu_zhl);
            CLlHolder.spu_je = convertView.findViewById(R.id.spu_je);
            CLlHolder.spu_units = convertView.findViewById(R.id.spu_units);
            CLlHolder.spu_bz = convertView.findViewById(R.id.spu_bz);
            CLlHolder.spu_delete = convertView.findViewById(R.id.spu_delete);
            CLlHolder.spu_add = convertView.findViewById(R.id.spu_add);
            CLlHolder.ll_cl = convertView.findViewById(R.id.ll_cl);
            CLlHolder.ll_zs = convertView.findViewById(R.id.ll_zs);
            CLlHolder.gv_spu_cl = convertView.findViewById(R.id.gv_spu_cl);
            CLlHolder.gv_spu_zs = convertView.findViewById(R.id.gv_spu_zs);
            CLlHolder.mTextWatcher = new myWatcher();
            convertView.setTag(CLlHolder);
        }
        HashMap<String,Object> hashMap = list.get(position);
        // The displayed number is one-based: row 0 shows 1.
        CLlHolder.spu_count.setText((position+1)+"");
        CLlHolder.spu_name.setText(hashMap.get("productName").toString());
        CLlHolder.spu_zhl.setText(hashMap.get("units_change").toString());
        // Point the recycled watcher at this row before the setText below, so any text event
        // during binding is reported against the correct row.
        CLlHolder.mTextWatcher.Selectposition(position);
        CLlHolder.spu_bz.setText(hashMap.get("remark").toString());
        // Puts the cursor at the end of the remark, so a refocused box resumes typing after the
        // existing text.
        CLlHolder.spu_bz.setSelection(hashMap.get("remark").toString().length());
        //单位listview
        placeAnOrderaUnitsAdapter = new PlaceAnOrderaUnitsAdapter(context,list_units.get(position), allowEdit);
        CLlHolder.spu_units.setAdapter(placeAnOrderaUnitsAdapter);
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(CLlHolder.spu_units);
        placeAnZSUnitsAdapter = new PlaceAnZSUnitsAdapter(context,list_units.get(position));
        CLlHolder.gv_spu_zs.setAdapter(placeAnZSUnitsAdapter);
        UiStartUtil.getInstance().PlaceGridViewWidthAndHeigh(context,list_units.get(position).size(),CLlHolder.gv_spu_zs);
        placeAnCLUnitsAdapter = new PlaceAnCLUnitsAdapter(context,list_units.get(position));
        CLlHolder.gv_spu_cl.setAdapter(placeAnCLUnitsAdapter);
        UiStartUtil.getInstance().PlaceGridViewWidthAndHeigh(context,list_units.get(position).size(),CLlHolder.gv_spu_cl);
        //计算小计金额
        double je = 0.000;
        for(int i=0;i< list_units.get(position).size();i++){
            je += (Double.parseDouble(list_units.get(position).get(i).getUnits_money()) * Integer.parseInt(list_units.get(position).get(i).getUnits_wms()));
        }
        CLlHolder.spu_je.setText("￥"+df.format(je));
        // Reset both toggles to gray and hide both panels first, because a recycled view may still
        // show the expanded state of the row it held before.
        CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
        CLlHolder.spu_cl.setTextColor(Color.parseColor("#000000"));
        CLlHolder.ll_cl.setVisibility(View.GONE);
        CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
        CLlHolder.spu_zs.setTextColor(Color.parseColor("#000000"));
        CLlHolder.ll_zs.setVisibility(View.GONE);
        // 判断存不存在纸品
        for(int i=0;i< list_units.get(position).size();i++){
            if( Integer.parseInt(list_units.get(position).get(i).getUnits_cl_wms()) >0 ){
                CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
                CLlHolder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
                CLlHolder.ll_cl.setVisibility(View.VISIBLE);
                isSpuCl = true;
            }
        }
        // 判断存不存在赠品
        for(int i=0;i< list_units.get(position).size();i++){
            if( Integer.parseInt(list_units.get(position).get(i).getUnits_zs_wms()) >0 ){
                CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
                CLlHolder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
                CLlHolder.ll_zs.setVisibility(View.VISIBLE);
                isSpuZs = true;
            }
        }
        //展开收纳纸品
        CLlHolder.spu_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips colour, visibility and the flag together, so the panel's
                // visibility tells the next tap which way to go.
                if(CLlHolder.ll_cl.getVisibility() == View.VISIBLE){
                    CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
                    CLlHolder.spu_cl.setTextColor(Color.parseColor("#000000"));
                    CLlHolder.ll_cl.setVisibility(View.GONE);
                    isSpuCl = false;
                }else{
                    CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
                    CLlHolder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
                    CLlHolder.ll_cl.setVisibility(View.VISIBLE);
                    isSpuCl = true;
                }
            }
        });
        //展开收纳赠送
        CLlHolder.spu_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CLlHolder.ll_zs.getVisibility() == View.VISIBLE){
                    CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
                    CLlHolder.spu_zs.setTextColor(Color.parseColor("#000000"));
                    CLlHolder.ll_zs.setVisibility(View.GONE);
                    isSpuZs = false;
                }else{
                    CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
                    CLlHolder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
                    CLlHolder.ll_zs.setVisibility(View.VISIBLE);
                    isSpuZs = true;
                }
            }
        });

        //输入框
        CLlHolder.spu_bz.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    selectedEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });

        // The watcher is attached only while the box has focus. A setText during binding of an
        // unfocused row therefore sends no remark event, and only the focused row reports typing.
        CLlHolder.spu_bz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                myWatcher mTextWatcher = CLlHolder.mTextWatcher;
                if (hasFocus) {
                    editText.addTextChangedListener(mTextWatcher);
                } else {
                    editText.removeTextChangedListener(mTextWatcher);
                }
                mTextWatcher.Selectposition(position);
            }
        });
        // The tag must hold the current position before any touch, since the touch listener reads
        // it to find the row.
        CLlHolder.spu_bz.setTag(position);
        //重新获取焦点
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {

            CLlHolder.spu_bz.requestFocus();
        } else {
            CLlHolder.spu_bz.clearFocus();
        }

        //单位加号
        placeAnOrderaUnitsAdapter.setOnItemaddClickListener(new PlaceAnOrderaUnitsAdapter.onItemaddyListener() {
            @Override
            public void onaddyClick(View view, int position2) {
               mOItemaddUnistListener.onaddClick(view,position,position2);
            }
        });

        //单位减号
        placeAnOrderaUnitsAdapter.setOnItemReduceClickListener(new PlaceAnOrderaUnitsAdapter.onItemReduceListener() {
            @Override
            public void onReduceClick(View view, int position2) {
               mOItemReduceUnistListener.onReduceUnistClick(view,position,position2);
            }
        });

        //单位修改数量
        placeAnOrderaUnitsAdapter.setOnItemUpdateClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(CharSequence s,int pos) {
                // The text is forwarded as a String, so the host receives the new quantity text,
                // the row and the unit index.
                mOItemUpdateUnistListener.onUpdateUnistClick(s.toString(),position,pos);
            }
        });

        //单位修改金额
        placeAnOrderaUnitsAdapter.setOnItemUpdatemoneyClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdatemoneyListener() {
            @Override
            public void onUpdatemoneyClick(CharSequence s,int pos) {
                mOItemUpdatemoneyUnistListener.onUpdatemoneyUnistClick(s.toString(),position,pos);
            }
        });


        //赠送事件
        placeAnZSUnitsAdapter.setOnItemUpdateZSUnistListener(new PlaceAnZSUnitsAdapter.onItemUpdateZSUnistListener() {
            @Override
            public void onUpdateZSUnistClick(CharSequence s, int pos) {
                mOItemUpdateZSUnistListener.onUpdateZSUnistClick(s.toString(),position,pos);
            }
        });

        //纸品接收
        placeAnCLUnitsAdapter.setOnItemUpdateCLUnistListener(new PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener() {
            @Override
            public void onUpdateCLUnistClick(CharSequence s, int pos) {
                mOItemUpdateCLUnistListener.onUpdateCLUnistClick(s.toString(),position,pos);
            }
        });

        //删除商品
        CLlHolder.spu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDeleteListener.onDeleteClick(v,position);
            }
        });

        //增加商品
        CLlHolder.spu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemaddListener.onaddClick(v,position);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's view references plus its remark watcher, so the watcher stays tied to the
     * view it is attached to.
     */
    class CabinViewHolder {
        TextView spu_count;
        TextView spu_name;
        TextView spu_zhl;
        TextView spu_cl;
        TextView spu_zs;
        TextView spu_je;
        ListView spu_units;
        EditText spu_bz;
        ImageView spu_delete;
        ImageView spu_add;
        GridView gv_spu_cl;
        GridView gv_spu_zs;
        LinearLayout ll_cl;
        LinearLayout ll_zs;
        myWatcher mTextWatcher;
    }

    //备注
    class myWatcher implements TextWatcher {
        /**
         * The row the next remark change belongs to. It is updated on each binding and focus
         * change, because the same watcher moves between rows as views are recycled.
         */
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
            // Sends every completed edit of the focused remark with its row, so the remark
            // listener must be set before the user types.
            mOnItemRemarkListener.onRemarkClick(s.toString(), Selectposition);
        }
    }

    /**
     * The parameter is PlaceAnOrderaAdapter's remark listener type, not the one declared in this
     * class.
     */
    public void setOnItemRemarkClickListener(PlaceAnOrderaAdapter.onItemRemarkListener listener) {
        mOnItemRemarkListener = listener;
    }

    public interface onItemRemarkListener {
        void onRemarkClick(CharSequence s, int pos);
    }

    /**
     * Receives the row whose delete icon was tapped. Removing from list alone would leave
     * list_units out of step, so both must change together.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(View v, int i);
    }

    public void setOnItemDeleteClickListener(PlaceAnOrderaExistingAdapter.onItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public interface onItemaddListener {
        void onaddClick(View v, int i);
    }

    public void setOnItemaddClickListener(PlaceAnOrderaExistingAdapter.onItemaddListener listener) {
        mOnItemaddListener = listener;
    }

    /**
     * Here i is the product row and j the unit index inside it. The same pairing holds for the
     * reduce, quantity, price and both grid listeners below.
     */
    public interface onItemaddUnistListener {
        void onaddClick(View v, int i, int j);
    }

    public void setOnItemaddUnistListener(PlaceAnOrderaExistingAdapter.onItemaddUnistListener listener) {
        mOItemaddUnistListener = listener;
    }

    public interface onItemReduceUnistListener {
        void onReduceUnistClick(View v, int i, int j);
    }

    public void setOnItemReduceUnistListener(PlaceAnOrderaExistingAdapter.onItemReduceUnistListener listener) {
        mOItemReduceUnistListener = listener;
    }

    public interface onItemUpdateUnistListener {
        void onUpdateUnistClick(CharSequence s, int i, int j);
    }

    public void setOnItemUpdateUnistListener(PlaceAnOrderaExistingAdapter.onItemUpdateUnistListener listener) {
        mOItemUpdateUnistListener = listener;
    }

    public interface onItemUpdatemoneyUnistListener {
        void onUpdatemoneyUnistClick(CharSequence v, int i, int j);
    }

    public void setOnItemUpdatemoneyUnistListener(PlaceAnOrderaExistingAdapter.onItemUpdatemoneyUnistListener listener) {
        mOItemUpdatemoneyUnistListener = listener;
    }

    public interface onItemUpdateZSUnistListener {
        void onUpdateZSUnistClick(CharSequence s, int i, int j);
    }

    public void setOnItemUpdateZSUnistListener(PlaceAnOrderaExistingAdapter.onItemUpdateZSUnistListener listener) {
        mOItemUpdateZSUnistListener = listener;
    }

    public interface onItemUpdateCLUnistListener {
        void onUpdateCLUnistClick(CharSequence s, int i, int j);
    }

    public void setOnItemUpdateCLUnistListener(PlaceAnOrderaExistingAdapter.onItemUpdateCLUnistListener listener) {
        mOItemUpdateCLUnistListener = listener;
    }

}
