/*
 * Sends analytics events for the card manager through the analytics SDK, which is set up lazily on
 * the first onEvent call. onEvent calls initSDK only while hasSDKInit is false, and every exit of
 * initSDK sets that flag. A failed setup (null context, empty collect URL, SDK classes absent) is
 * therefore never retried, and later events are only logged as failures. allowReport can switch
 * all sending off at any time; while it is off, onEvent returns before any setup.
 */
package com.huawei.quickcard.cardmanager.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.fastapp.commons.grs.FastServer;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ManagerReportHelper {
    private static final String TAG = "CardManagerReportHelper";

    /**
     * Starts true, so events are sent until allowReport(false) is called.
     */
    private static volatile boolean isAllowReport = true;

    public static final int CONFIG_TYPE_MAIN = 1;

    private static volatile boolean isSDKInitSuccess;

    private static volatile boolean hasSDKInit;

    public static final String SERVICE_TAG = "quickCard";

    public static void allowReport(boolean isAllowReport) {
        ManagerReportHelper.isAllowReport = isAllowReport;
    }

    /**
     * Formats epoch milliseconds with the default locale. The quoted 'Z' is a literal letter and
     * the trailing Z appends the numeric zone offset such as +0800, so the text looks like a UTC
     * stamp followed by an offset. Any formatting exception yields an empty string.
     */
    public static String formatTime(long time) {
        try {
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'Z", locale);
            return simpleDateFormat.format(time);
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initSDK(Context context) {
        if (context == null) {
            hasSDKInit = true;
            isSDKInitSuccess = false;
            CardLogUtils.e(TAG, "init HA SDK failed ctx is null");
            return;
        }
        String reportUri = FastServer.getRootUrl();
        if (TextUtils.isEmpty(reportUri)) {
            hasSDKInit = true;
            isSDKInitSuccess = false;
            CardLogUtils.i(TAG, "initSDK: get url from grs fail");
            return;
        }
        try {
            HiAnalyticsConfig config = new HiAnalyticsConfig.Builder().setCollectURL(reportUri).build();
            HiAnalyticsInstance.Builder builder = new HiAnalyticsInstance.Builder(context);
            builder.setMaintConf(config).create(SERVICE_TAG);
            hasSDKInit = true;
            isSDKInitSuccess = true;
        } catch (Throwable e) {
            hasSDKInit = true;
            isSDKInitSuccess = false;
            CardLogUtils.e(TAG, "HA SDK not found");
        }
    }

    public static void onEvent(Context context, String eventID, LinkedHashMap<String, String> mapValue) {
        if (!isAllowReport) {
            return;
        }
        if (!hasSDKInit) {
            initSDK(context);
        }
        if (hasSDKInit && isSDKInitSuccess) {
            // Looks up the instance registered under the same tag that initSDK passed to create.
            HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(SERVICE_TAG);
            if (instance == null) {
                CardLogUtils.e(TAG, "onEvent: instance is empty");
                return;
            }
            instance.onEvent(CONFIG_TYPE_MAIN, eventID, mapValue);
            CardLogUtils.d(TAG, "eventId: " + eventID + " mapValue:" + mapValue);
        } else {
            CardLogUtils.e(TAG, "onEvent:HA sdk init fail");
        }
    }
}
