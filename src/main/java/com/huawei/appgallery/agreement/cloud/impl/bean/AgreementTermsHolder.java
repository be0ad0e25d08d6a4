package com.huawei.appgallery.agreement.cloud.impl.bean;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Response view that gives agreement terms, which may be null, plus a success flag.
 */
public interface AgreementTermsHolder {
    @Nullable
    List<AgreementTerms> getTermsList();

    boolean isSuccess();
}
