/*
 * Implements the forum card-registration API as a singleton. registerCard records each card type
 * once and passes the node class to a_2.f and the bean class to a_2.g. Card controls go to a_2.b
 * and card types to ServerRequestSender.registerCardType without any checks here.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.HashSet;

@ApiDefine(uri = com.huawei.appgallery.forum.base.api.d.class)
@Singleton
public class ForumApiImpl implements com.huawei.appgallery.forum.base.api.d {
    private HashSet<String> registeredCards = new HashSet<>();

    @Override
    public <Node extends AbsNode, Bean extends CardBean> void registerCard(
            @NonNull String cardType, Class<Node> nodeClass, Class<Bean> beanClass) {
        // A repeated card type throws before anything is passed on; the set only knows types
        // registered through this instance.
        if (registeredCards.contains(cardType)) {
            throw new IllegalArgumentException(cardType + " has registered");
        }
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.f(cardType, nodeClass);
        com.huawei.appgallery.foundation.ui.framework.cardkit.a_2.g(cardType, beanClass);
        registeredCards.add(cardType);
    }

    @Override
    public void registerCardControl(Class<? extends com.huawei.appgallery.forum.base.api.a_2> clazz) {
        com.huawei.appgallery.forum.base.a_2.b(clazz);
    }

    @Override
    public void registerCardType(String cardType, Class<?> beanClass) {
        ServerRequestSender.registerCardType(cardType, beanClass);
    }
}
