/*
 * Implements the detail-activity handler interface with empty bodies, so showing the no-content
 * page, hiding the action bar or setting the game-mode flag through it changes nothing.
 */
package com.huawei.appgallery.detail.detailservice.impl;

import com.huawei.appgallery.detail.detailservice.api.dependent.IDetailActivityHandler;

public class DefaultDetailActivityHandler implements IDetailActivityHandler {
    @Override
    public void showNoContentFragment() {

    }

    /**
     * 隐藏标题栏
     */
    @Override
    public void hideActionBar() {

    }

    @Override
    public void setVanattend(boolean mIsGameMode) {

    }
}
