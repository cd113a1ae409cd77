/*
 * Decides per gesture whether it is a drag or a click: once the finger moves beyond the touch slop
 * from the down point, the view follows it inside the parent, bounded by margin and limitTop, and
 * on release may glide to the nearer side edge. setX and setY change only the translation, so the
 * layout position stays where the parent placed it.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.example.xylogistics.R;

/**
 * 可拖动的悬浮按钮，松手后吸附到左右边缘；没有拖动时按普通点击处理
 */
public class DragFloatingActionButton extends ImageView {

    private boolean enableDrag;     //能否拖动
    private boolean enableAttach;   //松手后是否吸附到边缘
    private int limitTop;           //距父布局顶部的最小距离
    private int margin;             //距父布局边缘的距离

    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private boolean isDrag;
    private int touchSlop;

    public DragFloatingActionButton(Context context) {
        this(context, null);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragFloatingActionButton);
        enableAttach = a.getBoolean(R.styleable.DragFloatingActionButton_drag_enable_attach, true);
        enableDrag = a.getBoolean(R.styleable.DragFloatingActionButton_drag_enable_drag, true);
        limitTop = a.getDimensionPixelSize(R.styleable.DragFloatingActionButton_drag_limit_top, 0);
        margin = a.getDimensionPixelSize(R.styleable.DragFloatingActionButton_drag_margin, 0);
        a.recycle();
        // Moves shorter than this many pixels still count as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * true：添加按钮（加号图标）；false：查看详情的按钮（清单图标）
     */
    public void setIsAddBtn(boolean isAddBtn) {
        setImageResource(isAddBtn ? R.drawable.icon_add : R.drawable.icon_product_list);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDrag || !(getParent() instanceof View)) {
            return super.onTouchEvent(event);
        }
        View parent = (View) getParent();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downRawX = lastRawX = rawX;
                downRawY = lastRawY = rawY;
                // Stops a scrolling parent from taking over the gesture once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so small moves add up: with an 8 px slop, a move
                // of (6, 6) is about 8.5 px and starts the drag.
                if (!isDrag && Math.hypot(rawX - downRawX, rawY - downRawY) < touchSlop) {
                    break;
                }
                if (!isDrag) {
                    // 开始拖动，取消按下状态，松手时不再算点击
                    cancelLongPress();
                    setPressed(false);
                    isDrag = true;
                }
                // Raw screen coordinates do not shift as the view moves, unlike getX, so the delta
                // is the finger's true movement.
                float x = getX() + rawX - lastRawX;
                float y = getY() + rawY - lastRawY;
                // x stays within margin and parentWidth - width - margin: parent 1080, width 150,
                // margin 20 allow 20 to 910.
                x = Math.max(margin, Math.min(x, parent.getWidth() - getWidth() - margin));
                // The top bound is the larger of margin and limitTop.
                y = Math.max(Math.max(margin, limitTop), Math.min(y, parent.getHeight() - getHeight() - margin));
                setX(x);
                setY(y);
                // The lastRaw values stay at the down point until the first applied move, so that
                // step also covers the distance moved inside the slop.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrag) {
                    if (enableAttach) {
                        // 吸附到离得近的一边
                        float toX = getX() + getWidth() / 2f >= parent.getWidth() / 2f
                                ? parent.getWidth() - getWidth() - margin : margin;
                        animate().x(toX).setDuration(300).start();
                    }
                    // Consumes the release without super, so no click fires after a drag.
                    return true;
                }
                break;
        }
        // A drag swallows the events; otherwise the normal press and click handling runs.
        return isDrag || super.onTouchEvent(event);
    }
}
