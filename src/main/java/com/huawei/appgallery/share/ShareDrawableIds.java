package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareDrawableIds {
    public static final int ic_weixin_friends = R.drawable.ic_weixin_friends;
}
