/*
 * Base callback for Volley string requests: subclasses supply onSuccess and onError, and
 * loadingListener and errorListener wrap them in Volley listeners that log each outcome first.
 * Before a successful response reaches onSuccess, its JSON code field is checked. Code 2 sets the
 * login flag and opens LoginActivity with relogin, and code 3 starts a version check through
 * UpdateAPK. The listeners live in static fields, so whichever was assigned last is shared by
 * every instance.
 */
package com.example.xylogistics.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.UpdateActivty;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONObject;

/*******
 *  Volley接口回调处理
 */

public abstract class VolleyInterface {


    /**
     * Holds the application context rather than the caller's, so an instance does not keep an
     * Activity reachable. It stays null when the no-argument constructor is used.
     */
    public Context mContext;
    /**
     * Static: each constructor or loadingListener call replaces the listener seen by every
     * instance, including the one built in UpdateAPK.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    /**
     * context must be non-null, since getApplicationContext is called on it. Both listeners
     * overwrite the shared static fields.
     */
    public VolleyInterface(Context context, Response.Listener<String> mListener, Response.ErrorListener mErrorListener) {
        this.mContext = context.getApplicationContext();
        VolleyInterface.mListener = mListener;
        VolleyInterface.mErrorListener = mErrorListener;
    }

    public VolleyInterface() {
    }

    public Response.Listener<String> loadingListener() {
        mListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("NetWork", "onSuccess:" + response);
                try {

                    String statusCode;

                    // Text that is not JSON, or that has no code key, throws here. The catch only
                    // prints the trace, so onSuccess below still runs.
                    JSONObject jb = new JSONObject(response);
                    statusCode = jb.getString("code");
                    // Code 2 sets the login flag to true and starts LoginActivity with relogin set
                    // to 1. Code 3 triggers UpdateAPK; any other code skips both.
                    if ("2".equals(statusCode)) {
                        SpUtils.setBooolean(BaseApplication.getApplication(), "login", true);
                        Bundle bundle = new Bundle();
                        bundle.putString("relogin", "1");
                        UiStartUtil.getInstance().startToActivity(BaseApplication.getApplication().getApplicationContext(), LoginActivity.class, bundle);
                    } else if ("3".equals(statusCode)) {
                        UpdateAPK();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every response, including codes 2 and 3 and unparsable text, so
                // subclasses must handle those cases themselves.
                onSuccess(response);
            }
        };
        return mListener;
    }

    /**
     * Replaces the static error listener with a new one that logs the error and passes it to this
     * instance's onError.
     */
    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("NetWork", "onError:" + error.toString());
                onError(error);
            }
        };
        return mErrorListener;
    }

    /**
     * Requests version info for the installed version name at ConstantsUrl.ANDROID. Passing the
     * static listeners to the inner instance's constructor writes them back into the same static
     * fields.
     */
    public void UpdateAPK() {
        Map<String, String> get = BaseApplication.gatService().android(AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));
        VolleyRequest.requestPost(BaseApplication.getApplication().getApplicationContext(), ConstantsUrl.ANDROID, "android", get, new VolleyInterface(BaseApplication.getApplication().getApplicationContext(), mListener, mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject job = new JSONObject(result);
                        // Only code 0 with result type 1 opens UpdateActivty, after isFirstUse is
                        // set true. For example, a version of 2.1 is passed as "V 2.1" along with
                        // explain and url; any other type does nothing.
                        if (job.getString("code").equals("0")) {
                            JSONObject jobj = job.getJSONObject("result");
                            String text = jobj.getString("type");// 1 强制更新
                            if (text.equals("1")) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("explain", jobj.getString("explain"));
                                mBundle.putString("url", jobj.getString("url"));
                                mBundle.putString("version", "V " + jobj.getString("version"));
                                SpUtils.setBooolean(BaseApplication.getApplication().getApplicationContext(), "isFirstUse", true);
                                UiStartUtil.getInstance().startToActivity(BaseApplication.getApplication().getApplicationContext(), UpdateActivty.class, mBundle);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Shows VolleyErrorHelper's message for the failed version request as a short
                // toast, using this inner instance's application context.
                Toast.makeText(BaseApplication.getApplication().getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract void onSuccess(String result);

    public abstract void onError(VolleyError error);


}
