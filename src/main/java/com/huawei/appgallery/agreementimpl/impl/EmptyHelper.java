/*
 * Acts as the default AgreementHelper until AgreementInfoManager.setHelper installs a real one.
 * Methods that return values give empty strings, empty lists, 0, false, null or fresh
 * default-constructed beans, and the void methods do nothing. Only getAgreementPageInfo computes
 * anything, from the home country and the device brand. Because getServiceCountry is empty and
 * interceptShowProtocol never calls back, AgreementManager's dialog flows end early with this
 * helper.
 */
package com.huawei.appgallery.agreementimpl.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appgallery.agreement.api.IProtocolInterceptor;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreement.api.bean.PermissionDescriptionType;
import com.huawei.appgallery.agreement.api.bean.TrialModeStringBean;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

class EmptyHelper extends AgreementHelper {
    @Override
    public void applyUserOption(AgreementUserOption mUserOption, boolean isAgreeCheckBox, boolean isCurrentStateForUP) {
    }

    @Override
    public void error(String msg, String location) {
    }

    @NonNull
    @Override
    public List<Integer> getAgreementIdList(Context context) {
        // Each call returns a new mutable list, so callers can add to it without affecting later
        // calls.
        return new ArrayList<>();
    }

    @Override
    public String getAgreementUrl() {
        return "";
    }

    @NonNull
    @Override
    public List<Integer> getAssociateAgreementIdList(Context context) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public AgreementPageInfo getAgreementPageInfo() {
        // Builds the page from the home country, this helper's own signing entity (0), an empty
        // list, and DIALOG on Huawei-brand devices or CLEARTEXT elsewhere.
        return new AgreementPageInfo(AgreementHomeCountryUtil.getHomeCountry(), getSigningEntity(),
                new ArrayList<>(), DeviceInfoUtil.isHwBrand() ? PermissionDescriptionType.DIALOG : PermissionDescriptionType.CLEARTEXT
        );
    }

    @Override
    public String getOverseaProtocolVersion() {
        return "";
    }

    @Override
    public AgreementPermissionStringBean getPermissionStringBean() {
        return new AgreementPermissionStringBean();
    }

    @Override
    public AgreementPermissionStringBean getPermissionStringBean(String type) {
        return new AgreementPermissionStringBean();
    }

    @NonNull
    @Override
    public List<Integer> getPrivacyIdList(Context context) {
        return new ArrayList<>();
    }

    @Override
    public String getPrivacyUrl() {
        return "";
    }

    @Override
    public String getPrivacyUrl(String type) {
        return "";
    }

    @Override
    public String getProtocolVersion() {
        return "";
    }

    @Override
    public AgreementStringBean getProtocolStringBean() {
        return new AgreementStringBean();
    }

    @Override
    public String getServiceCountry() {
        // An empty country is what makes every AgreementManager dialog path return before doing
        // anything.
        return "";
    }

    @Override
    public int getSigningEntity() {
        return 0;
    }

    @Override
    public String getTelePhoneLanguage() {
        return "";
    }

    @Override
    public TrialModeStringBean getTrialModeProtocolStringBean() {
        // Unlike the other bean getters, this one returns null, so callers must check for it.
        return null;
    }

    @Override
    public boolean isOOBE(Context context) {
        return false;
    }

    @Override
    public boolean isSupportTrialMode() {
        return false;
    }

    @Override
    public void showPermissionIntroDlg(final Context context) {
    }

    @Override
    public void time(String method, long cost) {
    }



    @Override
    public boolean validateWebViewUrl(String url) {
        // Returns false for every URL.
        return false;
    }

    /**
     * The interceptor is never invoked, so showProtocolDialog's callback does not run and its
     * handler is never told a result.
     */
    @Override
    public void interceptShowProtocol(Context context, IProtocolInterceptor interceptor) {
    }
}
