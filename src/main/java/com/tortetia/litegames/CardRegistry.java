/*
 * Process-wide singleton that registers a card type under a name in two places: the
 * flexible-layout service registry, which maps it to the XCard class, and CardNodeFactory, which
 * maps it to the given node and bean classes.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

public class CardRegistry {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CardRegistry instance;
    private final Context appContext;

    private CardRegistry(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // reference to a short-lived Activity context.
        appContext = context.getApplicationContext();
    }

    public static CardRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (CardRegistry.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls ignore their argument.
                    instance = new CardRegistry(context);
                }
            }
        }
        return instance;
    }
    /**
     * 注册卡片类型及其控制器类和数据模型类。
     *
     * @param name
     *       卡片类型名称
     * @param nodeClass
     *       卡片控制器类
     * @param cardBeanClass
     *       数据模型类
     */
    public void registerCard(String name, Class<? extends AbsNode> nodeClass,
                                    Class<? extends CardBean> cardBeanClass) {
        // An empty name is rejected the same way as a null one, with NullPointerException.
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name must not be null");
        }
        if (nodeClass == null || cardBeanClass == null) {
            throw new NullPointerException("nodeClass and cardBeanClass must not be null");
        }
        com.huawei.flexiblelayout.ServiceRegistry.getInstance(appContext)
                .registerCardType(name, com.huawei.xcardsupport.cards.XCard.class);

        CardNodeFactory.register(name, nodeClass, cardBeanClass);
    }
}
