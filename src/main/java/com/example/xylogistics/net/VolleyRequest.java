/*
 * Builds Volley string requests for the app's server calls and adds them to the shared queue from
 * BaseApplication. Each public method makes an anonymous StringRequest whose getHeaders sends the
 * stored token and userKey, the app version name, and fixed sysType and appType values. The POST
 * variants also supply the caller's params map. Callbacks come from the passed VolleyInterface or
 * VolleyResponse, so results reach the caller asynchronously through Volley's delivery. Three of
 * the four methods first cancel queued requests with the same tag, and every method overwrites the
 * static mStringRequest with the request it just built.
 */
package com.example.xylogistics.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET 或 POST 请求封装
 */

public class VolleyRequest {

    /**
     * Holds whichever request was built last by any of the methods; each call replaces it, so it
     * does not track requests still in flight.
     */
    public static StringRequest mStringRequest;
    public static Context mContext;


    /**
     * Get请求
     *
     * @param url    请求地址
     * @param tag    请求标记
     */
    public static void requestGet(final Context context, String url, String tag, final VolleyInterface vif) {
        // Cancelling by tag first means an earlier request with the same tag that is still pending
        // will not deliver its result, so only the newest request for that tag reaches the
        // listeners.
        BaseApplication.getHttpQueue().cancelAll(tag);
        Log.i("NetWork ", "url:" + url);
        mStringRequest = new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener()) {
            //设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map is built on each getHeaders call, which Volley makes when it sends the
                // request, so a token saved after enqueueing is still picked up; a missing token
                // or userKey is sent as an empty string.
                Map<String, String> headers = new LinkedHashMap();
                // Unlike the POST variants, the stored token and userKey are read through the
                // caller's context rather than the application context.
                headers.put("token", SpUtils.getString(context, "token", ""));
                headers.put("userKey", SpUtils.getString(context, "userKey", ""));
                headers.put("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));//版本号
                headers.put("sysType", "1");
                headers.put("appType", "2");
                return headers;
            }
        };
        // No retry policy is set here, so Volley's default timeout and retry count apply, unlike
        // requestPost.
        mStringRequest.setTag(tag);
        BaseApplication.getHttpQueue().add(mStringRequest);

    }


    /**
     * Post请求
     *
     * @param url    url
     * @param params 请求参数
     * @param tag    请求的tag
     * @param vif    接口
     */
    public static void requestPost(final Context context, final String url, String tag, final Map<String, String> params, final VolleyInterface vif) {
        mStringRequest = null;
        BaseApplication.getHttpQueue().cancelAll(tag);
        Log.i("NetWork", "url:" + url);
        mStringRequest = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it encodes the body, so this log shows the form
                // fields as JSON each time the body is built; the map itself is still sent
                // form-encoded.
                Log.i("NetWork", " json params:" + BaseApplication.mGson.toJson(params));
                return params;
            }

            //设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new LinkedHashMap();
                headers.put("token", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "token", ""));
                headers.put("userKey", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "userKey", ""));
                headers.put("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));//版本号
                headers.put("sysType", "1");
                headers.put("appType", "2");
                return headers;
            }
        };
        // A 60000 ms timeout with 0 retries and a multiplier of 1.0 gives exactly one attempt,
        // which fails after 60 seconds without a response, so the POST is never resent
        // automatically.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        mStringRequest.setTag(tag);
        BaseApplication.getHttpQueue().add(mStringRequest);


    }


    /**
     * 特殊的Post请求，以参数 data 的内容作为请求体
     *
     * @param url    url
     * @param params 请求参数
     * @param tag    请求的tag
     * @param vif    接口
     */
    public static void requestSpecPost(final Context context, final String url, String tag, final Map<String, String> params, final VolleyInterface vif) {
        BaseApplication.getHttpQueue().cancelAll(tag);
        Log.i("NetWork", "url:" + url);
        // No retry policy is set on this request, so Volley's defaults apply, unlike the two
        // requestPost overloads.
        mStringRequest = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("NetWork", "params:" + params);
                return params;
            }

            //设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new LinkedHashMap();
                headers.put("token", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "token", ""));
                headers.put("userKey", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "userKey", ""));
                headers.put("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));//版本号
                headers.put("sysType", "1");
                headers.put("appType", "2");
                return headers;
            }

            // Overriding getBody stops Volley from form-encoding params: only the value under the
            // key data is sent, as UTF-8 bytes, and other keys are ignored. For example, data =
            // "abc" gives a 3-byte body.
            @Override
            public byte[] getBody() throws AuthFailureError {
                // 发送参数 data 的内容作为请求体
                Map<String, String> params2 = getParams();
                // With a null or empty map, the request goes out with no body.
                if (params2 != null && params2.size() > 0) {
                    try {
                        return params2.get("data").getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        mStringRequest.setTag(tag);
        BaseApplication.getHttpQueue().add(mStringRequest);


    }


    /**
     * Post请求
     *
     * @param url    url
     * @param params 请求参数
     * @param tag    请求的tag
     * @param vr    接口
     */
    public static void requestPost(final Context context, final String url, String tag, final Map<String, String> params, final VolleyResponse vr) {
        // Unlike the VolleyInterface overload, this one does not cancel requests with the same
        // tag, so repeated calls can all run and each one delivers to its own VolleyResponse.
        mStringRequest = null;
        Log.i("NetWork", "url:" + url);
        // The listeners come from vr, which checks the reply's code field before handing the raw
        // text to its DataCallBackAnylize.
        mStringRequest = new StringRequest(Request.Method.POST, url, vr.loadingListener(), vr.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("NetWork", " json params:" + BaseApplication.mGson.toJson(params));
                return params;
            }

            //设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new LinkedHashMap();
                headers.put("token", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "token", ""));
                headers.put("userKey", SpUtils.getString(BaseApplication.getApplication().getApplicationContext(), "userKey", ""));
                headers.put("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));//版本号
                headers.put("sysType", "1");
                headers.put("appType", "2");
                return headers;
            }
        };
        // The policy is the same as in the other requestPost: one attempt with a 60-second
        // timeout.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        mStringRequest.setTag(tag);
        BaseApplication.getHttpQueue().add(mStringRequest);


    }


}
