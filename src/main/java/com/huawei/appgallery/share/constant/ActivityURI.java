/*
 * Holds the URI strings for share-related activities, alongside the base activity URIs this
 * interface extends.
 */
package com.huawei.appgallery.share.constant;

import com.huawei.appmarket.support.app.BaseActivityURI;

public interface ActivityURI extends BaseActivityURI {

    String SNS_SHARE_DIALOG_ACTIVITY = "sns_share_dialog.activity";

    String WB_ENTRY_ACTIVITY = "wb_entry.activity";

    String WX_ENTRY_ACTIVITY = "wx_entry.activity";
}
