/*
 * Package-private builder like CardRegister, but it takes unbounded Class values. The raw casts
 * let callers list classes without compile-time type bounds before they reach CardFactory. Chain
 * the setters, then call register. When both item classes are set it registers a horizontal card;
 * otherwise it registers a plain node card.
 */
package com.huawei.appgallery.cards;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.CardFrameLog;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;

public class CardGenericRegister {
    private Class<?> itemBeanClass;
    private Class<?> itemClass;
    private String name;
    private Class<?> nodeBeanClass;
    private Class<?> nodeClass;

    private CardGenericRegister(String name) {
        this.name = name;
    }

    static CardGenericRegister create(String name) {
        return new CardGenericRegister(name);
    }

    void register() {
        // A ClassCastException from registration is logged with the card name instead of
        // propagating, so one bad entry does not stop a caller's later registrations. If the first
        // factory call throws, the second one for that name never runs.
        try {
            if (!TextUtils.isEmpty(this.name) && this.nodeClass != null && this.nodeBeanClass != null) {
                // With only one item class set, both are ignored and the plain node path is taken.
                if (this.itemClass == null || this.itemBeanClass == null) {
                    CardFactory.registerNodeClass(this.name, (Class) this.nodeClass);
                    CardFactory.registerCardBeanClass(this.name, (Class) this.nodeBeanClass);
                    return;
                }
                CardFactory.registerHorizonCard(this.name, (Class) this.nodeClass, (Class) this.itemClass);
                CardFactory.registerHorizonCardBean(this.name, (Class) this.nodeBeanClass, (Class) this.itemBeanClass);
            }
        } catch (ClassCastException e) {
            CardFrameLog.LOG.e("CardGenericRegister", "Failed to register: " + this.name + ", maybe the class-type is incorrect.");
        }
    }

    CardGenericRegister setItemBeanClass(Class<?> itemBeanClass) {
        this.itemBeanClass = itemBeanClass;
        return this;
    }

    CardGenericRegister setItemClass(Class<?> itemClass) {
        this.itemClass = itemClass;
        return this;
    }

    CardGenericRegister setNodeBeanClass(Class<?> nodeBeanClass) {
        this.nodeBeanClass = nodeBeanClass;
        return this;
    }

    CardGenericRegister setNodeClass(Class<?> nodeClass) {
        this.nodeClass = nodeClass;
        return this;
    }
}
