/*
 * Chooses an analytics event key for a card from the prefix of its detail id, and reports how long
 * a detail was viewed under that key. getReportKey maps three known prefixes to 091402 and
 * everything else to 091401. reportStayTime sends the detail id and the time only for those two
 * keys, and logs each event when verbose logging is on.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class InfoFlowBIUtils {
    /**
     * Prefix-to-key table filled once by the static initializer; a prefix not in the table falls
     * back to the default key in getReportKey.
     */
    private static final Map<String, String> reportKeyMap = new HashMap<>();

    static {
        putReportKey("discover", "091402");
        putReportKey("html", "091402");
        putReportKey("h5_app", "091402");
    }

    /**
     * LinkedHashMap keeps detailID ahead of time in the reported parameters.
     */
    private static LinkedHashMap<String, String> buildReportParams(long stayTime, String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailID", detailId);
        params.put("time", String.valueOf(stayTime));
        return params;
    }

    public static String getReportKey(BaseCardBean baseCardBean) {
        String detailId;
        String reportKey;
        if (baseCardBean != null && (detailId = baseCardBean.getDetailId_()) != null) {
            // only the part before '|' selects the report key
            int index = detailId.indexOf(124);
            // Example: the detail id h5_app|42 yields the prefix h5_app and the key 091402, while
            // other|42 finds no entry and falls back.
            String prefix = index != -1 ? SafeString.substring(detailId, 0, index) : detailId;
            reportKey = reportKeyMap.get(prefix);
        } else {
            reportKey = null;
        }
        // A null card, a null detail id or an unmapped prefix all get 091401.
        return reportKey == null ? "091401" : reportKey;
    }

    private static void putReportKey(@NonNull String prefix, @NonNull String reportKey) {
        reportKeyMap.put(prefix, reportKey);
    }

    /**
     * An empty detail id is logged as an error and not reported; any report key other than the two
     * known ones is dropped silently.
     */
    public static void reportStayTime(String reportKey, long stayTime, String detailId) {
        if (TextUtils.isEmpty(detailId)) {
            AppLogger2.logError("InfoFlowBIUtils", "detailID is empty");
        } else if (TextUtils.equals("091401", reportKey) || TextUtils.equals("091402", reportKey)) {
            // The log line is formatted only when logging is enabled, so the string work is
            // skipped otherwise.
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("InfoFlowBIUtils", String.format(Locale.ENGLISH, "reportKey:%s stayTime:%s detailID:%s", reportKey, Long.valueOf(stayTime), detailId));
            }
            AnalyticsUtils.onEventWithMap(reportKey, buildReportParams(stayTime, detailId));
        }
    }
}
