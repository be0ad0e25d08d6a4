/*
 * Abstract description of a card: its name, card class and data class.
 */
package com.huawei.flexiblelayout.creator;

public abstract class CardClassHolder {
    public abstract String getName();
    public abstract Class<?> getCardClazz();
    public abstract Class<?> getDataClazz();
}
