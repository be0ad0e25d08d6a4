/*
 * Builds and sends payment BI events for a game client. Operation.reportBI collects the common
 * fields through getPayBIParam. That method also asks IapTimeManager for the time since the
 * previous report for the same appId. For the pay-request event, reportBI adds a detail id, which
 * getDetailId reads first from JosSpWrapper storage and otherwise from a content provider, then
 * caches per package. The finished map goes to GameBiReportUtil together with the application
 * context.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp.JosSpWrapper;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.LinkedHashMap;

public final class IapBIReporter {
    private static final String TAG = "IapBIReporter";

    /**
     * Content provider queried by getDetailId; the first column of its first row is taken as the
     * detail id.
     */
    private static final String URI_DETAIL_ID = "content://com.huawei.appmarket.commondata/item/6";

    private IapBIReporter() {
    }

    /**
     * JGW支付接口事件上报接口
     */
    public interface PayBIKey {
        /**
         * 支付触发事件
         */
        String REQ_PAY_INTENT = "JOS_PAYMENT_PAY";

        /**
         * 支付开始事件
         */
        String PAYMENT_START = "JOS_PAYMENT_START";
    }

    /**
     * 事件上报类
     */
    public static class Operation {
        /**
         * Does nothing when cpClientInfo is null. Otherwise one event is sent per call, and each
         * call also restamps the duration timer for the appId.
         */
        public static void reportBI(String biKey, CpClientInfo cpClientInfo) {
            if (cpClientInfo == null) {
                return;
            }

            LinkedHashMap<String, String> params = getPayBIParam(cpClientInfo);
            // Only JOS_PAYMENT_PAY carries "detailid"; JOS_PAYMENT_START sends just the six common
            // keys. The put stores null when the lookup yields nothing.
            boolean detailIdFlag = PayBIKey.REQ_PAY_INTENT.equals(biKey);
            if (detailIdFlag) {
                FastLogUtils.iF(TAG, "payment pay reportBI detailIdFlag true");
                String detailId = getDetailId(cpClientInfo.getClientPackage());
                params.put("detailid", detailId);
            }
            GameBiReportUtil.reportOperationEvent(
                    ApplicationWrapper.getInstance().getContext(), biKey, params);
        }
    }

    /**
     * Returns the stored value for key "detail_id_" + pkgName when it is non-empty, so the
     * provider is queried only until a first success. A null cursor, an empty cursor, a failed
     * move or any exception each give null, and nothing is stored.
     */
    private static String getDetailId(String pkgName) {
        Context context = ApplicationWrapper.getInstance().getContext().getApplicationContext();
        if (context == null) {
            FastLogUtils.wF(TAG, "context is null");
            return null;
        }

        String detailId = JosSpWrapper.get().getString("detail_id" + "_" + pkgName);
        if (!TextUtils.isEmpty(detailId)) {
            FastLogUtils.iF(TAG, "detailId existed and pkgName: " + pkgName);
            return detailId;
        }

        // The package name is passed as the selection string with no selection arguments;
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse(URI_DETAIL_ID),
        null,
                pkgName,
        null,
        null)) {
            if (cursor == null) {
                FastLogUtils.wF(TAG, "getProviderData cursor is null");
                return null;
            }
            if (cursor.getCount() <= 0) {
                FastLogUtils.wF(TAG, "getProviderData cursor getCount invalid");
                return null;
            }
            if (!cursor.moveToFirst()) {
                FastLogUtils.wF(TAG, "getProviderData cursor move invalid");
                return null;
            }

            detailId = cursor.getString(0);
            JosSpWrapper.get().putString("detail_id" + "_" + pkgName, detailId);
            FastLogUtils.iF(TAG, "getProviderData cursor detailId success");
            return detailId;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getProviderData meet exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys go out as uid, pkgname, apptype, appid,
     * time, duration; uid is sent as an empty string.
     */
    private static LinkedHashMap<String, String> getPayBIParam(CpClientInfo cpClientInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("uid", "");
        params.put("pkgname", cpClientInfo.getClientPackage());
        params.put("apptype", String.valueOf(
                JosInitManager.getAppType(cpClientInfo.getAppId())));
        params.put("appid", cpClientInfo.getAppId());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // Reading the duration also stamps the current time. For example, reports at 1000 ms and
        // 1500 ms for one appId give a duration of 500 for the second report.
        params.put("duration", String.valueOf(
                IapTimeManager.getInstance().getIapBITimeDuration(cpClientInfo.getAppId())));

        return params;
    }
}
