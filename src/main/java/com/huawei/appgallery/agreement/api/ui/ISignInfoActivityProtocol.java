package com.huawei.appgallery.agreement.api.ui;

import com.huawei.gamebox.IProtocol;

/**
 * Carries the package name and the oversea-privacy flag for the sign-info screen.
 */
public interface ISignInfoActivityProtocol extends IProtocol {
    String getPackageName();

    boolean isPrivacyOversea();

    void setPackageName(String packageName);

    void setPrivacyOversea(boolean privacyOversea);
}
