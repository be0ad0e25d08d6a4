package com.huawei.game.nearby.playing.model.request;

/**
 * Request to change the state of the current room. action is kept as an int code and is
 * not checked here; it is 0 until set.
 */
public class UpdateRoomParam {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
