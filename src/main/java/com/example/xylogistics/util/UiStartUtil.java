/*
 * Starts activities and sizes lists and grids to their content so they can sit inside a scrolling
 * parent. List height is the sum of the child views the adapter builds, plus dividers; grid size
 * comes from a fixed cell width and the measured height of the first cell.
 */
package com.example.xylogistics.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

/**
 * Starts screens and sizes lists that sit inside a ScrollView.
 */
public class UiStartUtil {

    //赠品/陈列单位格子宽度(dp)
    private static final int GRID_ITEM_WIDTH = 80;
    /**
     * Covers the common CJK ideograph block; find() in isContainChinese succeeds on a single such
     * character.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static UiStartUtil instance;

    public static UiStartUtil getInstance() {
        if (instance == null) {
            instance = new UiStartUtil();
        }
        return instance;
    }

    /**
     * Opens cls with the extras of bundle (may be null). A Context that is no Activity, such as
     * the Application, starts it in a new task.
     */
    public void startToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    //ListView嵌套在ScrollView中时按全部子项设置高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        setListViewHeight(listView, adapter.getCount());
    }

    //按前count个子项设置高度
    public void setListViewHeightBasedOnChildren(ListView listView, int count) {
        if (listView.getAdapter() == null) {
            return;
        }
        // Capped at the adapter size so getView is not asked for a position past the end: count 5
        // with 3 items measures 3.
        setListViewHeight(listView, Math.min(count, listView.getAdapter().getCount()));
    }

    private static void setListViewHeight(ListView listView, int count) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Passing null as convertView makes the adapter build a new view for every position
            // instead of reusing one.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider between each pair of items: 3 items of 100 px with 2 px dividers give 300 +
        // 2 * 2 = 304; count 0 gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }

    //横向单行排列size个格子：宽度为格子数乘格子宽，高度为一个格子的高
    public static void PlaceGridViewWidthAndHeigh(Context context, int size, GridView gridView) {
        int itemWidth = DataTools.dip2px(context, GRID_ITEM_WIDTH);
        int itemHeight = 0;
        ListAdapter adapter = gridView.getAdapter();
        // With no adapter or no items the grid height stays 0.
        if (adapter != null && adapter.getCount() > 0) {
            View item = adapter.getView(0, null, gridView);
            // Measured at exactly the cell width, so text that wraps inside the cell raises its
            // height; this one height is used for the whole row.
            item.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = itemWidth * size;
        params.height = itemHeight;
        gridView.setLayoutParams(params);
        // Fixed column width, no stretching and one column per cell keep all size cells on a
        // single row.
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }
}
