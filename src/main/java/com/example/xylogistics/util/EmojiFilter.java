package com.example.xylogistics.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops input that contains emoji (characters outside the Basic Multilingual Plane and the
 * symbol/dingbat blocks).
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) {
                return "";
            }
        }
        return null;
    }
}
