/*
 * Data and callbacks a buoy window obtains through IBuoyWindowManagerApi.getBuoyBridge;
 * BuoyWindow.onCreate reads only getRequestParams, taking the buoy location from it.
 */
package com.huawei.gamebox.plugin.gameservice.uikit;

import com.huawei.appgallery.assistantdock.buoydock.bean.BuoyRequestParams;
import com.tortetia.litegames.GameInfo;

public interface BuoyBridgeInterface {

    BuoyRequestParams getRequestParams();

    void notify(String key, String msg);

    void onShow();
    void onClose();
    void onHide();
    void onFail(String msg);

    GameInfo getGameInfo();

}
