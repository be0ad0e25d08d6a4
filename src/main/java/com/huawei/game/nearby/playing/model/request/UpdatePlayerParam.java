package com.huawei.game.nearby.playing.model.request;

/**
 * Request to change the state of the current player, e.g. ready or not ready. action is kept
 * as an int code and is not checked here; it is 0 until set. It is also the body that a client
 * sends to the room master.
 */
public class UpdatePlayerParam {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
