/*
 * Draws the letters A to Z plus "#" down the right edge, one equal row each, and turns touches
 * into a letter index reported through ISideBarSelectCallBack. Two indices drive the drawing.
 * position marks the letter under the finger, or one set from outside, with a large grey bubble
 * and a small blue dot. selectPosition keeps only the blue dot on the letter where the last touch
 * was lifted, and each change ends in invalidate so onDraw repaints from both.
 */
package com.example.xylogistics.views.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 侧边栏
 */
public class SideBar extends AppCompatTextView {

    /**
     * onTouchEvent calls this without a null check, so it must be set before the view gets
     * touches.
     */
    private ISideBarSelectCallBack callBack;

    /** A-Z */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /** 当前触摸选中的位置 */
    private int position = -1;
    /** 默认文字颜色 */
    private int defaultTextColor = Color.parseColor("#999999");
    /** 选中文字颜色 */
    private int selectedTextColor = Color.parseColor("#FFFFFF");
    /** 画笔 */
    private Paint paint;
    private Paint circlePaint;
    private Paint bigTextPaint;
    private Paint bigCirclePaint;

    /**
     * Letter where the last touch ended; it keeps its small dot after the bubble for position is
     * cleared, -1 for none.
     */
    private int selectPosition = -1;
    private boolean isListViewSelect = false;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The bubble text size is fixed here at twice the view's text size at construction, so later
     * text size changes do not enlarge it.
     */
    private void init() {
        //创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#007AFF"));
        circlePaint.setAntiAlias(true);
        bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(Color.WHITE);
        bigTextPaint.setTextSize(getTextSize() * 2);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        bigTextPaint.setAntiAlias(true);
        bigCirclePaint = new Paint();
        bigCirclePaint.setColor(Color.parseColor("#CCCCCC"));
        bigCirclePaint.setAntiAlias(true);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSelectPosition(int position) {
        this.position = position;
        invalidate();
    }

    /**
     * 通过列表项选中(或离开)的字母，去更改SideBar当前选中的字母，从而改变相应的颜色显示：选中的字母高亮显示
     *
     * @param selectedLetter ：列表项选中(或离开)的字母
     */
    public void setSelectedLetter(String selectedLetter) {
        //标记为列表选中
        isListViewSelect = true;
        // When nothing matches, i ends equal to letters.length; equals is case sensitive, so "a"
        // does not match "A".
        int i = 0;
        for (i = 0; i < letters.length; i++) {
            if (selectedLetter.equals(letters[i])) {
                break;
            }
        }
        //未找到对应字母时不改变选中状态
        if (i >= letters.length) {
            return;
        }
        setSelectPosition(i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // 控件高度再除以字符集合的长度平分得到数据列表中每个字符的高度
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            if (i == position) {
                paint.setColor(selectedTextColor);
            } else {
                //设置画笔颜色
                paint.setColor(defaultTextColor);
            }
            // This is applied after the position check, so the lifted letter keeps the selected
            // colour even when position points elsewhere.
            if (i == selectPosition) {
                paint.setColor(selectedTextColor);
            }

            //设置画笔大小
            paint.setTextSize(getTextSize());

            float x = (width - getMeasureTextWidth()) - dp(10);
            float y = singleHeight * (i + 1);
            if (i == position) {
                // The first and last letters have their bubble moved one row down or up, so the 21
                // dp circle is not cut off at the top or bottom edge.
                if (position == 0) {
                    // 用一个大圆点
                    canvas.drawCircle(getPaddingLeft() + dp(31), y + singleHeight, dp(21), bigCirclePaint);
                    canvas.drawText(letters[position], getPaddingLeft() + dp(31), y + singleHeight + dp(10), bigTextPaint);//粗体颜色大小
                } else if (position == letters.length - 1) {
                    // 用一个大圆点
                    canvas.drawCircle(getPaddingLeft() + dp(31), y - singleHeight, dp(21), bigCirclePaint);
                    canvas.drawText(letters[position], getPaddingLeft() + dp(31), y - singleHeight + dp(10), bigTextPaint);
                } else {
                    // 用一个大圆点
                    canvas.drawCircle(getPaddingLeft() + dp(31), y, dp(21), bigCirclePaint);
                    canvas.drawText(letters[position], getPaddingLeft() + dp(31), y + dp(10), bigTextPaint);
                }
                canvas.drawCircle(x + dp(4), y - dp(4), dp(8), circlePaint);
            }
            if (i == selectPosition) {
                // 标记的小圆球
                canvas.drawCircle(x + dp(4), y - dp(4), dp(8), circlePaint);
            }
            float xPos = width - paint.measureText(letters[i]) / 2 - dp(10);
            canvas.drawText(letters[i], xPos, y, paint);
        }
    }

    public float getMeasureTextWidth() {
        return paint.measureText("B") / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float eventY = event.getY();
        int height = getHeight();


        // Uses the same integer row height as onDraw: in a 550 px view a touch at y = 65 gives 65
        // / 20 = 3, the letter "D". A touch above the view gives a negative index, which the range
        // check skips.
        int idx = (int) (eventY / (height / letters.length));
        position = idx;
        // Touches in the leftover strip below the last full row clamp to "#".
        if (idx >= letters.length) {
            position = letters.length - 1;
        }
        if (position >= 0 && position < letters.length) {
            //点击回调 A-Z
            callBack.onSelectStr(position, letters[position]);
            //要求 A 点击---显示   抬起---消失
            if (action != MotionEvent.ACTION_UP) {
                selectPosition = -1;
                isListViewSelect = false;
                invalidate();
            } else {
                selectPosition = position;
                position = -1;
                //重新绘制
                invalidate();
            }
        }
        return true;

    }

    /*单位转化*/
    private int dp(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
