/*
 * Reply to a version query: a success flag and a version list that may be null.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface AgreementVersionResponse {
    boolean isSuccessful();
    @Nullable
    List<AgreementVersionInfo> getVersionInfo();
}
