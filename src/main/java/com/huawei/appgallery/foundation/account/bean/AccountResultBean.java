/*
 * Holds a result code and an optional reason code as public fields, which toString prints
 * together.
 */
package com.huawei.appgallery.foundation.account.bean;

public class AccountResultBean {
    public int reasonCode;
    public int resultCode;

    public AccountResultBean(int resultCode, int reasonCode) {
        this.resultCode = resultCode;
        this.reasonCode = reasonCode;
    }

    /**
     * Leaves reasonCode at the int default 0, so toString then shows reasonCode=0.
     */
    public AccountResultBean(int resultCode) {
        this.resultCode = resultCode;
    }

    public String toString() {
        return "AccountResultBean{resultCode=" + this.resultCode + ", reasonCode=" + this.reasonCode + "}";
    }
}
