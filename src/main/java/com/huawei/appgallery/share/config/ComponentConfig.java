/*
 * Binds three activity URI strings to the share dialog, SNS share dialog and WeChat entry activity
 * classes in the protocol registry, so those screens can be opened by URI once init has run.
 */
package com.huawei.appgallery.share.config;

import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.share.activity.ShareDialogActivity;
import com.huawei.appgallery.share.activity.SnsShareDialogActivity;
import com.huawei.appgallery.share.activity.wxapi.WXEntryActivity;
import com.huawei.appgallery.share.constant.ActivityURI;

public class ComponentConfig {
    public static void init() {
        ProtocolRegistry.registerActivity("share_dialog.activity", ShareDialogActivity.class);
        ProtocolRegistry.registerActivity(ActivityURI.SNS_SHARE_DIALOG_ACTIVITY, SnsShareDialogActivity.class);
        ProtocolRegistry.registerActivity(ActivityURI.WX_ENTRY_ACTIVITY, WXEntryActivity.class);
    }
}
