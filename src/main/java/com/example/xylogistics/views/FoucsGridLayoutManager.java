package com.example.xylogistics.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局：条目里的输入框获得焦点时列表自身不跟着滚动
 */
public class FoucsGridLayoutManager extends GridLayoutManager {

    public FoucsGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // true skips RecyclerView's own scroll to the focused child; the enclosing view still
        // gets the focus request.
        return true;
    }
}
