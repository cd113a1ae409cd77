/*
 * Draws year, month and day as three integer columns in one View, keeping each column's value,
 * bounds and drag offset in parallel arrays indexed 0 to 2. A vertical drag moves one column's
 * offset; each half item of travel steps the value and pulls the offset back, and release snaps it
 * to 0. On release, a changed year or month makes updateDay recompute the day bound before the
 * listener runs, and the listener runs only when the touched column ended on a new value.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.example.xylogistics.R;

import java.util.Calendar;

/**
 * 年、月、日三列的滚轮日期选择控件，每列选中项后显示分割文字（如“年”“月”“日”）
 */
public class PickerView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Per-column bounds; max[2] is rewritten by updateDay to the length of the chosen month.
     */
    private int[] min = {1900, 1, 1};
    private int[] max = {2100, 12, 31};
    private int[] value = new int[3];   //年、月、日
    private float[] offset = new float[3];  //各列拖动中的偏移
    private String[] names = {"", "", ""};

    private float normalSize;
    private float selectedSize;
    private int normalColor;
    private int selectedColor;
    private float separateSize;
    private int separateColor;
    private int dividerColor;
    private float dividerWidth;
    private float lineSpacing;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Column under the active touch, or -1 when none; touchValue holds its value at touch down.
     */
    private int touchColumn = -1;
    private int touchValue;
    private float lastY;
    private OnPickerViewListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview);
        normalSize = selectedSize = a.getDimension(R.styleable.pickerview_wheelview_textSize, defSize);
        normalColor = a.getColor(R.styleable.pickerview_wheelview_textColorOut, 0xFFA8A8A8);
        selectedColor = separateColor = a.getColor(R.styleable.pickerview_wheelview_textColorCenter, 0xFF2A2A2A);
        dividerColor = a.getColor(R.styleable.pickerview_wheelview_dividerColor, 0xFFD5D5D5);
        dividerWidth = a.getDimension(R.styleable.pickerview_wheelview_dividerWidth, 2);
        lineSpacing = a.getFloat(R.styleable.pickerview_wheelview_lineSpacingMultiplier, 1.6f);
        a.recycle();
        separateSize = normalSize;
        paint.setTextAlign(Paint.Align.CENTER);

        Calendar calendar = Calendar.getInstance();
        value[0] = calendar.get(Calendar.YEAR);
        value[1] = calendar.get(Calendar.MONTH) + 1;
        value[2] = calendar.get(Calendar.DAY_OF_MONTH);
        // Sets the day bound for the starting month so max[2] is right before the first draw.
        updateDay("" + value[0], "" + value[1]);
    }

    /**
     * 各列的分割文字。这里只有年、月、日三列，时、分、秒、星期的文字不显示。
     */
    public void setNameFormat(String yearName, String monthName, String dayName, String hourName,
                              String minuteName, String secondName, String weekName) {
        names[0] = yearName == null ? "" : yearName;
        names[1] = monthName == null ? "" : monthName;
        names[2] = dayName == null ? "" : dayName;
        invalidate();
    }

    /**
     * 字体大小（px）：未选中项、选中项
     */
    public void setFontSize(int normalSize, int selectedSize) {
        this.normalSize = normalSize;
        this.selectedSize = selectedSize;
        requestLayout();
        invalidate();
    }

    public void setFontColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * 分割文字的大小（sp）和颜色
     */
    public void setSeparateTvStyle(int textSize, int textColor) {
        // This size is converted from sp, while setFontSize takes pixels.
        separateSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        separateColor = textColor;
        invalidate();
    }

    public void setYear(int year) {
        // Stored as given, without checking min and max or recomputing the day bound; updateDay
        // does the latter.
        value[0] = year;
        invalidate();
    }

    public void setMonth(int month) {
        value[1] = month;
        invalidate();
    }

    public void setDay(int day) {
        value[2] = day;
        invalidate();
    }

    public int getYear() {
        return value[0];
    }

    public int getMonth() {
        return value[1];
    }

    public int getDay() {
        return value[2];
    }

    /**
     * 按年、月更新“日”一列的天数，超出的日期改为当月最后一天
     */
    public void updateDay(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 keeps the set from rolling into the next month; the 1-based month is shifted to
        // Calendar's 0-based form, and non-numeric strings throw NumberFormatException.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        max[2] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day past the new month's end is pulled back, e.g. 31 becomes 30 for a 30-day month.
        if (value[2] > max[2]) {
            value[2] = max[2];
        }
        invalidate();
    }

    public void setOnPickerViewChangeListener(OnPickerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows, each the larger text size times the spacing: 48 px text with the default 1.6
        // gives 5 * 48 * 1.6 = 384 px.
        int height = (int) (VISIBLE_ITEMS * Math.max(normalSize, selectedSize) * lineSpacing);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float columnWidth = getWidth() / 3f;
        float centerY = getHeight() / 2f;

        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        for (int column = 0; column < 3; column++) {
            float centerX = columnWidth * column + columnWidth / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            // k runs from -3 to 3, one row beyond each visible edge, so items scrolling in are
            // already drawn.
            for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
                int v = value[column] + k;
                // Values outside the bounds leave blank rows, e.g. nothing above month 1.
                if (v < min[column] || v > max[column]) {
                    continue;
                }
                float y = centerY + k * itemHeight + offset[column];
                // The selected style goes to whichever row lies within half an item of the centre,
                // so it moves with a drag.
                boolean selected = Math.abs(y - centerY) < itemHeight / 2;
                paint.setTextSize(selected ? selectedSize : normalSize);
                paint.setColor(selected ? selectedColor : normalColor);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Subtracting half of ascent plus descent centres the glyphs vertically on y,
                // since ascent is negative.
                canvas.drawText(String.valueOf(v), centerX, y - (fm.ascent + fm.descent) / 2, paint);
            }
            // 分割文字紧跟在选中项右边
            if (names[column].length() > 0) {
                paint.setTextSize(selectedSize);
                // The label starts just right of the selected value's text, measured at selected
                // size, plus a quarter of the label size; it uses value, not offset, so it stays
                // still during a drag.
                float x = centerX + paint.measureText(String.valueOf(value[column])) / 2 + separateSize / 4;
                paint.setTextSize(separateSize);
                paint.setColor(separateColor);
                paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(names[column], x, centerY - (fm.ascent + fm.descent) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Column from x in thirds, clamped to 0..2 so edge touches still hit one.
                touchColumn = Math.max(0, Math.min(2, (int) (event.getX() / (getWidth() / 3f))));
                touchValue = value[touchColumn];
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchColumn < 0) {
                    break;
                }
                int c = touchColumn;
                // Adds the finger's vertical travel since the last event to the column's offset.
                offset[c] += event.getY() - lastY;
                lastY = event.getY();
                // 下拉显示前一项，上推显示后一项
                while (offset[c] > itemHeight / 2 && value[c] > min[c]) {
                    // With 60 px items and an offset of 70, the value drops by one and the offset
                    // becomes 10.
                    value[c]--;
                    offset[c] -= itemHeight;
                }
                while (offset[c] < -itemHeight / 2 && value[c] < max[c]) {
                    value[c]++;
                    offset[c] += itemHeight;
                }
                // At a bound, pull beyond it is cancelled, so the column cannot show values past
                // min or max.
                if ((value[c] <= min[c] && offset[c] > 0) || (value[c] >= max[c] && offset[c] < 0)) {
                    offset[c] = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchColumn < 0) {
                    break;
                }
                offset[touchColumn] = 0;
                if (value[touchColumn] != touchValue) {
                    // Only a year or month change can alter the month length, so only then is the
                    // day bound rebuilt.
                    if (touchColumn < 2) {
                        updateDay("" + value[0], "" + value[1]);
                    }
                    if (listener != null) {
                        listener.onChange(this);
                    }
                }
                touchColumn = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called on release when the touched column ended on a value different from the one at touch
     * down.
     */
    public interface OnPickerViewListener {
        void onChange(PickerView pickerView);
    }
}
