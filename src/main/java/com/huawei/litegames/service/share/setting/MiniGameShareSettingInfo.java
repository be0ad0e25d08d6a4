/*
 * Fetches the lite-games share channel settings from the server and caches them in
 * LiteGamesShareSettingSp. A request is sent only once the user has agreed to the protocol, either
 * directly or through getShareDynamicSetting for the matching package. On success the callback
 * stores the landing page, the channel count and one channel code for each order.
 */
package com.huawei.litegames.service.share.setting;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.share.LiteGamesShareSettingSp;
import com.huawei.appmarket.service.share.bean.ShareChannel;
import com.huawei.appmarket.service.share.bean.ShareChannelInfo;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.appmarket.support.storage.BaseSharedPreference;
import com.huawei.litegames.service.share.ges.MiniGameShareSettingRequest;
import com.huawei.litegames.service.share.ges.MiniGameShareSettingResponse;

import java.util.List;

public class MiniGameShareSettingInfo {
    private static final String TAG = "MiniGameShareSettingInfo";
    /**
     * Set to true whenever a request is sent, whatever its outcome. Nothing here resets it or
     * checks it before sending again.
     */
    private static boolean hasRequestedShareSetting = false;

    private static class MiniGameShareSettingCallback implements IServerCallBack {
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(@NonNull RequestBean requestBean, @NonNull ResponseBean responseBean) {
            // A nonzero response code or return code only logs and stores nothing. A reply of
            // another type, or one without channel info, also stores nothing.
            if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
                HiAppLog.w(MiniGameShareSettingInfo.TAG, "responseBean.getResponseCode()=" + responseBean.getResponseCode() + " responseBean.getRtnCode_()=" + responseBean.getRtnCode_());
            } else if ((responseBean instanceof MiniGameShareSettingResponse) && ((MiniGameShareSettingResponse) responseBean).getShareChannelInfo() != null) {
                HiAppLog.i(MiniGameShareSettingInfo.TAG, "refresh share dynamic data!");
                BaseSharedPreference preference = new LiteGamesShareSettingSp();
                ShareChannelInfo shareChannelInfo = ((MiniGameShareSettingResponse) responseBean).getShareChannelInfo();
                // The landing page is written before the channel check, so it is saved even when
                // the channel list is empty. In that case the earlier channel entries stay as they
                // were.
                preference.putString("share_landing_page_key", shareChannelInfo.getLandingPage());
                List<ShareChannel> shareChannels = shareChannelInfo.getShareChannels();
                if (!ListUtils.isEmpty(shareChannels)) {
                    HiAppLog.i(MiniGameShareSettingInfo.TAG, "shareChannels is not empty!");
                    preference.putInt("share_channels_size", shareChannels.size());
                    for (int i = 0; i < shareChannels.size(); i++) {
                        // Keys use the channel's order, not its list index: order 2 with code 5
                        // stores "share_channel_2" = 5. Channels with the same order write the
                        // same key, and the later one is kept.
                        preference.putInt("share_channel_" + shareChannels.get(i).getOrder(), shareChannels.get(i).getChannelCode());
                    }
                }
            }
        }
    }

    public static void getShareDynamicSetting(String packageName) {
        // The name is compared ignoring case. A null or any other package name sends nothing.
        if (packageName != null && packageName.equalsIgnoreCase("com.tortetia.litegames")) {
            requestShareDynamicSetting();
        }
    }

    public static boolean isHasRequestedShareSetting() {
        return hasRequestedShareSetting;
    }

    private static void setHasRequestedShareSetting(boolean hasRequested) {
        hasRequestedShareSetting = hasRequested;
    }

    public static void requestShareDynamicSetting() {
        // Without protocol agreement nothing is sent and the flag stays unchanged.
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            setHasRequestedShareSetting(true);
            ServerAgent.invokeServer(new MiniGameShareSettingRequest(), new MiniGameShareSettingCallback());
            HiAppLog.i(TAG, "Request share dynamic data!");
        }
    }
}
