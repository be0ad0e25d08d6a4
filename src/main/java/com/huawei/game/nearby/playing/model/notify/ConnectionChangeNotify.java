package com.huawei.game.nearby.playing.model.notify;

/**
 * Change of the connection to the room: the new status code and the reason for it.
 */
public class ConnectionChangeNotify {
    private int status;

    private String reason;

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
