/*
 * Contract for a result exposing a success flag and a nullable agreement terms list.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.gamebox.Nullable2;

import java.util.List;

public interface AgreementTermsHolder {
    @Nullable2
    List<AgreementTerms> getTermsList();

    boolean isSuccess();
}
