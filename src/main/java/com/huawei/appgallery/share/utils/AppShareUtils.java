/*
 * Registers the share-channel handlers with ShareMessageCenter and listens through
 * LocalBroadcastManager for a share activity's creation, which it reports as an analytics event.
 * The receiver only sees broadcasts sent after init has registered it. onTerminate removes the
 * same static receiver that init added. sendShareResultBroadcast publishes a share outcome status
 * to in-process listeners on the same local broadcast bus.
 */
package com.huawei.appgallery.share.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.items.ShareMessageCenter;
import com.huawei.appgallery.share.items.more.MoreShareHandler;
import com.huawei.appgallery.share.items.oversea.BipShareHandler;
import com.huawei.appgallery.share.items.oversea.FaceBookShareHandler;
import com.huawei.appgallery.share.items.oversea.InstagramShareHandler;
import com.huawei.appgallery.share.items.oversea.KakaoTalkShareHandler;
import com.huawei.appgallery.share.items.oversea.LineShareHandler;
import com.huawei.appgallery.share.items.oversea.OkShareHandler;
import com.huawei.appgallery.share.items.oversea.SnapChatShareHandler;
import com.huawei.appgallery.share.items.oversea.TwitterShareHandler;
import com.huawei.appgallery.share.items.oversea.VkShareHandler;
import com.huawei.appgallery.share.items.oversea.WeChatShareHandler;
import com.huawei.appgallery.share.items.oversea.WhatsAppShareHandler;
import com.huawei.appgallery.share.items.qq.QQFriendsShareHandler;
import com.huawei.appgallery.share.items.qq.QQZoneShareHandler;
import com.huawei.appgallery.share.items.weixin.WeixinFriendsShareHandler;
import com.huawei.appgallery.share.items.weixin.WeixinZoneShareHandler;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public abstract class AppShareUtils {
    private static final String MINIGAME_PACKAGENAME = "com.tortetia.litegames";
    private static final String TAG = "AppShareUtils";
    /**
     * Single receiver instance shared by init and onTerminate; unregistering needs the very object
     * that was registered, which is why it lives in a static field.
     */
    private static BroadcastReceiver shareLifeCycle;

    static {
        shareLifeCycle = new SafeBroadcastReceiver() {
            @Override // com.huawei.secure.android.common.intent.SafeBroadcastReceiver
            public void onReceiveMsg(Context context, Intent intent) {
                // The filter already limits deliveries to this action, and this check still
                // ignores any other intent. Absent extras come back as null, fail every equals
                // test below, and are concatenated as the text null.
                if ("hiappbase.share.activity.onCreate".equals(intent.getAction())) {
                    // The string resource ID is the analytics event key in every branch; only the
                    // value prefix differs.
                    int shareType = R.string.bikey_share_appmarket;
                    String userId = UserSession.getInstance().getUserId();
                    String appId2 = intent.getStringExtra("shareurl");
                    String appIdType = intent.getStringExtra("share.appidtype");
                    String shareFrom = intent.getStringExtra("share.fromwhere");
                    // The app ID type is tested before the source, so a reservation share opened
                    // from app detail reports 04, not 01. Values take the form
                    // prefix|userId|shareurl.
                    if ("Reserve".equals(appIdType) || "orderappdetail".equals(appIdType)) {
                        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, shareType).value("04|" + userId + "|" + appId2).build());
                    } else if ("appdetail".equals(shareFrom)) {
                        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, shareType).value("01|" + userId + "|" + appId2).build());
                    } else if ("award".equals(shareFrom)) {
                        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, shareType).value("02|" + userId + "|" + appId2).build());
                    } else {
                        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, shareType).value("03|" + userId + "|" + appId2).build());
                    }
                }
            }
        };
    }

    /**
     * Registers sixteen handler classes with ShareMessageCenter, then subscribes the lifecycle
     * receiver on the application context obtained from ApplicationWrapper.
     */
    public static void init() {
        ShareMessageCenter.registerShareItem(WeixinFriendsShareHandler.class);
        ShareMessageCenter.registerShareItem(WeixinZoneShareHandler.class);
        ShareMessageCenter.registerShareItem(QQFriendsShareHandler.class);
        ShareMessageCenter.registerShareItem(QQZoneShareHandler.class);
        ShareMessageCenter.registerShareItem(FaceBookShareHandler.class);
        ShareMessageCenter.registerShareItem(WhatsAppShareHandler.class);
        ShareMessageCenter.registerShareItem(LineShareHandler.class);
        ShareMessageCenter.registerShareItem(WeChatShareHandler.class);
        ShareMessageCenter.registerShareItem(SnapChatShareHandler.class);
        ShareMessageCenter.registerShareItem(VkShareHandler.class);
        ShareMessageCenter.registerShareItem(OkShareHandler.class);
        ShareMessageCenter.registerShareItem(InstagramShareHandler.class);
        ShareMessageCenter.registerShareItem(TwitterShareHandler.class);
        ShareMessageCenter.registerShareItem(KakaoTalkShareHandler.class);
        ShareMessageCenter.registerShareItem(BipShareHandler.class);
        ShareMessageCenter.registerShareItem(MoreShareHandler.class);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(shareLifeCycle, new IntentFilter("hiappbase.share.activity.onCreate"));
    }

    /**
     * Counterpart to init: removes the static receiver from the same LocalBroadcastManager
     * instance.
     */
    public static void onTerminate() {
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(shareLifeCycle);
    }

    /**
     * LocalBroadcastManager delivers this only to receivers registered in this process for the
     * share_result_broadcast action, with status stored under share_status_key.
     */
    public static void sendShareResultBroadcast(int status) {
        Intent intent = new Intent("share_result_broadcast");
        intent.putExtra("share_status_key", status);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }
}
