/*
 * Fetches remote feature switches once per process and serves them from FlagSharedPref.
 * requestConfigWhen sends one AbTestFeatureConfigRequest naming four feature ids.
 * ConfigResponseHandler stores three of the returned values under the same keys the getters read
 * and passes the IPv6 value to the network config checker instead. Until a value has been stored,
 * each getter falls back to its default. The singleton holds the requested flag, so once one call
 * has sent the request, later calls from any caller return early.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.fastapp.utils.CollectionUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.http.INetworkOptionChecker;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.appmarket.service.abtest.bean.AbTestFeatureConfigRequest;
import com.huawei.appmarket.service.abtest.bean.AbTestFeatureConfigResponse;
import com.huawei.appmarket.support.storage.FlagSharedPref;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class AbTestConfigManager2 {
    private static final AbTestConfigManager2 INSTANCE = new AbTestConfigManager2();

    /**
     * Shared by every caller through INSTANCE; once true, requestConfigWhen does nothing for the
     * rest of the process.
     */
    private boolean requested = false;

    private AbTestConfigManager2() {
    }

    public static AbTestConfigManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the stored mode string unchecked, or "0" when the key is missing or holds an empty
     * string.
     */
    @NonNull
    public String getSyncMode() {
        String string = FlagSharedPref.getInstance().getString("QuickGameUserDataSyncMode", "");
        AppLogger2.logInfo("ABTestConfigManager", "QuickGameSyncMode configValue: " + string);
        return !TextUtils.isEmpty(string) ? string : "0";
    }

    /**
     * Parses the stored value as a long. For example, a stored "3000" returns 3000, while "abc"
     * logs an error and returns defaultDelay unchanged; a missing or empty value also returns
     * defaultDelay.
     */
    public long getRepairDelayTime(long defaultDelay) {
        String string = FlagSharedPref.getInstance().getString("LITEGAMES_REPAIR_DELAY_TIME", "");
        AppLogger2.logInfo("ABTestConfigManager","getRepairDelayTime configValue: " + string);
        if (!TextUtils.isEmpty(string)) {
            try {
                defaultDelay = Long.parseLong(string);
            } catch (NumberFormatException e) {
                AppLogger2.logError("ABTestConfigManager","getRepairDelayTime NumberFormatException.");
            }
        }
        return defaultDelay;
    }

    /**
     * True only for the exact string "1", so "true", " 1" or a missing value all give false.
     */
    public boolean isFaEnabled() {
        String string = FlagSharedPref.getInstance().getString("LITEGAMES_FA_SETTING", "");
        AppLogger2.logInfo("ABTestConfigManager","isFAEnable configValue: " + string);
        return TextUtils.equals("1", string);
    }

    /**
     * Sends the request only if the user has agreed to the protocol.
     */
    public void requestConfig() {
        requestConfigWhen(false);
    }

    public void requestConfigWhen(boolean isForce) {
        if (this.requested) {
            AppLogger2.logInfo("ABTestConfigManager", "Has requested AB config");
            return;
        }
        // isForce bypasses only the protocol check; it cannot resend once requested is true.
        if (ProtocolComponent.getComponent().isAgreeProtocol() || isForce) {
            AppLogger2.logInfo("ABTestConfigManager", "request config.");
            // The ids in this comma-separated list must match the case labels in
            // ConfigResponseHandler; a returned id without a case is ignored.
            ServerAgent.invokeServer(new AbTestFeatureConfigRequest("QuickGameUserDataSyncMode,APPGALLERYMINIGAMES_IPV6_ENABLE,LITEGAMES_REPAIR_DELAY_TIME,LITEGAMES_FA_SETTING"), new ConfigResponseHandler());
            // Set once the request is sent, not on success, and prePostResult never resets it, so a
            // failed request is not sent again.
            this.requested = true;
        }
    }

    /**
     * Copies returned switch values into local storage so the getters of the outer class can read
     * them later.
     */
    private static class ConfigResponseHandler implements IServerCallBack {
        private ConfigResponseHandler() {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Responses of another type, unsuccessful responses and prePostResult all leave the
            // previously stored values in place.
            if (responseBean instanceof AbTestFeatureConfigResponse) {
                AbTestFeatureConfigResponse featureConfigResponse = (AbTestFeatureConfigResponse) responseBean;
                if (featureConfigResponse.isResponseSucc()) {
                    List<AbTestFeatureConfigResponse.SwitchItem> switchItemList = featureConfigResponse.getSwitchItemList();
                    // A successful response with a null or empty list logs a warning and keeps
                    // every stored value.
                    if (CollectionUtils.isEmpty(switchItemList)) {
                        AppLogger2.logWarning("ABTestConfigManager", "Switch config is null.");
                        return;
                    }
                    for (AbTestFeatureConfigResponse.SwitchItem switchItem : switchItemList) {
                        AppLogger2.logInfo("ABTestConfigManager","switchValue: " + switchItem.getSwitchValue() + ", FeatureId:" + switchItem.getFeatureId());
                        String featureId = switchItem.getFeatureId();

                        // Unknown feature ids reach default and are dropped.
                        switch (featureId) {
                            case "QuickGameUserDataSyncMode":
                                FlagSharedPref.getInstance().putString("QuickGameUserDataSyncMode", switchItem.getSwitchValue());
                                break;
                            case "LITEGAMES_REPAIR_DELAY_TIME":
                                FlagSharedPref.getInstance().putString("LITEGAMES_REPAIR_DELAY_TIME", switchItem.getSwitchValue());
                                break;
                            case "LITEGAMES_FA_SETTING":
                                FlagSharedPref.getInstance().putString("LITEGAMES_FA_SETTING", switchItem.getSwitchValue());
                                break;
                            case "APPGALLERYMINIGAMES_IPV6_ENABLE":
                                // When no config checker is available, the IPv6 value is discarded
                                // and not written to FlagSharedPref either.
                                INetworkOptionChecker instance = NetworkClientManager.getConfigChecker();
                                if (instance != null) {
                                    instance.saveConfigValue(switchItem.getSwitchValue());
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
