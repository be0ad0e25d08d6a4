/*
 * Registers the app's share channels with ShareChannelRegistry and listens on the local broadcast
 * bus for the share activity's creation, turning each such event into an analytics record.
 * sendShareResult posts a share status on the same bus. All three methods go through the
 * application context's LocalBroadcastManager, so only broadcasts inside this process are
 * involved. registerReceivers must run before unregisterReceivers has a receiver to remove.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.items.ShareChannelRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ShareBroadcastManager {

    private static BroadcastReceiver shareReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if ("hiappbase.share.activity.onCreate".equals(intent.getAction())) {
                int hianalyticsId = ShareConstants.SHARE_EVENT_ID;
                // The user id is read as each broadcast arrives, so it reflects the session at
                // that moment.
                String userId = UserSession.getInstance().getUserId();
                String shareUrl = intent.getStringExtra("shareurl");
                String appidType = intent.getStringExtra("share.appidtype");
                String fromWhere = intent.getStringExtra("share.fromwhere");
                // The subtitle is code|userId|shareUrl. appidType is tested first, so a Reserve or
                // orderappdetail share gets 04 even when fromWhere is award. After that, appdetail
                // gives 01, award gives 02 and anything else gives 03. Missing extras are null,
                // never match, and appear as the text null in the subtitle.
                if ("Reserve".equals(appidType) || "orderappdetail".equals(appidType)) {
                    AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, hianalyticsId)
                            .setSubtitle("04|" + userId + "|" + shareUrl)
                            .build());
                } else if ("appdetail".equals(fromWhere)) {
                    AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, hianalyticsId)
                            .setSubtitle("01|" + userId + "|" + shareUrl)
                            .build());
                } else if ("award".equals(fromWhere)) {
                    AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, hianalyticsId)
                            .setSubtitle("02|" + userId + "|" + shareUrl)
                            .build());
                } else {
                    AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, hianalyticsId)
                            .setSubtitle("03|" + userId + "|" + shareUrl)
                            .build());
                }
            }
        }
    };

    public static void registerReceivers() {
        ShareChannelRegistry.register(WeixinFriendsShareItem.class);
        ShareChannelRegistry.register(WeixinZoneShareHandler.class);
        ShareChannelRegistry.register(QqFriendsShareItem.class);
        ShareChannelRegistry.register(QZoneShare.class);
        ShareChannelRegistry.register(FacebookShareTarget.class);
        ShareChannelRegistry.register(SocialShareItem.class);
        ShareChannelRegistry.register(LineShareChannel.class);
        ShareChannelRegistry.register(ShareToWeChat.class);
        ShareChannelRegistry.register(SnapchatShareHandler.class);
        ShareChannelRegistry.register(MessengerShareItem.class);
        ShareChannelRegistry.register(OkRuTextPlugin.class);
        ShareChannelRegistry.register(InstagramShareTarget.class);
        ShareChannelRegistry.register(NetworkShareItem.class);
        ShareChannelRegistry.register(KakaoTalkTextShare.class);
        ShareChannelRegistry.register(BipShareTarget.class);
        ShareChannelRegistry.register(MoreShareHandler.class);
        IntentFilter intentFilter = new IntentFilter("hiappbase.share.activity.onCreate");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(shareReceiver, intentFilter);
    }

    /**
     * Calls only the receiver unregistration; the channel classes registered in registerReceivers
     * are not touched here.
     */
    public static void unregisterReceivers() {
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(shareReceiver);
    }

    /**
     * Any local listener for share_result_broadcast gets result under share_status_key; delivery
     * stays inside this process.
     */
    public static void sendShareResult(int result) {
        Intent intent = new Intent("share_result_broadcast");
        intent.putExtra("share_status_key", result);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }
}
