/*
 * A long press snapshots the pressed cell into a bitmap; while that bitmap is set, this grid
 * consumes each touch, draws the snapshot under the finger and asks the adapter to swap the
 * dragged item with the cell beneath it. The adapter must be a DragAdapter, as every adapter call
 * casts to it. Common.isDrag is true from startDrag until release or cancel.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.xylogistics.adapter.DragAdapter;
import com.example.xylogistics.info.Common;

/**
 * 首页功能入口的网格：长按拖动排序，删除入口（配合DragAdapter）
 */
public class DragGrid extends GridView {
    /**
     * Non-null exactly while a drag runs; onTouchEvent and dispatchDraw switch on it.
     */
    private Bitmap dragBitmap;      //拖动中条目的截图
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private float offsetX;          //手指在条目内的位置
    private float offsetY;
    private float dragX;
    private float dragY;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    /**
     * 删除一个入口，移到DragAdapter的removeList
     */
    public void deleteInfo(int position) {
        ((DragAdapter) getAdapter()).deletInfo(position);
    }

    public void refresh() {
        invalidateViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The long-press callback gets no coordinates, so the down point is kept here for
            // startDrag to place the finger inside the cell.
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(View view, int position) {
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // A touch at (150, 320) on a cell whose top-left is (100, 300) gives (50, 20), keeping the
        // finger on the same spot of the snapshot.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragX = view.getLeft();
        dragY = view.getTop();
        dragPosition = position;
        Common.isDrag = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setShowDropItem(false);
        adapter.setHidePosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = ev.getX() - offsetX;
                dragY = ev.getY() - offsetY;
                // 拖到别的格子上时交换位置，被拖的格子保持隐藏
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    adapter.exchange(dragPosition, target);
                    // After the swap the dragged item sits at target, so later moves within that
                    // cell change nothing.
                    dragPosition = target;
                    adapter.setHidePosition(target);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With the bitmap cleared, the next touch goes back to normal grid handling.
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                Common.isDrag = false;
                adapter.setShowDropItem(true);
                adapter.setHidePosition(INVALID_POSITION);
                break;
        }
        // Every event of a drag is consumed so the grid neither scrolls nor clicks beneath it.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children so the snapshot floats above every cell.
            canvas.drawBitmap(dragBitmap, dragX, dragY, null);
        }
    }
}
