package com.tortetia.litegames;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.sources.MethodSource;

import org.json.JSONObject;

/**
 * Tab content events for the "messagechannel" interaction type: the content tells the tabs which
 * page it shows and how it scrolls, and turns to the page the tabs pick. It talks to the tabs once
 * they have connected.
 */
public class TabContentChannel extends TabContentEvents {
    private static final String CHANNEL = "MessageChannel";

    /**
     * Set by the connect message; until then, content events are not published.
     */
    private Object target;

    @Override
    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("position", position);
        args.put("positionOffset", positionOffset);
        args.put("positionOffsetPixels", positionOffsetPixels);
        publish("tabcontent.scroll.action", args);
    }

    @Override
    public void dispatchPageSelected(int position) {
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("position", position);
        publish("tabcontent.pageselected.action", args);
    }

    @Override
    public void dispatchScrollState(int state) {
        JsonObj args = Jsons.getJsonObj(new JSONObject());
        args.put("state", state);
        publish("tabcontent.scrollstate.action", args);
    }

    @Override
    protected int registerListener(@NonNull Listener listener) {
        return eventQueue.subscribe(CHANNEL, subscriber, (msg) -> dispatchPayload(listener, msg));
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Clearing the target stops all later publishing.
        target = null;
    }

    private void dispatchPayload(Listener listener, Subscriber.Message msg) throws RemoteException {
        MethodSource.Payload payload = msg != null ? msg.getPayload(MethodSource.Payload.class) : null;
        if (payload == null) {
            return;
        }
        switch (payload.getMethod()) {
            case "notify.tabcontent.tabselected.action":
                Integer position = payload.getArgument("position", Integer.class);
                if (position != null) {
                    // A picked tab is a finished move: the page is selected and the pager rests.
                    listener.onPageSelected(position);
                    listener.onScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE);
                }
                break;
            case "notify.tabcontent.connected.action":
                // Stores the tabs that later events are sent to, then acknowledges the connection.
                target = payload.getArgument("fromTarget", Object.class);
                payload.onSuccess();
                break;
            default:
                break;
        }
    }

    private void publish(String eventName, JsonObj args) {
        // Events raised before the tabs connect are dropped.
        if (eventQueue == null || target == null) {
            return;
        }
        eventQueue.publish(CHANNEL, new ChannelMessage.Builder(eventName).args(args).build(), target);
    }
}
