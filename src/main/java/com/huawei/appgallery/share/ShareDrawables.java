/*
 * Names the share feature's drawable resources with int constants holding R's ids; several Java
 * names differ from their resource, as complainIcon reads share_complain_icon.
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareDrawables {
    public static final int DEFAULT_ICON = R.drawable.default_icon;
    public static final int complainIcon = R.drawable.share_complain_icon;
    public static final int defaultShareIcon = R.drawable.default_share_icon;
    public static final int hwIdIcon = R.drawable.hw_id_icon;
    public static final int moreIcon = R.drawable.more_icon;
    public static final int QQ_ICON = R.drawable.qq_icon;
    public static final int weixinZoneIcon = R.drawable.weixin_zone_icon;
}
