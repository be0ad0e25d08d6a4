package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareIcons {
    public static final int QZONE_ICON = R.drawable.img_share_qqzone;
}
