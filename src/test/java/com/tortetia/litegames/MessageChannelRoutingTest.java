/*
 * Checks that MessageQueueService hands a published ChannelMessage to the subscriber whose object
 * is named as the publish target and not to another subscriber on the same channel. The receiver
 * reads the message as a MethodSource.Payload that carries the method name and the typed
 * arguments.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.sources.MethodSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageChannelRoutingTest {
    @Test
    public void aMethodCallReachesOnlyItsTargetAsAPayload() {
        MessageQueueService queue = new MessageQueueService();
        Object tabs = new Object();
        Object item = new Object();
        Object[] received = new Object[2];
        // Both subscribers use the same channel name, so only the target object passed to publish
        // tells them apart.
        int itemId = queue.subscribe("RoutingTest", item, m -> received[0] = m.getPayload(MethodSource.Payload.class));
        // This listener stores the raw payload, and the test later expects received[1] to still be
        // null.
        int tabsId = queue.subscribe("RoutingTest", tabs, m -> received[1] = m.payload);

        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("position", 3);
        args.put("positionOffset", 0.5f);
        // An object reference goes in as an argument, and the test expects the very same instance
        // back.
        args.put("fromTarget", tabs);
        queue.publish("RoutingTest", new ChannelMessage.Builder("notify.tabitem.scroll.action").args(args).build(), item);

        MethodSource.Payload payload = (MethodSource.Payload) received[0];
        assertEquals("notify.tabitem.scroll.action", payload.getMethod());
        assertEquals(Integer.valueOf(3), payload.getArgument("position", Integer.class));
        assertEquals(Float.valueOf(0.5f), payload.getArgument("positionOffset", Float.class));
        assertSame(tabs, payload.getArgument("fromTarget", Object.class));
        assertNull(received[1]);
        // Unsubscribe takes the ids that subscribe returned.
        queue.unsubscribe(itemId);
        queue.unsubscribe(tabsId);
    }
}
