/*
 * Shared constants: notification ids 1020 and 1021 for update and WLAN auto-update notices, the
 * update-manager fragment tag, and data-type and install-check flags where 0 means default.
 */
package com.huawei.appgallery.updatemanager.api;

public class IUpdateConstants {

    public static final int UPDATE_NOTIFY_ID = 1020;

    public static final int WLAN_AUTO_UPDATE_NOTIFY_ID = 1021;

    public static final String UPDATE_MGR = "updatemgr.fragment";

    /**
     * 无检测特征值
     */
    public static final int DATA_TYPE_DEFAULT = 0;
    /**
     * 特征值:更新管理界面
     */
    public static final int DATA_TYPE_UPDATE_MANAGER_SHOW = 1;
    /**
     * 默认检测
     */
    public static final int INSTALL_CHECK_DEFAULT = 0;
    /**
     * 安装卸载监听工具检测
     */
    public static final int INSTALL_CHECK_BROADCAST = 1;
}
