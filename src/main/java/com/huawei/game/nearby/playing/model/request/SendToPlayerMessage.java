/*
 * Request to send one text message to a list of players identified by openId.
 */
package com.huawei.game.nearby.playing.model.request;

import java.util.List;

public class SendToPlayerMessage  {

    private String message;

    /**
     * Stored and returned by reference, with no copy; null until set.
     */
    private List<String> openIds;

    public String getMessage() {
        return message;
    }

    public List<String> getOpenIds() {
        return openIds;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpenIds(List<String> openIds) {
        this.openIds = openIds;
    }
}
