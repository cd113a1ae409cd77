/*
 * Relays callback results to a Handler: success becomes what 3115 and error becomes what 3114,
 * each carrying the string as obj. Both callbacks skip sending when the Handler is null.
 */
package com.example.xylogistics.net;

import android.os.Handler;

/*******
 *  数据处理的Handler
 */

public class ModelInfoAnylize implements DataCallBackAnylize {
    public static final int Error = 3114;
    public static final int Success = 3115;
    private Handler mHandler;

    public ModelInfoAnylize(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onSuccess(String response) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(Success, response));
        }
    }

    @Override
    public void onError(String volleyError) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(Error, volleyError));
        }
    }
}
