// Stand-in for the nearby-playing SDK's table of the player's pending requests (the engine's
// ReqMsgManager is the same table: its callers now use this name). A reply finds its request by seq;
// a request still waiting when it times out is removed and told so.
package com.tortetia.litegames;

import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * How often a waiting request is looked at again, in milliseconds.
     */
    private static final long CHECK_INTERVAL = 1000L;

    private final Map<String, ReqMsgHandler> handlers = new ConcurrentHashMap<>();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NearbyRequestTimer");
        thread.setDaemon(true);
        return thread;
    });

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void put(String seq, ReqMsgHandler handler) {
        handlers.put(seq, handler);
        scheduleCheck(seq);
    }

    public ReqMsgHandler get(String seq) {
        return seq == null ? null : handlers.get(seq);
    }

    public void remove(String seq) {
        if (seq != null) {
            handlers.remove(seq);
        }
    }

    private void scheduleCheck(String seq) {
        timer.schedule(() -> check(seq), CHECK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void check(String seq) {
        ReqMsgHandler handler = handlers.get(seq);
        if (handler == null) {
            return;
        }
        if (!handler.isTimeOut()) {
            scheduleCheck(seq);
            return;
        }
        if (handlers.remove(seq, handler)) {
            handler.timeoutHandle();
        }
    }
}
