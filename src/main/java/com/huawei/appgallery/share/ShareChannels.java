package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareChannels {
    public static final int share_qzone_name = R.string.share_qzone_name;
}
