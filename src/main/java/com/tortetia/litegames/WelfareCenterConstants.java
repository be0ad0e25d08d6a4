/*
 * Key prefix built from the package name at class initialization, so the ApplicationWrapper
 * context must be ready by then.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface WelfareCenterConstants {
    public static final String geeResultPrefix = ApplicationWrapper.getInstance().getContext().getPackageName() + ".welfarecenter.geeresult.";
}
