/*
 * Sends northbound BI events through the quick-app SDK's BI adapter and silently drops each one
 * when the adapter or context is missing. reportEvent runs only in the China country setting.
 * reportPayEvent first maps a point-and-name pair to a numeric pay code, then sends that code
 * under the key "pay".
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.quickapp.framework.QASDKManager;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 北向Bi上报工具类。
 *
 */
public class BiReporter {
    public static void reportEvent(Context context, String event, String province) {
        if (!AgreementUtil.instance.isChinaCountry()) {
            return;
        }

        IBiNormAdapter biAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (biAdapter == null || context == null) {
            return;
        }
        WeakReference<Context> weakReference = new WeakReference<>(context);

        // The event is the key and the province is the value of the reported pair.
        biAdapter.reportKeyValue(weakReference.get(), event, province);
    }

    /**
     * Joins the two parts with an underscore and matches the whole string. "service.petalpay" with
     * "startQuickAppPay" gives "400", and with "startQuickAppIsvPay" gives "401". Any other pair,
     * or an empty part, gives null.
     */
    private static String resolvePayCode(String biPoint, String provinceName) {
        if (TextUtils.isEmpty(biPoint) || TextUtils.isEmpty(provinceName)) {
            return null;
        }

        String format = biPoint + "_" + provinceName;

        switch (format) {
            case "service.petalpay_startQuickAppPay":
                return "400";
            case "service.petalpay_startQuickAppIsvPay":
                return "401";
            default:
                return null;
        }
    }

    // 独立处理入口
    public static void reportPayEvent(Context context, String biPoint, String provinceName) {
        if (context == null) {
            return;
        }

        String code = resolvePayCode(biPoint, provinceName);
        // Pairs without a mapped code are never reported.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (adapter != null) {
            WeakReference<Context> weakRef = new WeakReference<>(context);
            adapter.reportKeyValue(weakRef.get(), "pay", code);
        }
    }

    /**
     * Reports a click on an app: the event id with the app id, and the click time in milliseconds as
     * the event's parameter. Dropped when there is no BI adapter or context.
     */
    public static void report(Context context, String eventId, Date time, String appId) {
        IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (adapter == null || context == null) {
            return;
        }
        adapter.reportClick(context, appId, eventId, String.valueOf(time.getTime()));
    }
}
