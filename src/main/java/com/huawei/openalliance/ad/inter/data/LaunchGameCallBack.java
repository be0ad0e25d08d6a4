/*
 * Reports the result of launching a mini game from a deeplink as an analysis event, acting as the
 * launch callback given to the fast-app engine. Both outcomes build an AnalysisEventReport with
 * result "1" or "0" and wrap it in a JSON object, adding ad content fields from the Hwdc object
 * when present, then pass the JSON string to de.Code. On failure it also calls V on the Hwdc
 * object with the stored context.
 */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hms.ads.de;
import com.huawei.hms.ads.fi;
import com.huawei.openalliance.ad.beans.inner.AnalysisEventReport;
import com.huawei.fastapp.app.utils.FastUtils;

import org.json.JSONObject;

public class LaunchGameCallBack implements FastSDKEngine.LaunchCallback {

    private static final String TAG = "LaunchGameCallBack";

    private Context context;
    private String deeplink;
    private Hwdc rewardAd;

    public LaunchGameCallBack(Context context, String deeplink, Hwdc rewardAd) {
        this.context = context;
        this.deeplink = deeplink;
        this.rewardAd = rewardAd;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        fi.V(TAG,
                "launchMiniGameByDeeplinkParams onFail, errorCode: %s, errorMsg: %s",
                errorCode, errorMsg);
        // The error code is sent as text, so -1 becomes "-1", together with the message and the
        // stored deeplink.
        reportDirectlyPlayAdResult(context, "0", String.valueOf(errorCode), errorMsg, deeplink);
        // rewardAd may be null; the report is still sent and only this follow-up call is skipped.
        if (rewardAd != null) {
            rewardAd.V(context);
        }
    }

    @Override
    public void onSuccess() {
        fi.V(TAG, "launchMiniGameByDeeplinkParams onSuccess");
        // Success sends no error or deeplink, so those report fields stay null.
        reportDirectlyPlayAdResult(context, "1",null,null,null);
    }

    private void reportDirectlyPlayAdResult(Context context,String launchResult, String errorCode, String errorMsg,
                                               String deeplink) {
        try {
            AnalysisEventReport report = new AnalysisEventReport();
            // event code of the directly-play-ad result report
            report.s("2100105");
            report.k(launchResult);
            report.u(errorCode);
            report.Hwdc(errorMsg);
            report.Hwcs(deeplink);
            JSONObject object = new JSONObject();
            object.put("analysis_info", FastUtils.toJsonString(report));
            // Ad fields are added only when rewardAd and its q() result are both non-null;
            // otherwise the JSON holds just analysis_info.
            if (rewardAd != null) {
                AdContentData adContentData = rewardAd.q();
                if (adContentData != null) {
                    object.put("content_id", adContentData.m1());
                    object.put("ad_content_data", FastUtils.toJsonString(adContentData));
                    object.put("apiVer", adContentData.x1());
                    object.put("templateId", adContentData.w1());
                    object.put("slotid", adContentData.v0());
                    object.put("unique_id", adContentData.V1());
                }
            }
            de.Code(context, object.toString());
        } catch (Exception e) {
            fi.Z(TAG, "reportDirectlyPlayAdResult error: " + e.getClass().getSimpleName());
        }
    }
}
