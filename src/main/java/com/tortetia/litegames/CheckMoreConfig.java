package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appmarket.framework.util.BrandPackageUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Whether the agreement page may offer "check more", which PrivacyHelper.openReadMore serves by
 * opening the system's data privacy center.
 */
public final class CheckMoreConfig {

    private static final String TAG = "CheckMoreConfig";

    private CheckMoreConfig() {
    }

    /**
     * True only when this device has the data privacy center that "check more" opens.
     */
    public static boolean isEnabled() {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (context == null) {
            AgreementLog.LOG.w(TAG, "isEnabled context is null");
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(BrandPackageUtils.getPkgByBrand("com.huawei.systemmanager"),
                "com.huawei.dataprivacycenter.MainActivity");
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
