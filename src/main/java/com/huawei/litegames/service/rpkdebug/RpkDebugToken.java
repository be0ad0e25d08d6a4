package com.huawei.litegames.service.rpkdebug;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * The session id and ticket with which the loader opens the pushed game for debugging.
 */
public class RpkDebugToken extends JsonBean {
    @NetworkTransmission
    private String gamePlayerSessionId;

    @NetworkTransmission
    private String ticket;

    public String getGamePlayerSessionId() {
        return gamePlayerSessionId;
    }

    public void setGamePlayerSessionId(String gamePlayerSessionId) {
        this.gamePlayerSessionId = gamePlayerSessionId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
