package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistStrings {
    public static final int requestFailed = R.string.request_failed;
}
