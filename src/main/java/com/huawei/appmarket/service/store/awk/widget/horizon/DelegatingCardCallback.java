/*
 * CardDataSource wrapper that never supplies cards and only passes load results on to a wrapped
 * source.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.BaseCardHolder;

import java.util.List;

public class DelegatingCardCallback implements CardDataSource {
    private CardDataSource delegate;

    public DelegatingCardCallback(CardDataSource delegate) {
        this.delegate = delegate;
    }

    /**
     * 不提供卡片数据
     */
    @Override
    public List<CardBean> loadCards(String uri, String deviceType) {
        // Always null, whatever uri and device type are passed.
        return null;
    }


    /**
     * 将结果转发给被代理的回调
     */
    @Override
    public void onLoadResult(int resultCode, BaseCardHolder listener) {
        // A null delegate turns this call into a no-op instead of a NullPointerException.
        if (delegate != null) {
            delegate.onLoadResult(resultCode, listener);
        }
    }
}
