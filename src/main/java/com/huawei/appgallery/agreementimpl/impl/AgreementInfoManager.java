/*
 * Holds the process-wide AgreementHelper, starting with the no-op EmptyHelper so getHelper does
 * not return null before setup. setHelper swaps in a real helper and hands one AgreementDelegate
 * wrapping it to both the data module and the cloud API, so it needs ApplicationWrapper to already
 * have a context.
 */
package com.huawei.appgallery.agreementimpl.impl;

import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class AgreementInfoManager {
    private static AgreementHelper sHelper = new EmptyHelper();

    public static AgreementHelper getHelper() {
        return sHelper;
    }

    public static void setHelper(AgreementHelper helper) {
        // A null helper is ignored, which keeps the previous helper and leaves both delegate
        // registrations as they were.
        if (helper != null) {
            sHelper = helper;
            AgreementDelegate delegate = new AgreementDelegate(sHelper);
            HmfUtils.create("AgreementDataCompat", IAgreementData.class)
                    .init(ApplicationWrapper.getInstance().getContext(), delegate);
            InternalApi.Companion.getCloud().setDelegate(delegate);
        }
    }
}
