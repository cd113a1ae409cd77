/*
 * setFullString shows the plain text and flags a check; the next layout posts it, and if the text
 * runs past collapsedLines, applyState builds the folded text. toggle flips expanded and rebuilds,
 * so the shown text is derived from fullString and expanded.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.xylogistics.R;

/**
 * 可展开/收起的文字：超过collapsedLines行时只显示前几行并在末尾加“展开”，展开后末尾加“收起”。
 * suffixTrigger为true时只有点后缀才切换，否则点整段文字切换。
 */
public class CollapsibleTextView extends AppCompatTextView {

    private int collapsedLines;
    private String collapsedText;   //收起状态下的后缀
    private String expandedText;    //展开状态下的后缀
    private int suffixColor;
    private boolean suffixTrigger;

    private String fullString = "";
    private boolean expanded = false;
    private boolean collapsible = false;    //全文超过collapsedLines行
    /**
     * Set by setFullString and cleared by the next onLayout, so the line count is checked once per
     * new text, not on every layout.
     */
    private boolean needLayout = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
        collapsedLines = a.getInt(R.styleable.CollapsibleTextView_collapsedLines, 3);
        collapsedText = a.getString(R.styleable.CollapsibleTextView_collapsedText);
        expandedText = a.getString(R.styleable.CollapsibleTextView_expandedText);
        suffixColor = a.getColor(R.styleable.CollapsibleTextView_suffixColor, Color.parseColor("#1677FF"));
        suffixTrigger = a.getBoolean(R.styleable.CollapsibleTextView_suffixTrigger, false);
        a.recycle();
        // Unset string attributes come back null; applyState measures and appends the suffix, so
        // each gets a default here.
        if (collapsedText == null) {
            collapsedText = "展开";
        }
        if (expandedText == null) {
            expandedText = "收起";
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With suffixTrigger set, a tap on the body does nothing and only the suffix span
                // toggles.
                if (!suffixTrigger) {
                    toggle();
                }
            }
        });
    }

    /**
     * 设置全文，重新按收起状态显示
     */
    public void setFullString(String str) {
        fullString = str == null ? "" : str;
        // collapsible is cleared until the new text is checked, so a tap in between is ignored.
        expanded = false;
        collapsible = false;
        needLayout = true;
        setText(fullString);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needLayout) {
            needLayout = false;
            // Runs after this pass, since the text is measured against the laid-out width.
            post(new Runnable() {
                @Override
                public void run() {
                    // Without a layout yet, the text stays plain and uncollapsible until the next
                    // setFullString.
                    collapsible = getLayout() != null && getLayout().getLineCount() > collapsedLines;
                    if (collapsible) {
                        applyState();
                    }
                }
            });
        }
    }

    private void toggle() {
        if (!collapsible) {
            return;
        }
        expanded = !expanded;
        applyState();
    }

    private void applyState() {
        Layout layout = getLayout();
        String suffix = expanded ? expandedText : collapsedText;
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(fullString).append(" ");
        } else {
            // Cut the last shown line so "…" and the suffix fit after it. The first lines are
            // the same in the full and the expanded text, so the current layout serves.
            int lineStart = layout.getLineStart(collapsedLines - 1);
            // Visible end leaves out trailing whitespace on that line; min keeps the cut inside
            // fullString.
            int end = Math.min(layout.getLineVisibleEnd(collapsedLines - 1), fullString.length());
            String lastLine = fullString.substring(lineStart, end);
            // Room left on the line after the ellipsis and suffix: a 600 px layout with "…" +
            // suffix measuring 80 px leaves 520 px.
            float room = layout.getWidth() - getPaint().measureText("…" + suffix);
            // breakText counts the leading characters that fit in room; room below zero is
            // clamped, so none of the line is kept.
            int count = getPaint().breakText(lastLine, true, Math.max(room, 0), null);
            text.append(fullString, 0, lineStart).append(lastLine, 0, count).append("…");
        }
        int start = text.length();
        text.append(suffix);
        text.setSpan(new ForegroundColorSpan(suffixColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (suffixTrigger) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    toggle();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Skipping super drops the default link colour and underline, so the suffix
                    // keeps suffixColor from the colour span.
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpan only gets clicks when the TextView has a movement method like this
            // one.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // setText here leaves needLayout false, so switching states does not run the line-count
        // check again.
        setText(text);
    }
}
