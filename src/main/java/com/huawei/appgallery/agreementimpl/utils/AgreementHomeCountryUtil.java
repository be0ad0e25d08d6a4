/*
 * Reads the service country and signing entity from AgreementInfoManager's helper, comparing
 * countries without regard to case.
 */
package com.huawei.appgallery.agreementimpl.utils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.basement.utils.NonNullUtils;

/**
 * AgreementHomeCountryUtil
 *
 */
public class AgreementHomeCountryUtil {

    @NonNull
    public static String getHomeCountry() {
        return NonNullUtils.toNonNull(AgreementInfoManager.getHelper().getServiceCountry());
    }

    /**
     * 根据home country获取签约实体
     *
     * @param homeCountry 参考值
     * @return 签约实体
     */
    public static int getSigningEntity(String homeCountry) {
        // For example, "de" matches "DE"; any other value, including null, returns 0 instead of
        // the stored entity.
        if (!getHomeCountry().equalsIgnoreCase(homeCountry)) {
            return 0;
        }
        return getSigningEntity();
    }

    /**
     * 获取签约实体
     *
     * @return 签约实体
     */
    public static int getSigningEntity() {
        return AgreementInfoManager.getHelper().getSigningEntity();
    }
}
