/*
 * Contract for an object that keeps a current and a cached interactive recommendation response and
 * supplies a string cache key.
 */
package com.huawei.appmarket.service.interactive.bean;

public interface InteractiveRecommListener {
    InteractiveRecommResponse getResponse();

    void setResponse(InteractiveRecommResponse response);

    void setCachedResponse(InteractiveRecommResponse response);

    InteractiveRecommResponse getCachedResponse();

    String getCacheKey();

}
