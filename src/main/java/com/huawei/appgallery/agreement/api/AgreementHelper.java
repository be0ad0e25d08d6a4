package com.huawei.appgallery.agreement.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreement.api.bean.TrialModeStringBean;

import java.util.List;

/**
 * What the host app hands the agreement module: its agreement ids and URLs, page texts, service
 * country and signing entity, and the checks and reports around the protocol pages.
 */
public abstract class AgreementHelper {
    public abstract void applyUserOption(AgreementUserOption option, boolean isChecked, boolean status);

    public abstract void error(String method, String error);

    @NonNull
    public abstract List<Integer> getAgreementIdList(Context context);

    @NonNull
    public abstract AgreementPageInfo getAgreementPageInfo();

    public abstract String getAgreementUrl();

    @NonNull
    public abstract List<Integer> getAssociateAgreementIdList(Context context);

    public abstract String getOverseaProtocolVersion();

    public abstract AgreementPermissionStringBean getPermissionStringBean();

    public abstract AgreementPermissionStringBean getPermissionStringBean(String pkgName);

    @NonNull
    public abstract List<Integer> getPrivacyIdList(Context context);

    public abstract String getPrivacyUrl();

    public abstract String getPrivacyUrl(String pkgName);

    public abstract AgreementStringBean getProtocolStringBean();

    public abstract String getProtocolVersion();

    public abstract String getServiceCountry();

    /**
     * @return 1 mainland center, 2 second-level agent center, 3 AspiegelSe center
     */
    public abstract int getSigningEntity();

    public abstract String getTelePhoneLanguage();

    public abstract TrialModeStringBean getTrialModeProtocolStringBean();

    /**
     * Checks whether the protocol may be shown and reports the outcome to the interceptor.
     */
    public abstract void interceptShowProtocol(Context context, IProtocolInterceptor interceptor);

    public abstract boolean isOOBE(Context context);

    public abstract boolean isSupportTrialMode();

    public abstract void showPermissionIntroDlg(Context context);

    public abstract void time(String method, long time);

    public abstract boolean validateWebViewUrl(String url);
}
