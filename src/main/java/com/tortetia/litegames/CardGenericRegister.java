/*
 * Collects a card name and its data and view classes, then hands them to CardFactory in register.
 * Callers chain create, setDataType and setViewType, and then call register.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;

/**
 * Register card generic class.
 **/
public class CardGenericRegister {
    private String cardName;
    private Class<?> dataType;
    private Class<?> viewType;
    private Class<?> dataArgType;
    private Class<?> viewArgType;

    private CardGenericRegister(String cardName) {
        this.cardName = cardName;
    }

    static CardGenericRegister create(String cardName) {
        return new CardGenericRegister(cardName);
    }

    void register() {
        try {
            // Nothing is registered when the name is empty or either class is null.
            if (!TextUtils.isEmpty(this.cardName) && this.dataType != null && this.viewType != null) {
                // If either argument type is null, the plain node and card bean registrations are
                // used; only when both are set are the binder and method variants called. In both
                // paths, dataType goes to the node call and viewType to the card bean call.
                if (this.dataArgType == null || this.viewArgType == null) {
                    CardFactory.registerNodeClass(this.cardName, (Class) this.dataType);
                    CardFactory.registerCardBeanClass(this.cardName, (Class) this.viewType);
                    return;
                }
                CardFactory.registerNodeWithBinder(this.cardName, (Class) this.dataType, (Class) this.dataArgType);
                CardFactory.registerCardBeanWithMethod(this.cardName, (Class) this.viewType, (Class) this.viewArgType);
            }
        } catch (ClassCastException e) {
            // A ClassCastException raised during registration is logged with the card name, and
            // register returns normally.
            CardFrameType.INSTANCE.e("CardGenericRegister", "Failed to register: " + this.cardName + ", maybe the class-type is incorrect.");
        }
    }

    CardGenericRegister setViewType(Class<?> viewType) {
        this.viewType = viewType;
        return this;
    }

    CardGenericRegister setDataType(Class<?> dataType) {
        this.dataType = dataType;
        return this;
    }
}
