/*
 * Registers the three share activities in the protocol registry under string names. A launch
 * request by name then opens the matching activity, as with the wx_entry.activity request built by
 * the WeChat share item.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.share.activity.ShareDialogActivity;
import com.huawei.appgallery.share.activity.SnsShareDialogActivity;
import com.huawei.appgallery.share.activity.WXShareActivity;

public class ShareActivityRegistry {
    public static void registerShareActivities() {
        ProtocolRegistry.registerActivity("share_dialog.activity", ShareDialogActivity.class);
        ProtocolRegistry.registerActivity("sns_share_dialog.activity", SnsShareDialogActivity.class);
        ProtocolRegistry.registerActivity("wx_entry.activity", WXShareActivity.class);
    }
}
