/*
 * Getter and setter pairs on a PojoObject carrying a package name and an overseas-privacy flag.
 */
package com.huawei.appgallery.agreement.api.ui;

import com.huawei.hmf.services.ui.PojoObject;

public interface ISignInfoActivityProtocol extends PojoObject {
    String getPackageName();

    boolean isPrivacyOversea();

    void setPackageName(String packageName);

    void setPrivacyOversea(boolean privacyOversea);
}
