package com.example.xylogistics.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Amount input: digits and one decimal point only, at most pointerLength decimals (3 unless set)
 * and no value above maxValue. An edit that breaks a rule is dropped; one above maxValue is also
 * reported to the OnOutMaxValueListener with the maximum.
 */
public class EditInputFilter implements InputFilter {

    private double maxValue = Double.MAX_VALUE;
    private int pointerLength = 3;
    private OnOutMaxValueListener onOutMaxValueListener;

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setPointerLength(int pointerLength) {
        this.pointerLength = pointerLength;
    }

    public void setOnOutMaxValueListener(OnOutMaxValueListener listener) {
        this.onOutMaxValueListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*(\\.[0-9]{0," + pointerLength + "})?")) {
            return "";
        }
        if (!".".equals(result) && Double.parseDouble(result) > maxValue) {
            if (onOutMaxValueListener != null) {
                onOutMaxValueListener.outMaxValue(maxValue);
            }
            return "";
        }
        return null;
    }

    public interface OnOutMaxValueListener {
        void outMaxValue(double maxValue);
    }
}
