package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class BaseStyleables {
    public static final int[] toolBarIcon = R.styleable.ToolBarIcon;
    public static final int toolBarIconType = R.styleable.ToolBarIcon_toolBarIconType;
}
