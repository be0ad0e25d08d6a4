package com.huawei.fastapp.commons.constants;

import com.huawei.fastapp.utils.HostUtil;

/**
 * 快应用基础常量类。
 *
 */

public class QuickAppConstants {
    /**
     * 美元符号
     */
    public static final String DOLLAR = "$";

    /**
     * 当前快应用中心的APP_LAUNCHER
     */
    public static final String APP_LAUNCHER = HostUtil.getHostPackageName() + ".app.launcher";
}
