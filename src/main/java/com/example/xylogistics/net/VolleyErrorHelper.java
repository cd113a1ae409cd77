/*
 * Maps a failed request to a Chinese message. A String passes through unchanged. A VolleyError is
 * sorted by its subclass and, for server and auth failures, by the HTTP status. Anything else gets
 * the generic network message.
 */
package com.example.xylogistics.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a Volley error into a message the user can read. A String passed in is a message already
 * (the Model*Anylize handlers forward the text VolleyResponse made) and comes back unchanged.
 */
public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof String) {
            return (String) error;
        }
        if (error instanceof VolleyError) {
            return getMessage((VolleyError) error);
        }
        return "网络异常，请稍后重试";
    }

    /**
     * Checks run in order and the first matching type wins; an error of no listed type, such as a
     * plain VolleyError, falls through to the generic message at the end.
     */
    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NetworkError) {
            return "网络连接失败，请检查网络设置";
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            NetworkResponse response = error.networkResponse;
            if (response == null) {
                return "服务器异常，请稍后重试";
            }
            // Example: a 500 response gives 服务器异常(500)，请稍后重试, while 401 and 403 share the access
            // message with their own code in brackets.
            switch (response.statusCode) {
                case 401:
                case 403:
                    return "没有访问权限(" + response.statusCode + ")";
                case 404:
                    return "请求的地址不存在(404)";
                default:
                    return "服务器异常(" + response.statusCode + ")，请稍后重试";
            }
        }
        if (error instanceof ParseError) {
            return "数据解析失败";
        }
        return "网络异常，请稍后重试";
    }
}
