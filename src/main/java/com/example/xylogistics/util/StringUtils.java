/*
 * Null-safe regex checks: digits only, or containing any listed special character.
 */
package com.example.xylogistics.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    //门店名、联系人中不允许的特殊字符
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*+=|{}':;,\\[\\]<>/?\\\\\"！￥…—【】‘’；：“”。，、？]");

    //是否为纯数字(如条码)
    public static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits, so an empty string gives false.
        return str != null && NUMERIC.matcher(str).matches();
    }

    //含特殊字符时为true
    public static boolean inputJudge(String str) {
        return str != null && SPECIAL.matcher(str).find();
    }
}
