/*
 * Registers two card types with the card factory, each mapping its type string to a node class and
 * to BaseCardBean as the data class.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateManageNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.UpdateManageV1Node;

public class CardRegistry7 {
    public CardRegistry7() {
    }

    public static void registerCards() {
        registerCard("updatecard", UpdateManageNode.class, BaseCardBean.class);
        registerCard("updatecardv1", UpdateManageV1Node.class, BaseCardBean.class);
    }

    /**
     * Both registrations use the same key, so the node class and bean class for a card type are
     * recorded together.
     */
    private static void registerCard(String cardType, Class classType, Class dataType) {
        CardFactory.registerNodeClass(cardType, classType);
        CardFactory.registerCardBeanClass(cardType, dataType);
    }
}
