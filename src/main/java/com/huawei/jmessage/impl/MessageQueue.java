/*
 * Routes published payloads to JavaScript callbacks grouped by topic. A subscribe first asks the
 * ObservableSource to accept the topic and parameter, and only then stores the callback wrapped as
 * a Function and stamps the JavaScript object with that Function's hash code and topic so
 * unsubscribe can find it again. Publishing wraps the payload in a Message, calls each live
 * callback and prunes those whose JavaScript context has closed. When a topic's list empties
 * through either path, the source is told to unsubscribe that topic.
 */
package com.huawei.jmessage.impl;

import com.huawei.jslite.JSContext;
import com.koushikdutta.quack.JavaScriptObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageQueue {
    /**
     * A callback is usable only while its Quack context is open; a closed context gets it pruned
     * on the next publish.
     */
    private static boolean isJsObjectValid(JavaScriptObject javaScriptObject) {
        return javaScriptObject != null && !javaScriptObject.quackContext.isClose();
    }

    private static final String FUNCID = "__funcid__";
    private static final String TOPIC = "__topic__";

    /**
     * Topic to callbacks in subscription order; an emptied list is left in the map.
     */
    private Map<String, List<Function>> mTopicSubscriber = new HashMap<>();
    private ObservableSource mObservableSource;

    public MessageQueue(ObservableSource observableSource) {
        mObservableSource = observableSource;
    }

    private void removeFromObservableSource(String topic) {
        if (mObservableSource != null) {
            mObservableSource.unsubscribe(topic);
        }
    }

    public void publish(String topic, Object eventArg) {
        List<Function> list = mTopicSubscriber.get(topic);
        if (list == null) {
            return;
        }
        Message event = new Message();
        event.topic = topic;
        event.payload = eventArg;
        // Iterates over a copy so stale callbacks can be removed from the live list inside the
        // loop.
        for (Iterator<Function> iterator = new ArrayList<>(list).iterator(); iterator.hasNext(); ) {
            Function function = iterator.next();
            if (!function.isValid()) {
                list.remove(function);
                continue;
            }
            function.call(event);
        }
        // A topic whose callbacks all turned out stale releases its source here, even when nothing
        // was delivered.
        if (list.size() == 0) {
            removeFromObservableSource(topic);
        }
    }

    public boolean subscribe(String topic, JavaScriptObject javaScriptObject) {
        return subscribe(topic, null, javaScriptObject);
    }

    public void unsubscribe(JavaScriptObject javaScriptObject) {
        if (javaScriptObject == null) {
            return;
        }
        // These are the properties written by subscribe; an object never subscribed, or carrying
        // values of other types, is ignored.
        Object funcId = javaScriptObject.get(FUNCID);
        Object topic = javaScriptObject.get(TOPIC);
        if (!(funcId instanceof Integer) || !(topic instanceof String)) {
            return;
        }
        List<Function> list = mTopicSubscriber.get(topic);
        if (list == null) {
            return;
        }
        for (Function function : list) {
            // Matches the identity hash code stored at subscribe time and removes only the first
            // match; breaking right after the remove keeps the for-each loop from advancing over
            // the changed list.
            if (function.hashCode() == (int) funcId) {
                list.remove(function);
                break;
            }
        }

        if (list.size() == 0) {
            removeFromObservableSource((String) topic);
        }
    }

    public boolean subscribe(
            String topic, Object param, JavaScriptObject javaScriptObject) {
        // The callback is checked first and the source is asked next, so an invalid callback or
        // unknown type returns false and leaves no callback stored.
        if (!isJsObjectValid(javaScriptObject) || mObservableSource == null
                || !mObservableSource.subscribe(topic, param, this)) {
            return false;
        }
        List<Function> list = mTopicSubscriber.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            mTopicSubscriber.put(topic, list);
        }
        Function function = new Function(javaScriptObject);
        list.add(function);
        // Because the ids live on the JavaScript object, subscribing one object twice overwrites
        // them, and unsubscribe can then reach only the latest Function.
        javaScriptObject.set(FUNCID, function.hashCode());
        javaScriptObject.set(TOPIC, topic);
        return true;
    }

    public interface ObservableSource {
        boolean subscribe(String topic, Object param, MessageQueue messageQueue);

        void unsubscribe(String topic);
    }

    static class Message {
        public String topic;
        public Object payload;
    }

    private static class Function {
        private final JavaScriptObject mCodeBlock;
        private Map<String, Object> mProperties;

        private boolean isValid() {
            return isJsObjectValid(mCodeBlock);
        }

        void call(Object message) {
            // Before each call the globals captured at subscription are copied onto the context's
            // global object so the callback sees them.
            if (mProperties != null) {
                for (Map.Entry<String, Object> entry : mProperties.entrySet()) {
                    mCodeBlock.quackContext.getGlobalObject().set(entry.getKey(), entry.getValue());
                }
            }
            mCodeBlock.call(message);
        }

        private Function(JavaScriptObject javaScriptObject) {
            mCodeBlock = javaScriptObject;
            // Globals are captured once here; if the context has no JSContext, nothing is restored
            // on call.
            JSContext jsContext = JSContext.fromContext(javaScriptObject.quackContext);
            if (jsContext != null) {
                mProperties = jsContext.getGlobals();
            }
        }
    }
}
