/*
 * Requests share-channel settings from the server at most once per process, and only after the
 * user has agreed to the protocol. On a successful response it stores the returned share-channel
 * info as JSON in dynamic settings storage, where it replaces any earlier copy.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.litegames.service.share.ges.MiniGameShareSettingRequest;
import com.huawei.litegames.service.share.ges.MiniGameShareSettingResponse;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class MiniGameShareSettings {
    /**
     * Set before the request is sent, so repeat calls do nothing while it is pending. It stays
     * true even when the response fails, so there is no retry within the process.
     */
    private static boolean shareSettingsRequested = false;

    private static class ShareSettingCallback implements IServerCallBack {
        private ShareSettingCallback() {
        }

        @Override
        public void prePostResult(@NonNull RequestBean request, @NonNull ResponseBean response) {

        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // A non-zero value in either code counts as failure; it is logged and the cache is
            // left unchanged.
            if (0 != responseBean.getResponseCode() || 0 != responseBean.getRtnCode_()) {
                AppLogger2.logWarning("MiniGameShareSettingInfo", "responseBean.getResponseCode()=" + responseBean.getResponseCode() + " responseBean.getRtnCode_()=" + responseBean.getRtnCode_());
                return;
            }

            // Other response types are ignored.
            if (!(responseBean instanceof MiniGameShareSettingResponse)) {
                return;
            }

            JsonBean shareChannelInfo = ((MiniGameShareSettingResponse) responseBean).getShareChannelInfo();
            if (null != shareChannelInfo) {
                // 刷新缓存数据.
                AppLogger2.logInfo("MiniGameShareSettingInfo", "refresh share dynamic data!");
                BaseSharedPref dataStor = new DynamicSettingStorage();
                try {
                    // Overwrites the previous value under this key. If toJson throws, the error is
                    // logged and the old cache stays.
                    dataStor.putString("share_dynamic_setting_info", shareChannelInfo.toJson());
                } catch (Exception e) {
                    AppLogger2.logError("MiniGameShareSettingInfo", "shareChannelInfo toJson exception!");
                }
            }
        }
    }

    public static void requestShareSettings() {
        if (shareSettingsRequested) {
            AppLogger2.logInfo("MiniGameShareSettingInfo", "getServerConfiguration no has requested share dynamic data!");
            return;
        }

        // When the protocol is not yet agreed, the flag stays false, so a later call can still
        // send the request.
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            shareSettingsRequested = true;
            ServerAgent.invokeServer(new MiniGameShareSettingRequest(), new ShareSettingCallback());
            AppLogger2.logInfo("MiniGameShareSettingInfo", "Request share dynamic data!");
        }
    }
}
