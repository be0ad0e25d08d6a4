package com.tortetia.litegames;

import com.huawei.appmarket.service.activitydispatcher.CardEventActivityListener;

public class ObjectFactory {

    /**
     * Each call returns a new CardEventActivityListener; nothing is cached or shared.
     */
    public CardEventActivityListener create() {
        return new CardEventActivityListener();
    }

}
