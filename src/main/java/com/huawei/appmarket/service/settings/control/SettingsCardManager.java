/*
 * Single shared helper over LocalCardManager for settings pages. It creates and fills card data
 * providers by an integer id. updateCards pushes one result into every setting card a provider
 * holds. Bad input is logged and leaves the cards unchanged.
 */
package com.huawei.appmarket.service.settings.control;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.LocalCardManager;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.service.settings.bean.BaseSettingCardBean;
import com.tortetia.litegames.AppLogger2;

public class SettingsCardManager {
    private static SettingsCardManager instance;
    private static final Object lock = new Object();

    /**
     * Every call takes the lock, and the instance is created lazily on the first call.
     */
    public static SettingsCardManager getInstance() {
        SettingsCardManager settingsCardManager;
        synchronized (lock) {
            if (instance == null) {
                instance = new SettingsCardManager();
            }
            settingsCardManager = instance;
        }
        return settingsCardManager;
    }

    /**
     * The integer id is passed through unchanged.
     */
    public CardDataProvider createCardDataProvider(Context context, int i) {
        return LocalCardManager.getInstance().createCardDataProvider(context, i);
    }

    /**
     * Fills a provider that already exists, rather than creating a new one.
     */
    public void attachProvider(Context context, CardDataProvider CardDataProvider, int i) {
        LocalCardManager.getInstance().fillCardDataProvider(context, CardDataProvider, i);
    }

    // Copies the request code, result code and data of the given bean to every setting card.
    public void updateCards(CardDataProvider CardDataProvider, BaseSettingCardBean cardBean) {
        // Null inputs and a request code of -1 are rejected. For example, a null provider with a
        // bean whose code is -1 logs "updateCard error, cardDataProvider is null,bean is -1".
        if (CardDataProvider == null || cardBean == null || cardBean.getRequestCode() == -1) {
            Object obj = "null";
            Object obj2;
            StringBuilder sb = new StringBuilder();
            sb.append("updateCard error, cardDataProvider is ");
            if (CardDataProvider != null) {
                obj2 = "not null";
            } else {
                obj2 = null;
            }
            sb.append(obj2);
            sb.append(",bean is ");
            if (cardBean != null) {
                obj = Integer.valueOf(cardBean.getRequestCode());
            }
            sb.append(obj);
            AppLogger2.logError("SettingsManager", sb.toString());
            return;
        }
        // Walks every chunk and every card, so all setting cards in the provider get the same
        // values.
        for (CardChunk cardChunk : CardDataProvider.getCardChunks()) {
            for (CardBean next : cardChunk.getCards()) {
                if (next instanceof BaseSettingCardBean) {
                    BaseSettingCardBean baseSettingCardBean2 = (BaseSettingCardBean) next;
                    baseSettingCardBean2.setRequestCode(cardBean.getRequestCode());
                    baseSettingCardBean2.setResultCode(cardBean.getResultCode());
                    baseSettingCardBean2.setData(cardBean.getData());
                } else {
                    // Cards of other types are skipped, with one log line each.
                    AppLogger2.logError("SettingsManager", "cardBean is not instanceof BaseSettingCardBean");
                }
            }
        }
    }
}
