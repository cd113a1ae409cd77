/*
 * Generic RecyclerView adapter that inflates one layout resource for every row, wraps it in a
 * BaseViewHolder and hands each item to the subclass's convert method for binding. The data list
 * is held by reference: updateData swaps it and addAll appends to it, and both then trigger a full
 * notifyDataSetChanged. The click and long-click listeners are optional and are attached only
 * during binding, so a listener set after rows are bound reaches those rows only when they are
 * bound again.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected OnItemClickListener mItemClickListener;
    protected onLongItemClickListener mLongItemClickListener;
    /**
     * Replaced as a whole by updateData; a null list makes getItemCount report zero rows.
     */
    public List<T> mDatas;
    private int mLayoutId;
    private Context mContext;

    public BaseAdapter2(Context mContext, List<T> mDatas, int mLayoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
    }


    public void updateData(List<T> mdatas) {
        this.mDatas = mdatas;
        notifyDataSetChanged();
    }

    public void addAll(List<T> mdatas) {
        // Appends into the list object currently held, so the list the caller passed to the
        // constructor or to updateData grows as well.
        mDatas.addAll(mdatas);
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to RecyclerView to add the view.
        final View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(Context mContext, BaseViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Subclass binding runs before the listeners are attached, and both handlers report the
        // position this row had when it was bound.
        convert(mContext, holder, mDatas.get(position), position);

        if (mItemClickListener != null) {
            holder.mItemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickListener.onItemClick(view, position);
                        }
                    }
            );
        }

        if (mLongItemClickListener != null) {
            holder.itemView.setOnLongClickListener(

                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mLongItemClickListener.onLongItemClick(v, position);
                            // Returning true marks the long press as consumed, so a normal click
                            // is not also delivered for the same touch.
                            return true;
                        }
                    }
            );
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }


    public interface onLongItemClickListener {
        public void onLongItemClick(View view, int position);
    }

    public void setonLongItemClickListener(onLongItemClickListener onLongItemClickListener) {
        mLongItemClickListener = onLongItemClickListener;
    }
}
