// Stand-in for the nearby-playing SDK's engine state (the engine's shrunk z85 is the same class: its
// callers now use this name): the game's context and callback, the GATT service and characteristic
// that carry the protocol, and the numbering of the master's messages. GameNearbyPlayingEngine.init sets it.
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;
import com.huawei.game.nearby.playing.model.request.InitParam;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameNearbyManager {
    private static final GameNearbyManager INSTANCE = new GameNearbyManager();

    private static final UUID SERVICE_UUID =
        UUID.nameUUIDFromBytes("game.nearby.playing.service".getBytes(StandardCharsets.UTF_8));

    private static final UUID CHARACTERISTIC_UUID =
        UUID.nameUUIDFromBytes("game.nearby.playing.message".getBytes(StandardCharsets.UTF_8));

    private final AtomicInteger msgNo = new AtomicInteger(0);

    private volatile Context context;

    private volatile GameNearbyPlayingCallback callback;

    private GameNearbyManager() {
    }

    public static GameNearbyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's context and callback for both ends, and the player's open id for its
     * requests.
     */
    public void init(InitParam param, GameNearbyPlayingCallback callback) {
        this.context = param == null || param.getContext() == null ? null : param.getContext().getApplicationContext();
        this.callback = callback;
        ClientContext.getInstance().setOpenId(param == null ? null : param.getOpenId());
        ClientContext.getInstance().setCallback(callback);
    }

    public Context getContext() {
        return context;
    }

    public GameNearbyPlayingCallback getCallback() {
        return callback;
    }

    /**
     * Numbers the master's messages 1, 2, 3... in the order they are built.
     */
    public int nextMsgNo() {
        return msgNo.incrementAndGet();
    }

    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }
}
