/*
 * Singleton API, exposed under the alias mq, that forwards every call to the MessageQueue owned by
 * the EventSourceManagerImpl singleton.
 */
package com.huawei.jmessage.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.jmessage.api.EventQueue;
import com.koushikdutta.quack.JavaScriptObject;

@ApiDefine(alias = "mq", uri = EventQueue.class)
@Singleton
public class EventQueueImpl implements EventQueue {
    /**
     * Fetched once at construction, so the manager is resolved when this object is created; all
     * queue state lives in that shared MessageQueue.
     */
    private MessageQueue mMessageQueue = EventSourceManagerImpl.getInstance().getMessageQueue();

    @Override
    public boolean subscribe(String type, JavaScriptObject callback) {
        return mMessageQueue.subscribe(type, callback);
    }

    @Override
    public void unsubscribe(JavaScriptObject callback) {
        mMessageQueue.unsubscribe(callback);
    }

    @Override
    public boolean subscribe(String type, Object param, JavaScriptObject callback) {
        return mMessageQueue.subscribe(type, param, callback);
    }
}
