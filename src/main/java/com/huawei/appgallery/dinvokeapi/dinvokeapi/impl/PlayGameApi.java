/*
 * Exposes IPlayGameComponent as a singleton and hands each launchQuickGame slot id to the
 * IPlayGameApiDelegate resolved through InterfaceBusManager at call time, keeping no state of its
 * own.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.impl;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.delegate.IPlayGameApiDelegate;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IPlayGameComponent.class)
@Singleton
public class PlayGameApi implements IPlayGameComponent {
    @Override
    public void launchQuickGame(String slotId) {
        IPlayGameApiDelegate delegate = InterfaceBusManager.callMethod(IPlayGameApiDelegate.class);
        delegate.launchQuickGame(slotId);
    }
}
