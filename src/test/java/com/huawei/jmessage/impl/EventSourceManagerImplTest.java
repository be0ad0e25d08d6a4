/*
 * Checks that EventSourceManagerImpl builds one instance of a registered EventSource class when
 * its type is first subscribed. Later subscriptions share that instance, and unsubscribing the
 * type releases it. The nested Source counts its onRelease calls in a static field.
 */
package com.huawei.jmessage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSourceManagerImplTest {
    /**
     * The manager receives only this class and makes the instance itself; onFilter passes every
     * piece of data through unchanged.
     */
    public static class Source extends EventSource<EventSource.Data> {
        /**
         * Static, so the count outlives the instance the manager drops; it starts at 0.
         */
        static int released;

        @Override
        public String getType() {
            return "t";
        }

        @Override
        public EventSource.Data onFilter(Event event, EventSource.Data data) {
            return data;
        }

        @Override
        public void onInitialize(Context context) {
        }

        @Override
        public void onRelease() {
            released++;
        }
    }

    @Test
    public void aRegisteredSourceIsSharedUntilItsLastTopicIsDropped() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        EventSourceManagerImpl manager = new EventSourceManagerImpl();
        manager.register("t", Source.class);
        // No source class is registered for "none", so this subscription is refused with false.
        assertFalse(manager.subscribe("none", "p", null));
        assertTrue(manager.subscribe("t", "p", null));
        EventSource<?> source = manager.findEventSource("t");
        // A second subscription to "t" with a different parameter reuses the same source instance.
        assertTrue(manager.subscribe("t", 1, null));
        assertSame(source, manager.findEventSource("t"));

        // Unsubscribing a topic that nobody subscribed releases nothing.
        manager.unsubscribe("other");
        assertEquals(0, Source.released);
        // Dropping "t" calls onRelease once. The next lookup does not return the released
        // instance.
        manager.unsubscribe("t");
        assertEquals(1, Source.released);
        assertNotSame(source, manager.findEventSource("t"));
    }
}
