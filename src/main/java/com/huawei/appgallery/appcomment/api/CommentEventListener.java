/*
 * Receives comment events as a key and value pair of strings.
 */
package com.huawei.appgallery.appcomment.api;

public interface CommentEventListener {
    void onEvent(String key, String value);
}
