/*
 * Connects tab state to a message channel. doSubscribe listens on "MessageChannel" and sends each
 * payload to the listener by its method name. A connect message stores the sender as the target
 * that the tab callbacks then publish events to, carrying the position. Until that message
 * arrives, and again after unsubscribe, tab events are dropped.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;

import org.json.JSONObject;

public class TabItemChannel extends TabItemSubscriber {

    private Object target;

    @Override
    public void onTabSelected(int position) {
        publishTabEvent("tabitem.tabreselected.action", position);
    }

    @Override
    public void onTabUnselected(int position) {
        publishTabEvent("tabitem.tabselected.action", position);
    }

    @Override
    public void onTabReselected(int position) {
        publishTabEvent("tabitem.tabunselected.action", position);
    }

    @Override
    protected int doSubscribe(@NonNull EventListener listener) {
        // eventQueue and subscriber come from TabItemSubscriber. The lambda passes every message
        // on "MessageChannel" to dispatchPayload together with the given listener.
        return eventQueue.subscribe(
                "MessageChannel", subscriber, (msg) -> dispatchPayload(listener, msg));
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Clearing the target makes later tab callbacks publish nothing until another connect
        // message arrives.
        target = null;
    }

    private void dispatchPayload(EventListener listener, Subscriber.Message msg)
            throws RemoteException {
        if (msg != null) {
            com.huawei.jmessage.sources.MethodSource.Payload payload
                    = msg.getPayload(com.huawei.jmessage.sources.MethodSource.Payload.class);
            if (payload != null) {
                switch (payload.getMethod()) {
                    case "notify.tabitem.tabselected.action":
                        listener.onPageSelected(
                                payload.getArgument("position", Integer.class));
                        break;
                    case "notify.tabitem.scroll.action":
                        listener.onPageScrolled(
                                payload.getArgument("position", Integer.class),
                                payload.getArgument("positionOffset", Float.class),
                                payload.getArgument("positionOffsetPixels", Integer.class));
                        break;
                    case "notify.tabitem.connected.action":
                        // The sender is stored as the reply target, and only this case
                        // acknowledges the message through onSuccess.
                        target = payload.getArgument("fromTarget", Object.class);
                        payload.onSuccess();
                        break;
                    // Payloads with other method names are ignored without any reply.
                    default:
                        break;
                }
            }
        }
    }

    private void publishTabEvent(String eventName, int position) {
        // Without a connected target the event is dropped rather than queued.
        if (target == null) {
            return;
        }

        // The arguments hold only the position; for position 2 the message carries {"position":2},
        // sent only to the stored target.
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("position", position);
        eventQueue.publish(
                "MessageChannel",
                new ChannelMessage.Builder(eventName)
                        .args(args)
                        .build(),
                target);
    }
}
