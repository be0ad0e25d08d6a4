package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.gamebox.Nullable2;

import java.util.List;

/**
 * Response view that gives agreement version entries, which may be null, plus a success flag.
 */
public interface AgreementListHolder {

    @Nullable2
    List<AgreementVersionInfo> getAgreementInfos();

    boolean isSuccess();
}
