package com.example.xylogistics.net;

/**
 * Receives the outcome of a VolleyResponse request: the raw response text, or a readable error
 * message from VolleyErrorHelper.
 */
public interface DataCallBackAnylize {

    void onSuccess(String response);

    void onError(String volleyError);
}
