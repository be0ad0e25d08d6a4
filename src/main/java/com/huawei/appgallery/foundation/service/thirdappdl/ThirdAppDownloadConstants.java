/*
 * Shared constants for flows in which a third-party app starts an install or update in the app
 * market. A button type selects install (0) or update (1), or is -1 when no type was given. Fixed
 * action strings name the outcomes and interruptions of that flow, such as no network, download
 * failure, install success, failure, cancel or confirm, and a paused download after a network
 * change.
 */
package com.huawei.appgallery.foundation.service.thirdappdl;

/**
 * 描述： 第三方调起应用市场相关常量类
 */
public interface ThirdAppDownloadConstants {

    // 启动activity安装或更新时根据buttonType来决定用户点击安装还是更新操作
    // 判断buttonType 是否存在
    int INSTATLL_BUTTON_TYPE_DEFAULT = -1;
    // 安装操作
    int INSTATLL_BUTTON_TYPE_INSTALL = 0;
    // 更新操作
    int INSTATLL_BUTTON_TYPE_UPDATE = 1;

    /**
     * Matching on these values is by exact text, so changing one string splits it from any code
     * that compares against the old value.
     */
    String ACTION_THIRDAPP_ACTIVITY_FINISHED = "com.huawei.appmarket.thirdApp.activity.finished";
    String ACTION_THIRDAPP_NO_NETWORK = "com.huawei.appmarket.thirdApp.no.network";
    String ACTION_THIRDAPP_DOWNLOAD_FAILED = "com.huawei.appmarket.thirdApp.download.failed";
    String ACTION_THIRDAPP_INSTALL_SUCCESSED = "com.huawei.appmarket.thirdApp.install.successed";
    String ACTION_THIRDAPP_INSTALL_FAILED = "com.huawei.appmarket.thirdApp.install.failed";
    String ACTION_THIRDAPP_INSTALL_CANCEL = "com.huawei.appmarket.thirdApp.install.cancel";
    String ACTION_THIRDAPP_INSTALL_INTERRUPT = "com.huawei.appmarket.thirdApp.install.interrupt";
    String ACTION_THIRDAPP_INSTALL_CONFIRM = "com.huawei.appmarket.thirdApp.install.confirm";
    String ACTION_THIRDAPP_CANNOT_UPDATE = "com.huawei.appmarket.thirdApp.cannot.update";
    String ACTION_THIRDAPP_PAUSED_NETWORK_CHANGED = "com.huawei.appmarket.thirdApp.paused.network.changed";
    String ACTION_THIRDAPP_SHOW_INQUIRE_DIALOG = "com.huawei.appmarket.thirdApp.show.inqure.dialog";
}
