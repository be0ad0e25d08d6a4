// Stand-in for the nearby-playing SDK's player heartbeat: while the link to the master is up, a
// heartbeat request goes to the room every few seconds; failed ones are counted until a reply
// resets the count (HeartbeatReqMsgHandler dismisses the room past its limit).
package com.tortetia.litegames;

import com.huawei.game.nearby.playing.internal.client.handler.req.HeartbeatReqMsgHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HeartbeatManager {
    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    /**
     * Time between heartbeats, in milliseconds.
     */
    private static final long INTERVAL = 5000L;

    private final AtomicInteger retryCount = new AtomicInteger(0);

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NearbyHeartbeat");
        thread.setDaemon(true);
        return thread;
    });

    private ScheduledFuture<?> beating;

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    synchronized void start() {
        if (beating == null) {
            reset();
            beating = timer.scheduleWithFixedDelay(this::beat, INTERVAL, INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    synchronized void stop() {
        if (beating != null) {
            beating.cancel(false);
            beating = null;
        }
    }

    public void reset() {
        retryCount.set(0);
    }

    public int getRetryCount() {
        return retryCount.get();
    }

    /**
     * Counts a failed heartbeat and sends the next one at once.
     */
    public void retry() {
        retryCount.incrementAndGet();
        beat();
    }

    private void beat() {
        String roomId = RoomInfoStore.getInstance().getRoomId();
        if (roomId == null || roomId.isEmpty()) {
            return;
        }
        HeartbeatReqMsgHandler handler = new HeartbeatReqMsgHandler();
        handler.setRoomId(roomId);
        handler.sendData();
    }
}
