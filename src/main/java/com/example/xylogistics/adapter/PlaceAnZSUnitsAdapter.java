/*
 * Binds a list of Units to rows that show a read-only unit name beside an editable value, and
 * reports each edit of that value with its row position to one registered callback. Each recycled
 * row owns one myWatcher. getView detaches that watcher before refilling the field, then
 * reattaches it only while the field has focus. The focus listener adds or removes the watcher as
 * focus moves, so only the field being typed in reports. A touch records the tapped row in
 * selectedEditTextPosition, and later getView calls give focus back to that row and clear it from
 * every other row.
 */
package com.example.xylogistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;

public class PlaceAnZSUnitsAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList<Units> list;


    public PlaceAnZSUnitsAdapter(Context context, ArrayList<Units> list){
        this.context = context;
        this.list = list;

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

    /**
     * -1 means no row has been tapped yet, so every bound row clears focus.
     */
    private int selectedEditTextPosition = -1;//首先记录焦点在哪
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if(convertView != null){
            holder = (CabinViewHolder) convertView.getTag();
        }else{
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.place_zs_unist_item,null);
            holder.spu_unis = convertView.findViewById(R.id.spu_unis);
            holder.spu_unis_wms = convertView.findViewById(R.id.spu_unis_wms);
            holder.watcher = new myWatcher();
            convertView.setTag(holder);
        }

        final Units bean = list.get(position);
        final myWatcher watcher = holder.watcher;
        // The watcher is detached before setText so that filling a recycled field with this row's
        // value does not fire afterTextChanged and get reported as a user edit.
        holder.spu_unis_wms.removeTextChangedListener(watcher);
        // The watcher travels with the recycled view, so its position is reset to the row now
        // shown before it can report anything.
        watcher.Selectposition(position);
        holder.spu_unis.setText(bean.getUnits());
        holder.spu_unis_wms.setText(bean.getUnits_zs_wms());
        if (holder.spu_unis_wms.hasFocus()) {
            holder.spu_unis_wms.addTextChangedListener(watcher);
        }
        holder.spu_unis_wms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    // Reads the row index that setTag stores further down on every bind; returning
                    // false lets the EditText still handle the touch itself.
                    selectedEditTextPosition = (Integer) editText.getTag();
                }
                return false;
            }
        });
        holder.spu_unis_wms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // the same watcher must be removed that was added on focus
            private final myWatcher myWatcher = watcher;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;//拿到焦点所在的输入框
                if (hasFocus){
                    editText.addTextChangedListener(myWatcher);
                }else {
                    editText.removeTextChangedListener(myWatcher);
                }
                // The position here is the one captured by the getView call that created this
                // listener; each rebind installs a new listener with the current position.
                myWatcher.Selectposition(position);
            }
        });
        // This tag is rewritten on every bind so a recycled field always carries its current row
        // for the touch listener.
        holder.spu_unis_wms.setTag(position);
        // The list rebinds recycled views, so focus is handed back to the tapped row and removed
        // from any recycled view that held it for another row.
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            holder.spu_unis_wms.requestFocus();
        } else {
            holder.spu_unis_wms.clearFocus();
        }

        return convertView;
    }

    class CabinViewHolder {
        public TextView spu_unis;
        public LastInputEditText spu_unis_wms;
        public myWatcher watcher;
    }

    class myWatcher implements TextWatcher {
        int Selectposition ;
        public void Selectposition(int position){
            Selectposition = position;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the full new text with the stored row. The listener must be registered
            // through setOnItemUpdateZSUnistListener before any field can be edited, because it is
            // called here without a check.
            mOItemUpdateZSUnistListener.onUpdateZSUnistClick(s.toString(), Selectposition);
        }

    }

    private onItemUpdateZSUnistListener mOItemUpdateZSUnistListener;

    /**
     * editext侦听接口
     */
    public interface onItemUpdateZSUnistListener {
        public void onUpdateZSUnistClick(CharSequence s, int position);
    }

    public void setOnItemUpdateZSUnistListener(onItemUpdateZSUnistListener listener) {
        this.mOItemUpdateZSUnistListener = listener;
    }
}
