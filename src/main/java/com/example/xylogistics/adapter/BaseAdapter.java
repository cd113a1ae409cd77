/*
 * Maps BaseAdapter2's convert with a position onto a shorter one without it, so subclasses that
 * bind a row from its item alone implement only convert(context, holder, item).
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import java.util.List;

/**
 * BaseAdapter2 whose rows are filled without the position.
 */
public abstract class BaseAdapter<T> extends BaseAdapter2<T> {

    public BaseAdapter(Context mContext, List<T> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, T t, int position) {
        convert(mContext, holder, t);
    }

    protected abstract void convert(Context mContext, BaseViewHolder holder, T t);
}
