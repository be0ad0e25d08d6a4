/*
 * Fills the BiConfig object with the collect URL, user id, report level and device identifiers,
 * and chooses how HwDeviceIdEx produces its unique id. getConfig changes the config only when
 * QuickAppManager has an init config; otherwise it returns the object untouched. The static
 * mAgreedServiceCountry keeps the last agreed service country, so the collect URL is re-read only
 * when that country changes. At report level 3 a factory supplying a random persisted id is
 * installed; at any other level the factory is cleared with null.
 */
package com.huawei.fastapp.app.bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;
import com.huawei.fastapp.agreement.IAgreement;
import com.huawei.fastapp.commons.bi.BiConfig;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.BiReportManager;

import java.util.UUID;

public class BIHelper {
    private static final String TAG = "BIHelper";

    /**
     * This starts as null. TextUtils.equals treats two nulls as equal, so a first call with a null
     * country skips the URL update, while a first call with any non-null country performs it.
     */
    private static String mAgreedServiceCountry;

    /**
     * create bi config
     *
     * @return bi config
     */
    public static BiConfig getConfig() {
        // Nothing here resets the config first, so any setter skipped below leaves the value the
        // object already held.
        BiConfig config = BiConfig.getInstance();
        Application application;

        if (QuickAppManager.getInstance().getInitConfig() != null) {
            application = QuickAppManager.getInstance().getApplication();
            IAgreement agreementUtil = AgreementStateManager.getInstance().getAgreement();
            if (null != agreementUtil) {
                String serviceCountry = agreementUtil.getAgreedServiceCountry(application);
                // 服务地环境变化时更新服务接口
                if (!TextUtils.equals(mAgreedServiceCountry, serviceCountry)) {
                    config.setCollectUrl(FastServer.getRootUrl());
                    FastLogUtils.i(TAG, "FastServer.getRootUrl() " + FastServer.getRootUrl());
                    mAgreedServiceCountry = serviceCountry;
                }
                config.setUserId(agreementUtil.getAccountUserId(application));
            }
            // With no BiReport provider, the default report level applies.
            config.setReportLevel(BiReportManager.getInstance().getReportLevel(application));
            // 个性化上报级别时注入随机UUID
            if (config.getReportLevel() == 3) {
                injectUUID();
            } else {
                HwDeviceIdEx.setUniqueIdFactory(null);
            }
            // These six setters fetch getBiReportCallback() each time. A null callback throws a
            // NullPointerException here.
            config.setImei(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getImei(application));
            config.setUdid(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getUdid(application));
            config.setHandsetManufacturer(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHandsetManufacturer());
            config.setHandsetBrandId(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHansetBrandId());
            config.setAppBrandId(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAppBrandId());
            config.setAutomodel(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAutoModel());

        }
        return config;
    }

    /**
     * The factory returns a stable id. On the first call it hashes a random UUID with SHA-256,
     * hex-encodes the result and stores it in a private preferences file under "uuid.hash". Later
     * calls return the stored string.
     */
    public static void injectUUID() {
        FastLogUtils.i(TAG, " injectUUID:");
        HwDeviceIdEx.setUniqueIdFactory(new HwDeviceIdEx.IUniqueIdFactory() {
            @Override
            public String getId(@NonNull Context context) {
                SharedPreferences p = context.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx",
                        Context.MODE_PRIVATE);
                // A missing key yields the default, which isEmpty treats the same as having no
                // stored id, so a new id is generated.
                String uuid = p.getString("uuid.hash", "");
                if (TextUtils.isEmpty(uuid)) {
                    String convert = HEX.encodeString(SHA256.digest(UUID.randomUUID().toString()));
                    // apply() updates the in-memory preferences at once and writes to disk
                    // asynchronously. The next call therefore reads this value without waiting for
                    // the write.
                    p.edit().putString("uuid.hash", convert).apply();
                    return convert;
                }
                return uuid;
            }
        });
    }
}
