/*
 * Adapts Volley callbacks to a DataCallBackAnylize supplied by the caller, passing the raw
 * response text to onSuccess and a readable message to onError. Before forwarding a success, it
 * reads the JSON code field. It either opens the login screen for an expired session, or starts an
 * update check through UpdateAPK, which posts its own request via VolleyRequest and opens the
 * update screen when the server says so. Each call to loadingListener or errorListener builds a
 * new listener and also stores it in a static field.
 */
package com.example.xylogistics.net;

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

/**
 * Response 的封装,请求回调由调用者完成
 */
public class VolleyResponse {

    /**
     * These are static, so they hold the listeners from whichever VolleyResponse created them
     * last, shared across all instances.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    /**
     * Receives every outcome, and both listeners call it without a null check.
     */
    public DataCallBackAnylize callBackAnylize;

    public VolleyResponse(DataCallBackAnylize callBackAnylize) {
        this.callBackAnylize = callBackAnylize;
    }

    public Response.Listener<String> loadingListener() {

        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("NetWork", "onSuccess:" + response);
                try {
                    // A reply that is not JSON or has no code field throws here, is caught below,
                    // and is still passed on to onSuccess unchanged.
                    JSONObject object=new JSONObject(response);
                    String code=object.getString("code");
                    if ("2".equals(code)){//登录过期
                        // Sets the login flag and shows the server's error text, then opens
                        // LoginActivity with relogin set to "1", started from the application
                        // context.
                        SpUtils.setBooolean(BaseApplication.getApplication(),"login",true);
                        Toast.makeText(BaseApplication.getApplication().getApplicationContext(), object.getString("error"),Toast.LENGTH_SHORT).show();

                        Bundle bundle = new Bundle();
                        bundle.putString("relogin","1");
                        UiStartUtil.getInstance().startToActivity(BaseApplication.getApplication().getApplicationContext(),LoginActivity.class,bundle);
                    }else if ("3".equals(code)){//检查更新
                        UpdateAPK();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the code checks for every reply, including codes 2 and 3, so the
                // caller still receives the raw text in those cases.
                callBackAnylize.onSuccess(response);
            }
        };
        return mListener;
    }

    public Response.ErrorListener errorListener() {

        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("NetWork", "onError:" + error.toString());
                // The caller never sees the VolleyError itself, only the text that
                // VolleyErrorHelper derives from it.
                String message = VolleyErrorHelper.getMessage(error);
                callBackAnylize.onError(message);
            }
        };
        return mErrorListener;
    }

    //获取更新
    public void UpdateAPK(){
        // The request parameters come from the service helper and are built from the current
        // version name.
        Map<String,String> map = BaseApplication.gatService().android(AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));
        // Uses the VolleyInterface overload, which first cancels pending requests tagged android,
        // so several code 3 replies in a row leave only the latest check running; it also gets the
        // single 60-second attempt.
        VolleyRequest.requestPost(BaseApplication.getApplication().getApplicationContext(), ConstantsUrl.ANDROID,"android", map, new VolleyInterface(BaseApplication.getApplication().getApplicationContext(),
                VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    try {
                        JSONObject object = new JSONObject(result);
                        // The update screen opens only when code is "0" and result.type is "1";
                        // other values do nothing, and a missing field throws and is caught below.
                        if(object.getString("code").equals("0")){
                            JSONObject obj = object.getJSONObject("result");
                            if(obj.getString("type").equals("1")){
                                Bundle bundle = new Bundle();
                                bundle.putString("explain",obj.getString("explain"));
                                bundle.putString("url",obj.getString("url"));
                                // The server version is prefixed for display, so "2.1" becomes "V
                                // 2.1".
                                bundle.putString("version","V " + obj.getString("version"));
                                SpUtils.setBooolean(BaseApplication.getApplication().getApplicationContext(),"isFirstUse",true);
                                UiStartUtil.getInstance().startToActivity(BaseApplication.getApplication().getApplicationContext(), UpdateActivty.class,bundle);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed update check only shows a toast, and the reply that triggered the check
                // has already gone to onSuccess.
                Toast.makeText(BaseApplication.getApplication().getApplicationContext(),VolleyErrorHelper.getMessage(error,mContext),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
