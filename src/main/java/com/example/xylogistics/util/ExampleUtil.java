/*
 * Checks that a string is a valid push tag or alias before it is sent.
 */
package com.example.xylogistics.util;

import java.util.regex.Pattern;

public class ExampleUtil {

    //极光推送的别名和标签只能由字母、数字、下划线、汉字及 @!#$&*+=.| 组成
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // The whole string must match, so an empty string fails.
        return TAG_ALIAS.matcher(s).matches();
    }
}
