/*
 * Holds the package name and card id that identify one card in a request. Both start null and are
 * set separately.
 */
package com.huawei.fastapp.app.management.bean;

public class CardRequestBean {
    private String packageName;

    private String cardId;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
