/*
 * Fluent builder that collects a card name with its node and bean classes and passes them to
 * CardFactory in a single register call. Chain the setters, then call register last; the setters
 * only store fields. Setting both item classes switches it from a plain node card to a horizontal
 * card, whose items are itemClass cards filled from itemBeanClass beans.
 */
package com.huawei.appgallery.cardframe;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

public class CardRegister {
    private Class<? extends CardBean> itemBeanClass;
    private Class<? extends HorizontalItemCard> itemClass;
    private String name;
    private Class<? extends CardBean> nodeBeanClass;
    private Class<? extends AbsNode> nodeClass;

    private CardRegister(String name) {
        this.name = name;
    }

    public static CardRegister create(String name) {
        return new CardRegister(name);
    }

    public void register() {
        // Nothing is registered, and nothing is reported, when the name is null or empty or either
        // node class is missing.
        if (!TextUtils.isEmpty(this.name) && this.nodeClass != null && this.nodeBeanClass != null) {
            // If only one of the two item classes is set, both are ignored and the card is
            // registered as a plain node card.
            if (this.itemClass == null || this.itemBeanClass == null) {
                CardFactory.registerNodeClass(this.name, this.nodeClass);
                CardFactory.registerCardBeanClass(this.name, this.nodeBeanClass);
                return;
            }
            CardFactory.registerHorizonCard(this.name, this.nodeClass, this.itemClass);
            CardFactory.registerHorizonCardBean(this.name, this.nodeBeanClass, this.itemBeanClass);
        }
    }

    public CardRegister setItemBeanClass(Class<? extends CardBean> itemBeanClass) {
        this.itemBeanClass = itemBeanClass;
        return this;
    }

    public CardRegister setItemClass(Class<? extends HorizontalItemCard> itemClass) {
        this.itemClass = itemClass;
        return this;
    }

    public CardRegister setNodeBeanClass(Class<? extends CardBean> nodeBeanClass) {
        this.nodeBeanClass = nodeBeanClass;
        return this;
    }

    public CardRegister setNodeClass(Class<? extends AbsNode> nodeClass) {
        this.nodeClass = nodeClass;
        return this;
    }
}
