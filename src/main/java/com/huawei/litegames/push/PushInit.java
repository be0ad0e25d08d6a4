/*
 * When init runs, registers push message handlers with the shared PushMessageCenter:
 * MiniGameWindowHandler for the "miniGameWindow" type, with DefaultPushHandler set as the center's
 * default handler.
 */
package com.huawei.litegames.push;

import com.tortetia.litegames.DefaultPushHandler;
import com.tortetia.litegames.MiniGameWindowHandler;
import com.huawei.appgallery.push.api.IPushInit;
import com.huawei.appgallery.push.PushMessageCenter;

public class PushInit implements IPushInit {

    private void registerMiniGameWindow() {
        PushMessageCenter.getInstance().registerPushMsgHandler("miniGameWindow", MiniGameWindowHandler.class);
    }

    private void registerPlaceholder() {}

    private void registerDefault() {
        PushMessageCenter.getInstance().setDefaultHandler(DefaultPushHandler.class);
    }

    @Override
    public void init() {
        // The specific handler is registered first, and the default is set last.
        registerMiniGameWindow();
        registerPlaceholder();
        registerDefault();
    }
}
