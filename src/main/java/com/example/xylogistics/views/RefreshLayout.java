/*
 * A SwipeRefreshLayout that keeps its pull-down refresh and adds load-more when the user drags up
 * at the bottom of its ListView child. onLayout finds the first ListView child once and registers
 * this class as its scroll listener. dispatchTouchEvent records the raw Y of the finger at the
 * press and during moves. On finger lift and on every scroll, canLoad requires the last row to be
 * visible, an upward drag of at least the touch slop and no load running; loadData then sets the
 * loading state, which adds the footer, and calls the listener. The caller ends a load with
 * setLoading(false).
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.xylogistics.R;

/**
 * 下拉刷新，列表滑到底部再上拉时加载更多（底部显示listview_footer）
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Smallest upward finger travel, in pixels, that counts as a pull for load-more.
     */
    private int mTouchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private View mListViewFooter;
    /**
     * Raw screen Y at the press and at the latest move; mYDown - mLastY is positive when the
     * finger moved up.
     */
    private int mYDown;
    private int mLastY;
    /**
     * Changed only through setLoading; while true canLoad refuses, so one pull starts one load.
     */
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once without a parent so the same view can be added as a footer and removed
        // again on each load.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs until a ListView is found and then never again; only direct children are
        // checked and the first ListView wins. With no ListView child, canLoad stays false and
        // setLoading does nothing.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    // A ListView holds a single scroll listener, so this replaces any listener set
                    // on the list before layout.
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Checked on lift because mLastY now holds the final drag position.
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // Every event still reaches the superclass, so the refresh gesture and list scrolling work
        // as before.
        return super.dispatchTouchEvent(event);
    }

    // 到底部、上拉了一段距离且不在加载中
    private boolean canLoad() {
        // The adapter must exist, no load may be running, the last adapter row must be visible and
        // the drag must reach the slop. Example: slop 16, press at 900, last move at 870 gives 30
        // >= 16, so a load starts.
        return mListView != null && mListView.getAdapter() != null && !isLoading
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1
                && (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        // Without a listener nothing happens, not even the footer.
        if (mOnLoadListener != null) {
            // The state is set before onLoad runs, so a listener that finishes at once and calls
            // setLoading(false) leaves it cleared, and scroll events during the load see
            // isLoading.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        // Before the first layout has found the list, calls are ignored and isLoading keeps its
        // old value.
        if (mListView == null) {
            return;
        }
        isLoading = loading;
        if (isLoading) {
            mListView.addFooterView(mListViewFooter);
        } else {
            mListView.removeFooterView(mListViewFooter);
            // Zeroing the drag makes mYDown - mLastY 0, so the next scroll event cannot start
            // another load from the old pull.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling also checks, so a list that reaches its end while the finger is still moving
        // up loads without waiting for the lift.
        if (canLoad()) {
            loadData();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
