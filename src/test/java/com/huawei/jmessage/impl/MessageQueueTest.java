/*
 * Checks MessageQueue, which delivers published messages by topic to JavaScript callbacks from a
 * QuackContext. It asks its ObservableSource whether a topic may be subscribed, and tells the
 * source to unsubscribe a topic when its subscriber goes away. The queue helper's source accepts
 * or refuses every topic and records each unsubscribed topic in dropped. The counter helper
 * defines a JavaScript function that increments a global calls variable.
 */
package com.huawei.jmessage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageQueueTest {
    /**
     * Topics the source was told to unsubscribe, in order. JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> dropped = new ArrayList<>();

    private MessageQueue queue(final boolean accept) {
        return new MessageQueue(new MessageQueue.ObservableSource() {
            @Override
            public boolean subscribe(String topic, Object param, MessageQueue messageQueue) {
                return accept;
            }

            @Override
            public void unsubscribe(String topic) {
                dropped.add(topic);
            }
        });
    }

    private static JavaScriptObject counter(QuackContext context) {
        // calls is a global of the context, so calls(context) can read it back after the callback
        // has run.
        context.evaluate("var calls = 0;");
        return (JavaScriptObject) context.evaluate("(function (message) { calls++; })");
    }

    private static int calls(QuackContext context) {
        return ((Number) context.evaluate("calls")).intValue();
    }

    @Test
    public void publishReachesSubscribersUntilTheyUnsubscribe() {
        QuackContext context = QuackContext.create(1);
        JavaScriptObject callback = counter(context);
        MessageQueue queue = queue(true);
        assertTrue(queue.subscribe("installed", callback));
        queue.publish("installed", "com.a");
        // A message on a topic with no subscriber is not delivered, so the count stays at 1.
        queue.publish("removed", "com.a");
        assertEquals(1, calls(context));

        // Unsubscribing the callback makes the queue unsubscribe installed at the source, and
        // later publishes skip the callback.
        queue.unsubscribe(callback);
        assertEquals("[installed]", dropped.toString());
        queue.publish("installed", "com.b");
        assertEquals(1, calls(context));
    }

    @Test
    public void refusedSubscriptionsAndClosedContextsGetNoMessages() {
        QuackContext context = QuackContext.create(2);
        JavaScriptObject callback = counter(context);
        // This source refuses every topic, so subscribe returns false.
        assertFalse(queue(false).subscribe("installed", callback));

        MessageQueue queue = queue(true);
        queue.subscribe("installed", callback);
        // Once the context is closed, the next publish drops the subscriber and unsubscribes its
        // topic at the source instead of calling the callback.
        context.close();
        queue.publish("installed", "com.a");
        assertEquals("[installed]", dropped.toString());
        // A callback from a closed context cannot subscribe again, even though this source accepts
        // topics.
        assertFalse(queue.subscribe("installed", callback));
    }
}
