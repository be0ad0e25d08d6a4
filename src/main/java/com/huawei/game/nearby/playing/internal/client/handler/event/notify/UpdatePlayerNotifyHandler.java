/*
 * Forwards a master notice of changed player info to the game. The body is parsed into
 * UpdatePlayerNotify, any pending request under the message's seq is removed, and
 * onUpdatePlayerNotify is called. No local store is updated.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.UpdatePlayerNotify;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;

/**
 * update player notify handler
 */
public class UpdatePlayerNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = UpdatePlayerNotifyHandler.class.getSimpleName();

    private UpdatePlayerNotifyHandler() {
    }

    public static class Singleton {
        private static final UpdatePlayerNotifyHandler INSTANCE = new UpdatePlayerNotifyHandler();

        private Singleton() {
        }
    }

    public static UpdatePlayerNotifyHandler getInstance() {
        return UpdatePlayerNotifyHandler.Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {
            UpdatePlayerNotify updatePlayerNotify = new Gson().fromJson(masterMsg.getMsg(), UpdatePlayerNotify.class);
            // A null parse leaves the pending request in place, because the method returns before
            // the removal.
            if (null == updatePlayerNotify) {
                Logger4.info(TAG, "[player] handleEvent update player info notify failed, seq = " + masterMsg.getSeq());
                return;
            }

            // Removal comes before the callback, so the request is cleared even if the callback
            // throws.
            RequestManager.getInstance().remove(masterMsg.getSeq());
            ClientContext.getInstance().getCallback().onUpdatePlayerNotify(updatePlayerNotify);
        } catch (Exception e) {
            // Parse and callback exceptions are logged and not rethrown.
            Logger4.error(TAG, "[player] handleEvent update player info notify exception", e);
        }
    }
}
