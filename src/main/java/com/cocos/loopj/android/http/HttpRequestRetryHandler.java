/*
 * Decides, from the IOException and the execution count, whether a failed request is retried.
 */
package com.cocos.loopj.android.http;

import java.io.IOException;

/**
 * HttpRequestRetry接口主要用于http请求的重试,重试的判断条件通过retryRequest方法
 */
public interface HttpRequestRetryHandler {
    boolean retryRequest(IOException exception, int executionCount);
}
