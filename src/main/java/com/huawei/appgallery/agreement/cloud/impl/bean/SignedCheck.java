/*
 * Contract for response beans that report success through isSuccess.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

public interface SignedCheck {
    boolean isSuccess();
}
