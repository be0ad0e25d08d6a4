/*
 * Registered as the singleton IPlayGameComponent implementation; launchQuickGame passes the
 * package name to the PlayGameApi that InterfaceBusManager.callMethod resolves.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

@ApiDefine(uri = IPlayGameComponent.class) @Singleton
public class PlayGameComponentImpl implements IPlayGameComponent {
    @Override
    public void launchQuickGame(String packageName) {
        InterfaceBusManager.callMethod(PlayGameApi.class).launchQuickGame(packageName);
    }
}
