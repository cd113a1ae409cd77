package com.example.xylogistics.adapter;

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

/**
 * Rows of units, each with an editable field. Text typed in the focused field is reported with
 * that row's position.
 */
public class PlaceAnCLUnitsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<Units> list;

    public PlaceAnCLUnitsAdapter(Context context,
                                 ArrayList<Units> list) {
        this.context = context;
        this.list = list;
    }

    public interface onItemUpdateCLUnistListener {
        public void onUpdateCLUnistClick(CharSequence s, int position);
    }

    private PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener mOItemUpdateCLUnistListener;

    public void setOnItemUpdateCLUnistListener(PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener mOItemUpdateCLUnistListener) {
        this.mOItemUpdateCLUnistListener = mOItemUpdateCLUnistListener;
    }

    /**
     * Get the total number of items in the PlaceAnCLUnitsAdapter
     *
     * @return The total number of items in this PlaceAnCLUnitsAdapter
     */
    @Override
    public int getCount() {
        // list must not be null.
        return list.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param index     The position of the item within the adapter's data set of the item whose view we want.
     * @param itemView  The old view to reuse, if possible.
     * @param viewGroup The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int index, View itemView, ViewGroup viewGroup) {
        final CabinViewHolder holder;
        if (itemView != null) {
            holder = (CabinViewHolder) itemView.getTag();
        } else {
            holder = new CabinViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.place_zs_unist_item, null);
            holder.spu_unis = (TextView) itemView.findViewById(R.id.spu_unis);
            holder.spu_unis_wms = (LastInputEditText) itemView
                    .findViewById(R.id.spu_unis_wms);
            itemView.setTag(holder);
        }

        final Units bean = list.get(index);
        holder.spu_unis.setText(bean.getUnits());
        if (holder.watcher != null) {
            holder.spu_unis_wms.removeTextChangedListener(holder.watcher);
        }
        holder.spu_unis_wms.setText(bean.getUnits_cl_wms());
        if (holder.watcher != null) {
            holder.watcher.Selectposition(index);
            if (holder.spu_unis_wms.hasFocus()) {
                holder.spu_unis_wms.addTextChangedListener(holder.watcher);
            }
        }
        // Records which row's field was tapped, read from the tag set below. Returning false lets
        // the EditText still handle the touch and take focus.
        holder.spu_unis_wms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText nowEdit = (EditText) v;
                    selectedEditTextPosition = (int)nowEdit.getTag();
                }
                return false;
            }
        });
        // The watcher is attached only while the field has focus and removed when it loses it, so
        // only the focused row reports typing. Its position is refreshed on every focus change.
        holder.spu_unis_wms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText nowEdit = (EditText)v;
                //同一个监听器才能被移除
                if (holder.watcher == null) {
                    holder.watcher = new myWatcher();
                }
                myWatcher mMyWatcher = holder.watcher;
                if (hasFocus) {
                    nowEdit.addTextChangedListener(mMyWatcher);
                } else {
                    nowEdit.removeTextChangedListener(mMyWatcher);
                }
                mMyWatcher.Selectposition(index);
            }
        });
        holder.spu_unis_wms.setTag(index);
        // When the list is redrawn, only the last tapped row takes focus back; -1 means no row has
        // been tapped yet.
        if (selectedEditTextPosition != -1 && index== selectedEditTextPosition) {
            holder.spu_unis_wms.requestFocus();
        } else {
            holder.spu_unis_wms.clearFocus();
        }
        return itemView;
    }

    private int selectedEditTextPosition = -1;

    /**
     * 文本框监听事件
     */
    class myWatcher implements TextWatcher {
        /**
         * This is the row position the watcher reports. It is reassigned on focus changes, not
         * when text changes.
         */
        int Selectposition;

        public void Selectposition(int position) {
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
            // The listener is called without a null check, so it must be set before the user can
            // type. Each change sends the full text, not just the edited part.
            mOItemUpdateCLUnistListener.onUpdateCLUnistClick(s.toString(),Selectposition);
        }
    }
    class CabinViewHolder {
        TextView spu_unis;
        LastInputEditText spu_unis_wms;
        myWatcher watcher;
    }
}
