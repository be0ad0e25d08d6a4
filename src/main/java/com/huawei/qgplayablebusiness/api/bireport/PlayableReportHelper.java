package com.huawei.qgplayablebusiness.api.bireport;

import android.content.Context;

import com.huawei.qgbase.log.QGLog;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableInfo;
import com.tortetia.litegames.AnalyticsApi;

import java.util.LinkedHashMap;

/**
 * Reports the clicks on the playable's buttons to the analytics event of the given id.
 */
public final class PlayableReportHelper {
    private static final String TAG = "PlayableReportHelper";

    private PlayableReportHelper() {
    }

    /**
     * Reports a button click with its type (which button of the view), the game package, the
     * playable subpackage and the referrer of the playable. A null info reports the type alone.
     */
    public static void reportPlayableButton(Context context, int type, BasePlayableInfo info, String eventId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(type));
        if (info != null) {
            params.put("packageName", info.getGamePackageName());
            params.put("subpackageName", info.getIndependentSubpackageName());
            params.put("referrer", info.getReferrer());
        }
        QGLog.i(TAG, "report playable button " + eventId + ", type: " + type);
        AnalyticsApi.onEvent(eventId, params);
    }
}
