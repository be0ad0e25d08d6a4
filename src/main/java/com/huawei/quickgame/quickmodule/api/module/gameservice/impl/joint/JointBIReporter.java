/*
 * Builds BI parameter maps for player-ID failures and for network request timings, then sends them
 * through GameBiReportUtil with the application context. Both Maintenance reporters start from the
 * shared map made by getCommonBIParam and add their own keys. Each one drops the event without
 * reporting when clientInfo is null. The event ids come from the nested SignIn and JointLogKey
 * constants.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.LinkedHashMap;

/**
 * Third-party login related BI report.
 */
public class JointBIReporter {

    /**
     * Log event ids
     */
    public interface JointLogKey {
        /**
         * Network interface request
         */
        String JOS_GAME_NETWORK_INTERFACE_REQUEST = "JOS_GAME_NETWORK_INTERFACE_REQUEST";
    }

    /**
     * SignIn event ids
     */
    public interface SignIn {
        /**
         * Get PlayerID failed
         */
        String JOS_GET_PLAYERID_FAILED_EVENTID = "JOS_GAME_LOGIN_PLAY_FAILED";
    }

    public static class Maintenance {
        /**
         * Get PlayerID failed
         *
         * @param clientInfo clientInfo
         * @param retCode retCode
         * @param retMsg error message
         */
        public static void reportGetPlayerIdFailed(CpClientInfo clientInfo, int retCode, String retMsg) {
            // Returning here is required because getCommonBIParam dereferences clientInfo.
            if (clientInfo == null) {
                return;
            }
            LinkedHashMap<String, String> params = getCommonBIParam(clientInfo);
            // Adds to the common keys. For example, retCode 7002 with message "timeout" gives
            // retcode="7002" and errormsg="timeout".
            params.put("retcode", String.valueOf(retCode));
            params.put("errormsg", retMsg);
            GameBiReportUtil.reportOperationEvent(ApplicationWrapper.getInstance().getContext(), SignIn.JOS_GET_PLAYERID_FAILED_EVENTID, params);
        }

        /**
         * Network interface request
         *
         * @param clientInfo clientInfo
         * @param apiName    apiName
         * @param responseCode responseCode
         * @param responseTime responseTime
         */
        public static void reportNetworkInterfaceRequest(CpClientInfo clientInfo,
                                                         String apiName, int responseCode,
                                                         long responseTime) {
            // Same null guard as reportGetPlayerIdFailed, for the same reason.
            if (clientInfo == null) {
                return;
            }
            LinkedHashMap<String, String> params = getCommonBIParam(clientInfo);
            params.put("retcode", String.valueOf(responseCode));
            params.put("method", apiName);
            // duration is the caller-supplied responseTime written as-is; its unit is whatever the
            // caller measured.
            params.put("duration", String.valueOf(responseTime));
            GameBiReportUtil.reportOperationEvent(ApplicationWrapper.getInstance().getContext(), JointLogKey.JOS_GAME_NETWORK_INTERFACE_REQUEST, params);
        }

    }

    /**
     * LinkedHashMap keeps insertion order, so the five common keys always come before the
     * event-specific ones.
     */
    private static LinkedHashMap<String, String> getCommonBIParam(CpClientInfo clientInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", "");// On the third party Call, pass in ""
        params.put("pkgname", clientInfo.getClientPackage());
        // apptype is looked up in JosInitManager by appId when the report is built, so it reflects
        // whatever init has stored for that app at that moment.
        params.put("apptype", String.valueOf(JosInitManager.getAppType(clientInfo.getAppId())));
        params.put("appid", clientInfo.getAppId());
        // time is the wall-clock milliseconds when the report is built, not when the reported
        // event happened.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
