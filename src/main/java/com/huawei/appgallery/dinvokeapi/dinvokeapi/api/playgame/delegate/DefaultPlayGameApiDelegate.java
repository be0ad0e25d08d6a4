/*
 * Empty default delegate: launchQuickGame ignores the slot id.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.delegate;

public class DefaultPlayGameApiDelegate implements IPlayGameApiDelegate {
    @Override
    public void launchQuickGame(String slotId) {
    }
}
