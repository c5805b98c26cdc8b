package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the jsbridge library (not served here): the answer to one call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
