package com.huawei.appgallery.updatemanager.ui.widget;

/**
 * 更新tab页角标
 * 更新tab页卡片包信息刷新
 */
public interface IUpdateViewRefresh {
    /**
     * 刷新展开的包名
     *
     * @param expandPkg 展开的包名
     */
    void refreshExpandPkg(String expandPkg);

    /**
     * 获取展开的包名
     *
     * @return 默认返回空字符串
     */
    String getExpandPkg();

    /**
     * Default implementation in UpdateViewParent ignores the flag and does nothing.
     */
    void refreshRedDot(boolean isUpdatesHomeColumn);
}
