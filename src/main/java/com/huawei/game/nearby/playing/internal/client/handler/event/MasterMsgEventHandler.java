package com.huawei.game.nearby.playing.internal.client.handler.event;

import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;

/**
 * game master message handling interface
 */
public interface MasterMsgEventHandler {
    /**
     * Handles a message from the game master
     *
     * @param masterMsg message received from the master
     */
    void handleEvent(MasterMsg masterMsg);
}
