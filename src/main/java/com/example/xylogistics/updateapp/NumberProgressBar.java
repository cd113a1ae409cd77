/*
 * Draws a horizontal progress bar whose percentage label sits at the end of the filled part and
 * moves with it. setProgress stores the value and calls invalidate(), so the next onDraw repaints.
 * onMeasure makes the view as tall as the taller of the label and the bar. onDraw lays out three
 * pieces from left to right: the reached bar, the text, then the unreached bar up to the right
 * padding.
 */
package com.example.xylogistics.updateapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 下载进度条：左边已完成的进度条，中间百分比文字，右边未完成部分。
 */
public class NumberProgressBar extends View {
    /**
     * Progress is drawn as a share of this value, so setProgress takes a percentage from 0 to 100.
     */
    private static final int MAX = 100;
    private int progress = 0;
    private final int reachedColor = Color.parseColor("#1677FF");
    private final int unreachedColor = Color.parseColor("#CCCCCC");
    /**
     * The reached bar is 2dp thick and the unreached bar 1dp, so the filled part looks heavier.
     */
    private final float reachedHeight;
    private final float unreachedHeight;
    /**
     * Gap on each side of the label, between the label and each bar.
     */
    private final float textOffset;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachedHeight = dp2px(2f);
        unreachedHeight = dp2px(1f);
        textOffset = dp2px(3f);
        textPaint.setColor(reachedColor);
        // Using sp makes the label follow the user's font-size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height is descent minus ascent, because ascent is negative. resolveSize keeps this
        // height unless the parent asks for an exact size or allows less.
        int height = (int) (Math.max(textPaint.descent() - textPaint.ascent(), reachedHeight) + getPaddingTop() + getPaddingBottom());
        // getDefaultSize fills the width the parent offers for match_parent and wrap_content
        // alike.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // 文字跟着进度走，不超出右边
        float reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / MAX;
        // At 0% reachedEnd equals left, so no reached bar is drawn.
        if (reachedEnd > left) {
            barPaint.setColor(reachedColor);
            canvas.drawRect(left, centerY - reachedHeight / 2, reachedEnd, centerY + reachedHeight / 2, barPaint);
        }
        // At 0% there is no bar before the text, so the text starts flush at the left edge with no
        // gap.
        float textStart = reachedEnd + (progress > 0 ? textOffset : 0);
        // Moving the baseline by half of (descent + ascent) centres the glyphs on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% in the example above the text spans 261 to 291, so unreachedStart is 300, which
        // is not less than right, and the grey bar is skipped.
        if (unreachedStart < right) {
            barPaint.setColor(unreachedColor);
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2, right, centerY + unreachedHeight / 2, barPaint);
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
