/*
 * Process-wide singleton that answers privacy-agreement questions: the account user id, country
 * codes, and whether the service or product country is China. It asks an IAgreement if one is set,
 * otherwise an IAgreementParamBase, and passes both the Application from setApplication. The
 * account id, country code and product country are cached once non-empty, while the service
 * country is asked for again on every call. "CN" is the fallback whenever no country is known. The
 * setters therefore need to run before the getters; otherwise nothing is asked, or the providers
 * receive a null application.
 */
package com.huawei.quickapp.ipcapi;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.agreement.IAgreement;
import com.huawei.quickapp.ipcapi.hooks.IAgreementParamBase;

/**
 * Relation to the privacy policy method
 *
 */
public class AgreementStateManager {
    private static final AgreementStateManager INSTANCE = new AgreementStateManager();

    // Service deploy country
    private static final String SERVICE_COUNTRY_CHINA = "CN";

    // Product deploy country
    private static final String PRODUCT_COUNTRY_CHINA = "zh-CN";

    private String mServiceCountry = "";

    private String mCountryCode = "";

    private String mProductCountry = "";

    private String mAccountUserId = "";

    private IAgreement mAgreement;

    private IAgreementParamBase mAgreementParamBase;

    private Application mApplication;

    /**
     * Three states: -1 means not checked yet, 0 means no and 1 means yes. The value is cached
     * after the first check while an IAgreement is set.
     */
    private int mIsSupportChangeServiceCountryCode = -1;

    private AgreementStateManager() {

    }

    public static AgreementStateManager getInstance() {
        return INSTANCE;
    }

    public String getAccountUserId() {
        // An empty string means not fetched yet, so a provider that returns empty is asked again
        // on the next call. Callers get null rather than an empty string.
        if (TextUtils.isEmpty(mAccountUserId)) {
            if (mAgreement != null) {
                mAccountUserId = mAgreement.getAccountUserId(mApplication);
            } else if (mAgreementParamBase != null) {
                mAccountUserId = mAgreementParamBase.getAccountUserId(mApplication);
            }
        }
        return TextUtils.isEmpty(mAccountUserId) ? null : mAccountUserId;
    }

    public IAgreement getAgreement() {
        return mAgreement;
    }

    public IAgreementParamBase getAgreementParamBase() {
        return mAgreementParamBase;
    }

    /**
     * get country code
     *
     * @return String country code
     */
    public String getCountryCode() {
        if (TextUtils.isEmpty(mCountryCode)) {
            if (mAgreement != null) {
                mCountryCode = mAgreement.getCountryCode(mApplication);
            } else if (mAgreementParamBase != null) {
                mCountryCode = mAgreementParamBase.getCountryCode(mApplication);
            }
        }
        // The "CN" fallback is not stored, so a later call can still pick up a real code from a
        // provider.
        return TextUtils.isEmpty(mCountryCode) ? SERVICE_COUNTRY_CHINA : mCountryCode;
    }

    /**
     * get product scene
     *
     * @return String
     */
    public String getProductCountry() {
        if (TextUtils.isEmpty(mProductCountry)) {
            mProductCountry = AgreementUtil.INST.getProductCountry();
        }
        return mProductCountry;
    }

    /**
     * get the service country
     *
     * @return String
     */
    public String getServiceCountry() {
        // Get the service country
        if (mAgreement != null) {
            // Each call overwrites the stored value. The previous value survives only when neither
            // provider is set.
            mServiceCountry = mAgreement.getAgreedServiceCountry(mApplication);
        } else if (mAgreementParamBase != null) {
            mServiceCountry = mAgreementParamBase.getAgreedServiceCountry(mApplication);
        }
        return TextUtils.isEmpty(mServiceCountry) ? SERVICE_COUNTRY_CHINA : mServiceCountry;
    }

    /**
     * get product scene
     *
     * @return bool
     */
    public boolean isProductCountryChina() {
        // Compares the product country with "zh-CN", ignoring case.
        return PRODUCT_COUNTRY_CHINA.equalsIgnoreCase(getProductCountry());
    }

    /**
     * Check if it is the service country
     *
     * @return boolean country
     */
    public boolean isServiceCountryChina() {
        return SERVICE_COUNTRY_CHINA.equalsIgnoreCase(getServiceCountry());
    }

    /**
     * Check if you can modify your service country
     *
     * @return boolean support
     */
    public boolean isSupportChangeServiceCountry() {
        if (mAgreement == null) {
            return false;
        }
        if (mIsSupportChangeServiceCountryCode < 0) {
            // Derived from isAgreed and kept for the life of the process. Later changes to the
            // agreement, or a new setAgreementUtil call, do not change it.
            mIsSupportChangeServiceCountryCode = mAgreement.isAgreed() ? 1 : 0;
        }
        return mIsSupportChangeServiceCountryCode == 1;
    }

    public void setAgreementParamBase(IAgreementParamBase agreementParamBase) {
        this.mAgreementParamBase = agreementParamBase;
        // Also hands the same param base to RunModeManager, so both singletons hold the same
        // object.
        RunModeManager.getInstance().setAgreementParamBase(mAgreementParamBase);
    }

    public void setAgreementUtil(IAgreement agreementUtil) {
        this.mAgreement = agreementUtil;
    }

    /**
     * After initialization, call
     *
     * @param app application
     */
    public void setApplication(Application app) {
        this.mApplication = app;
    }
}
