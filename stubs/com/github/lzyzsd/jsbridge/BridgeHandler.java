package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the jsbridge library (not served here): a Java handler the page calls by name.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
