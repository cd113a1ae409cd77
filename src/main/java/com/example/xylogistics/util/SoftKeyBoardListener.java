/*
 * Detects the keyboard from changes in the height of the window's visible area. The decor view,
 * the layout listener and the last height are static, so a new setListener call first removes the
 * previous screen's listener. Each layout pass compares the visible height with that last height.
 */
package com.example.xylogistics.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding for one screen at a time, from the change of the
 * window's visible height. removeGlobalOnLayoutListener stops it (call it in onDestroy).
 */
public class SoftKeyBoardListener {

    //可见高度变化超过此值(像素)视为键盘弹出或收起
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private static View rootView;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The last visible height taken as the baseline; 0 means not measured yet.
     */
    private static int rootViewVisibleHeight;

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        removeGlobalOnLayoutListener();
        rootView = activity.getWindow().getDecorView();
        // Resetting to 0 makes the first layout pass record the baseline instead of reporting a
        // change.
        rootViewVisibleHeight = 0;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the height and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int change = rootViewVisibleHeight - visibleHeight;
                // With a baseline of 2000px, dropping to 1200px reports keyBoardShow(800) and
                // makes 1200 the new baseline. Going back to 2000 reports keyBoardHide(800).
                // Changes of 200px or less are ignored and leave the baseline as it is.
                if (change > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardShow(change);
                    rootViewVisibleHeight = visibleHeight;
                } else if (-change > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(-change);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void removeGlobalOnLayoutListener() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Clearing the fields drops the static reference to the screen's decor view.
        rootView = null;
        layoutListener = null;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
