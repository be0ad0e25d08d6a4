package com.huawei.gamebox;

/**
 * Receives the result of a token request: the token text and whether the request succeeded.
 */
public interface TokenCallback {
    void onResult(String result, boolean success);
}
