/*
 * Checks EventSourceProxy, which wraps one EventSource and keeps the events added to it. When the
 * source fires data, the proxy runs the data through onFilter for each distinct event and
 * publishes what passes on its MessageQueue. Nothing is published until setMessageQueue has been
 * called.
 */
package com.huawei.jmessage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSourceProxyTest {
    /**
     * A data item carrying a package name for the filter to compare.
     */
    static class Pkg implements EventSource.Data {
        final String name;

        Pkg(String name) {
            this.name = name;
        }
    }

    static class Source extends EventSource<EventSource.Data> {
        @Override
        public String getType() {
            return "pkg";
        }

        @Override
        public EventSource.Data onFilter(Event event, EventSource.Data data) {
            // An event without a name parameter accepts every package. Otherwise only an equal
            // name passes, and returning null drops the data.
            String wanted = event.getParam().optString("name", "");
            return wanted.isEmpty() || wanted.equals(((Pkg) data).name) ? data : null;
        }

        @Override
        public void onInitialize(Context context) {
        }

        @Override
        public void onRelease() {
        }

        /**
         * Lets the test fire data from outside the source.
         */
        void send(String name) {
            fire(new Pkg(name));
        }
    }

    @Test
    public void firedDataGoesOncePerDistinctSubscriptionThatItsFilterPasses() {
        Source source = new Source();
        EventSourceProxy proxy = new EventSourceProxy(source);
        List<String> published = new ArrayList<>();
        // An anonymous MessageQueue with no source that records each publish as topic:name instead
        // of delivering it.
        MessageQueue queue = new MessageQueue(null) {
            @Override
            public void publish(String topic, Object eventArg) {
                published.add(topic + ":" + ((Pkg) eventArg).name);
            }
        };
        // Added before any queue is set, so the com.a fired next reaches no one.
        proxy.add(new EventImpl("pkg", "{\"name\":\"com.a\"}"));
        source.send("com.a");
        assertTrue(published.isEmpty());

        proxy.setMessageQueue(queue);
        // This event equals the one added before and counts once. So com.a is published twice,
        // once for this filter and once for the empty one, not three times. com.b passes only the
        // empty filter.
        proxy.add(new EventImpl("pkg", "{\"name\":\"com.a\"}"));
        proxy.add(new EventImpl("pkg", "{}"));
        source.send("com.a");
        source.send("com.b");
        assertEquals("[pkg:com.a, pkg:com.a, pkg:com.b]", published.toString());

        // Removing the type "pkg" drops all of its events, leaving the proxy empty.
        proxy.remove("pkg");
        assertTrue(proxy.isEmpty());
    }
}
