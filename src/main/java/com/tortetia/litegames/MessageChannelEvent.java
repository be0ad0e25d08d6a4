package com.tortetia.litegames;

import android.os.RemoteException;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;

import org.json.JSONObject;

/**
 * Tabs events for the "messagechannel" interaction type: the tabs talk to their tab item and tab
 * content over the "MessageChannel" queue. Connecting hands each peer the tabs as the target of its
 * events; the selection of one side is then passed on to the other, and the stored tab index is
 * sent to both.
 */
public class MessageChannelEvent extends TabSubscriber {
    private static final String CHANNEL = "MessageChannel";

    @Override
    protected int getItemTabId() {
        return eventQueue.subscribe(CHANNEL, tabsCallback, (msg) -> dispatchItemPayload(msg));
    }

    @Override
    protected int getContentTabId() {
        return eventQueue.subscribe(CHANNEL, tabsCallback, (msg) -> dispatchContentPayload(msg));
    }

    @Override
    protected void runWhenItemReady(OnConnectedListener l) {
        connect("notify.tabitem.connected.action", itemReadyCallback);
        l.onConnected();
    }

    @Override
    protected void runWhenContentReady(OnConnectedListener l) {
        connect("notify.tabcontent.connected.action", contentReadyCallback);
        l.onConnected();
    }

    @Override
    protected void applyTabIndex(int tabIndex) {
        publishPosition("notify.tabitem.tabselected.action", tabIndex, itemReadyCallback);
        publishPosition("notify.tabcontent.tabselected.action", tabIndex, contentReadyCallback);
    }

    private void dispatchItemPayload(Subscriber.Message msg) throws RemoteException {
        com.huawei.jmessage.sources.MethodSource.Payload payload = getPayload(msg);
        if (payload == null) {
            return;
        }
        // A tab picked on the item side turns the content to the same page.
        if ("tabitem.tabselected.action".equals(payload.getMethod())) {
            publishPosition("notify.tabcontent.tabselected.action",
                    payload.getArgument("position", Integer.class), contentReadyCallback);
        }
    }

    private void dispatchContentPayload(Subscriber.Message msg) throws RemoteException {
        com.huawei.jmessage.sources.MethodSource.Payload payload = getPayload(msg);
        if (payload == null) {
            return;
        }
        switch (payload.getMethod()) {
            case "tabcontent.pageselected.action":
                publishPosition("notify.tabitem.tabselected.action",
                        payload.getArgument("position", Integer.class), itemReadyCallback);
                break;
            case "tabcontent.scroll.action":
                // The item's indicator follows the content while it scrolls.
                JsonObj args = Jsons.getJsonObj(new JSONObject());
                args.put("position", payload.getArgument("position", Integer.class));
                args.put("positionOffset", payload.getArgument("positionOffset", Float.class));
                args.put("positionOffsetPixels", payload.getArgument("positionOffsetPixels", Integer.class));
                publish("notify.tabitem.scroll.action", args, itemReadyCallback);
                break;
            default:
                break;
        }
    }

    private static com.huawei.jmessage.sources.MethodSource.Payload getPayload(Subscriber.Message msg) {
        if (msg == null) {
            return null;
        }
        return msg.getPayload(com.huawei.jmessage.sources.MethodSource.Payload.class);
    }

    private void connect(String eventName, Object target) {
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("fromTarget", tabsCallback);
        publish(eventName, args, target);
    }

    private void publishPosition(String eventName, int position, Object target) {
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("position", position);
        publish(eventName, args, target);
    }

    private void publish(String eventName, JsonObj args, Object target) {
        if (eventQueue == null || target == null) {
            return;
        }
        eventQueue.publish(CHANNEL, new ChannelMessage.Builder(eventName).args(args).build(), target);
    }
}
