/*
 * Registers the update-management cards with CardFactory, mapping each URI string to a node class
 * and a card bean class. Lookups by these URIs can find the classes only after preRegisterCard has
 * run.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateManageNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateManageV1Node;

public class CardPreRegister {
    /**
     * Both URIs share BaseCardBean, so the two cards differ only in their node class.
     */
    public static void preRegisterCard() {
        // 注册更新应用的卡片
        register("updatecard", UpdateManageNode.class, BaseCardBean.class);
        // 注册更新应用的卡片
       register("updatecardv1", UpdateManageV1Node.class, BaseCardBean.class);
    }

    /**
     * 注册Card
     */
    private static void register(String uri, Class cardClass, Class cardBeanClass) {
        CardFactory.registerNodeClass(uri, cardClass);
        CardFactory.registerCardBeanClass(uri, cardBeanClass);
    }
}
