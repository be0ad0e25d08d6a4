/*
 * Routes a reply from the master to the request handler that sent it, matching on the message's
 * sequence number. The handler is looked up in RequestManager, removed, and then given the message
 * body through resultHandle. A reply with an unknown sequence number is logged and dropped. Any
 * exception thrown during this is caught and logged, so none leaves handleEvent. One shared
 * instance is reached through getInstance.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.result;

import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;

/**
 * 只用于接受回包的处理
 */
public class CommonResultHandler implements MasterMsgEventHandler {
    private final static String TAG = CommonResultHandler.class.getSimpleName();

    private CommonResultHandler() {
    }

    public static CommonResultHandler getInstance() {
        return CommonResultHandler.Singleton.get();
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {
            String seq = masterMsg.getSeq();
            ReqMsgHandler reqMsgHandler = RequestManager.getInstance().get(seq);
            if (reqMsgHandler == null) {
                Logger4.warn(TAG, "[player] handleEvent result message failed, by reqMsgHandler is null, seq = " + seq);
                return;
            }

            // The entry is removed before resultHandle runs, so it is gone even if resultHandle
            // throws. A second reply with the same seq finds nothing and is only logged.
            RequestManager.getInstance().remove(masterMsg.getSeq());
            reqMsgHandler.resultHandle(masterMsg.getMsg());
        } catch (Exception e) {
            Logger4.error(TAG, "[player] handleEvent result message exception", e);
        }
    }

    /**
     * INSTANCE is created when this nested class is first initialised, which happens on the first
     * get call.
     */
    public static class Singleton {
        private static final CommonResultHandler INSTANCE = new CommonResultHandler();

        private Singleton() {
        }

        static CommonResultHandler get() {
            return INSTANCE;
        }
    }
}
