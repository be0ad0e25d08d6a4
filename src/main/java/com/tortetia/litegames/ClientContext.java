package com.tortetia.litegames;

import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the local player's side of nearby playing: the player's open id, the game's callback
 * that notifies from the master go to, and the numbering of the requests sent to the master. The
 * engine sets the open id and the callback when the player side starts.
 */
public final class ClientContext {
    private static final ClientContext INSTANCE = new ClientContext();

    private final AtomicInteger msgNo = new AtomicInteger(0);

    private volatile String openId;

    private volatile GameNearbyPlayingCallback callback;

    private ClientContext() {
    }

    public static ClientContext getInstance() {
        return INSTANCE;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public GameNearbyPlayingCallback getCallback() {
        return callback;
    }

    public void setCallback(GameNearbyPlayingCallback callback) {
        this.callback = callback;
    }

    /**
     * Numbers requests 1, 2, 3... in the order they are created.
     */
    public int getNextMsgNo() {
        return msgNo.incrementAndGet();
    }
}
