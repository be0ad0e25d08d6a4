/*
 * Contract for a result exposing a success flag and a nullable agreement version list.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import androidx.annotation.Nullable;

import java.util.List;

public interface AgreementListHolder {

    @Nullable
    List<AgreementVersionInfo> getAgreementInfos();

    boolean isSuccess();
}
