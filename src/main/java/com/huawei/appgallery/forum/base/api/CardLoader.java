package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * The loaded card is not returned. It is delivered through CardCallback.bindCard together with a
 * context.
 */
public interface CardLoader {
    /**
     * 加载card
     *
     * @param cardType cardType
     * @param cardCallback cardCallback
     */
    void loadCard(String cardType, CardCallback cardCallback);

    interface CardCallback {
        /**
         * 绑定加载后的Card
         *
         * @param context context
         * @param bean bean
         */
        void bindCard(Context context, BaseCardBean bean);
    }
}
