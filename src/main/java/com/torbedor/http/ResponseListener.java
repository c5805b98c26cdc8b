package com.torbedor.http;

/**
 * Answer of an HttpHelper request: what 7 with the saved path on success, 0 with the error on
 * failure.
 */
public interface ResponseListener {

    void onResult(int what, Object obj);
}
