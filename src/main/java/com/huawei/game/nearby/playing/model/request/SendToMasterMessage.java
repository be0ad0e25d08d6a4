package com.huawei.game.nearby.playing.model.request;

/**
 * Message from a player to the room master. The text is kept as given and is also the body
 * that a client sends to the master.
 */
public class SendToMasterMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
