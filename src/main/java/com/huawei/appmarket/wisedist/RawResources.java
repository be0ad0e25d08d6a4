package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class RawResources {
    public static final int contentRestrictConfig = R.raw.content_restrict_config;
}
