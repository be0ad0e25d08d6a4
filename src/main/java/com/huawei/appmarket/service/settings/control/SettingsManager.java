/*
 * Singleton front for the card data of settings pages. It stores and fetches CardDataProvider
 * objects in a shared cache keyed by context and a listener hash code. updateCards copies the
 * request code, result code and data from one settings bean onto every BaseSettingCardBean in all
 * of a provider's chunks, logging any other card bean.
 */
package com.huawei.appmarket.service.settings.control;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDataProviderCache;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.service.settings.bean.BaseSettingCardBean;
import com.tortetia.litegames.AppLogger2;

import java.util.Iterator;
import java.util.List;

public class SettingsManager {
    private static final String TAG = "SettingsManager";
    private static SettingsManager instance = null;
    private static final Object lock = new Object();

    /**
     * Creation and return happen under one lock, so concurrent first calls still share a single
     * instance.
     */
    public static SettingsManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SettingsManager();
            }
            return instance;
        }
    }

    /**
     * 获取卡片管理器
     *
     * @param context        上下文
     * @param listenerHashcode 监听器hash值
     * @return 卡片管理器
     */
    public CardDataProvider getCardProvider(Context context, int listenerHashcode) {
        // Delegates to the shared cache. The same context and hash code given to setCardProvider
        // are needed to get that provider back.
        return CardDataProviderCache.getInstance().get(context, listenerHashcode);
    }

    /**
     * 设置卡片管理器
     *
     * @param context            上下文
     * @param dataProvider      卡片管理器
     * @param listenerHashcode   监听器hash值
     */
    public void setCardProvider(Context context, CardDataProvider dataProvider,
                                int listenerHashcode) {
        CardDataProviderCache.getInstance().put(context, dataProvider, listenerHashcode);
    }


    /**
     * 更新卡片
     *
     * @param dataProvider 卡片数据管理器
     * @param settingsBean 需要更新的卡片信息
     */
    public void updateCards(CardDataProvider dataProvider, BaseSettingCardBean settingsBean) {
        // A request code of -1 is rejected in the same way as a null provider or bean.
        if (dataProvider == null || settingsBean == null
                || settingsBean.getRequestCode() == -1) {
            // The log shows null or "not null" for the provider and the bean's request code, or
            // null, rather than the objects themselves.
            AppLogger2.logError(TAG, new StringBuilder().append("updateCard error, cardDataProvider is ")
                    .append(dataProvider == null ? null : "not null")
                    .append(",bean is ")
                    .append(settingsBean != null ? settingsBean.getRequestCode() : null).toString());
            return;
        }

        Iterator<CardChunk> iterator = dataProvider.getCardChunks().iterator();

        while (iterator.hasNext()) {
            CardChunk layout = iterator.next();
            List<CardBean> cardBeanList = layout.getCards();

            Iterator<CardBean> cardIterator = cardBeanList.iterator();

            while (cardIterator.hasNext()) {
                CardBean cardBean = cardIterator.next();

                // Every setting card in every chunk receives the same values, not only one
                // matching card. With two chunks of three setting cards, all six are overwritten.
                if (cardBean instanceof BaseSettingCardBean) {
                    BaseSettingCardBean baseCardBean = (BaseSettingCardBean) cardBean;
                    baseCardBean.setRequestCode(settingsBean.getRequestCode());
                    baseCardBean.setResultCode(settingsBean.getResultCode());
                    baseCardBean.setData(settingsBean.getData());
                } else {
                    AppLogger2.logError(TAG, "cardBean is not instanceof BaseSettingCardBean");
                }
            }
        }

    }

}
