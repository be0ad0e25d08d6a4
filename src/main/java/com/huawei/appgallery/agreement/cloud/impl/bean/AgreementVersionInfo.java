/*
 * Agreement type plus latest version; the boxed version may be null, so check it before unboxing.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import org.jetbrains.annotations.Nullable;

public interface AgreementVersionInfo {
    int getAgrType();
    @Nullable
    Long getLatestVersion();
}
