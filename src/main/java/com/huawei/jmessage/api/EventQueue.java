/*
 * Lets JavaScript callbacks subscribe to event types, optionally with a parameter, and
 * unsubscribe.
 */
package com.huawei.jmessage.api;

import com.koushikdutta.quack.JavaScriptObject;

public interface EventQueue {
    boolean subscribe(String type, JavaScriptObject callback);

    void unsubscribe(JavaScriptObject callback);

    boolean subscribe(String type, Object param, JavaScriptObject callback);
}
