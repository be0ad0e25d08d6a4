package com.huawei.appgallery.search.ui.provider;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;

/**
 * Card data provider for the hot word page.
 */
public class HotWordProvider extends CardDataProvider {

    /**
     * @param c     main context of card
     */
    public HotWordProvider(Context c) {
        super(c);
    }

    /**
     * Both cache hooks do nothing, so this provider never reloads from cache and keeps no cache
     * state.
     */
    @Override
    public void updateFromCache(boolean rtnFromDB, boolean notifyMode) {
    }

    @Override
    public void setFromCacheState(boolean fromCache) {
    }
}
