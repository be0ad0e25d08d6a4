/*
 * Reports account SDK analytics events, dropping null beans and skipping every report while the
 * protocol check fails. Before sending, it writes the product country from the agreement state
 * onto the bean, then sends the bean's map under the "accountSdk" event name with the application
 * context and BI config.
 */
package com.huawei.fastapp.app.dfx;

import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.accountsdk.bi.IAccountBiReporter;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.utils.HostUtil;

import java.util.LinkedHashMap;

/**
 * account SDK dfx
 */
public class DFXAccountSDK implements IAccountBiReporter {

    public static final String ACCOUNT_SDK_EVENT = "accountSdk";

    private static final String TAG = "DFXAccountSDK";

    @Override
    public void report(AccountBiReporterBean accountBiReporterBean) {
        if (accountBiReporterBean == null) {
            return;
        }

        if (!ProtocolUtils.INSTANCE.checkProtocolWithFastCenter()) {
            FastLogUtils.e(TAG, "not agree protocol");
            return;
        }
        // The country is written onto the caller's own bean before toMap, so reporting changes
        // that bean as a side effect.
        String productCountry = AgreementStateManager.getInstance().getProductCountry();
        accountBiReporterBean.setProductCountryCode(productCountry);
        LinkedHashMap<String, String> keyValues = accountBiReporterBean.toMap();
        HiAnalyticsManager.onEventAndReport(QAEnvironment.getApplication(), BIHelper.getConfig(), ACCOUNT_SDK_EVENT, keyValues);
    }
}
