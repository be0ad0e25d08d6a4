/*
 * Passes a message body from the master to the game as a ReceivedMessage. It only parses the body
 * and forwards it to onReceiveFromMaster. No local state or pending request is touched.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.ReceivedMessage;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.Logger4;

/**
 * receive from master notify handler
 */
public class ReceivedFromMasterNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = ReceivedFromMasterNotifyHandler.class.getSimpleName();

    private ReceivedFromMasterNotifyHandler() {
    }

    public static class Singleton {
        private static final ReceivedFromMasterNotifyHandler INSTANCE = new ReceivedFromMasterNotifyHandler();

        private Singleton() {
        }
    }

    public static ReceivedFromMasterNotifyHandler getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {

            ReceivedMessage receivedMessage = new Gson().fromJson(masterMsg.getMsg(), ReceivedMessage.class);
            // A null parse result is logged with the seq and dropped, and the game sees nothing.
            if (null == receivedMessage) {
                Logger4.info(TAG, "[player] handleEvent receive master msg notify failed, seq = " + masterMsg.getSeq());
                return;
            }
            ClientContext.getInstance().getCallback().onReceiveFromMaster(receivedMessage);
        } catch (Exception e) {
            // Malformed JSON or a null callback throws here and is only logged, so the message is
            // lost.
            Logger4.error(TAG, "[player] handleEvent receive master msg notify exception", e);
        }
    }
}
